/*
 * Loads the signed-in user's exchange list from the quote client server and reports it to a
 * FailureView, and it builds a local list of exchanges from TradeData. loadExchangeList sends an
 * encrypted POST carrying only the access token. Its callback shows the whole model on status
 * 1000, and shows the server desc or a fallback message otherwise. getExtraExchanges makes no
 * request: it walks TradeData's logged-in exchanges and keeps those that have an open-account
 * state, turning each into an ExchangeOpenModel.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.ExchangeOpenModel;
import org.veltarel.finance.trade.modules.MyExchangeModelInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.views.FailureView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 我的交易所界面相关网络请求Presenter
 */

public class MyExchangePresenter extends BasePresenter<FailureView, MyExchangeModelInfo> {

    public MyExchangePresenter(Context context) {
        super(context);
    }


    /**
     * 请求用户的交易所列表
     */
    public void loadExchangeList() {
        // The action UserExchangeList carries no field other than the accessToken.
        RequestParams params = new RequestParams("UserExchangeList");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        // This goes through sendEncryptedRequest to ServerUrls.quoteClientUrl, not to the trade
        // server used by ModifyPwdPresenter.
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, params), params, MyExchangeModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((MyExchangeModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((MyExchangeModelInfo) response);
                    }

                    public void handleAsyncResponse(MyExchangeModelInfo response) {

                    }

                    // There is no 1005 branch here, so any non-1000 status goes to the failure
                    // message path.
                    public void handleResponse(MyExchangeModelInfo reponse) {
                        FailureView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }
                        if (reponse != null) {

                            // On 1000 the whole MyExchangeModelInfo is passed to showData, not
                            // just a data field.
                            if (reponse.status == 1000) {
                                tradeView.showData(reponse);
                            } else {
                                // A non-null response with another status shows its desc with
                                // false as the second argument; a null response, below, passes
                                // true.
                                tradeView.showFailureMessage(new VolleyError(reponse.desc));
                                tradeView.showError(
                                        new VolleyError(reponse.desc), false);
                            }


                        } else {

                            // A null response has no desc, so the localized tr_error_sever text is
                            // used instead.
                            tradeView.showFailureMessage(new VolleyError(context.getString(R.string.tr_error_sever)));
                            tradeView.showError(
                                    new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FailureView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }
                        // 请求错误
                        tradeView.showFailureMessage(new VolleyError(context.getString(R.string.tr_error_sever)));
                        // Network errors pass true, matching the null-response case rather than
                        // the status-failure case.
                        tradeView.showError(
                                new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }

    /**
     * 获取全部交易账户数据
     *
     * @return ArrayList<ExchangeOpenModel>
     */
    public ArrayList<ExchangeOpenModel> getExtraExchanges() {

        // The result is never null; it stays empty when TradeData has no login list or none of its
        // entries has an open state.
        ArrayList<ExchangeOpenModel> openAccountList = new ArrayList<ExchangeOpenModel>();

        // A null or empty list from TradeData skips the loop entirely.
        ArrayList<TradeLoginExchangeModel> loginAccountList = TradeData.getInstance(context).getLoginExchangeList();
        if (loginAccountList != null && loginAccountList.size() > 0) {

            for (int i = 0; i < loginAccountList.size(); i++) {
                TradeLoginExchangeModel exchangeInfo = loginAccountList.get(i);
                // Entries are matched by exchange_code; for login entries A and B where only B has
                // a state, the result holds one item built from B.
                TradeOpenState state = TradeData.getInstance(context).getOpenAccount(exchangeInfo.exchange_code);
                if (state != null) {
                    ExchangeOpenModel item = new ExchangeOpenModel();
                    // Both fields are set to -1 for every item built here; nothing in this method
                    // changes them afterwards.
                    item.status = -1;
                    item.step_detail = -1;

                    if (state != null) {
                        // Code, name and icon come from the TradeOpenState, not from the login
                        // entry.
                        item.exchange_code = state.exchangeCode;
                        item.exchange_name = state.exchangeName;
                        item.exchange_icon = state.exchangeIcon;

                        // The steps go into a new ArrayList, so adding or removing on item.step
                        // leaves the login entry's list unchanged, though both lists share the
                        // same elements; when exchangeInfo.step is null, item.step keeps whatever
                        // ExchangeOpenModel initialises it to.
                        if (item.step == null && exchangeInfo.step != null) {
                            item.step = new ArrayList<>();
                            item.step.addAll(exchangeInfo.step);
                        }
                        openAccountList.add(item);

                    }
                }
            }
        }
        // The returned order follows the order of TradeData's login list.
        return openAccountList;
    }
}
