package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.LivingRoomData;

/**
 * 直播间数据
 */
public interface LivingRoomView extends BaseView {

    /** loading */
    void onRoomLoading();

    /** empty */
    void onRoomEmpty();

    /** error */
    void onRoomError();

    /** 刷新 */
    void onRoomRefresh();

    /** 显示直播间基础信息 */
    void showRoomData(LivingRoomData data);
}
