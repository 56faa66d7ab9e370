/*
 * Implements the search model by sending two encrypted requests to the same clustering-search URL.
 * Each request is signed from the given context and parameters, and the replies go to the view
 * model. For search results, a normal response goes to onSuccess, an async one to onUpdate and a
 * failure to onError. Hot words are parsed as a different type; only when their status is 1000 is
 * their data passed to saveHistory, and every other outcome is dropped.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ClusterSearchHotWordsModelInfo;
import org.veltarel.finance.trade.modules.ClusterSearchModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class ClusteringSearchModel extends ClusteringSearchContact.Model {
    @Override
    public void loadSearchResult(final Context ctx, RequestParams params) {
        // Apart from the response class, this is the same request that loadHotWords sends. The
        // class passed in decides how the reply is parsed.
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(ctx, params), params,
                ClusterSearchModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        // The cast expects the manager to deliver an instance of the class passed
                        // above; any other type throws ClassCastException.
                        handleAsyncResponse((ClusterSearchModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ClusterSearchModelInfo) response);
                    }

                    public void handleResponse(ClusterSearchModelInfo response) {
                        getViewModel().onSuccess(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        getViewModel().onError(volleyError);
                    }

                    public void handleAsyncResponse(ClusterSearchModelInfo response) {
                        getViewModel().onUpdate(response);
                    }
                });
    }

    @Override
    public void loadHotWords(Context ctx, RequestParams params) {
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(ctx, params), params,
                ClusterSearchHotWordsModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((ClusterSearchHotWordsModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ClusterSearchHotWordsModelInfo) response);
                    }

                    public void handleResponse(ClusterSearchHotWordsModelInfo response) {
                        // Checks for null before reading the status. A missing body, or any status
                        // other than 1000, is dropped.
                        if(null != response && 1000 == response.status){
                            // Hot words reach the view model through saveHistory, the same entry
                            // point used for search history.
                            getViewModel().saveHistory(response.data);
                        }
                    }

                    // Async replies and errors for hot words are ignored, so the view model hears
                    // nothing in those cases.
                    public void handleAsyncResponse(ClusterSearchHotWordsModelInfo response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
    }

}
