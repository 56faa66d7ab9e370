/*
 * Fetches position, account and quote data for a PositionDataView through PositionRequests. Each
 * method registers its request with addRequest and casts the untyped success object to the
 * matching response type. It then forwards the payload, or one list from it, to a view callback.
 * Every onError here is empty, so the view gets no signal when a request fails.
 */
package org.veltarel.finance.widget;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.widget.module.PositionAccountModule;
import org.veltarel.finance.widget.module.PositionQuoteModule;
import org.veltarel.finance.widget.module.WidgetPositionModule;
import org.veltarel.finance.widget.request.PositionRequests;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class WidgetPositionPresenter extends BasePresenter<PositionDataView, BaseRespModel> {

    public WidgetPositionPresenter(Context context) {
        super(context);
    }

    /**
     * portfolioId and accountId are passed in that order, and PositionRequests sends them as qid
     * and portfolioAccountId. The whole WidgetPositionModule is passed to the view.
     */
    public void loadPosition(String portfolioId, String accountId) {
        addRequest(PositionRequests.requestPosition(portfolioId, accountId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseObjectResponse<WidgetPositionModule>) object);
            }

            private void handleSuccess(BaseObjectResponse<WidgetPositionModule> response) {
                getView().getPositionSuccess(response.getData());
            }

            @Override
            public void onError(int code, String error) {

            }
        }));
    }

    /**
     * Sends the same account-list request as PositionListPresenter.loadAccounts and passes its
     * list to getAccountSuccess.
     */
    public void cancelRequests() {
        addRequest(PositionRequests.requestAccountList(new CommonResponseListener() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseObjectResponse<PositionAccountModule>) object);
            }

            private void handleSuccess(BaseObjectResponse<PositionAccountModule> response) {
                getView().getAccountSuccess(response.getData().list);
            }

            @Override
            public void onError(int code, String error) {

            }
        }));
    }

    /**
     * Only positionQuoteList from the quote module reaches the view, through getQuoteSuccess.
     */
    public void loadQuotes(String portfolioId) {
        addRequest(PositionRequests.requestQuoteList(portfolioId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseObjectResponse<PositionQuoteModule>) object);
            }

            private void handleSuccess(BaseObjectResponse<PositionQuoteModule> response) {
                getView().getQuoteSuccess(response.getData().positionQuoteList);
            }

            @Override
            public void onError(int code, String error) {

            }
        }));
    }
}
