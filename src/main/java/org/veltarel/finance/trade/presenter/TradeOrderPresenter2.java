/*
 * Ties a TradeSettingsView to the base presenter with BaseRespModel as its model type. Only the
 * context is passed up, and it sends no requests of its own.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.views.TradeSettingsView;

public class TradeOrderPresenter2 extends BasePresenter<TradeSettingsView, BaseRespModel> {

    public TradeOrderPresenter2(Context context) {
        super(context);
    }
}
