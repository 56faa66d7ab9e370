/*
 * Ties an SLQuoteMvpView to BasePresenter with BaseRespModel as the model type and adds only a
 * constructor, so all of its behaviour comes from BasePresenter.
 */
package org.veltarel.finance.simulation.presenter.trade;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.simulation.quote.view.SLQuoteMvpView;

/**
 * 下单操作
 */

public class ActionPresenter extends BasePresenter<SLQuoteMvpView, BaseRespModel> {

    public ActionPresenter(Context context) {
        super(context);
    }


}
