package org.ellalix.widget.util;

/**
 * The background helpers of org.ellalix.widget.drawable.DrawableUtils under the name callers use.
 */
public class DrawableUtils extends org.ellalix.widget.drawable.DrawableUtils {
}
