package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.LivingRoomData;

/**
 * The live-room list tab: rooms and the change record come in one answer.
 */
public interface LivingRoomListView extends BaseView {
    void showRoomList(LivingRoomData data);

    void showLoading();

    void hideLoading();

    /**
     * The server answered without rooms data (status other than 1000).
     */
    void onLoadError();

    void showNetworkError();
}
