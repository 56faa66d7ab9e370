/*
 * Sends a Volley request and turns the response body into an instance of responseType with Gson.
 * When decrypt is set or a cipher is attached, it first decrypts the body according to
 * encryptType. The request body comes from GatewayHelper for encrypted-server types, or else from
 * VolleyRequestManager.buildQueryString, and is kept in cachedBody. After parsing, the status
 * field picks certain codes for a Router report, callback runs on the parse thread, and listener
 * gets the object in deliverResponse. onFinish drops every reference, so the object is not meant
 * to be reused afterwards.
 */
package org.veltarel.finance.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.a.ReplyCipher;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 请求封装
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * A tag equal to this value turns off both the status report and the failure report to Router.
     */
    private static final String DEAL_WITH_ORIGINAL = "DealWithOriginal";
    private Map<String, String> headers;
    private Response.Listener<T> listener;
    private Map<String, String> params;
    private Gson gson = GsonHolder.getGson();
    private String responseCharset;
    private ResultListener<T> callback;
    private Class<T> responseType;
    /**
     * Passed to Router.report as the request's label. Setting it to DEAL_WITH_ORIGINAL suppresses
     * reporting.
     */
    public String tag = "";
    /**
     * Used as the query-string key in getBody and as the ReplyCipher key for encrypt types 357 and
     * 360 to 363.
     */
    public String key = "";
    /**
     * Set from outside after construction. If it is non-null, the response goes through the
     * decryption switch even when decrypt is false.
     */
    public AesCipher cipher;
    /**
     * 判断是否需要解密
     */
    private boolean decrypt;
    /**
     * 结果的解密类型
     */
    private int encryptType;
    /**
     * 兼容post的 parms
     */
    private String cachedBody = "";
    /**
     * 请求方式（Request.Method）
     */
    private int method;

    /**
     * Invoked inside parseNetworkResponse before the result is returned. If it throws, the whole
     * response becomes a ParseError and listener is never called.
     */
    public interface ResultListener<T> {
        void onResult(T result);
    }

    /**
     * Shorthand with no params, no decryption, encryptType 0, an empty key and UTF-8 response
     * decoding.
     */
    public GsonRequest(int method, String url, Class<T> responseType, Map<String, String> headers
            , Response.Listener<T> listener, Response.ErrorListener errorListener, ResultListener<T> callback, int timeoutMs) {
        this(method, url, responseType, headers, null, listener, errorListener, callback, timeoutMs, false, 0, "", "UTF-8");
    }

    public GsonRequest(int method, String url, Class<T> responseType, Map<String, String> headers
            , Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener
            , ResultListener<T> callback, int timeoutMs, boolean decrypt, int encryptType, String key, String charset) {
        super(method, url, errorListener);
        // Kept apart from Volley's own method so setmMethod can change it later. getMethod reports
        // this field.
        this.method = method;
        this.responseType = responseType;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.callback = callback;
        this.decrypt = decrypt;
        this.encryptType = encryptType;
        this.key = key;
        this.responseCharset = charset;

        // A positive timeout means one attempt with no retries. Zero or a negative value keeps
        // Volley's default retry policy.
        if (timeoutMs > 0) {
            this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        }

    }

    /**
     * Overrides the method given to the constructor (the gateway paths are sent as POST).
     */
    public void setmMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without caller headers it falls back to Volley's default headers.
        Map<String, String> headers = this.headers != null ? this.headers : super
                .getHeaders();
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // GET requests carry no form params. The status and failure reports therefore never
        // include params for GET.
        if (getMethod() == Method.GET) {
            return null;
        }
        return params;
    }

    /**
     * Volley calls this once the request is done (delivered, failed or cancelled).
     */
    @Override
    protected void onFinish() {
        super.onFinish();
        // Releases the listeners and buffers once Volley is done with the request.
        listener = null;
        callback = null;
        // The maps are cleared in place, so a headers or params map the caller kept a reference to
        // is emptied as well.
        if (headers != null) {
            headers.clear();
        }
        if (params != null) {
            params.clear();
        }
        headers = null;
        params = null;
        responseType = null;
        gson = null;
        tag = null;
        key = null;
        cachedBody = null;
        responseCharset = null;
    }

    @Override
    public String getCacheKey() {
        // POST requests add the body text to the URL key, so two posts to one URL with different
        // params get separate cache entries. If building the body fails, only the URL is used.
        if (getMethod() != Method.POST) {
            return super.getCacheKey();
        } else {
            try {
                return super.getCacheKey() + new String(getBody());
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
        }
        return super.getCacheKey();
    }

    @Override
    public byte[] getBody()
            throws AuthFailureError {
        // For encrypted-server types the body is rebuilt by GatewayHelper on every call and is not
        // cached.
        if (GatewayHelper.isEncryptedServer(encryptType)) {
            return GatewayHelper.encodeParams(this);
        }

        // Built once and reused. An empty result is rebuilt on the next call and sends an empty
        // body.
        if (TextUtils.isEmpty(cachedBody)) {
            cachedBody = VolleyRequestManager.buildQueryString(decrypt, encryptType, params, key);
        }
        return (TextUtils.isEmpty(cachedBody) ? new byte[0] : cachedBody.getBytes());
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     */
    private byte[] encodeParams(Map<String, String> params,
                                String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue()));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: "
                    + paramsEncoding, uee);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // set only for failures that are reported in the finally block
        Exception exception = null;
        String jsonString = null;
        try {
            // Decoded with responseCharset, which is UTF-8 when the short constructor is used. An
            // unsupported charset leaves jsonString null and is caught below.
            jsonString = new String(response.data,
                    responseCharset);

            Logger.logDebug("parseNetworkResponse >> before :" + getUrl() + "\n\n\n" + jsonString);

            // a gateway path (GatewayHelper set its cipher) is answered under that cipher, whatever decrypt says
            if (decrypt || cipher != null) {
                try {
                    // decrypt the body according to its encryption type
                    switch (this.encryptType) {
                        // These types are decrypted with the request key. Gzip unpacking is turned
                        // on only when the URL contains one of the two listed paths.
                        case 357:
                        case 360:
                        case 361:
                        case 362:
                        case 363:
                            boolean isUnZip = false;
                            if (!TextUtils.isEmpty(getUrl()) && (getUrl().contains("/BaseServer/FinanceBaseApi/")
                                    || getUrl().contains("/KLineAPI/api/"))) {
                                isUnZip = true;
                            }
                            Logger.logDebug("parseNetworkResponse::", "is un GZip:\t" + isUnZip);
                            jsonString = new ReplyCipher(key).decrypt(jsonString, isUnZip);
                            break;
                        // These types use a ReplyCipher built without a key.
                        case 358:
                        case 359:
                            ReplyCipher volleyCrypto = new ReplyCipher();
                            jsonString = volleyCrypto.decrypt(jsonString);
                            break;
                        // These types decrypt the raw response bytes rather than the decoded text.
                        // Whether the body is compressed is read from the response. Without a
                        // cipher the decoded text is parsed as it is.
                        case 364:
                        case 365:
                        case 366:
                        case 367:
                        case 368:
                        case 369:
                            GatewayHelper.handleSpecialCode(response);
                            if (cipher != null) {
                                jsonString = cipher.decryptString(response.data, GatewayHelper.isResponseCompressed(response));
                            }
                            break;
                        // An unknown encrypt type leaves the text unchanged even when decrypt is
                        // true.
                        default:
                            break;
                    }
                    Logger.logDebug("parseNetworkResponse >> after decrypt :" + jsonString);
                } catch (Exception e) {
                    // When decryption fails on text with no "status" in it, types 358 and 359
                    // produce a synthetic success with status 1005. The next branch covers 360 to
                    // 369 except 368 and uses 1006. Either path is still reported as a failure in
                    // finally. For type 359 and the body "abc", the caller receives an object with
                    // status 1005. For 357, 368 and any other type, parsing continues on the
                    // undecrypted text.
                    if (!jsonString.contains("status")
                            && (this.encryptType == 359 || this.encryptType == 358)) {
                        exception = e;
                        Response<T> error = Response.success(gson.fromJson(
                                "{\"status\":1005,\"desc\":\"NOT Login\"}", responseType), HttpHeaderParser.parseCacheHeaders(response));
                        return error;
                    }
                    if (!jsonString.contains("status")
                            && (this.encryptType == 360 || this.encryptType == 361 || this.encryptType == 362
                            || this.encryptType == 363 || this.encryptType == 364 || this.encryptType == 365
                            || this.encryptType == 366 || this.encryptType == 367 || this.encryptType == 369)) {
                        exception = e;
                        Response<T> error = Response.success(gson.fromJson(
                                "{\"status\":1006,\"desc\":\"NOT Login\"}", responseType), HttpHeaderParser.parseCacheHeaders(response));
                        return error;
                    }
                }
            }
            // A body without status yields 0. Text that is not JSON throws and ends as a
            // ParseError.
            int netCode = new JSONObject(jsonString).optInt("status");
            switch (netCode) {
                // These statuses are reported with the encoded params. Parsing then continues, so
                // the caller still receives the object.
                case 1000:
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1008:
                    JSONObject jsonObject = new JSONObject();
                    if (null != params) {
                        Map<String, String> par = getParams();
                        if (par != null && par.size() > 0)
                            jsonObject.put("params", new String(encodeParams(par, getParamsEncoding())));
                    }
                    if (!TextUtils.equals(DEAL_WITH_ORIGINAL, tag)) {
                        Router.getInstance().report(50331648, tag, netCode, jsonObject.toString(), this.getClass().getName());
                    }

                    break;
                default:
                    break;
            }

            T t = gson.fromJson(jsonString, responseType);
            // A null Gson result is delivered as a ParseError.
            if (t == null) {
                return Response.error(new ParseError(new Exception("Net Error")));
            }
            try {
                if (callback != null) {
                    callback.onResult(t);
                }
            } catch (IllegalArgumentException e) {
                return Response.error(new ParseError(e));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }

            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Each catch records the exception so finally can report it before the error is
            // returned.
            exception = e;
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            exception = e;
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            exception = e;
            return Response.error(new ParseError(e));
        } finally {
            // Runs on every exit, but reports only when one of the failure paths set exception.
            // The code is 0, and the params and exception text are attached.
            if (exception != null) {
                Logger.logWarning("GsonRequest网络异常手机内容：" + exception.toString());

                if (!TextUtils.equals(DEAL_WITH_ORIGINAL, tag)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (null != params) {
                            Map<String, String> par = getParams();
                            if (par != null && par.size() > 0)
                                jsonObject.put("params", new String(encodeParams(par, getParamsEncoding())));
                        }
                        jsonObject.put("excp", exception.toString());
                    } catch (AuthFailureError e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    Router.getInstance().report(50331648, tag, 0, jsonObject.toString(), this.getClass().getName());
                }
            }
        }

    }
}
