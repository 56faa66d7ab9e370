package com.veltarel.friend.view;

import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.welnolin.finance.mvp.BaseView;

/**
 * The special focus list.
 */
public interface SpecialFocusView extends BaseView {

    void showLoading();

    void hideLoading();

    /** A blocking progress while a user is taken off the list. */
    void showProgress();

    void hideProgress();

    void showData(GetSpecialFocusListModule module);

    void showLoadError();

    void onCancelSpecialFocusSuccess(int position);

    void onCancelSpecialFocusFailed();

    /**
     * The follow of the user at position changed (follow: the action asked for); success false
     * when the request failed.
     */
    void onFocusChanged(int position, int follow, boolean success);
}
