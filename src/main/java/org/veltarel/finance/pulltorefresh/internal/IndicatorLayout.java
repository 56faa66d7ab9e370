/*
 * Builds a small indicator overlay that shows an arrow image, slides itself in and out, and flips
 * the arrow on request. The constructor picks the slide pair, the background and the arrow
 * orientation from the pull mode, and it creates two 150 ms rotations for the arrow. The layout
 * listens to its own slide animations: onAnimationStart makes it visible, and onAnimationEnd
 * settles it to VISIBLE or GONE. isShowing reads the running animation first and falls back to
 * visibility only when none is attached.
 */
package org.veltarel.finance.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase.Mode;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

	/**
	 * The slide pair chosen by mode. Both report to this listener, and isShowing and
	 * onAnimationEnd tell them apart by reference identity.
	 */
	private Animation inAnimation;
	private Animation outAnimation;

	/**
	 * These rotate only the arrow image, not the whole layout.
	 */
	private final Animation flipForwardAnimation;
	private final Animation flipBackAnimation;

	private ImageView arrowImage;

	public IndicatorLayout(Context context, Mode mode) {
		super(context);
		arrowImage = new ImageView(context);
		final Drawable arrowD = getResources().getDrawable(R.drawable.public_prt_loading_bule01);
		arrowImage.setImageDrawable(arrowD);

		final int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		arrowImage.setPadding(padding, padding, padding, padding);

		addView(arrowImage);

		int inAnimResId, outAnimResId;
		switch (mode) {
			case PULL_FROM_END:
				inAnimResId = R.anim.slide_in_from_bottom;
				outAnimResId = R.anim.slide_out_to_bottom;

				setBackgroundResource(R.drawable.indicator_bg_bottom);

				// Apply rotation to Arrow Image
				arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
				// The image matrix has an effect only with the MATRIX scale type set just above.
				// Rotating 180 degrees about the drawable's intrinsic centre makes the bottom
				// indicator's arrow point the other way.
				Matrix matrix = new Matrix();
				matrix.setRotate(180f, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
				arrowImage.setImageMatrix(matrix);
				break;

			case PULL_FROM_START:
			// Every mode other than PULL_FROM_END lands here and gets the top slide and an
			// unrotated arrow.
			default:
				inAnimResId = R.anim.slide_in_from_top;
				outAnimResId = R.anim.slide_out_to_top;

				setBackgroundResource(R.drawable.indicator_bg_top);
				break;
		}

		inAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
		inAnimation.setAnimationListener(this);

		outAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
		outAnimation.setAnimationListener(this);

		final Interpolator interpolator = new LinearInterpolator();
		// Turns the arrow from 0 to -180 degrees about its centre. fillAfter holds it at -180 when
		// done, which is the angle flipBackAnimation starts from.
		flipForwardAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipForwardAnimation.setInterpolator(interpolator);
		flipForwardAnimation.setDuration(150);
		flipForwardAnimation.setFillAfter(true);

		flipBackAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipBackAnimation.setInterpolator(interpolator);
		flipBackAnimation.setDuration(150);
		flipBackAnimation.setFillAfter(true);
	}

	public final boolean isShowing() {
		// While an animation is attached, the view counts as showing only if that animation is the
		// slide-in. A running slide-out therefore reports hidden even though the view is still on
		// screen.
		final Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return inAnimation == currentAnim;
		}

		return getVisibility() == View.VISIBLE;
	}

	public void onShown() {
		// Do Nothing
	}

	public void onHidden() {
		// Do Nothing
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
	 * .view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end of a slide-out, any held flip is also dropped, so the arrow is unrotated the
		// next time the indicator appears.
		if (animation == outAnimation) {
			arrowImage.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == inAnimation) {
			setVisibility(View.VISIBLE);
		}
		// Detaching the finished animation makes isShowing fall back to plain visibility.
		clearAnimation();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(
	 * android.view.animation.Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do Nothing
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationStart(android
	 * .view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		// Both slides make the view visible when they start, so a slide-out can be seen as it
		// leaves.
		setVisibility(View.VISIBLE);
	}

	public void startFlipForward() {
		arrowImage.startAnimation(flipForwardAnimation);
	}

	public void startFlipBack() {
		arrowImage.startAnimation(flipBackAnimation);
	}

}
