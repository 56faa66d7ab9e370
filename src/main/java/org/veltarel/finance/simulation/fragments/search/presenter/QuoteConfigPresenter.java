/*
 * Fetches the quote configuration for one exchange and gives at most five entries to a
 * SearchQuoteView as SLSearchQuote rows. loadQuoteConfig builds and signs the parameters and sends
 * them through the shared VolleyRequestManager. An anonymous ResponseCallback then routes the
 * result to handleQuoteConfig or handleQuoteConfigError. Both handlers read the view again and
 * stop when getView() returns null.
 */
package org.veltarel.finance.simulation.fragments.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.fragments.search.view.SearchQuoteView;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLQuoteConfigModelInfo;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.util.RequestSigner;

public class QuoteConfigPresenter extends BasePresenter<SearchQuoteView, BaseRespModel> {

    public QuoteConfigPresenter(Context context) {
        super(context);
    }

    /**
     * 加载默认合约列表
     */
    public void loadQuoteConfig(String qid, final String exchangeCode) {

        // Returns before any request is built when there is no view or context, because the
        // context is needed both to sign the request and to build the callback.
        if (getView() == null || context == null) {
            return;
        }
        // exchangeCode must not be null, since equals is called on it; the value TD ends the call
        // with no request and no view update.
        if (exchangeCode.equals("TD")) {
            //TD 不请求合约配置
            return;
        }

        RequestParams params = new RequestParams("config/quoteConfig");
        // qid is optional: a null or empty value is left out, and the request then carries
        // exchangeCode alone.
        if (!TextUtils.isEmpty(qid)) {
            params.put("qid", qid);
        }
        params.put("exchangeCode", exchangeCode);

        // Every put comes before this line because the same params object is passed to
        // RequestSigner.sign and then sent.
        VolleyRequestManager.getInstance().sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params),
                params, SLQuoteConfigModelInfo.class, new ResponseCallback(context) {
                    @Override
                    public void onFailure(VolleyError volleyError, BaseRespModel rawResponse) {
                        handleQuoteConfigError(volleyError, (SLQuoteConfigModelInfo) rawResponse);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleQuoteConfig((SLQuoteConfigModelInfo) response);
                    }

                    public void handleQuoteConfig(SLQuoteConfigModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // A missing body, missing data, missing list or empty list all show the
                        // same network error text, so an exchange with no configured quotes looks
                        // the same as a failed request.
                        if (response == null || response.data == null || response.data.quotes == null || response.data.quotes.size() <= 0) {
                            getView().showError("网络出错");
                            return;
                        }


                        List<SLQuoteConfigModel> quotes = response.data.quotes;
                        List<SLSearchQuote> list = new ArrayList<>();

                        // Caps the rows at five, so 8 quotes give 5 rows and 3 quotes give 3.
                        int size = quotes.size() > 5 ? 5 : quotes.size();//取前5条

                        for (int i = 0; i < size; i++) {
                            SLQuoteConfigModel quote = quotes.get(i);
                            SLSearchQuote searchQuote = new SLSearchQuote();
                            searchQuote.setAgreementNo(quote.showCode);
                            searchQuote.setBaseName(quote.baseName);
                            // qid is turned into text with String.valueOf, so a qid of 1024
                            // becomes "1024".
                            searchQuote.setQid(String.valueOf(quote.qid));
                            list.add(searchQuote);
                        }
                        getView().showQuotes((ArrayList<SLSearchQuote>) list);
                    }

                    public void handleQuoteConfigError(VolleyError volleyError, SLQuoteConfigModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // Shows the message carried by the Volley error itself; the rawResponse
                        // argument is not read.
                        getView().showError(volleyError.getMessage());
                    }
                });
    }
}
