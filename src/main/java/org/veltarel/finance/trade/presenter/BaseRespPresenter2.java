/*
 * Presenter that pairs a PlainTradeView with BaseRespModel results; it adds nothing to
 * BasePresenter beyond a constructor that passes the Context up.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.views.PlainTradeView;

public class BaseRespPresenter2 extends BasePresenter<PlainTradeView, BaseRespModel> {

    public BaseRespPresenter2(Context context) {
        super(context);
    }
}
