/*
 * Submits protocol signing for the current trading account and reports the result on EventBus as a
 * TradeIntHolder: 0 after a status-1000 reply, 1 after a failure. cancelRequests sends a signed
 * "trader/sign_protocol" request for the account stored in TradeData. On success it also sets
 * protocol_status to 1 on that account and writes it back, so later reads of the current account
 * carry the new value. Status 1005 posts no event and calls Preferences.openPatternLockOrLogin.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeIntHolder;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeSignedModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 签约提交
 */

public class TradeSignPresenter extends BasePresenter<BaseView, TradeSignedModelInfo> {

    public TradeSignPresenter(Context context) {
        super(context);
    }

    /**
     * With no current account it returns without sending or posting anything, so subscribers
     * waiting for a TradeIntHolder receive none.
     */
    public void cancelRequests() {
        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }

        RequestParams params = new RequestParams("trader/sign_protocol");
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeSignedModelInfo.class, new VolleyRequestManager.RequestCallback<TradeSignedModelInfo>() {
            @Override
            public void onAsyncResponse(TradeSignedModelInfo response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                // A network failure posts 1, the same as a rejected sign.
                EventBus.getDefault().post(new TradeIntHolder(1));
            }

            @Override
            public void onResponse(TradeSignedModelInfo response) {
                if (response != null && response.status == 1000) {
                    // The event is posted before the account is updated, so a subscriber delivered
                    // on the posting thread still reads the old protocol_status.
                    TradeIntHolder intHolder = new TradeIntHolder(0);
                    EventBus.getDefault().post(intHolder);
                    // 更新当前交易账户的签约状态
                    TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
                    if (tradeExchangeModel != null) {
                        // protocol_status is set on the account read from TradeData and then
                        // written back through setCurrentExchangeAccount.
                        tradeExchangeModel.protocol_status = 1;
                        TradeData.getInstance(context).setCurrentExchangeAccount(tradeExchangeModel);
                    }
                    AppUtils.showShortToast(context, "签约成功");
                } else if (response != null && response.status == 1005) {
                    // Status 1005 shows no toast and posts no event.
                    Preferences.getInstance(context).openPatternLockOrLogin();
                } else {
                    // Any other status, and a null response, shows a failure toast and posts 1.
                    AppUtils.showShortToast(context, "签约失败");
                    EventBus.getDefault().post(new TradeIntHolder(1));
                }

            }
        });
    }
}
