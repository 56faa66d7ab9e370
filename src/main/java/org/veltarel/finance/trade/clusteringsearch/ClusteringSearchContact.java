/*
 * Declares the three roles of the clustering-search screen together: a view interface with no
 * methods of its own, a view model that runs searches and manages search history, and a model with
 * two loaders. The view model is typed on the view, the model and ClusterSearchModelInfo, and the
 * model is typed on the view model.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvvm.MvvmBaseModel;
import com.welnolin.finance.mvvm.MvvmBaseView;
import com.welnolin.finance.mvvm.MvvmBaseViewModel;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.ClusterSearchModelInfo;

public interface ClusteringSearchContact {
    interface ClusteringSearchView extends MvvmBaseView {

    }

    abstract class ViewModel extends MvvmBaseViewModel<ClusteringSearchView, Model, ClusterSearchModelInfo> {

        /**
         * These methods are package-private and abstract, so only subclasses in this package can
         * implement them.
         */
        abstract void search(String keyWords);

        abstract void saveHistory(ArrayList<String> history);

        abstract void removeHistory(String word);

        abstract void clearHistory();
    }

    /**
     * Both loaders take a Context and a RequestParams object; results come back through
     * the view model.
     */
    abstract class Model extends MvvmBaseModel<ViewModel> {

        public abstract void loadSearchResult(Context ctx, RequestParams params);
        public abstract void loadHotWords(Context ctx, RequestParams params);
    }

}
