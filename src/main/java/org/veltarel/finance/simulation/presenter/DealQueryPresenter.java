/*
 * Runs the deal query for an exchange, either for today or as a historical search, and feeds the
 * results to an SLQueryTodayView. The caller sets startDate and endDate first and then calls
 * loadBargainOrders with a queryType and a paging lastId. The method marks the view as refreshing,
 * builds and signs a "query/bargainQuery" request, and sends it to the mock server. The callback
 * then either shows the items and stores the response with setModel, or picks an empty, loading or
 * error state from the payload and status.
 */
package org.veltarel.finance.simulation.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModuleInfo;
import org.veltarel.finance.simulation.views.SLQueryTodayView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 成交查询presenter
 */

public class DealQueryPresenter extends BasePresenter<SLQueryTodayView, SLQueryTodaySuccessModuleInfo> {

    /**
     * The date range is shared state that callers set before loading; it is sent only when
     * queryType is 1, and it defaults to empty strings.
     */
    public String startDate = "";
    public String endDate = "";

    public DealQueryPresenter(Context context) {
        super(context);
    }

    /**
     * 成交查询
     * 历史成交
     */
    public void loadBargainOrders(String exchangeCode, String lastId, final int queryType, final boolean needShowLoadMore) {
        if (getView() == null) {
            return;
        }
        // needShowLoadMore goes straight to setRefreshing before the request is sent.
        getView().setRefreshing(needShowLoadMore);
        String token = UserData.getInstance(context).getAccessToken();

        RequestParams paramsToday = new RequestParams("query/bargainQuery");
        paramsToday.put("accessToken", token);
        // The int is turned into its decimal string, e.g. 1 becomes "1".
        paramsToday.put("queryType", queryType + "");
        paramsToday.put("exchangeCode", exchangeCode);
        paramsToday.put("lastId", lastId);
        // Only queryType 1 carries the date range; for any other value the startDate and endDate
        // fields have no effect on the request.
        if (queryType == 1) {
            paramsToday.put("startDate", startDate);
            paramsToday.put("endDate", endDate);
        }

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, paramsToday), paramsToday, SLQueryTodaySuccessModuleInfo.class, new ResponseCallback<SLQueryTodaySuccessModuleInfo>(context) {
            @Override
            public void onSuccess(SLQueryTodaySuccessModuleInfo respModel) {
                handleSuccess(respModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, SLQueryTodaySuccessModuleInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLQueryTodaySuccessModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // showLoading18 runs first on both the success and failure paths, before any
                // branching.
                getView().showLoading18();
                // There are three outcomes. With items present, the view gets the data, the
                // presenter keeps the response through setModel, and showLoading runs. With data
                // but null items, hideLoading15 runs. With no data, a tr_error_sever error is
                // shown.
                if (respModel.data != null && respModel.data.items != null) {
                    //中间数据显示
                    getView().showData(respModel);
                    setModel(respModel);
                    getView().showLoading();
                } else {
                    if (respModel.data != null) {
                        getView().hideLoading15();
                    } else {
                        //异常提示
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }
                }
            }

            public void handleFailure(VolleyError volleyError, SLQueryTodaySuccessModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading18();
                if (respModel != null) {
                    // Status 1010 calls showLoading and then hideLoading15, status 1037 shows the
                    // empty state, and any other status or a null model shows the VolleyError with
                    // false as the second argument.
                    if (respModel.status == 1010) {
                        getView().showLoading();
                        getView().hideLoading15();
                    } else if (respModel.status == 1037) {
                        getView().showEmptyState();
                    } else {
                        //异常提示
                        getView().showError(volleyError, false);
                    }
                } else {
                    getView().showError(volleyError, false);
                }

            }
        });

    }
}
