package org.veltarel.finance.active.explore.tradecircle.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;

/**
 * The list of people the user follows, to pick special focus from (users.AddSpecialFocusFragment),
 * as SpecialFocusPresenter drives it.
 */
public interface SpecialFocusView extends BaseView {

    void onFocusListLoaded(GetSpecialFocusListModule bean);

    void onItemRemoved(int position);

    void onRequestFinished();

    void showNetworkError();

    void showLoading();

    void hideLoading();

    void showProgressDialog();

    void hideProgressDialog();
}
