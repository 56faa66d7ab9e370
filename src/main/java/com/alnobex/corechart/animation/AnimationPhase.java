package com.alnobex.corechart.animation;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

/**
 * Holds the current phase of an animation in the x-axis and the y-axis.
 */
@SuppressLint("NewApi")
public class AnimationPhase {

    /**
     * the listener for the animation (if needed)
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * the current phase of the animation in the x-axis
     */
    protected float phaseX = 1f;

    /**
     * the current phase of the animation in the y-axis
     */
    protected float phaseY = 1f;

    public AnimationPhase() {
    }

    public AnimationPhase(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * gets the current animation phase in x-axis
     *
     * @return phase
     */
    public float getPhaseX() {
        return phaseX;
    }

    /**
     * gets the current animation phase in y-axis
     *
     * @return phase
     */
    public float getPhaseY() {
        return phaseY;
    }

}
