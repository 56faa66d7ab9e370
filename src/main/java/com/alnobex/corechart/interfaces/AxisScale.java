package com.alnobex.corechart.interfaces;

/**
 * A chart whose visible x range renderers lay their labels and buffers out by.
 */
public interface AxisScale {

    /** lowest x index that is still visible */
    int getLowestVisibleXIndex();

    /** highest x index that is still visible */
    int getHighestVisibleXIndex();
}
