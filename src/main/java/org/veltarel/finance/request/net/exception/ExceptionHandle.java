/*
 * Turns any Throwable from a request into a ResponseThrowable carrying a numeric code and a
 * Chinese message for display. Server errors keep their own code, and some of them get a fixed
 * message by status code; other exception types get fixed codes from 7000 to 7006. The two
 * statistics methods build a JSON payload from the encoded request parameters and pass it to
 * Router.sendMessage. A message or tag equal to "DealWithOriginal" stops either one from sending.
 */
package org.veltarel.finance.request.net.exception;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.request.net.SafeManager;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.exception.ServerException;

/**
 * Describe: 用于将各个异常转换成错误码和错误信息
 */

public class ExceptionHandle {

    private static final String TAG = "ExceptionHandle";
    /**
     * Matched against a ServerException's message to find the case where the server had no usable
     * message.
     */
    public static final String DEFAULT_ERROR_MSG = "unknown";


    /**
     * Grouped by handlerServerStatusCode into the client-side 401/403/404/408 message and the
     * server-side 500/502/503/504 message.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * The instanceof checks run in order and the first match wins, so ServerException is handled
     * before any transport type. Every branch assigns ex, so a result is always returned, and it
     * is logged before and after mapping.
     */
    public static ResponseThrowable handleException(Throwable e) {

        Logger.logWarning(TAG, "==handleException==before==errorMsg: " + e.getMessage() + "--cause: " + e.getCause());
        e.printStackTrace();

        ResponseThrowable ex;

        if (e instanceof ServerException) {//服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The server's code is kept, and the server's message stays in place unless a fixed
            // text below replaces it.
            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            String errorMessageByCode;
            //未知错误 单独显示服务器返回的msg
            if (TextUtils.equals(e.getMessage(), ExceptionHandle.DEFAULT_ERROR_MSG) && resultException.code == 7000) {
                ex.message = "未知错误";
            } else {
                // Example: code 503 gives "服务端错误"; code 1234 gives "", so the server's own message
                // is left as it was.
                errorMessageByCode = handlerServerStatusCode(resultException.code);
                if (!TextUtils.isEmpty(errorMessageByCode)) {
                    ex.message = errorMessageByCode;
                }
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ResponseThrowable(e, 7001);
            ex.message = "数据解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, 7002);
            ex.message = "连接网络失败";
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            ex = new ResponseThrowable(e, 7004);
            ex.message = "请求网络超时";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, 7005);
            ex.message = "证书验证失败";
        } else if (e instanceof UnsupportedEncodingException || e instanceof IllegalBlockSizeException || e instanceof BadPaddingException) {
            ex = new ResponseThrowable(e, 7006);
            ex.message = "数据解密错误";
        } else {
            // Fallback for every type not matched above, sharing code 7000 with the server's
            // unknown case.
            ex = new ResponseThrowable(e, 7000);
            ex.message = "未知错误";
        }

        Logger.logWarning(TAG, "==handleException==after===" + ex.toString());
        return ex;
    }


    /**
     * Returns "" for unlisted codes, and the caller reads that as "keep the server message". 7002
     * and 7004 get the same texts handleException assigns to connection and timeout exceptions.
     */
    private static String handlerServerStatusCode(int code) {

        switch (code) {
            case UNAUTHORIZED:
            case FORBIDDEN:
            case NOT_FOUND:
            case REQUEST_TIMEOUT:
                return "请求出错";
            case INTERNAL_SERVER_ERROR:
            case BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            case GATEWAY_TIMEOUT:
                return "服务端错误";
            case 7002:
                return "连接网络失败";
            case 7004:
                return "请求网络超时";
            default:
                return "";
        }
    }

    /**
     * 异常错误统计到服务器上
     *
     * @param errort
     * @param errorMessage
     * @param errorParams  请求参数
     */
    public static void statisticsApiErrorToServer(int errort, String errorMessage, Map<String, String> errorParams) throws JSONException {
        // Only codes 1001–1004 and 1008 are reported; any other code returns without doing
        // anything. A JSONException from put reaches the caller.
        switch (errort) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1008:
                JSONObject jsonObject = new JSONObject();

                // The "params" field is added only for a non-null, non-empty map.
                if (errorParams != null && errorParams.size() > 0) {
                    String params = new String(SafeManager.instance.getParamByteArrayByEncoding(errorParams, true, "UTF-8"));
                    jsonObject.put("params", params);
                }

                // This check comes after the parameters are encoded, so that encoding also runs
                // for the suppressed case.
                if (TextUtils.equals("DealWithOriginal", errorMessage)) {
                    break;
                }

                // The error message and code are sent with the JSON text, and the class name is
                // given as the sender.
                Router.getInstance().sendMessage(50331648, errorMessage, errort,
                        jsonObject.toString(), ExceptionHandle.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * 统计处理响应时发生的异常
     *
     * @param exception    发生异常类
     * @param apiTag       api Tag
     * @param errorParams  请求参数
     */
    public static void statisticsHandleResponseError(Exception exception, String apiTag, Map<String, String> errorParams) {
        // A null exception is dropped before anything is logged.
        if (exception == null) {
            return;
        }

        Logger.logWarning("GsonRequest网络异常手机内容：" + exception.toString());

        if (TextUtils.equals("DealWithOriginal", apiTag)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed here, so the message is still sent with whatever fields
        // were added. This method passes 0 as the code, where statisticsApiErrorToServer passes
        // the error code.
        try {
            if (errorParams != null && errorParams.size() > 0) {
                String params = new String(SafeManager.instance.getParamByteArrayByEncoding(errorParams, true, "UTF-8"));
                jsonObject.put("params", params);
            }

            jsonObject.put("excp", exception.toString());
        } catch (JSONException _e) {
            _e.printStackTrace();
        }
        Router.getInstance().sendMessage(50331648,
                apiTag, 0, jsonObject.toString(), ExceptionHandle.class.getName());
    }
}
