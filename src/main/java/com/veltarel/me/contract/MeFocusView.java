package com.veltarel.me.contract;

import com.veltarel.me.module.MeTradeCircleFocusModel;
import com.veltarel.me.module.TalentMsgModule;
import com.welnolin.finance.mvp.BaseView;

/**
 * The user home page as MeFocusPresenter drives it. Failures have already been shown as a toast
 * by the presenter; a view that needs more overrides the failure callbacks.
 */
public interface MeFocusView extends BaseView {

    void showLoading();

    void dismissLoading();

    void showTalentMsg(TalentMsgModule msgModule);

    void showTalentMsgError();

    /** The account was cancelled. */
    void showTalentMsgDenied();

    void showFollowed(MeTradeCircleFocusModel attentionModel);

    void showUnfollowed(MeTradeCircleFocusModel attentionModel);

    void onFollowSuccess();

    void onUnfollowSuccess();

    default void onFollowFailed() {
    }

    default void onUnfollowFailed() {
    }

    void onBlacklistAdded();

    default void onBlacklistAddFailed() {
    }

    void onBlacklistRemoved();

    default void onBlacklistRemoveFailed() {
    }

    void onSubscribeSuccess();
}
