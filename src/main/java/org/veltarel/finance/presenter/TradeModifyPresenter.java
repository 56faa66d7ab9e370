/*
 * Sends a position update through PortfolioApi.updatePosition and tells an EmptyView whether it
 * succeeded. The update carries the advice, advice content, operation, target and target product
 * for an account and detail. The request is queued with addRequest. Success calls onModifySuccess
 * and failure shows the server message, and both do nothing when no view is attached.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.view.EmptyView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseResponse;

public class TradeModifyPresenter extends BasePresenter<EmptyView, BaseRespModel> {

    public TradeModifyPresenter(Context context) {
        super(context);
    }

    public void modifyOrder(String accountId, String detailId, int advice, String adviceContent, String operation, String target, String targetProduct) {
        addRequest(PortfolioApi.updatePosition(accountId, detailId, advice, adviceContent, operation, target, targetProduct, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to BaseResponse and not read further, so any reply
                // delivered to onSuccess counts as a completed modification.
                handleSuccess((BaseResponse) o);
            }

            public void handleSuccess(BaseResponse baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                getView().onModifySuccess();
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
