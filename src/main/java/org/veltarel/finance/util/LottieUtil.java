package org.veltarel.finance.util;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays the live room's gift animations (a Lottie json with its image folder in the assets) on one
 * animation view. canPlay is true while no animation is running; its user clears it when one
 * starts and sets it again when it ends.
 */
public class LottieUtil {

    public boolean canPlay = true;

    private final LottieAnimationView animationView;

    public LottieUtil(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    /**
     * @param jsonAsset   the animation's json in the assets
     * @param imageFolder the assets folder of its images
     */
    public void setAnimation(String jsonAsset, String imageFolder) {
        animationView.setImageAssetsFolder(imageFolder);
        animationView.setAnimation(jsonAsset);
    }

    public void playAnimation() {
        animationView.playAnimation();
    }
}
