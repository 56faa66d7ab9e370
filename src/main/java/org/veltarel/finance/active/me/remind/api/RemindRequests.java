/*
 * Wraps each RemindApi call in a static helper that sends it through Volley. One service proxy is
 * built from ServiceManager when the class loads and is shared by all helpers. Each helper builds
 * the call from its arguments, then hands it to requestUniversal with the class to parse the reply
 * into, the quote client base URL from ServerUrls and the caller's callback, and returns the
 * resulting Volley request.
 */
package org.veltarel.finance.active.me.remind.api;

import android.content.Context;

import com.android.volley.Request;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.active.me.remind.module.RemindIndicatorData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.request.ServiceManager;

public class RemindRequests {
    /**
     * Created during class initialisation, so ServiceManager must be ready before any helper here
     * is first used.
     */
    private static RemindApi remindService = ServiceManager.getInstance().createService(RemindApi.class);
    public static Request<RemindIndicatorData> queryCgList(Context context, String accessToken, String pageNum,
                                                                 String indexId,
                                                                 VolleyRequestManager.RequestCallback<RemindIndicatorData> callback) {

        // The class passed here must match the callback's type parameter so the callback receives
        // the parsed model.
        return remindService.queryCgList(accessToken, pageNum, indexId).requestUniversal(context, RemindIndicatorData.class, ServerUrls.quoteClientUrl, callback);
    }

    public static Request<BaseRespModel> deleteCgItem(Context context, String accessToken, String id,
                                                VolleyRequestManager.RequestCallback<BaseRespModel> callback) {

        return remindService.deleteCgItem(accessToken, id).requestUniversal(context, BaseRespModel.class, ServerUrls.quoteClientUrl, callback);
    }

    /**
     * Same path as the other helpers, with the status string forwarded unchanged.
     */
    public static Request<BaseRespModel> updateCgStatus(Context context, String accessToken, String id, String status,
                                                  VolleyRequestManager.RequestCallback<BaseRespModel> callback) {
        return remindService.updateCgStatus(accessToken, id, status).requestUniversal(context, BaseRespModel.class, ServerUrls.quoteClientUrl, callback);
    }
}
