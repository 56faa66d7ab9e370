package org.veltarel.finance.futures.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.XJYFuturesEntrustModuleInfo;

/**
 * @description:委托View
 */
public interface FuturesEntrustView extends BaseView {
    //展示委托数据
    void showEntrust(XJYFuturesEntrustModuleInfo module);
    //展示错误信息
    void showError(VolleyError error, boolean isRefresh);
    //设置下拉刷新
    void setRefreshing(boolean isRefresh);
    //设置空数据
    void setEmpty(boolean isEmpty);
    //隐藏加载动画
    void hideLoading();
}
