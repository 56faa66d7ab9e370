/*
 * Handles the search screen's network calls. search records the term in a local history capped at
 * 15 entries and then fetches one page of results. cancelRequests fetches the popular list and
 * shows it through showMetalNames. Both GET ServerUrls.clusteringSearchUrl through
 * sendEncryptedRequest, with different RequestParams strings ("metalQuery" and "popular"). Each
 * callback calls getView() again and does nothing if the view has gone.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.net.URLEncoder;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchAMetalModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ClusterSearchHotWordsModelInfo;
import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;
import org.veltarel.finance.trade.views.ClusterSearchMetalView;
import org.veltarel.finance.util.RequestSigner;

public class ClusterSearchPresenter extends BasePresenter<ClusterSearchMetalView, ClusteringSearchModelInfo> {

    public ClusterSearchPresenter(Context context) {
        super(context);
    }

    /**
     * 搜索结果
     *
     * @param showLoading 是否显示联网loading
     * @param name        搜索词
     * @param page        页码
     */
    public void search(boolean showLoading, String name, int page) {
        // The loading indicator appears only when the caller asks for it and a view is attached.
        // The request is sent either way.
        if (getView() != null && showLoading) {
            getView().showMetalLoading();
        }

        // 保存搜索记录
        saveSearchHistory(name);

        RequestParams requestParams = new RequestParams("metalQuery");
        // The one-argument URLEncoder.encode uses the platform default charset. The page number is
        // sent as a decimal string, for example 2 becomes "2".
        requestParams.put("q", URLEncoder.encode(name));
        requestParams.put("page", page + "");
        VolleyRequestManager.getInstance().sendEncryptedRequest(com.android.volley.Request.Method.GET, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, requestParams), requestParams, ClusterSearchAMetalModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleMetalAsync((ClusterSearchAMetalModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleMetalResult((ClusterSearchAMetalModelInfo) response);
                    }

                    public void handleMetalAsync(ClusterSearchAMetalModelInfo response) {
                    }

                    public void handleMetalResult(ClusterSearchAMetalModelInfo response) {
                        ClusterSearchMetalView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        if (response != null) {
                            // Success needs status 1000 and a non-null data.result. Status 1000
                            // with data or result missing is reported as the generic server error.
                            if (response.status == 1000) {
                                if (null != response.data && null != response.data.result) {
                                    // Each successful result calls showMetalEmpty first and then
                                    // showMetalList with the result list and data.pageCount.
                                    rootView.showMetalEmpty();
                                    rootView.showMetalList(response.data.result, response.data.pageCount);
                                } else {
                                    rootView.showSearchFailure(new VolleyError(context.getString(R.string.tr_error_sever)));
                                }
                            } else {
                                // A non-1000 status shows the server's desc through
                                // showSearchFailure. This is the only channel this presenter uses
                                // for errors.
                                rootView.showSearchFailure(new VolleyError(response.desc));
                            }

                        } else {
                            rootView.showSearchFailure(new VolleyError(context.getString(R.string.tr_error_sever)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ClusterSearchMetalView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // Network failures discard volleyError and show tr_error_sever.
                        rootView.showSearchFailure(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }
                });
    }

    /**
     * Keeps the list free of duplicates, oldest first, with at most 15 entries. For example, with
     * 15 stored terms a..o, a new term p removes a and appends p, which leaves 15. A repeated term
     * is moved to the end, and the size does not change.
     */
    private void saveSearchHistory(String name) {
        CacheData cacheData = CacheData.getInstance(context.getApplicationContext());
        if (null != cacheData) {
            List<String> history = cacheData.getQuoteSearchWords();
            // List.remove(Object) removes the first matching element. Since the list holds no
            // duplicates, the term then appears only at the end.
            if (history.contains(name)) {
                // 存在相同历史，先删除后添加
                history.remove(name);
                history.add(name);
            } else {
                // 最多缓存15条，超过后删除第一条
                if (history.size() >= 15) {
                    history.remove(0);
                }
                history.add(name);
            }
            // The mutated list is written back through saveQuoteSearchWords. Without this call,
            // the change would exist only in this in-memory list.
            cacheData.saveQuoteSearchWords(history);
        }
    }

    /**
     * 推荐标品
     */
    public void cancelRequests() {
        // Sends the "popular" query with no other parameters and passes response.data to
        // showMetalNames.
        RequestParams requestParams = new RequestParams("popular");
        VolleyRequestManager.getInstance().sendEncryptedRequest(com.android.volley.Request.Method.GET, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, requestParams), requestParams, ClusterSearchHotWordsModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleHotWordsAsync((ClusterSearchHotWordsModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleHotWordsResult((ClusterSearchHotWordsModelInfo) response);
                    }

                    public void handleHotWordsAsync(ClusterSearchHotWordsModelInfo response) {
                    }

                    public void handleHotWordsResult(ClusterSearchHotWordsModelInfo response) {
                        ClusterSearchMetalView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // A null response or a non-1000 status is ignored silently, and
                        // onErrorResponse below also does nothing, so the view is not told when
                        // this list fails.
                        if (null != response && response.status == 1000) {
                            rootView.showMetalNames(response.data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
    }
}
