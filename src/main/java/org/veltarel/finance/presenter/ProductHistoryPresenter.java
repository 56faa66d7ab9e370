/*
 * Fetches the history entry for one history id within an account and product, sorted by sortField,
 * and passes the whole data object to a PortfolioHistoryInfoView. Errors become a message, and
 * both callbacks do nothing when no view is attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PortfolioHistoryModuleInfo;
import org.veltarel.finance.view.PortfolioHistoryInfoView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class ProductHistoryPresenter extends BasePresenter<PortfolioHistoryInfoView, BaseRespModel> {

    public ProductHistoryPresenter(Context context) {
        super(context);
    }

    public void loadProductHistory(String sortField, String mAccountId, String historyId, String productId) {
            // Uses the same history endpoint as PortfolioHistoryPresenter but fills the historyId
            // slot, and passes an empty string for the last text argument.
            PortfolioApi.getHistoryList(mAccountId, productId, historyId, sortField, "", new CommonResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    handleSuccess((BaseObjectResponse) o);
                }

                public void handleSuccess(BaseObjectResponse<PortfolioHistoryModuleInfo> baseObjectResponse) {
                    if (getView() == null) {
                        return;
                    }
                    // The full module, not only its list, is handed to the view, which reads the
                    // fields it needs itself. getData() is not null-checked on this path.
                    getView().showHistoryInfo(baseObjectResponse.getData());
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (getView() == null) {
                        return;
                    }
                    getView().showMessage(errMsg);
                }
            });

    }

}
