/*
 * Sends the place query for one page of coordinates and routes the parsed reply to the attached
 * MapPositionView. requestPositions builds the parameters, signs them through RequestSigner and
 * sends an encrypted request to quoteClientUrl. The callback maps a 1000 status to showData, any
 * other status to showError with the server's desc, and a null body or network failure to
 * showError with the generic server-error string. Each branch first fetches the view and gives up
 * if it is detached, so replies that arrive after the fragment is gone are dropped.
 */
package com.veltarel.map;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class MapPositionPresenter extends BasePresenter<MapPositionView, MapPositionModuleInfo> {

    public MapPositionPresenter(Context context) {
        super(context);
    }

    public void requestPositions(int page, Double latitude, Double longitude) {

        RequestParams params = new RequestParams("LocationInfo");
        // Each value is sent in its string form: page 2 becomes "2", and a null Double would
        // become "null".
        params.put("page", page + "");
        params.put("lantitude", latitude + "");
        params.put("longitude", longitude + "");

        Logger.logDebug("devlog", "-->" + params.toQueryString());

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl
                , RequestSigner.getRequestParams(context, params), params, MapPositionModuleInfo.class, new VolleyRequestManager.RequestCallback<MapPositionModuleInfo>() {
                    @Override
                    public void onAsyncResponse(MapPositionModuleInfo data) {

                    }

                    @Override
                    public void onResponse(MapPositionModuleInfo data) {
                        // The view may have detached while the request was in flight.
                        MapPositionView viewCallback = getView();
                        if (viewCallback == null)
                            return;
                        if (data != null) {
                            // 1000 表示请求成功
                            if (data.status == 1000) {
                                viewCallback.showData(data);
                            } else {
                                // A server-side failure uses desc as the message and passes
                                // pullToRefresh as false.
                                viewCallback.showError(new VolleyError(data.desc), false);
                            }
                        } else {
                            // A missing body is reported the same way as a transport error, using
                            // the generic server-error string and pullToRefresh true.
                            viewCallback.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MapPositionView viewCallback = getView();
                        if (viewCallback == null)
                            return;
                        viewCallback.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }
}
