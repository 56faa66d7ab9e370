/*
 * List view contract over BaseRespModel that adds separate show and hide calls for a loading
 * dialog on a paged screen.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;

public interface BocPageView extends ListView2<BaseRespModel> {
    //第一次发起的绑定行情完成以后，通知刷新数据
    void hideLoadingDialog();
    //第二次发起的绑定行情完成以后，通知刷新数据
    void showLoadingDialog();
}
