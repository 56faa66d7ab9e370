/*
 * Fetches paged transaction records of two kinds, current and regular deposit, from the gold
 * service and hands each page to BocRecordView. Both queries send the page number, the BOC token
 * and any non-empty date bounds as a signed POST. When a reply or network error arrives, they stop
 * the view's refresh indicator and then show either the record list with its end flag and page
 * number, or an error. Status 1000 with payload code "1" is the only success path. Only the
 * current-record query maps status 2001 to showRecordError. Async replies are received but
 * ignored.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocRecordView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocCurrentRecordModelInfo;
import org.veltarel.finance.trade.modules.BocRegularRecordModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class BocRecordPresenter extends BasePresenter<BocRecordView, BaseRespModel> {

    /**
     * The token is read from CommonBocData once, when the presenter is built, and reused by every
     * query. A token saved later is not picked up until a new presenter is created.
     */
    private String bocToken = CommonBocData.getInstance(context).getBocToken();

    public BocRecordPresenter(Context context) {
        super(context);
    }


    /**
     * pageNo is sent as text, so 3 becomes "3". A null or empty startTime or endTime leaves out
     * that date key, so the server receives no bound for it.
     */
    public void queryCurrentRecords(int pageNo, String startTime, String endTime) {
        RequestParams params = new RequestParams("infoQuery/currentTransactionRecord");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("bocToken", bocToken);
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startDate", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endDate", endTime);
        }
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.buildHeaders(context, params), params, BocCurrentRecordModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                cacheResult((BocCurrentRecordModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((BocCurrentRecordModelInfo) response);
            }

            public void handleResult(BocCurrentRecordModelInfo data) {
                //防止NPE
                if (getView() == null || context == null) return;

                // Refreshing is stopped first so the indicator ends on every reply the view can
                // take. That includes a status-1000 reply with a null payload, which otherwise
                // shows nothing.
                getView().setRefreshing(false);
                if (data != null) {
                    if (data.status == 1000) {
                        if(data.data==null){
                            return;
                        }
                        if (data.data.code.equals("1")) {

                            // The view receives endFlag and pageNo from the reply, so paging
                            // follows the server's values rather than the pageNo that was
                            // requested.
                            getView().showCurrentRecords(data.data.list, data.data.endFlag, data.data.pageNo);

                        } else {
                            getView().showError(new VolleyError(data.data.msg), false);
                        }
                    }else if (data.status == 2001) {
                        getView().showRecordError(data.desc);
                    }

                    else {
                        getView().showError(new VolleyError(data.desc), false);
                    }
                } else {
                    // Only a null reply and a network failure pass true to showError; payload and
                    // status errors pass false.
                    getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //防止NPE
                if (getView() == null || context == null) return;

                getView().setRefreshing(false);
                // The network's VolleyError is replaced by one built from the generic server error
                // string.
                getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }

            // Async replies are dropped; this query neither caches nor draws from them.
            public void cacheResult(BocCurrentRecordModelInfo data) {

            }

        });
    }

    /**
     * Uses the same request shape as queryCurrentRecords, but sends it to the deposit-record
     * endpoint and shows the reply through showRegularRecords.
     */
    public void queryRegularRecords(int pageNo, String startTime, String endTime) {
        RequestParams params = new RequestParams("infoQuery/depositRecordQuery");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("bocToken", bocToken);
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startDate", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endDate", endTime);
        }
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.buildHeaders(context, params), params, BocRegularRecordModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                cacheResult((BocRegularRecordModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((BocRegularRecordModelInfo) response);
            }

            public void handleResult(BocRegularRecordModelInfo data) {
                //防止NPE
                if (getView() == null || context == null) return;

                getView().setRefreshing(false);
                if (data != null) {
                    if (data.status == 1000) {
                        if(data.data==null){
                            return;
                        }
                        if (data.data.code.equals("1")) {

                            getView().showRegularRecords(data.data.list, data.data.endFlag, data.data.pageNo);

                        } else {
                            getView().showError(new VolleyError(data.data.msg), false);
                        }
                    } else {
                        // Any status other than 1000, including 2001, shows desc through showError
                        // with false.
                        getView().showError(new VolleyError(data.desc), false);
                    }
                } else {
                    getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //防止NPE
                if (getView() == null || context == null) return;

                getView().setRefreshing(false);
                getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }

            // Async replies are dropped here as well; only onResponse updates the view.
            public void cacheResult(BocRegularRecordModelInfo data) {

            }

        });
    }
}
