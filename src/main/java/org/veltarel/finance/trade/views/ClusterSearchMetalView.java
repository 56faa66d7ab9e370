/*
 * Callbacks a search screen implements to show ClusterSearchMetalBean results together with a type
 * code, a list of names, a loading state, an empty state or a failure.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.ClusterSearchMetalBean;

public interface ClusterSearchMetalView extends BaseView {

    void showSearchFailure(Throwable throwable);

    void showMetalList(List<ClusterSearchMetalBean> metalList, int type);

    void showMetalNames(ArrayList<String> names);

    void showMetalLoading();

    void showMetalEmpty();
}
