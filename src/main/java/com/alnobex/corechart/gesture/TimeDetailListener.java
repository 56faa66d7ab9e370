package com.alnobex.corechart.gesture;

/**
 * Told which entry of a time-share chart is selected.
 */
public interface TimeDetailListener {

    /**
     * @param shown  true while an entry is selected, false when the selection is cleared
     * @param xIndex index of the selected entry, -1 when none
     * @param value  value (close) of the selected entry, 0 when none
     */
    void onTimeDetail(boolean shown, int xIndex, float value);
}
