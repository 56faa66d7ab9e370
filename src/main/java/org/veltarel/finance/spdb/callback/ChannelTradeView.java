/*
 * Adds channel-specific calls to the generic load view: messages, errors, loading show and hide, a
 * clickable flag, and a ready notice.
 */
package org.veltarel.finance.spdb.callback;

import org.veltarel.finance.spdb.common.LoadView;

public interface ChannelTradeView extends LoadView{
    public void showChannelMessage(String msg);

    public void showChannelError(String errorMsg);

    public void showChannelLoading();

    public void hideChannelLoading();

    public void setChannelEnabled(boolean isClickable);

    public void onChannelReady();
}
