/*
 * Keeps what GDataFactory sets and finishes the config when the request is enqueued. It maps the
 * host through HostMapper using the headers, then builds the URL from the base and rtp. If a
 * crypto is set, GET requests get the encoded params appended to the URL and POST requests get
 * them encoded as the body. Everything then goes to ParseResponseCentre.scheduleRequest. cancel
 * forwards to the most recent client request.
 */
package org.veltarel.finance.request.net;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.HostMapper;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;
import org.veltarel.finance.request.net.protocol.OnResponseHandlerListener;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

public class GHttpCallRequest<T> implements CallRequest<T> {

    private GRequestConfig mRequestConfig;
    private ResponseSerializeProtocol mSerializeProtocol;
    private CryptoProtocol mCrypto;
    private GClientRequest mRequest;
    private Type mResponseType;

    public void setRequest(GClientRequest mRequest) {
        this.mRequest = mRequest;
    }

    @Override
    public void setRequestConfig(GRequestConfig requestConfig) {
        mRequestConfig = requestConfig;
    }

    @Override
    public void setSerializeProtocol(ResponseSerializeProtocol serialize) {
        mSerializeProtocol = serialize;
    }

    @Override
    public void setResponseType(Type type) {
        mResponseType = type;
    }

    @Override
    public void setCrypto(CryptoProtocol crypto) {
        mCrypto = crypto;
    }

    @Override
    public GRequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    @Override
    public void enqueueRequest(GClientRequest cRequest, OnResponseHandlerListener<T> subscribeListener) {
        this.mRequest = cRequest;
        // 做一些内部的加工工作
        retrofitConfigByRequestMethod(mRequestConfig);

        ParseResponseCentre.scheduleRequest(cRequest, mRequestConfig, mResponseType, mCrypto, mSerializeProtocol, subscribeListener);
    }

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    private void retrofitConfigByRequestMethod(GRequestConfig requestConfig) {
        handlerUrl(requestConfig);

        if (mCrypto != null) {

            // 0: GET，1: POST
            switch (requestConfig.getMethod()) {
                case 0:
                    handlerGetConfig(requestConfig);
                    break;
                case 1:
                    handlerPostConfig(requestConfig);
                    break;
            }
        }
    }

    private void handlerUrl(GRequestConfig rc) {
        String url = transferUrl(rc.getUrl(), rc.getHeaders());
        String rtp = rc.getRtp();

        if (TextUtils.isEmpty(rtp)) {
            // Makes sure the URL has a "?" before GET params are added. A URL that already has one
            // is left alone.
            if (!url.contains("?")) {
                url = url + "?";
            }
        } else {
            // Every "?" becomes "/" and rtp is added with a trailing "?". Example: base "a?" with
            // rtp "list" gives "a/list?".
            url = url.replace("?", "/") + rtp + "?";
        }
        rc.setUrl(url);
    }

    private String transferUrl(String from, Map<String, String> headers) {
        if (TextUtils.isEmpty(from)) {
            // An empty base gives "", so the URL ends up as just rtp plus "?".
            return "";
        } else {
            Logger.log("request", "=transferUrl=before=" + from);
            String url = HostMapper.replaceHost(from, headers);
            Logger.log("request", "=transferUrl=after=" + url);
            return url;
        }
    }

    private void handlerGetConfig(GRequestConfig rc) {
        String encodedParams = mCrypto.encodeParams(rc);
        // The encoded string is appended directly, right after the "?" that handlerUrl left at the
        // end.
        rc.setUrl(rc.getUrl() + encodedParams);
    }

    private void handlerPostConfig(GRequestConfig requestConfig) {
        byte[] body = mCrypto.encodeBodyParams(requestConfig);
        // The encoded bytes replace any body already on the config.
        requestConfig.setBody(body);
    }
}
