package org.ellalix.widget.util;

/**
 * The background helpers of org.ellalix.widget.drawable.DrawableUtils under the name callers use.
 */
public class GradientUtils extends org.ellalix.widget.drawable.DrawableUtils {
}
