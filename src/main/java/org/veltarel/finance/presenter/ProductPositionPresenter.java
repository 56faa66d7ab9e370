/*
 * Loads combined position details for a product and account into a PortfolioProductPositionView.
 * Only one request is kept, in a field: a new load cancels the previous one, and cancelRequests
 * cancels the current one, without going through addRequest. The caller's index is returned with
 * either showProductPosition or showError.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PortfolioProductPositionModule;
import org.veltarel.finance.view.PortfolioProductPositionView;
import org.veltarel.net.CallRequest;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class ProductPositionPresenter extends BasePresenter<PortfolioProductPositionView, BaseRespModel> {

    /**
     * Holds the latest detail request. It is replaced on each load and not cleared after
     * completion.
     */
    private CallRequest request;

    public ProductPositionPresenter(Context context) {
        super(context);
    }

    public void loadProductPositions(String productId, String accountId, final int index) {
        // Cancelling before reassigning keeps only the newest load's response meant for the view.
        // For example, a second call with index 2 supersedes a pending call with index 1.
        if (request != null) {
            request.cancel();
        }
        request = PortfolioApi.getCombinedPositionDetails(productId, accountId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PortfolioProductPositionModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // The data object is passed whole and may be null, because it is not checked here.
                getView().showProductPosition(baseObjectResponse.getData(), index);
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
