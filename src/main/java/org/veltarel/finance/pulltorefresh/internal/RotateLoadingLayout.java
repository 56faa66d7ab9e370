/*
 * Loading header that turns its image as the user pulls. The ImageView is switched to matrix
 * scaling, and each pull update rotates one Matrix about the drawable's centre and reapplies it.
 * onLoadingDrawableSet has to run for a new drawable so that the pivot matches it. resetImpl stops
 * any animation and returns the matrix to identity.
 */
package org.veltarel.finance.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

	static final int ROTATION_ANIMATION_DURATION = 1200;

	private final Matrix matrix;
	private final Animation rotateAnimation;
	private final boolean pullRotateEnabled;

	private float centerX;
	private float centerY;


	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Reads the boolean at styleable index 15, defaulting to true; it chooses which angle
		// formula onPullImpl uses.
		pullRotateEnabled = attrs.getBoolean(15, true);


		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		imageView.setImageMatrix(matrix);

		rotateAnimation = new RotateAnimation(0, +720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// Halves the intrinsic size and rounds it, so a 25x40 drawable pivots at (13, 20). A
			// null drawable keeps the previous pivot.
			centerX = Math.round(imageDrawable.getIntrinsicWidth() / 2.0f);
			centerY = Math.round(imageDrawable.getIntrinsicHeight() / 2.0f);
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		final float angle;
		if (pullRotateEnabled) {
			// Angle grows in proportion to the pull: scale 0.5 gives 45 degrees and 2.0 gives 180.
			angle = scaleOfLayout * 90f;
		} else {
			// Angle stays at 0 up to scale 0.5, reaches 90 at scale 0.75 and 180 at scale 1.0, and
			// is clamped at 180 beyond that.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		// setRotate replaces the whole matrix, so each angle is absolute rather than added to
		// earlier pulls.
		matrix.setRotate(angle, centerX, centerY);
		imageView.setImageMatrix(matrix);
	}

	@Override
	protected void refreshingImpl() {
	}

	@Override
	protected void resetImpl() {
		imageView.clearAnimation();
		resetImageRotation();
	}

	/**
	 * 重置图像转换
	 */
	private void resetImageRotation() {
		if (null != matrix) {
			matrix.reset();
			imageView.setImageMatrix(matrix);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}
	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.public_prt_loading_bule01;
	}
}
