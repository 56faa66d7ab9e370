package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.MapPositionModuleInfo;

/**
 * Nearby places of the device's position, a page at a time.
 */
public interface MapPositionView extends BaseView {
    void onRequestStart(boolean isCache);

    /**
     * A page arrived (status 1000).
     */
    void showPositions(MapPositionModuleInfo positionInfo);

    void onRequestEmpty(boolean isCache);

    void onRequestError(Throwable e, boolean isNetError);

    void onRequestFinish();

    void onRequestCancel();
}
