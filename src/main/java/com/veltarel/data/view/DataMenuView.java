/*
 * View contract for a data side menu: the presenter delivers the menu list, shows and hides
 * loading, and asks for a refresh.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.DataSlideMenuModel;

import java.util.List;

public interface DataMenuView extends BaseView {
    void showMenu(List<DataSlideMenuModel> datas);
    void showLoading();
    /**
     * 隐藏Loading
     */
    void hideLoading();
    void onRefresh();
}
