/*
 * View contract for screens that list BaseRespModel results and can also show a message, an error
 * or an empty state.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;

/**
 * 类描述：定义修改停损单的接口
 */
public interface BaseRespView extends ListView2<BaseRespModel> {

    void showBaseMessage(String message);

    void showBaseError(Throwable throwable);

    void showBaseEmpty();

}
