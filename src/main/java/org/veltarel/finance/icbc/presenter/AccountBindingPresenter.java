/*
 * Sends two signed account requests for the ICBC channel and maps each reply's status code onto a
 * TradeProgressView. Both methods build RequestParams for an action name, sign them with the
 * stored context and post them to ServerUrls.ghTradeApiUrl through the VolleyRequestManager
 * singleton. Each anonymous callback checks that the view is still attached before touching it.
 * Status 1000 is success, 1006 caches the golden number for the trade token currently stored in
 * ICBCTradeData, and other codes show the server's desc text as a toast. Only bindAccountBranch
 * brackets its request with the view's empty state.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCAccountBranchBindingModule;
import org.veltarel.finance.icbc.models.ICBCMarkAccountToIModule;
import org.veltarel.finance.icbc.view.TradeProgressView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class AccountBindingPresenter extends BasePresenter<TradeProgressView, ICBCAccountBranchBindingModule> {

    /**
     * Held in a field of its own; the callbacks use it for signing, ICBCTradeData lookups and
     * toasts.
     */
    private Context mContext;
    public AccountBindingPresenter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Posts account/markAccountToI with the given trade token; only a 1000 reply changes the view,
     * by hiding its loading state.
     */
    public void markAccountToI(String tradeToken){
        RequestParams params = new RequestParams("account/markAccountToI");
        params.put("tradeToken", tradeToken);
        // All fields are put before RequestSigner.sign receives params, so the signer sees the
        // complete request.
        VolleyRequestManager.getInstance().sendBankRequest(
                Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(mContext, params), params,
                ICBCMarkAccountToIModule.class, new VolleyRequestManager.RequestCallback<ICBCMarkAccountToIModule>() {
                    @Override
                    public void onAsyncResponse(ICBCMarkAccountToIModule model) {
                    }

                    @Override
                    public void onResponse(ICBCMarkAccountToIModule model) {
                        // A reply can arrive after the view detaches; getView() returning null
                        // then drops the result.
                        if (getView() == null)
                            return;
                        // A null model is dropped here with no toast, unlike bindAccountBranch,
                        // which reports a network error.
                        if(model != null) {
                            if (model.status == 1000) {
                                getView().hideLoading();
                            } else if (model.status == 1006) {
                                // Status 1006 caches the golden number for the token held in
                                // ICBCTradeData, read through the application-context instance,
                                // not for the tradeToken argument.
                                ICBCTradeData.getInstance(mContext).cacheGoldenNum(ICBCTradeData.getInstance(mContext.getApplicationContext()).getTradeToken());
                            } else {
                                AppUtils.showShortToast(mContext, model.desc);
                            }
                        }
                    }

                    // A transport failure leaves the view unchanged and shows nothing.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, ChannelType.ICBC);

    }
    /**
     * 账号分行绑定
     */
    public void bindAccountBranch(String tradeToken, final String webAccount) {
        // The empty state is shown before sending and hidden again at the start of both the
        // response path and the error path.
        if(getView() != null) {
            getView().showEmpty();
        }
        RequestParams params = new RequestParams("account/accountBranchBinding");
        params.put("tradeToken", tradeToken);
        params.put("webAccount", webAccount);
        VolleyRequestManager.getInstance().sendBankRequest(
                Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(mContext, params), params,
                ICBCAccountBranchBindingModule.class, new VolleyRequestManager.RequestCallback<ICBCAccountBranchBindingModule>() {
                    @Override
                    public void onAsyncResponse(ICBCAccountBranchBindingModule model) {
                    }

                    @Override
                    public void onResponse(ICBCAccountBranchBindingModule model) {
                        if (getView() == null)
                            return;
                        getView().hideEmpty();
                        if (model != null) {
                            // Success switches the view into its loading state, the reverse of
                            // markAccountToI, which hides it on 1000.
                            if (model.status == 1000) {
                                getView().showLoading();
                            } else if (model.status == 1006) {
                                ICBCTradeData.getInstance(mContext).cacheGoldenNum(ICBCTradeData.getInstance(mContext.getApplicationContext()).getTradeToken());
                            } else {
                                AppUtils.showShortToast(mContext, model.desc);
                            }
                        } else {
                            // A null model is reported with the same network error toast as a
                            // transport failure.
                            AppUtils.showShortToast(mContext, "网络异常");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null)
                            return;
                        getView().hideEmpty();
                        AppUtils.showShortToast(mContext, "网络异常");
                    }

                }, ChannelType.ICBC);

    }

}
