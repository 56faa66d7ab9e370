package org.ellalix.widget.drawable;

/**
 * The background helpers of org.ellalix.widget.drawable.DrawableUtils under the name callers use.
 */
public class GradientUtils extends DrawableUtils {
}
