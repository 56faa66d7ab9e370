/*
 * Binds the shared presenter base to a TradeBaseView and a BaseRespModel, adding nothing beyond
 * passing the context up.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.views.TradeBaseView;

public class BaseRespPresenter extends BasePresenter<TradeBaseView,BaseRespModel> {
    public BaseRespPresenter(Context context) {
        super(context);
    }
}
