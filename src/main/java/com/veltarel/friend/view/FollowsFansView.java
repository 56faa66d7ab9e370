package com.veltarel.friend.view;

import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.welnolin.finance.mvp.BaseView;

/**
 * The page that adds people the user follows to the special focus list.
 */
public interface FollowsFansView extends BaseView {

    void showLoading();

    void hideLoading();

    /** A blocking progress while one user is being added. */
    void showProgress();

    void hideProgress();

    void showData(GetSpecialFocusListModule module);

    void showLoadError();

    /** The user at position is now in the special focus list. */
    void onSpecialFocusSuccess(int position);

    void onSpecialFocusFailed();
}
