/*
 * Loads the position history for one account and product, ordered by sortField, and hands the list
 * to a PortfolioHistoryPositionView. The request is queued with addRequest. Errors are shown as a
 * message, and both callbacks do nothing when no view is attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PortfolioHistoryModuleInfo;
import org.veltarel.finance.view.PortfolioHistoryPositionView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class PortfolioHistoryPresenter extends BasePresenter<PortfolioHistoryPositionView, BaseRespModel> {

    public PortfolioHistoryPresenter(Context context) {
        super(context);
    }

    public void loadPortfolioHistory(String sortField, String accountId, String productId) {
        // Passes null where ProductHistoryPresenter passes a historyId, and an empty string for
        // the last text argument.
        addRequest(PortfolioApi.getHistoryList(accountId, productId, null, sortField, "", new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PortfolioHistoryModuleInfo> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // Relies on getData() being non-null on success, because there is no network-fail
                // branch here as in the account presenters.
                getView().showHistory(baseObjectResponse.getData().list);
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
}
