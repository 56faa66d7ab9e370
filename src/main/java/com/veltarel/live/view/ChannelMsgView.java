/*
 * Callback contract a presenter uses to report a channel message list's loading, empty, refresh
 * and error states and to deliver the loaded messages.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.ChannelMsgModel;

import java.util.ArrayList;

/**
 * 频道消息
 */
public interface ChannelMsgView extends BaseView {

    void onChannelLoading();

    void onChannelEmpty();

    void onChannelRefresh();

    void onChannelError();

    void showChannelMsgs(ArrayList<ChannelMsgModel> msgs, String from);
}
