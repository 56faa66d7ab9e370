package org.veltarel.finance.active.explore.tradecircle.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;

/**
 * The special-focus list of a user (users.SpecialFocusFragment), as TradeCircleFocusModel2 drives
 * it.
 */
public interface SpecialFocusView2 extends BaseView {

    void onSpecialFocusListLoaded(GetSpecialFocusListModule data);

    void onFocusRemoved(int position);

    void onRequestFinished();

    void showNetworkError();

    void showLoading();

    void hideLoading();

    void showProgressDialog();

    void dismissProgressDialog();
}
