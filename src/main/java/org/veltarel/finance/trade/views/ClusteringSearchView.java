/*
 * Callbacks for a search screen: show a ClusteringSearchModelInfo result or an error, and show or
 * hide its loading indicator.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;

public interface ClusteringSearchView extends BaseView {

    void showSearchError(Throwable fail);

    void showSearchResult(ClusteringSearchModelInfo info);

    void showSearchLoading();

    void hideSearchLoading();
}
