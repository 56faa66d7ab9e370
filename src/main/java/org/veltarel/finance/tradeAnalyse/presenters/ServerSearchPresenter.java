/*
 * Searches MT4 trade servers by a text query. searchServers builds the request parameters,
 * URL-encodes the query and has RequestSigner produce headers from those parameters. It then sends
 * an encrypted request through the shared Volley manager and shows the parsed response as a server
 * list or an error.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.net.URLEncoder;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.tradeAnalyse.models.MT4ServerModuleInfo;
import org.veltarel.finance.tradeAnalyse.view.MT4ServerView;
import org.veltarel.finance.util.RequestSigner;

import java.util.Map;

public class ServerSearchPresenter extends BasePresenter<MT4ServerView, MT4ServerModuleInfo> {
    public ServerSearchPresenter(Context ctx) {
        super(ctx);
    }

    public void searchServers(String search) {
        // The endpoint path travels inside the params, and the base URL is supplied separately at
        // send time.
        RequestParams params = new RequestParams("/ClusteringSearch/api/queryMt4Traders");
        try {
            // Encoding as UTF-8 turns a query such as "a b" into "a+b" and non-ASCII characters
            // into %XX sequences.
            params.put("queryStr", URLEncoder.encode(search, "UTF-8"));
        } catch (Exception e) {
            // On any exception, including the one encode throws for a null search, the raw string
            // is used instead.
            params.put("queryStr", search);
        }

        // Signing happens only after queryStr has been added. The returned headers are sent
        // together with params.
        Map<String, String> sb = RequestSigner.sign(context, params);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.searchBaseUrl, sb, params, MT4ServerModuleInfo.class, new VolleyRequestManager.RequestCallback<MT4ServerModuleInfo>() {
            // Left empty, so all handling of the result happens in onResponse.
            @Override
            public void onAsyncResponse(MT4ServerModuleInfo response) {

            }

            @Override
            public void onResponse(MT4ServerModuleInfo response) {
                if (getView() == null) {
                    return;
                }
                if (response != null) {
                    // 1000 is the only success status; any other status shows desc, and a null
                    // response shows the generic error.
                    if (response.status == 1000) {
                        getView().showServers(response.data);
                    } else {
                        getView().showLoadError(response.desc);
                    }
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showLoadError(context.getString(R.string.pf_error_sever));
            }
        });
    }
}
