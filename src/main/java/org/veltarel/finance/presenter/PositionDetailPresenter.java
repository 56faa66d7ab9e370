/*
 * Loads one position's detail and closes positions for a PortPositionDetailView, with each call
 * queued through addRequest. loadPositionDetail shows the detail only when the response status
 * equals 1000 and otherwise calls showMessage. closePosition hides loading on success and shows a
 * warning with the server message on failure. Every callback returns early when no view is
 * attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PortPositionDetail;
import org.veltarel.finance.view.PortPositionDetailView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class PositionDetailPresenter extends BasePresenter<PortPositionDetailView, BaseRespModel> {

    public PositionDetailPresenter(Context context) {
        super(context);
    }

    public void loadPositionDetail(String accountId, String detailId) {
        addRequest(PortfolioApi.getPositionDetail(accountId, detailId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PortPositionDetail> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // Success is decided by the status field, not by which callback fired. A response
                // delivered to onSuccess with any status other than 1000 still goes to the message
                // branch and the detail is not shown.
                if (baseObjectResponse.status == 1000) {
                    getView().showDetail(baseObjectResponse.getData());
                } else {
                    getView().showMessage("");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showMessage(errMsg);
            }
        }));
    }

    public void closePosition(String accountId, String detailId) {
        // The view is checked before the request is queued as well as in the callbacks, so calling
        // closePosition with no view attached sends nothing to the server.
        if (getView() == null) {
            return;
        }
        addRequest(PortfolioApi.deletePosition(accountId, detailId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<BaseModel> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                // Close failures use showWarning, while detail-load failures use showMessage.
                getView().showWarning(errMsg);
            }
        }));
    }
}
