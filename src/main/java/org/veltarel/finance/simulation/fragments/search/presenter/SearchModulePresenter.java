/*
 * Drives a SearchModuleView through two independent requests: a keyword search over quotes and a
 * load of search category modules for an exchange. searchWords goes through the data source that
 * AccountDataSourceFactory creates for its mockEnabled flag. loadSearchModules signs its own
 * request and sends it through VolleyRequestManager. Each anonymous ResponseCallback casts the
 * response to the expected model and passes it to a handler, which reads the view again and
 * returns when it is null.
 */
package org.veltarel.finance.simulation.fragments.search.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.account.AccountDataSourceFactory;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.fragments.search.view.SearchModuleView;
import org.veltarel.finance.simulation.model.SLSearchTypeModuleInfo;
import org.veltarel.finance.simulation.model.SLSearchWordsInfo;
import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SearchModulePresenter extends BasePresenter<SearchModuleView, ClusteringSearchModelInfo> {
    public SearchModulePresenter(Context context) {
        super(context);
    }

    public void searchWords(boolean showLoading, final String key, final String exchangeCode, final int page) {
        // The indicator is shown only when the caller asks for it and a view is attached; the
        // search is sent in either case.
        if (getView() != null && showLoading) {
            getView().showLoading();
        }
        // page is not passed to the data source; it stays in the callback's scope and is handed
        // back to the view with the results, along with exchangeCode.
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
                SearchModuleView view = getView();
                if (view == null) {
                    return;
                }
                if (response == null) {
                    view.showError("网络出错");
                    return;
                }
                // Any status other than 1000 shows the server's desc text instead of results.
                if (response.status != 1000) {
                    view.showError(response.desc);
                    return;
                }
                // With status 1000 but null data, nothing more is sent to the view.
                if (response.data == null) {
                    return;
                }
                view.hideLoading();

                view.showSearchResults(response.data, exchangeCode, page);
            }

            public void handleSearchWordsError(VolleyError volleyError, SLSearchWordsInfo response) {
                SearchModuleView view = getView();
                if (view == null) {
                    return;
                }
                // Transport failures show a localized string resource rather than the Volley
                // message, unlike the text used by the quote config request.
                view.showError(context.getString(R.string.tr_error_sever));
            }
        });

    }

    /**
     * 加载搜索分类模块列表
     */
    public void loadSearchModules(final String exchangeCode) {

        // The request carries exchangeCode as its only parameter, and it is signed together with
        // the endpoint name given here.
        RequestParams params = new RequestParams("config/queryAccountMoney");

        params.put("exchangeCode", exchangeCode);

        VolleyRequestManager.getInstance().sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params),
                params, SLSearchTypeModuleInfo.class, new ResponseCallback(context) {
                    @Override
                    public void onFailure(VolleyError volleyError, BaseRespModel rawResponse) {
                        handleSearchModulesError(volleyError, (SLSearchTypeModuleInfo) rawResponse);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSearchModules((SLSearchTypeModuleInfo) response);
                    }

                    public void handleSearchModules(SLSearchTypeModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // Null data or an empty quotes list shows the empty state with true; the
                        // modules reach the view only when the list has at least one entry.
                        if (response.data == null || response.data.quotes.size() == 0) {
                            getView().showEmptyState(true);
                            return;
                        }

                        getView().showModules(response.data.quotes);
                    }

                    public void handleSearchModulesError(VolleyError volleyError, SLSearchTypeModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // A failed request shows the empty state with false, and that flag is the
                        // only difference from the empty-result case.
                        getView().showEmptyState(false);
                    }
                });
    }
}
