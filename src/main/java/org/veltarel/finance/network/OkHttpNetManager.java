/*
 * Issues GET requests through one shared OkHttpClient and returns the body as a stream. executeGet
 * builds the URL from the parameters and adds the same device and sign headers LegacyHttpClient
 * sends. It attaches this singleton's cookie and stores new Set-Cookie values for the next call. A
 * timeout other than 5000 ms becomes the read timeout of a cloned client, so the shared client's
 * settings never change.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ellalix.location.LocationInfo;
import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;

public class OkHttpNetManager {
    private static OkHttpNetManager instance = null;
    /**
     * Shared by all calls; its connect timeout is set once in the static block.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Per instance and separate from LegacyHttpClient's static cookie; it starts empty, so the
     * first request sends no Cookie header.
     */
    private String sessionCookie = "";
    private Context context;

    static {
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
    }

    private OkHttpNetManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OkHttpNetManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpNetManager(context);
        }

        return instance;
    }

    /**
     * The caller must close the returned stream to release the response body.
     */
    public InputStream openStream(String url, RequestParams params, long timeout) throws IOException {

        return executeGet(url, params, timeout).byteStream();
    }

    private ResponseBody executeGet(String url, RequestParams params, long timeout) throws IOException {
        String sign = "";
        // Null or empty params leave the URL as given; otherwise this value, when present, is
        // removed and moved into the path as in NetworkDispatcher, and the rest are appended as a
        // query string.
        if (params != null && params.getParams().size() > 0) {
            sign = params.get("");
            if (!TextUtils.isEmpty(sign)) {
                params.remove("");
                url = url.replace("?", "/") + sign + "?";
            }
            url += params.toQueryString();
        }

        Logger.logDebug("Get Req url--> " + url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        addHeaders(builder, sign);

        if (!TextUtils.isEmpty(sessionCookie)) {
            builder.header("Cookie", sessionCookie);
        }

        Response response = null;
        // Any value other than 5000, including 0, clones the client and sets a read timeout, where
        // OkHttp treats 0 as no timeout; exactly 5000 keeps the shared client's default.
        if (timeout != 5000) { //默认是5000
            OkHttpClient timeoutClient = client.clone();
            timeoutClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
            response = timeoutClient.newCall(builder.build()).execute();
        } else {
            response = client.newCall(builder.build()).execute();
        }

        // Non-2xx responses throw before cookies are read, so a failed call never updates
        // sessionCookie.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }

        List<String> setCookie = response.headers("Set-Cookie");
        if (setCookie != null && setCookie.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String cookie : setCookie) {
                sb.append(cookie);
                sb.append(";");
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                sessionCookie = sb.toString();
            }
        }

        return response.body();
    }

    /**
     * sign is empty when absent, so it adds nothing to the signed string; the concatenation order
     * matches LegacyHttpClient.setCommonHeaders, and header() replaces any earlier value of the
     * same name.
     */
    private void addHeaders(Request.Builder builder, String sign) {
        String userAgentString = "veltarel/" + AppUtils.getVersionName(context)
                + "(Anroid;" + Build.VERSION.RELEASE + ";"
                + DeviceGlobals.screenHeight + "*" + DeviceGlobals.screenWidth + "";

        String time = String.valueOf(System.currentTimeMillis());

        String appVersion = AppUtils.getVersionName(context);

        String uid = UserData.getInstance(context).getUserBean().uid;
        String imei = OaidProvider.getInstance().getOaid();
        String device;
        device = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        String channel = Preferences.getInstance(context).getAppChannel();
        String buildDisplay = "";

        try {
            buildDisplay = URLEncoder.encode(DeviceInfo2.getBuildDisplay(), "UTF-8");
            device = URLEncoder.encode(device, "UTF-8");
            channel = TextUtils.isEmpty(channel) ? "" : channel;
            channel = URLEncoder.encode(channel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String epid = "";
        String location = LocationInfo.location;

        builder.header("User-Agent", userAgentString);
        if (!TextUtils.isEmpty(sign)) {
            builder.header("", sign);
        }

        builder.header("time", time)
                .header("sign", com.CryptoUtils.sign(userAgentString + sign + time + epid
                        + appVersion + uid + imei + buildDisplay + device))
                .header("app_name", "")
                .header("platform", "Android")
                .header("app_version", appVersion)
                .header("uid", uid)
                .header("imei", imei)
                .header("", buildDisplay)
                .header("device", device)
                .header("epid", epid)
                .header("location", location)
                .header("channel", channel);
    }

}
