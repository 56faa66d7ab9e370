/*
 * Looks up one exchange by its code with a signed POST, sent through sendRequest, to the
 * open-account API, and passes the reply's data to a ListTradeView. The view is fetched again when
 * the reply arrives and nothing happens if it has detached. The boolean given to showError
 * separates a failure reported by the server (false) from a null body or a transport error (true),
 * which both carry the generic tr_error_sever text.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.modules.ExchangeGetModelInfo;
import org.veltarel.finance.trade.views.ListTradeView;
import org.veltarel.finance.util.RequestSigner;

public class ExchangeGetPresenter extends BasePresenter<ListTradeView, BaseRespModel> {
    public ExchangeGetPresenter(Context context) {
        super(context);
    }

    /**
     * extCode is sent as exchangeCode without any check here.
     */
    public void loadExchange(String extCode) {

        RequestParams params = new RequestParams("exchange/getExchange");
        params.put("exchangeCode", extCode);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, TradeUrls.openAccountApiUrl,
                RequestSigner.sign(context, params),
                params, ExchangeGetModelInfo.class, new VolleyRequestManager.RequestCallback<ExchangeGetModelInfo>() {

                    @Override
                    public void onAsyncResponse(ExchangeGetModelInfo response) {
                    }

                    @Override
                    public void onResponse(ExchangeGetModelInfo response) {

                        ListTradeView listView = getView();

                        if (listView == null) {
                            return;
                        }

                        if (response != null) {

                            // Status 1000 passes response.data to showData even when that data is
                            // null.
                            if (response.status == 1000) {

                                listView.showData(response.data);

                            } else {

                                // The server's desc becomes the error text here, with false as the
                                // flag, whereas the branches below use the fixed tr_error_sever
                                // message with true.
                                VolleyError volleyError = new VolleyError(response.desc);
                                listView.showError(volleyError, false);

                            }

                        } else {
                            VolleyError volleyError = new VolleyError(context.getString(R.string.tr_error_sever));
                            listView.showError(volleyError, true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ListTradeView listView = getView();

                        if (listView == null) {
                            return;
                        }

                        VolleyError volleyError = new VolleyError(context.getString(R.string.tr_error_sever));
                        listView.showError(volleyError, true);
                    }
                });
    }
}
