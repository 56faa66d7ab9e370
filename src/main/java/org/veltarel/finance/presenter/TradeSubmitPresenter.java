/*
 * Closes positions for a StatusView through two overloads of submitTrade. The six-argument form
 * calls PortfolioApi.closePosition. The seven-argument form adds targetProduct and calls
 * closeCombinedPosition. Both queue the request with addRequest, hide loading on success and show
 * the server message on failure, and both do nothing when no view is attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.view.StatusView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseResponse;

public class TradeSubmitPresenter extends BasePresenter<StatusView, BaseRespModel> {

    public TradeSubmitPresenter(Context context) {
        super(context);
    }

    /**
     * The overload is chosen by argument count, so passing a targetProduct selects the
     * combined-position close below. price and volume are declared final, although the listener
     * does not read them.
     */
    public void submitTrade(String accountId, String detailId, String productId, final String price, final String volume, String target) {
        addRequest(PortfolioApi.closePosition(accountId, detailId, productId, price, volume, target, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseResponse) o);
            }

            public void handleSuccess(BaseResponse baseObjectResponse) {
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

    /**
     * Same flow as the overload above; only the endpoint and the extra targetProduct argument
     * differ, so a change to the success or error handling must be made in both places.
     */
    public void submitTrade(String accountId, String detailId, String productId, final String price, final String volume, String target, String targetProduct) {
        addRequest(PortfolioApi.closeCombinedPosition(accountId, detailId, productId, price, volume, target, targetProduct, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseResponse) o);
            }

            public void handleSuccess(BaseResponse baseObjectResponse) {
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
}
