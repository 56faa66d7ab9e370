package org.veltarel.net.exception;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Turns any failure into a ResponseThrowable with a code and a message to show. A server status
 * keeps its code; 7001-7006 are local failures and 7000 is anything else.
 */
public class ExceptionHandle {

    public static final String DEFAULT_ERROR_MSG = "unknown";

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ex = new ResponseThrowable(serverException, serverException.code);
            ex.message = serverException.message;
            if (TextUtils.equals(serverException.message, DEFAULT_ERROR_MSG) && serverException.code == 7000) {
                ex.message = "未知错误";
            } else {
                String byCode = messageOfCode(serverException.code);
                if (!TextUtils.isEmpty(byCode)) {
                    ex.message = byCode;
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
        } else if (e instanceof UnsupportedEncodingException || e instanceof IllegalBlockSizeException
                || e instanceof BadPaddingException) {
            ex = new ResponseThrowable(e, 7006);
            ex.message = "数据解密错误";
        } else {
            ex = new ResponseThrowable(e, 7000);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * Fixed text for HTTP statuses and the local connect (7002) and timeout (7004) codes; "" for
     * any other code, so the server's own message stays.
     */
    private static String messageOfCode(int code) {
        switch (code) {
            case 401:
            case 403:
            case 404:
            case 408:
                return "请求出错";
            case 500:
            case 502:
            case 503:
            case 504:
                return "服务端错误";
            case 7002:
                return "连接网络失败";
            case 7004:
                return "请求网络超时";
            default:
                return "";
        }
    }
}
