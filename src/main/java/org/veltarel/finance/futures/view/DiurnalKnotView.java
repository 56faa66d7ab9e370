/*
 * Takes a ZDFuturesDiurnalKnotModule.Data to display, plus three no-argument hooks whose inline
 * notes say when each is called.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesDiurnalKnotModule;

public interface DiurnalKnotView extends BaseView{
    void showDiurnalKnot(ZDFuturesDiurnalKnotModule.Data data);
    //请求网络加载中
    void showBullSure();
    //请求网络完毕
    void hideLoading();
    //网络数据为空
    void hideBullSure();
}
