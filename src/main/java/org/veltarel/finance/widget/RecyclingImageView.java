package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.veltarel.finance.util.RecyclingBitmapDrawable;

/**
 * Tells each RecyclingBitmapDrawable when it starts or stops being shown here. This includes ones
 * nested inside a LayerDrawable.
 */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);

		// Clearing happens before super so that the current drawable still gets its "no longer
		// displayed" notice.
		super.onDetachedFromWindow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable

		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		setRecycling(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		setRecycling(previousDrawable, false);
	}

	/**
	 * Notification that the {@code drawable} is being displayed by this
	 * {@code RecyclingImageView}, or has been removed from display.
	 *
	 * @param drawable
	 *            The drawable being displayed/removed, or
	 *            <code>null<code> if no drawable.
	 * @param isDisplayed
	 *            <code>true</code> if <code>drawable</code> is being displayed,
	 *            <code>false</code> otherwise.
	 */
	private static void setRecycling(Drawable drawable, boolean isDisplayed) {
		// Null is ignored, and only RecyclingBitmapDrawable and LayerDrawable are notified. Layers
		// are walked recursively, so nesting of any depth is reached.
		if (drawable != null) {
			if (drawable instanceof RecyclingBitmapDrawable) {
				((RecyclingBitmapDrawable) drawable).setDisplayed(isDisplayed);
			} else if (drawable instanceof LayerDrawable) {
				LayerDrawable layerDrawable = (LayerDrawable) drawable;
				for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
					setRecycling(layerDrawable.getDrawable(i), isDisplayed);
				}
			}
		}
	}
}
