/*
 * Submits an order for a position detail through PortfolioApi.updateHistory. It forwards the
 * account, detail, order type, price, volume, targets, trade price, trade volume and trade id
 * unchanged. The request is queued with addRequest. Success hides loading on the ErrorView,
 * failure shows the server message, and both are skipped when no view is attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.view.ErrorView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseResponse;

public class TradeOrderPresenter extends BasePresenter<ErrorView, BaseRespModel> {

    public TradeOrderPresenter(Context context) {
        super(context);
    }

    public void submitOrder(String accountId, String detailId, int orderType, String price, String volume, String target, String targetProduct, String tradePrice, String tradeVolume, String tradeId) {
        addRequest(PortfolioApi.updateHistory(accountId, detailId, orderType, price, volume, target, targetProduct, tradePrice, tradeVolume, tradeId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseResponse) o);
            }

            public void handleSuccess(BaseResponse baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // Success only ends the loading state, with no separate success callback, so the
                // hidden indicator is the view's only sign that the submit finished.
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
