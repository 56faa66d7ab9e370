/*
 * Pages through pending commission orders for an exchange and shows them on an
 * SLTradeHomeAbortView. The caller sets startDate and endDate, then calls loadCommissionOrders
 * with a paging lastId. That call marks refreshing, sends a signed "query/commissionOrderQuery"
 * request to the mock server, and lets the callback close the loading dialog. The callback then
 * shows the result, or picks a hidden-loading, dialog or error state.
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
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;
import org.veltarel.finance.simulation.views.SLTradeHomeAbortView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 挂单查询presenter
 */

public class OrderQueryPresenter extends
        BasePresenter<SLTradeHomeAbortView, SLTradeHomeAbortModuleInfo> {

    public OrderQueryPresenter(Context context) {
        super(context);
    }

    /**
     * These fields have no initializer, so they stay null until a caller sets them; they are sent
     * on every request.
     */
    public String startDate;
    public String endDate;


    /**
     * 挂单查询
     */
    public void loadCommissionOrders(String exchangeCode, String lastId, final boolean needShowLoadMore) {
        if (getView() == null) {
            return;
        }

        // The refresh indicator follows needShowLoadMore, which is captured again by the failure
        // handler below.
        getView().setRefreshing(needShowLoadMore);

        RequestParams params = new RequestParams("query/commissionOrderQuery");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);
        params.put("lastId", lastId);
        // queryType is fixed at "1", so the date range is always part of this request.
        params.put("queryType", "1");
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, SLTradeHomeAbortModuleInfo.class, new ResponseCallback<SLTradeHomeAbortModuleInfo>(context) {
            @Override
            public void onSuccess(SLTradeHomeAbortModuleInfo respModel) {
                handleSuccess(respModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, SLTradeHomeAbortModuleInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLTradeHomeAbortModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // hideLoadingDialog runs first on both paths, whatever the outcome.
                getView().hideLoadingDialog();
                // With items present, the whole response goes to showAbortResult and showLoading
                // follows. With data but no items, only hideLoading runs. With no data, a
                // tr_error_sever error is shown with false.
                if (respModel.data != null && respModel.data.items != null) {
                    SLTradeHomeAbortView view = getView();
                    //显示数据
                    view.showAbortResult(respModel);
                    getView().showLoading();
                } else {
                    if (respModel.data != null) {
                        getView().hideLoading();
                    } else {  //异常提示
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }
                }
            }

            public void handleFailure(VolleyError volleyError, SLTradeHomeAbortModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoadingDialog();
                if (respModel != null) {
                    // Status 1010 calls hideLoading and status 1037 calls showLoadingDialog. Other
                    // statuses and a null model pass needShowLoadMore to showError, whereas the
                    // success path's error always passes false.
                    if (respModel.status == 1010) {
                        getView().hideLoading();
                    } else if (respModel.status == 1037) {
                        getView().showLoadingDialog();
                    } else {
                        getView().showError(volleyError, needShowLoadMore);
                    }
                } else {
                    getView().showError(volleyError, needShowLoadMore);
                }
            }
        });
    }

}
