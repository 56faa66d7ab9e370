package org.ellalix.mediaplayer.drawable;

/**
 * The background helpers of org.ellalix.widget.drawable.DrawableUtils under the name callers use.
 */
public class GradientDrawableFactory extends org.ellalix.widget.drawable.DrawableUtils {
}
