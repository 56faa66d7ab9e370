/*
 * Backs the screen where a user picks a quote for an indicator reminder, using two independent
 * requests sent through VolleyRequestManager to the quote client URL. queryQuoteList loads
 * candidate quotes for an index and reports through showQuotes or showError. checkUserQid submits
 * the chosen qid with an indexId and reports through finishLoading or showOperationError. Both
 * read the access token from UserData, sign their parameters with RequestSigner, and drop the
 * result if the view has detached. The two error channels are separate, so a failed list load and
 * a failed selection check reach different view methods.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.ChooseQuoteModuleInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 指标提醒-指标-选择行情
 */
public class ChooseQuotePresenter extends BasePresenter<ChooseQuoteView, ChooseQuoteModuleInfo> {

    public ChooseQuotePresenter(Context context) {
        super(context);
    }

    /**
     * index is sent as given, as the "index" parameter of a "queryCgList" request; it is not
     * checked locally.
     */
    public void queryQuoteList(final String index) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("queryCgList");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("index", index);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, ChooseQuoteModuleInfo.class, new VolleyRequestManager.RequestCallback<ChooseQuoteModuleInfo>() {


            @Override
            public void onAsyncResponse(ChooseQuoteModuleInfo baseCollectModel) {

            }

            @Override
            public void onResponse(ChooseQuoteModuleInfo baseCollectModel) {
                handleResponse(baseCollectModel);
            }

            // Uses the same order of checks as the indicator list: detached view, then null model,
            // then status. Only status 1000 reaches showQuotes, and data is passed on without a
            // null check.
            public void handleResponse(ChooseQuoteModuleInfo baseCollectModel) {
                if (getView() == null) {
                    return;
                }
                if (baseCollectModel == null) {
                    getView().showError(context.getString(R.string.pf_error_sever));
                    return;
                }
                if (baseCollectModel.status == 1000) {
                    getView().showQuotes(baseCollectModel.data);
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
     * Sends qid and indexId along with the token. Unlike queryQuoteList, it passes 1 as the first
     * request argument and parses the reply into the plain BaseRespModel, because only status and
     * desc are read.
     */
    public void checkUserQid(String qid, String indexId) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("checkUserQid");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("qid", qid);
        params.put("indexId", indexId);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {

            @Override
            public void onAsyncResponse(BaseRespModel baseCollectModel) {

            }

            @Override
            public void onResponse(BaseRespModel baseCollectModel) {
                handleResponse(baseCollectModel);
            }

            // Success carries no payload here: status 1000 only calls finishLoading. A null model
            // or any other status goes to showOperationError, not showError.
            public void handleResponse(BaseRespModel baseCollectModel) {



                if (getView() == null) {
                    return;
                }
                if (baseCollectModel == null) {
                    getView().showOperationError(context.getString(R.string.pf_error_sever));
                    return;
                }
                if (baseCollectModel.status == 1000) {
                    getView().finishLoading();

                } else {
                    getView().showOperationError(baseCollectModel.desc);
                }

            }

            // A network failure uses the generic server-error text on the operation channel, so
            // the view handles it the same way as a rejected check.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showOperationError(context.getString(R.string.pf_error_sever));
            }
        });
    }


}
