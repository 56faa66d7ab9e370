/*
 * Changes the trade password through GXTradeApi, using the trade token held in GXTradeData, and
 * reports the outcome to a TradeLoadView. A reply with status 1000 leads to showLoading and any
 * other status to hideLoading. Failures hide loading and show a toast.
 */
package org.veltarel.finance.guangxi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.guangxi.views.TradeLoadView;

/**
 * Description: 修改密码
 */
public class PasswordChangePresenter extends BasePresenter<TradeLoadView, BaseRespModel>{

    public PasswordChangePresenter(Context context) {
        super(context);
    }

    public void changePassword(String oldPwd,String newPwd){
        String tradeToken = GXTradeData.getInstance(context).getTradeToken();
        // If either password or the token is empty, the call returns without a request or any view
        // update.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(tradeToken))
                return;

        GXTradeApi.getInstance().changePassword(context, oldPwd, newPwd, tradeToken, new TradeResponseHandler<BaseRespModel>(context) {
            @Override
            public void onDataReceived(BaseRespModel model) {
                if (getView() == null) return;

                if(model.status == 1000){//请求成功
                    getView().showLoading();
                }else {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel model) {
                if (getView() != null){
                    getView().hideLoading();
                }
                if (context != null){
                    // The server's desc text is preferred for the toast; the error message is used
                    // only when the reply is missing or its desc is empty.
                    if (model != null && !TextUtils.isEmpty(model.desc))
                        AppUtils.showShortToast(context,model.desc);
                    else {
                        AppUtils.showShortToast(context, error.getMessage());
                    }
                }
            }
        });
    }
}
