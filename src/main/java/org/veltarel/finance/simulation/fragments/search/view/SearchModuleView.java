/*
 * Screen contract for SearchModulePresenter. Category modules arrive through showModules and
 * keyword results through showSearchResults. showEmptyState receives true for an empty module list
 * and false for a failed request.
 */
package org.veltarel.finance.simulation.fragments.search.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchTypeModuleInfo;

/**
 * SearchModuleView
 */
public interface SearchModuleView extends BaseView {

    void showModules(List<SLSearchTypeModuleInfo.SLSearchTypeModule> modules);

    void showSearchResults(List<SLSearchQuote> data, String exchangeCode, int page);

    /**
     * 无数据或网络出错时显示
     */
    void showEmptyState(boolean isNoPermission);

    void showError(String message);

    void showLoading();

    void hideLoading();
}
