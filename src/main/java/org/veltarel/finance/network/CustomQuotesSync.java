/*
 * Keeps the user's watched-contract list in step with the server, with status 1000 counting as
 * success throughout. uploadCustomQuotes posts change and upload events. Then, for a logged-in
 * user with a non-empty local list, it POSTs the ids as JSON and records in CacheData whether the
 * sync succeeded. downloadCustomQuotes GETs the list with the access token. Its onAsyncResponse
 * callback parses the returned ids, merges them with the local entries, replaces the local list
 * and caches it as a quotes model. onResponse then posts a change event and records the download
 * flag.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.event.CustomQuotesUploadEvent;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.SynCustomQuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 自选合约上传下载
 */

public class CustomQuotesSync {

    /***
     * 同步至服务器
     */
    public static void uploadCustomQuotes(Context context) {
        // Only the application context is captured by the callbacks, which can run after the
        // caller's context is gone.
        final Context appContext = context.getApplicationContext();
        // Both events are posted before the login and empty-list checks, so listeners hear of the
        // change even when nothing is uploaded.
        EventBus.getDefault().post(new CustomQuotesChangedEvent());
        EventBus.getDefault().post(new CustomQuotesUploadEvent());
        if (TextUtils.isEmpty(UserData.getInstance(appContext).getUserBean().accessToken)) {
            return;
        }
        JSONArray ids = CustomQuotesData.getInstance(appContext).getQuotesAsJson();
        // An empty local list is not uploaded, so the server copy is left as it is and the synced
        // flag keeps its previous value.
        if (ids.length() <= 0) {
            return;
        }
        RequestParams params = new RequestParams("Optional");
        params.put("accessToken", UserData.getInstance(appContext).getUserBean().accessToken);
        // The whole list goes as one JSON array string under "ids".
        params.put("ids", ids.toString());
        // 1 = POST
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(appContext, params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {

                    @Override
                    public void onAsyncResponse(BaseRespModel response){};
                    @Override
                    public void onResponse(BaseRespModel response) {
                        if (response != null) {
                            // Only status 1000 marks the list synced; any other status, a null
                            // body or a network error clears the flag.
                            if (response.status == 1000) {
                                CacheData.getInstance(appContext).setQuoteSynced(true);
                            } else {
                                CacheData.getInstance(appContext).setQuoteSynced(false);
                            }
                        } else {
                            CacheData.getInstance(appContext).setQuoteSynced(false);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CacheData.getInstance(appContext).setQuoteSynced(false);
                    }
                });
    }

    /***
     * 从服务器下载
     */
    public static void downloadCustomQuotes(Context context) {
        final Context appContext = context.getApplicationContext();
        // Without an access token no request is made and the download flag is not changed.
        if (TextUtils.isEmpty(UserData.getInstance(appContext).getUserBean().accessToken)) {
            return;
        }
        RequestParams params = new RequestParams("Optional");
        params.put("accessToken", UserData.getInstance(appContext).getUserBean().accessToken);

        // 0 = GET
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(appContext, params), params, SynCustomQuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback<SynCustomQuotesModelInfo>() {

                    @Override
                    public void onAsyncResponse(SynCustomQuotesModelInfo modelInfo) {
                        // All four conditions must hold, otherwise the local list stays as it is.
                        if (modelInfo != null && modelInfo.status == 1000 && modelInfo.data != null && !TextUtils.isEmpty(modelInfo.data.ids)) {
                            try {
                                JSONArray array = new JSONArray(modelInfo.data.ids);
                                // An empty server array leaves the local list and the cache alone
                                // rather than clearing them.
                                if (array.length() > 0) {
                                    // Keyed by id in server order. A repeated id keeps its first
                                    // position while the later bean replaces the earlier one in
                                    // the map, but the list below keeps both.
                                    LinkedHashMap<String, QuotesBean> synQuotes = new LinkedHashMap<>(array.length());
                                    ArrayList<QuotesBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject o = array.getJSONObject(i);
                                        QuotesBean bean = new QuotesBean();
                                        bean.id = o.optString("id");
                                        bean.name = o.optString("name");
                                        bean.tname = o.optString("tname");
                                        synQuotes.put(o.optString("id"), bean);
                                        list.add(bean);
                                    }
                                    mergeQuotes(appContext, synQuotes);

                                    //自选数据更新
                                    QuotesModelInfo model = new QuotesModelInfo(list);
                                    // The cached model is built from the list, not the map, so it
                                    // follows the server array entry for entry.
                                    CacheData.getInstance(appContext.getApplicationContext()).setQuoteDataCache(GsonHolder.getGson().toJson(model));

                                }
                            } catch (JSONException e) {
                                // Dropping data on a parse failure means any later check of data
                                // on this object treats the download as failed.
                                modelInfo.data = null;
                            }
                        }
                    }

                    @Override
                    public void onResponse(SynCustomQuotesModelInfo model) {
                        if (model != null) {
                            // A change event and a true flag need status 1000 and data; whether
                            // the ids parsed or were empty is not checked here.
                            if (model.status == 1000 && model.data != null) {
                                CustomQuotesChangedEvent l = new CustomQuotesChangedEvent();
                                EventBus.getDefault().post(l);
                                CacheData.getInstance(appContext).setQuoteDownloadFlag(true);
                            } else {
                                CacheData.getInstance(appContext).setQuoteDownloadFlag(false);
                            }
                        } else {
                            CacheData.getInstance(appContext).setQuoteDownloadFlag(false);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CacheData.getInstance(appContext).setQuoteDownloadFlag(false);
                    }
                });
    }


    /**
     * Rebuilds the local list from the server entries in server order. For each server bean whose
     * id is also stored locally, cloneBean is called with the local bean of that id. Ids found
     * only locally are dropped.
     */
    private static void mergeQuotes(Context context, LinkedHashMap<String, QuotesBean> quotes) {
        CustomQuotesData quotesData = CustomQuotesData.getInstance(context);
        LinkedHashMap<String, QuotesBean> localCache = quotesData.getQuotes();
        for (String id : quotes.keySet()) {
            if (localCache.containsKey(id)) {
                QuotesBean bean = localCache.get(id);
                quotes.get(id).cloneBean(bean);
            }
        }
        // Clearing before putAll makes the stored set exactly the server set, and persist then
        // saves it.
        quotesData.clearQuotes();
        quotesData.putAllQuotes(quotes);
        quotesData.persist();
    }

}
