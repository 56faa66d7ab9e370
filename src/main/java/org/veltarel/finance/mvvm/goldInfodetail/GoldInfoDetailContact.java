/*
 * Declares the model, view and view-model roles of the gold detail screen. The view model asks its
 * Model to load data with request params, and the Model reports the GoldInfoDetailModelInfo result
 * back to the view model. The view model then switches the screen between loading, empty, error
 * and content states.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.content.Context;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvvm.MvvmBaseModel;
import com.welnolin.finance.mvvm.MvvmBaseView;
import com.welnolin.finance.mvvm.MvvmBaseViewModel;

import java.util.List;

import org.veltarel.finance.bean.GoldInfoDetail;
import org.veltarel.finance.trade.modules.GoldInfoDetailModelInfo;

/**
 * @des 黄金资金明细
 */

public interface GoldInfoDetailContact {
    abstract class Model extends MvvmBaseModel<ViewModel> {
        /**
         * 加载信息流列表
         */
        public abstract void loadData(Context context, RequestParams requestParams);
    }
    interface GoldInfoDetailView extends MvvmBaseView {

    }
    /**
     * less is the paging cursor: the implementation treats "0" as a fresh load and any other
     * non-empty value as loading the next page.
     */
    abstract class ViewModel extends MvvmBaseViewModel<GoldInfoDetailView, Model, GoldInfoDetailModelInfo> {
        /**
         * 请求列表
         */
        abstract void requestList(String less);

        /**
         * 错误提示
         */
        abstract void showError(Throwable e);

        /**
         * 显示信息流
         */
        abstract void showList(List<GoldInfoDetail> detailList);

        /**
         * 显示空视图
         */
        abstract void showEmpty();

        /**
         * 显示Loading
         */
        abstract void showLoading();

        /**
         * 显示正常视图
         */
        abstract void showContent();

    }
}
