/*
 * Requests a position analysis for a product and account and renders it on a
 * PorAnalysePositionView. The view is put into its empty state before the call is queued with
 * addRequest. The response then either shows the currency status and positions or ends the
 * load-more state. An error only hides loading and shows no message.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PorAnlysePositionOutModule;
import org.veltarel.finance.view.PorAnalysePositionView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import com.welnolin.finance.mvp.BasePresenter;

public class PositionAnalysisPresenter extends BasePresenter<PorAnalysePositionView, BaseModel> {

    public PositionAnalysisPresenter(Context context) {
        super(context);
    }

    public void loadPositionAnalysis(String productId, String accountId, String bestTradeTime) {
        // Zero status values are sent with the request.
        int[] status = new int[]{};

        // Showing the empty state first means a response with no rows leaves that state in place.
        // getView() is called here without a null check, so a view must be attached when this
        // method is called.
        getView().showEmpty();

        addRequest(PortfolioApi.analyzePositions(productId, status, accountId, bestTradeTime, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(final BaseObjectResponse<PorAnlysePositionOutModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // A null payload and a null datas list are handled the same way: only the
                // load-more indicator is hidden, and the currency is not shown.
                if (baseObjectResponse.getData() == null
                        || baseObjectResponse.getData().datas == null) {
                    getView().hideLoadingMore();
                } else {
                    getView().showStatus(baseObjectResponse.getData().currency);
                    // When datas is present but empty, the currency status is still shown before
                    // load-more is hidden. For example, a response with currency set and zero rows
                    // updates the status but adds no positions.
                    if (baseObjectResponse.getData().datas.size() == 0) {
                        getView().hideLoadingMore();
                    } else {
                        getView().showPositions(baseObjectResponse.getData().datas);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }
        }));
    }
}
