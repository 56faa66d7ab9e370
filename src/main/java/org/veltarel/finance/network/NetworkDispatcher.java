/*
 * Routes stream requests to OkHttpNetManager on API level 9 (GINGERBREAD) and later and to
 * LegacyHttpClient below it; the constructor and openStream use the same test, so only the manager
 * that was created is called.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;

import java.io.InputStream;

public class NetworkDispatcher {
    private static NetworkDispatcher instance = null;
    private OkHttpNetManager okHttpNet ;
    private LegacyHttpClient legacyNet ;
    private Context context;

    public static NetworkDispatcher getInstance(Context context){
        if(instance == null){
            instance = new NetworkDispatcher(context);
        }

        return instance;
    }

    private NetworkDispatcher(Context context){
        this.context = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            this.okHttpNet = OkHttpNetManager.getInstance(this.context);
        } else {
            this.legacyNet = LegacyHttpClient.getInstance(this.context);
        }
    }

    public InputStream openStream(String url, RequestParams params, long timeout) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            return this.okHttpNet.openStream(url, params, timeout);
        } else {
            // Here params must be non-null. When present, this value moves into the path: every
            // '?' in url becomes '/', then the value and a new '?' are appended, so a url ending
            // in /q? with value p ends in /q/p? before the query string.
            String jsonParams = params.get("");
            if (!TextUtils.isEmpty(jsonParams)) {
                params.remove("");
                url = url.replace("?", "/") + jsonParams + "?";
            }
            url = url + params.toQueryString();
            return this.legacyNet.get(url, timeout, jsonParams);
        }
    }
}
