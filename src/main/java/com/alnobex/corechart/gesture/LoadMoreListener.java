package com.alnobex.corechart.gesture;

import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Told when the chart was pulled past its first entry and released: older data is wanted.
 */
public interface LoadMoreListener {

    void onLoadMore(ViewPortHandler viewPortHandler);
}
