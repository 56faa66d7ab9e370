/*
 * Drives a position-list view through two independent requests: loadAccounts fetches the account
 * list and loadQuotes fetches the quotes for one portfolio. Each call first changes a view state
 * and hands the request to addRequest. On success it casts the untyped response and passes one
 * list from its data to the view. On error it changes a different view state and ignores the code
 * and message. onDismiss ends the presenter's use of the view.
 */
package org.veltarel.finance.widget;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.widget.module.PositionAccountModule;
import org.veltarel.finance.widget.module.PositionQuoteModule;
import org.veltarel.finance.widget.request.PositionRequests;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class PositionListPresenter extends BasePresenter<PositionListView, BaseRespModel> {

    public PositionListPresenter(Context context) {
        super(context);
    }

    /**
     * Calls hideLoading before sending the request. The error path calls showLoading, and the
     * success path only calls showAccounts.
     */
    public void loadAccounts() {
        getView().hideLoading();
        addRequest(PositionRequests.requestAccountList(new CommonResponseListener() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseObjectResponse<PositionAccountModule>) object);
            }

            private void handleSuccess(BaseObjectResponse<PositionAccountModule> response) {
                // If getData() returns null, reading list here throws a NullPointerException.
                getView().showAccounts(response.getData().list);
            }

            @Override
            public void onError(int code, String error) {
                getView().showLoading();
            }
        }));

    }

    public void loadQuotes(String portfolioId) {
        getView().showEmpty();
        // showEmpty runs before the request and hideEmpty runs only on error, so a successful load
        // keeps the empty state and also shows the quotes.
        addRequest(PositionRequests.requestQuoteList(portfolioId, new CommonResponseListener() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseObjectResponse<PositionQuoteModule>) object);
            }

            private void handleSuccess(BaseObjectResponse<PositionQuoteModule> response) {
                getView().showQuotes(response.getData().positionQuoteList);
            }

            @Override
            public void onError(int code, String error) {
                getView().hideEmpty();
            }
        }));
    }

    /**
     * The popup closed: running requests are cancelled and the view is let go.
     */
    public void onDismiss() {
        detachView();
    }
}
