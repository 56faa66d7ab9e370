/*
 * Loads and saves one indicator reminder for a quote identified by qid, reporting to a
 * QueryIndicatorByQidView. queryIndicatorByQid fetches the current settings with a "queryCgByQid"
 * request and ends in showIndicatorDetail or showError. saveIndicator writes new settings with
 * "insertCgByUser" and ends in onSaveSuccess or showSaveError. Both requests carry the stored
 * access token and the index as decimal text, are signed by RequestSigner, and go to the quote
 * client URL. The two calls share no state, so a save can be sent without a prior query.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.QueryIndicatorByQidModuleInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 按 qid 查询及保存指标提醒
 */
public class IndicatorQueryPresenter extends BasePresenter<QueryIndicatorByQidView, BaseRespModel> {

    public IndicatorQueryPresenter(Context context) {
        super(context);
    }

    /**
     * index is sent as decimal text, so 4 becomes "4".
     */
    public void queryIndicatorByQid(String qid, final int index) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("queryCgByQid");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("qid", qid);
        params.put("index", String.valueOf(index));
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, QueryIndicatorByQidModuleInfo.class, new VolleyRequestManager.RequestCallback<QueryIndicatorByQidModuleInfo>() {


            @Override
            public void onAsyncResponse(QueryIndicatorByQidModuleInfo baseCollectModel) {


            }

            @Override
            public void onResponse(QueryIndicatorByQidModuleInfo baseCollectModel) {
                handleResponse(baseCollectModel);
            }

            // Null data is rejected together with a null model before status is read. A reply
            // whose data is missing therefore shows the generic server-error text even when its
            // status is not 1000 and it carries a desc.
            public void handleResponse(QueryIndicatorByQidModuleInfo baseCollectModel) {
                if (getView() == null) {
                    return;
                }
                if (baseCollectModel == null || baseCollectModel.data == null) {
                    getView().showError(context.getString(R.string.pf_error_sever));
                    return;
                }
                if (baseCollectModel.status == 1000) {
                    getView().showIndicatorDetail(baseCollectModel.data);

                } else {
                    getView().showError(baseCollectModel.desc);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showError(context.getString(R.string.pf_error_sever));
            }
        });
    }


    /**
     * value is sent as cycleId and status as signalType, each as decimal text. For example, value
     * 2, status 1 and index 3 send cycleId "2", signalType "1" and index "3". Only status and desc
     * of the reply are used, so it is parsed as BaseRespModel.
     */
    public void saveIndicator(String qid, int value, int status, final int index) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("insertCgByUser");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("qid", qid);
        params.put("cycleId", String.valueOf(value));
        params.put("signalType", String.valueOf(status));
        params.put("index", String.valueOf(index));
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {

            @Override
            public void onAsyncResponse(BaseRespModel baseCollectModel) {

            }

            @Override
            public void onResponse(BaseRespModel baseCollectModel) {
                handleResponse(baseCollectModel);
            }

            // Save outcomes use their own pair of view methods, which keeps a failed save apart
            // from a failed load. Status 1000 is the only success; null or any other status goes
            // to showSaveError.
            public void handleResponse(BaseRespModel baseCollectModel) {
                if (getView() == null) {
                    return;
                }
                if (baseCollectModel == null) {
                    getView().showSaveError(context.getString(R.string.pf_error_sever));
                    return;
                }
                if (baseCollectModel.status == 1000) {
                    getView().onSaveSuccess();
                } else {
                    getView().showSaveError(baseCollectModel.desc);
                }

            }

            // A transport failure on save reports the generic server-error text through
            // showSaveError.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showSaveError(context.getString(R.string.pf_error_sever));
            }
        });
    }

}
