/*
 * Loads and deletes one history holding for a PortDetailHistoryView. loadPortDetail fetches the
 * record for an account and id and shows it, or calls onLoadFailed for an error or a reply without
 * data. deleteHolding sends a delete request and tells the view on success, or passes on the error
 * message.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.module.PortDetailHistoryModule;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.view.PortDetailHistoryView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 持仓详情（历史持仓）
 */
public class PortDetailPresenter extends BasePresenter<PortDetailHistoryView, BaseRespModel> {
    public PortDetailPresenter(Context context) {
        super(context);
    }

    public void loadPortDetail(String accountId, String id) {

        // Without a view no request is sent at all.
        if (getView() == null)
            return;

        addRequest(PortfolioApi.getHistoryDetail(accountId, id, new CommonResponseListener<BaseObjectResponse<PortDetailHistoryModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PortDetailHistoryModule> portDetailHistoryBaseObjectResponse) {
                if (getView() == null) return;
                // A null reply and null data are both treated as a load failure, the same as a
                // network error.
                if (portDetailHistoryBaseObjectResponse == null || portDetailHistoryBaseObjectResponse.getData() == null) {
                    getView().onLoadFailed();
                    return;
                }
                getView().showDetail(portDetailHistoryBaseObjectResponse.getData());
            }

            @Override
            public void onError(int status, String message) {
                if (getView() == null) return;
                // The error status and message are dropped; the view only learns that loading
                // failed.
                getView().onLoadFailed();
            }
        }));

    }


    /**
     * There is no view check before sending, so the delete goes out even with no view attached;
     * the callbacks still check.
     */
    public void deleteHolding(String accountId, String id) {
        PortfolioApi.deleteHistory(accountId, id, new CommonResponseListener<BaseObjectResponse<BaseModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<BaseModel> baseObjectResponse) {
                // Any success callback counts as deleted; the reply's status and data are not
                // read.
                if (getView() == null) return;
                getView().onDeleteSuccess();
            }

            @Override
            public void onError(int status, String message) {
                if (getView() == null) return;
                getView().onError(message);
            }
        });
    }
}
