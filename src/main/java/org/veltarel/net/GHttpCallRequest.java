/*
 * Carries one prepared request into the response pipeline. enqueueRequest builds the URL from the
 * mapped host plus rtp. With a crypto set, it then encodes params into the URL for GET or into the
 * body for POST. It passes the result to ParseResponseCentre.scheduleRequest. cancel forwards to
 * the GClientRequest last stored by enqueueRequest or setRequest.
 */
package org.veltarel.net;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.HostMapper;
import org.veltarel.net.protocol.CryptoProtocol;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.protocol.ResponseSerializeProtocol;

class GHttpCallRequest<T> implements CallRequest<T> {

    private GClientRequest mRequest;
    private GRequestConfig mRequestConfig; // 请求配置
    private ResponseSerializeProtocol mSerializeProtocol; // 序列化成所申明的结果数据类
    private CryptoProtocol mCrypto;
    private Type mResponseType; // 接口支持范型为结果数据类

    public void setRequest(GClientRequest request) {
        mRequest = request;
    }

    public void setRequestConfig(GRequestConfig requestConfig) {
        mRequestConfig = requestConfig;
    }

    public void setSerializeProtocol(ResponseSerializeProtocol serializeProtocol) {
        mSerializeProtocol = serializeProtocol;
    }

    public void setResponseType(Type responseType) {
        mResponseType = responseType;
    }

    public void setCrypto(CryptoProtocol crypto) {
        mCrypto = crypto;
    }

    public GRequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    public GHttpCallRequest() {

    }

    @Override
    public void enqueueRequest(GClientRequest request, OnResponseHandlerListener<T> onResponseHandlerListener) {

        // Stored so that cancel can reach the transport after the request is enqueued.
        mRequest = request;

        // 配置请求信息的加密协议及请求的方式
        retrofitConfigByRequestMethod(mRequestConfig);

        // 交由结果处理中心分流处理
        ParseResponseCentre.scheduleRequest(mRequest, mRequestConfig, mResponseType, mCrypto, mSerializeProtocol, onResponseHandlerListener);
    }

    @Override
    public void cancel() {

        if (mRequest != null) {

            mRequest.cancel();
        }
    }

    /**
     * 配置请求信息的加密协议及请求的方式
     */
    private void retrofitConfigByRequestMethod(GRequestConfig requestConfig) {

        // The URL is settled first because the GET branch appends encoded params to it. This step
        // runs even when there is no crypto.
        handlerUrl(requestConfig);

        // Without a crypto, params are put neither into the URL nor into the body.
        if (mCrypto == null) return;

        switch (requestConfig.getMethod()) {
            case 0: // GET
                handlerGetConfig(requestConfig);
                break;
            case 1: // POST
                handlerPostConfig(requestConfig);
                break;

            default:
                break;
        }
    }

    private void handlerUrl(GRequestConfig requestConfig) {
        String url = transferUrl(requestConfig.getUrl(), requestConfig.getHeaders());
        String httpPath = requestConfig.getRtp();
        // Empty rtp only ensures a trailing "?": "host/v1" becomes "host/v1?".
        if(TextUtils.isEmpty(httpPath)) {
            if (!url.contains("?")) {
                url = url + "?";
            }
        }else {
            // Every "?" becomes "/", and no separator is added: "host/v1?" with rtp "x" gives
            // "host/v1/x?", but "host/v1" with "x" gives "host/v1x?".
            url = url.replace("?", "/") + httpPath + "?";
        }
        requestConfig.setUrl(url);
    }

    private String transferUrl(String url,Map<String,String> headers) {
        // A null or empty base yields "", so handlerUrl then produces just rtp followed by "?".
        if(TextUtils.isEmpty(url)) return "";
        Logger.logVerbose("request", "=transferUrl=before=" + url);
        String hostUrl = HostMapper.replaceHost(url,headers);
        Logger.logVerbose("request", "=transferUrl=after=" + hostUrl);
        return hostUrl;
    }

    /**
     * 处理GET请求方式
     */
    private void handlerGetConfig(GRequestConfig requestConfig) {

        /*加密处理请求的参数--url +参数拼接后的字符串*/
        requestConfig.setUrl(requestConfig.getUrl() + mCrypto.encodeParams(requestConfig));
    }

    /**
     * 处理POST请求方式
     */
    private void handlerPostConfig(GRequestConfig requestConfig) {

        /*加密处理请求的参数--字节集合*/
        requestConfig.setBody(mCrypto.encodeBodyParams(requestConfig));
    }
}
