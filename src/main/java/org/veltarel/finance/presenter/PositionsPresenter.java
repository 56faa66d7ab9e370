/*
 * Loads funds and positions for an account into a PortfolioFundsView and keeps the outstanding
 * request in a field instead of passing it to addRequest. A new load cancels the previous request
 * before starting another, and cancelRequests cancels the current one. The index argument is
 * logged and returned to the view with either the result or the error.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PortfolioFundsAndPositionModule;
import org.veltarel.finance.view.PortfolioFundsView;
import org.veltarel.net.CallRequest;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class PositionsPresenter extends BasePresenter<PortfolioFundsView, BaseRespModel> {

    private CallRequest request;

    public PositionsPresenter(Context context) {
        super(context);
    }

    /**
     * index is not declared final, but the listener can still read it because it is never
     * reassigned, which makes it effectively final.
     */
    public void loadPositions(String accountId, int index) {
        Logger.logWarning("getPositions" + index);
        // Cancelling first means only the most recent load's index is expected to reach
        // showFundsAndPosition or showError.
        if (request != null) {
            request.cancel();
        }
        request = PortfolioApi.getPositionList(accountId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PortfolioFundsAndPositionModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                getView().showFundsAndPosition(baseObjectResponse.getData(), index);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showError(errMsg, index);
            }
        });
    }

    public void cancelRequests() {
        if (request != null) {
            request.cancel();
        }
    }

}
