/*
 * Shared palette of packed ARGB ints built with android.graphics.Color. The two arrays are set by
 * field initializers and the single colors by the static block, so every value is fixed once the
 * class loads.
 */
package com.alnobex.corechart.utils;

import android.graphics.Color;

public class ChartColors {
    public static final int AXIS_LINE_COLOR;
    /**
     * The third entry, -1, is the packed int 0xFFFFFFFF, which is opaque white. The second entry
     * has the same value as YELLOW_COLOR.
     */
    public static final int[] AREA_COLORS = new int[]{Color.rgb(216, 0, 255), Color.rgb(213, 222, 2), -1};
    public static final int AXIS_TEXT_COLOR;
    public static final int BACKGROUND_COLOR;
    public static final int BLUE_COLOR;
    public static final int[] LINE_COLORS = new int[]{Color.rgb(122, 242, 84), Color.rgb(255, 68, 51), Color.rgb(137, 137, 137)};
    public static final int YELLOW_COLOR;
    public static final int DARK_MASK_COLOR;
    public static final int LABEL_COLOR;
    public static final int MASK_COLOR;
    public static final int LIGHT_TEXT_COLOR;
    public static final int SHADOW_COLOR;
    public static final int TOOLTIP_COLOR;
    public static final int WHITE_COLOR;

    static {
        WHITE_COLOR = Color.rgb(255, 255, 255);
        BACKGROUND_COLOR = Color.rgb(16, 20, 25);
        // Color.argb takes alpha first, so 237 of 255 keeps this color almost opaque. The mask
        // colors below use 194, about 76 percent.
        SHADOW_COLOR = Color.argb(237, 28, 54, 88);
        AXIS_TEXT_COLOR = Color.rgb(137, 145, 152);
        AXIS_LINE_COLOR = Color.rgb(137, 145, 152);
        TOOLTIP_COLOR = Color.rgb(45, 57, 69);
        BLUE_COLOR = Color.rgb(58, 113, 175);
        YELLOW_COLOR = Color.rgb(213, 222, 2);
        MASK_COLOR = Color.argb(194, 246, 246, 246);
        DARK_MASK_COLOR = Color.argb(194, 49, 55, 71);
        LABEL_COLOR = Color.rgb(56, 78, 104);
        LIGHT_TEXT_COLOR = Color.rgb(249, 253, 255);
    }
}
