/*
 * Loads quote information for a product and places new positions for a PorQuoteInfoView, with both
 * calls queued through addRequest. loadQuote shows the quote, or the network-fail string resource
 * when the payload is null. placeOrder forwards its arguments to PortfolioApi.createPosition. It
 * then hides loading on success or shows a warning with the server text on failure.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PorQuoteInfoModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.PorQuoteInfoView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class QuotePresenter extends BasePresenter<PorQuoteInfoView, BaseRespModel> {

    public QuotePresenter(Context context) {
        super(context);
    }

    public void loadQuote(String productId) {
        addRequest(PortfolioApi.getQuoteInfo(productId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PorQuoteInfoModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // A null data object is treated as a network failure even though onSuccess fired.
                if (baseObjectResponse.getData() == null) {
                    getView().showMessage(context.getString(R.string.public_network_fail));
                    return;
                }
                getView().showQuoteInfo(baseObjectResponse.getData());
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
     * direction is the only int argument and is passed through unchanged. The other values are
     * strings that are forwarded without being checked or parsed here.
     */
    public void placeOrder(String accountId, String productId, int direction, String commission, String volume, String positionType, String loss) {
        addRequest(PortfolioApi.createPosition(accountId, productId, direction, commission, volume, positionType, loss, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to BaseResponse rather than BaseObjectResponse, because no
                // payload is read and only the success callback matters.
                handleSuccess((BaseResponse) o);
            }

            public void handleSuccess(BaseResponse baseResponse) {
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
                // Order failures use showWarning, while quote failures use showMessage.
                getView().showWarning(errMsg);
            }
        }));

    }
}
