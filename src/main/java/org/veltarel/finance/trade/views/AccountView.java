package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

/**
 * Extends raw ListView2, so no item type is checked at compile time.
 */
public interface AccountView extends ListView2 {

    void showMessage(String message);

    /**
     * 展示修改头像进度条
     */
    void showAvatarProgress();

    /**
     * 隐藏修改头像进度条
     */
    void hideAvatarProgress();

    void showSuccess();

    void showFailure();
}
