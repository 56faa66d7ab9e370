/*
 * Submits a gold trade order built from an AGOrderModule and reports the result through
 * TradeOrderView. submitTransaction shows the loading state, copies the order fields into the
 * request together with the user's accessToken, the stored bocToken and the default variety code,
 * and sends the request. Every reply or error ends in exactly one of onOrderSuccess or
 * onOrderFailed, along with a toast.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.boc.accumulationgold.models.AGOrderModule;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.TradeOrderView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocCurrentTransactionModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class BocTransactionPresenter extends BasePresenter<TradeOrderView, BaseModel> {

    public BocTransactionPresenter(Context context) {
        super(context);
    }

    /**
     * 提交交易
     */
    public void submitTransaction(AGOrderModule requestBody) {
        if (getView() != null) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("transaction/currentTransaction");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        // The string concatenation turns direct into its string form before it is sent as
        // tradeType.
        params.put("tradeType", "" + requestBody.direct);
        params.put("weight", requestBody.weight);
        // The buy price goes out under the key "Price" and the sell price under "trancePrice";
        // weight is sent unchanged.
        params.put("Price", requestBody.buyPrice);
        params.put("trancePrice", requestBody.sellPrice);
        // qid comes from the shared static QuotesUtils.defaultVarietyCode, not from the order, so
        // every order uses the variety that is current when it is submitted.
        params.put("qid", QuotesUtils.defaultVarietyCode);
        params.put("bocToken", CommonBocData.getInstance(context).getBocToken());

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context.getApplicationContext(), params), params, BocCurrentTransactionModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocCurrentTransactionModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleTransactionResult((BocCurrentTransactionModuleInfo) response);
            }

            // Only status 1000 with data code "1" calls onOrderSuccess. Each other branch calls
            // onOrderFailed and shows the best message it has: a fixed failure text, data.msg,
            // model.desc, or the server-error string.
            public void handleTransactionResult(BocCurrentTransactionModuleInfo model) {
                if (getView() != null) {
                    if (model != null) {
                        if (model.status == 1000) {
                            // Status 1000 with null data is treated as a failed order, not
                            // ignored.
                            if (model.data == null) {
                                getView().onOrderFailed();
                                RequestSigner.showToast(context, "交易失败");
                                return;
                            }
                            if (model.data.code.equals("1")) {
                                getView().onOrderSuccess();
                                RequestSigner.showToast(context, "您已交易成功");
                            } else {
                                getView().onOrderFailed();
                                RequestSigner.showToast(context, model.data.msg);
                            }
                        } else {
                            getView().onOrderFailed();
                            AppUtils.showShortToast(context, model.desc);
                        }
                    } else {
                        getView().onOrderFailed();
                        AppUtils.showToastById(context, R.string.tr_error_sever);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure uses the pf_error_sever string, while a null reply above
                // uses tr_error_sever.
                if (getView() != null) {
                    getView().onOrderFailed();
                    RequestSigner.showToast(context, context.getString(R.string.pf_error_sever));
                }
            }

            public void handleAsyncResult(BocCurrentTransactionModuleInfo model) {

            }
        });
    }
}
