/*
 * Serves a SearchWordsView with a keyword quote search and with the default quote configuration
 * list. It repeats the request logic that SearchModulePresenter and QuoteConfigPresenter each hold
 * for their own views. searchWords fetches through the data source chosen by
 * AccountDataSourceFactory. loadQuoteConfig signs its parameters with RequestSigner and sends them
 * through VolleyRequestManager. The two calls share only the view and context inherited from
 * BasePresenter, so neither depends on the other having run first.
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

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.account.AccountDataSourceFactory;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.fragments.search.view.SearchWordsView;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLQuoteConfigModelInfo;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchWordsInfo;
import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SearchWordsPresenter extends BasePresenter<SearchWordsView, ClusteringSearchModelInfo> {
    public SearchWordsPresenter(Context context) {
        super(context);
    }

    public void searchWords(boolean showLoading, final String key, final String exchangeCode, final int page) {
        // showLoading only controls the indicator; the request is sent even when it is false or no
        // view is attached.
        if (getView() != null && showLoading) {
            getView().showLoading();
        }
        // key and exchangeCode go to the data source, whose kind depends on
        // AccountDataSourceFactory.mockEnabled; page stays local and is returned to the view with
        // the results.
        AccountDataSourceFactory.createDataSource(AccountDataSourceFactory.mockEnabled)
                .searchQuotes(context, key, exchangeCode, new ResponseCallback(context) {
            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel rawResponse) {
                handleSearchWordsError(volleyError, (SLSearchWordsInfo) rawResponse);
            }

            @Override
            public void onSuccess(BaseRespModel response) {
                handleSearchWords((SLSearchWordsInfo) response);
            }

            public void handleSearchWords(SLSearchWordsInfo response) {
                SearchWordsView view = getView();
                if (view == null) {
                    return;
                }
                // The checks run in order: no view ends silently, a null response shows a network
                // error, a status other than 1000 shows desc, and null data ends silently; only
                // after all four pass are results shown.
                if (response == null) {
                    view.showError("网络出错");
                    return;
                }
                if (response.status != 1000) {
                    view.showError(response.desc);
                    return;
                }
                if (response.data == null) {
                    return;
                }
                // hideLoading is reached only on this path; each error branch above calls
                // showError instead.
                view.hideLoading();

                view.showSearchResults(response.data, exchangeCode, page);
            }

            public void handleSearchWordsError(VolleyError volleyError, SLSearchWordsInfo response) {
                SearchWordsView view = getView();
                if (view == null) {
                    return;
                }
                // Failures use the tr_error_sever string resource, not the Volley error's message.
                view.showError(context.getString(R.string.tr_error_sever));
            }
        });

    }

    /**
     * 加载默认合约列表
     */
    public void loadQuoteConfig(String qid, final String exchangeCode) {

        // Needs both a view and a context before doing anything, because the context signs the
        // request and builds the callback.
        if (getView() == null || context == null) {
            return;
        }
        // exchangeCode must be non-null because equals is called on it; TD returns without a
        // request, so the view gets neither quotes nor an error.
        if (exchangeCode.equals("TD")) {
            //TD 不请求合约配置
            return;
        }

        RequestParams params = new RequestParams("config/quoteConfig");
        // A null or empty qid is omitted, and the request then goes out with exchangeCode alone.
        if (!TextUtils.isEmpty(qid)) {
            params.put("qid", qid);
        }
        params.put("exchangeCode", exchangeCode);

        // The params object is signed with RequestSigner.sign and then sent, so any new put has to
        // come before this call.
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
                        // A null response, null data, null quotes or a list with no entries all
                        // show the same network error text.
                        if (response == null || response.data == null || response.data.quotes == null || response.data.quotes.size() <= 0) {
                            getView().showError("网络出错");
                            return;
                        }


                        List<SLQuoteConfigModel> quotes = response.data.quotes;
                        List<SLSearchQuote> list = new ArrayList<>();

                        // At most five entries are converted, so 12 quotes give 5 rows and 2 give
                        // 2.
                        int size = quotes.size() > 5 ? 5 : quotes.size();//取前5条

                        for (int i = 0; i < size; i++) {
                            SLQuoteConfigModel quote = quotes.get(i);
                            SLSearchQuote searchQuote = new SLSearchQuote();
                            // Each row copies showCode into the agreement number, copies baseName,
                            // and stores qid as text via String.valueOf.
                            searchQuote.setAgreementNo(quote.showCode);
                            searchQuote.setBaseName(quote.baseName);
                            searchQuote.setQid(String.valueOf(quote.qid));
                            list.add(searchQuote);
                        }
                        // The cast holds because list was created as an ArrayList just above.
                        getView().showQuotes((ArrayList<SLSearchQuote>) list);
                    }

                    public void handleQuoteConfigError(VolleyError volleyError, SLQuoteConfigModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // Unlike searchWords, a quote config failure shows the Volley error's own
                        // message.
                        getView().showError(volleyError.getMessage());
                    }
                });
    }
}
