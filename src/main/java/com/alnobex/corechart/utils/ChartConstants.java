/*
 * Global layout sizes and shared state, held as public static fields. None of them is final, so a
 * write from anywhere changes the value for every later reader in the process.
 */
package com.alnobex.corechart.utils;

import java.util.ArrayList;
import java.util.List;

public class ChartConstants {
    public static int AXIS_TEXT_SIZE = 12;
    public static int BOTTOM_MARGIN = 20;
    public static int CELL_PADDING = 6;
    public static int GRID_WIDTH = 3;
    public static int HEADER_SIZE = 14;
    public static int LABEL_PADDING = 14;
    public static int LARGE_TEXT_SIZE = 24;
    public static int LEFT_MARGIN = 9;
    public static int LEGEND_SIZE = 14;
    public static int LINE_WIDTH = 6;
    public static int MAX_LINES = 8;
    public static int MAX_TEXT_SIZE = 24;
    public static int MIN_SCALE = 1;
    public static int POINT_RADIUS = 7;
    public static int RIGHT_MARGIN = 9;
    public static int ROW_HEIGHT = 26;
    /**
     * A single list instance shared by every reader, so entries added through it are seen by all
     * of them.
     */
    public static List<Integer> SELECTED_INDICES = new ArrayList<>();
    /**
     * Starts with eight slots, each zero.
     */
    public static int[] SCALE_TABLE = new int[8];
    public static int SMALL_TEXT_SIZE = 12;
    public static int SPACING = 4;
    public static int STEP_COUNT = 2;
    public static int TOP_MARGIN = 26;
    /**
     * Shared zero-length array that can serve as a non-null empty result.
     */
    public static int[] EMPTY_INTS = new int[0];
    public static int SUB_TEXT_SIZE = 12;
    public static int TICK_LENGTH = 3;
    public static int TICK_WIDTH = 3;
    public static int TITLE_SIZE = 14;
    public static int TOOLTIP_PADDING = 20;
}
