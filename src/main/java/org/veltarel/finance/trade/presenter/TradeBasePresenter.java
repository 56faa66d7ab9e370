/*
 * Ties a TradeStatusView to the base presenter with BaseRespModel as its model type and adds
 * nothing beyond passing the context up.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.views.TradeStatusView;

public class TradeBasePresenter extends BasePresenter<TradeStatusView,BaseRespModel> {

    public TradeBasePresenter(Context context) {
        super(context);
    }
}
