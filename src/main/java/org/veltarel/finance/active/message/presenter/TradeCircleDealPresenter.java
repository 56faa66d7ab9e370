/*
 * Loads one system message for a TradeCircleDealView. It shows the loading state, registers the
 * request with the base presenter through addRequest, and then shows either the message or a load
 * error.
 */
package org.veltarel.finance.active.message.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.active.message.api.ResponseCallback;
import org.veltarel.finance.active.message.api.TradeCircleDealApi;
import org.veltarel.finance.active.message.view.TradeCircleDealView;
import org.veltarel.finance.active.message.module.TradeCircleDealMsg;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeCircleDealPresenter extends BasePresenter<TradeCircleDealView, BaseModel> {
    public TradeCircleDealPresenter(Context mContext) {
        super(mContext);
    }


    public void loadMsgDetail(String msgId, String authToken) {
        // Without an attached view nothing is requested, so no loading state is left showing.
        if (getView() == null) return;
        getView().showLoading();
        addRequest(TradeCircleDealApi.requestSysMsg(msgId, authToken, new ResponseCallback<BaseObjectResponse<TradeCircleDealMsg>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDealMsg> response) {
                // The view may have detached while the request ran, so each callback checks it
                // again; a success whose data is null counts as a load error.
                if (getView() != null) {
                    if (response == null || response.getData() == null) {
                        getView().showLoadError();
                    } else {
                        getView().showDealMsg(response.getData());
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // The code and desc are dropped; the view only learns that loading failed.
                if (getView() != null) {
                    getView().showLoadError();
                }
            }
        }));
    }
}
