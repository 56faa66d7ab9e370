/*
 * Sends a signed, encrypted GET for a keyword to the clustering search URL and reports the outcome
 * to a ClusteringSearchView. search shows the search spinner before sending. The callback hides
 * the spinner and shows the result only when status is 1000 and data is present. Every other
 * outcome calls showSearchError with a VolleyError, and those paths do not call hideSearchLoading
 * here.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;
import org.veltarel.finance.trade.views.ClusteringSearchView;
import org.veltarel.finance.util.RequestSigner;

import java.net.URLEncoder;

public class ClusteringSearchPresenter extends BasePresenter<ClusteringSearchView, ClusteringSearchModelInfo> {
    public ClusteringSearchPresenter(Context context) {
        super(context);
    }

    public void search(String keyword) {
        // A null or empty keyword, or no attached view, sends nothing and leaves the spinner
        // untouched.
        if (TextUtils.isEmpty(keyword) || getView() == null) {
            return;
        }
        ClusteringSearchView view = getView();
        view.showSearchLoading();
        RequestParams params = new RequestParams("complexSearch");
        // The one-argument URLEncoder.encode uses the platform default charset; the encoded
        // keyword is what gets signed and sent as q.
        params.put("q", URLEncoder.encode(keyword));
        Logger.logWarning("ClusteringSearch--->开始搜索" + keyword);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, params), params, ClusteringSearchModelInfo.class, new VolleyRequestManager.RequestCallback<ClusteringSearchModelInfo>() {
                    @Override
                    public void onResponse(ClusteringSearchModelInfo response) {
                        // The view is fetched again because it may have detached while the request
                        // was in flight.
                        ClusteringSearchView view  = getView();
                        if (view  == null){
                            return;
                        }
                        if (response != null) {
                            Logger.logWarning("ClusteringSearch--->" + response.status + response.toString());
                            // A 1000 status with null data still counts as an error and shows
                            // response.desc.
                            if (response.status == 1000 && response.data != null) {
                                view.hideSearchLoading();
                                view.showSearchResult(response);
                            } else {
                                view.showSearchError(new VolleyError(response.desc));
                            }
                        }else{
                            // A null body and a transport failure both end as the same
                            // tr_error_sever text wrapped in a new VolleyError.
                            view.showSearchError(new VolleyError(context.getString(R.string.tr_error_sever)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ClusteringSearchView view  = getView();
                        if (view  == null){
                            return;
                        }
                        view.showSearchError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }

                    @Override
                    public void onAsyncResponse(ClusteringSearchModelInfo response) {

                    }
                });
    }
}
