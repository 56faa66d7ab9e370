/*
 * Defines the contract for the user search tab. The model sends a request built from
 * RequestParams, and the view model pages through results and switches the screen among loading,
 * empty, list and error states, with ClusterSearchUserModelInfo as the response type.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import android.content.Context;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvvm.MvvmBaseModel;
import com.welnolin.finance.mvvm.MvvmBaseView;
import com.welnolin.finance.mvvm.MvvmBaseViewModel;

import org.veltarel.finance.trade.modules.ClusterSearchUserModelInfo;

public interface ClusteringSearchUserContact {

    abstract class Model extends MvvmBaseModel<ViewModel> {
        public abstract void loadData(Context mContext, RequestParams params);
    }

    interface ViewCallback extends MvvmBaseView {}

    abstract class ViewModel extends MvvmBaseViewModel<ViewCallback, Model, ClusterSearchUserModelInfo> {
        /**
         * Pages are 1-based: page 1 replaces the list and later pages append to it.
         */
        abstract void loadPage(int page);

        abstract void showEmpty();

        abstract void showLoading();

        abstract void showList();

        abstract void showError(Throwable throwable);

        abstract void showResult(ClusterSearchUserModelInfo.ClusterTemp result);

    }
}
