/*
 * Loads the combined position list for a product and account, and closes positions, for a
 * PorPositionDetailListView. The list request is held in the request field instead of being passed
 * to addRequest. Each new load cancels the previous one, and cancelRequests cancels the current
 * one. The index given to a load is reported back with showList or showListError. Close requests
 * go through addRequest, and cancelRequests does not touch them.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PorPositionDetailListModule;
import org.veltarel.finance.view.PorPositionDetailListView;
import org.veltarel.net.CallRequest;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class PositionListPresenter extends BasePresenter<PorPositionDetailListView, BaseRespModel> {

    /**
     * Holds the most recent list request. It is reassigned on every load and not reset to null
     * when a call finishes, so cancel can be called on a request that has already completed.
     */
    private CallRequest request;
    public PositionListPresenter(Context context) {
        super(context);
    }

    public void loadPositionDetailList(String productId, String accountId, String sortField, final int index) {
        // Cancelling before the next call means a response to an earlier load is not expected to
        // reach the view after a later one. For example, loads with index 0 and then 1 should
        // leave only the index 1 result delivered.
        if (request != null) {
            request.cancel();
        }
        request = PortfolioApi.getCombinedPositions(productId, accountId, sortField, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PorPositionDetailListModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // Passes the data field directly rather than through getData(). index is the final
                // parameter captured by the listener, so the view gets the same value the caller
                // passed.
                getView().showList(baseObjectResponse.data, index);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showListError(errMsg, index);
            }
        });
    }

    public void closePosition(String accountId, String detailId) {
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
                getView().showMessage(errMsg);
            }
        }));
    }

    public void cancelRequests() {
        if (request != null) {
            request.cancel();
        }
    }
}
