/*
 * Builds JSON messages for a socket connection and queues them on one StringRequest per address.
 * Those requests are kept in a cache keyed by the "host:port" string. Each send method fetches or
 * creates that request and wraps the params in a TCPRequest envelope. It then attaches a
 * NetRequest listener carrying the caller's result class and callback, and hands the channel-info
 * JSON and the params JSON to the request's tag methods. One shared instance is handed out through
 * synchronized static accessors.
 */
package org.veltarel.finance.net;

import android.text.TextUtils;

import com.android.volley.a.RequestParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.tcp.request.StringRequest;
import org.veltarel.request.NetRequest;

/**
 * tcp链接管理
 */

public class TcpRequestManager {

    /**
     * Created lazily on first use (peekInstance or getInstance).
     */
    private static TcpRequestManager instance;

    private static final java.util.concurrent.atomic.AtomicLong REQUEST_IDS = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    //当前所连接的url的序列化对象
    HashMap<String, StringRequest> requestCache = new HashMap<>();

    private byte[] payload;

    public void setPayload(byte[] payload){
        this.payload = payload;
    }

    public byte[] getPayload(){
        return payload;
    }

    /**
     * 使用单例模式
     */
    public synchronized static TcpRequestManager peekInstance() {
        return getInstance();
    }

    /**
     * Both accessors synchronize on the class, so threads racing on first use still end up with a
     * single instance.
     */
    public synchronized static TcpRequestManager getInstance() {
        if (instance == null) {
            instance = new TcpRequestManager();
        }
        return instance;
    }

    public <T> void sendRequest(String url, Map<String, String> channelInfo,
                                RequestParams params, Class<T> dataClazz, ResponseCallback<T> callback) {
        StringRequest<T> sr = getOrCreateRequest(url, 0);
        String paramsJson = buildParamsJson(params);
        NetRequest netRequest = new NetRequest<>(dataClazz, callback, paramsJson, false);
        sr.addListener(netRequest);
        sr.removeTag(buildChannelInfoJson(channelInfo));
        sr.addTag(paramsJson);
    }

    public <T> void sendPostRequest(String url, Map<String, String> channelInfo,
                                    RequestParams params, Class<T> dataClazz, ResponseCallback<T> callback) {
        StringRequest<T> sr = getOrCreateRequest(url, 1);
        String paramsJson = buildParamsJson(params);
        sr.addListener(new NetRequest<>(dataClazz, callback, paramsJson, false, 1));
        sr.removeTag(buildChannelInfoJson(channelInfo));
        sr.addTag(paramsJson);
    }

    /**
     * Same steps as sendRequest, but the listener starts with setEnabled(false) and is returned,
     * so the caller keeps a handle to it after it has been added to the request.
     */
    public <T> NetRequest sendRequestForResult(String url, Map<String, String> channelInfo,
                                RequestParams params, Class<T> dataClazz, ResponseCallback<T> callback) {
        StringRequest<T> sr = getOrCreateRequest(url, 2);
        String paramsJson = buildParamsJson(params);
        NetRequest<T> request = new NetRequest<>(dataClazz, callback, paramsJson, false, 2);
        request.setEnabled(false);
        sr.addListener(request);
        sr.removeTag(buildChannelInfoJson(channelInfo));
        sr.addTag(paramsJson);
        return request;
    }

    /**
     * 发送请求的接口
     */
    public <T> void sendRequest(String url, Map<String, String> channelInfo, boolean isDirect,
                                RequestParams params, Class<T> dataClazz, ResponseCallback<T> callback) {
        // Identical to the five-argument sendRequest except that the caller's isDirect is passed
        // to the listener instead of false.
        StringRequest<T> sr = getOrCreateRequest(url, 0);
        String paramsJson = buildParamsJson(params);
        sr.addListener(new NetRequest<>(dataClazz, callback, paramsJson, isDirect));
        sr.removeTag(buildChannelInfoJson(channelInfo));
        sr.addTag(paramsJson);
    }

    /**
     * 获取一个StringRequest
     */
    public <T> StringRequest<T> getOrCreateRequest(String url, int requestType) {
        // requestType is used only when the url is not cached yet; a later call for the same url
        // gets the first request unchanged, e.g. sendPostRequest("h:9000") after
        // sendRequest("h:9000") reuses the type-0 request.
        StringRequest<T> sr = requestCache.get(url);
        if (sr == null) {
            String[] sURL = parseUrl(url);
            String address = sURL[0];
            int port = NumberUtils.parseInt(sURL[1]);
            sr = new StringRequest<T>(address, port, requestType);
            requestCache.put(url, sr);
        }
        return sr;
    }

    private String[] parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url must not be null");
        }
        String[] sURL = url.split(":");
        if (sURL.length != 2 || (NumberUtils.parseInt(sURL[1]) == 0)) {
            throw new RuntimeException("url not valid");
        }
        return sURL;
    }

    /**
     * Throws on null params. Otherwise it removes the "rtp" entry from the caller's own
     * RequestParams, so the object passed in is changed, and sends that entry as "api". "param"
     * holds params.getParams() taken after the removal, alongside messageTime, messageType and
     * requestId.
     */
    private String buildParamsJson(RequestParams params) {
        if (params == null) {
            throw new RuntimeException("params must not be null!");
        }
        RequestParams sendJp = new RequestParams();
        String api = params.get("rtp");
        params.remove("rtp");
        sendJp.put("messageTime", "" + System.currentTimeMillis());
        sendJp.put("messageType", "TCPRequest");
        // requestId starts from the millisecond clock and counts up, so two messages built in the
        // same millisecond keep their own ids and each reply finds its request.
        sendJp.put("requestId", "" + REQUEST_IDS.incrementAndGet());
        sendJp.put("api", api);
        sendJp.put("param", params.getParams());
        return GsonHolder.getGson().toJson(sendJp.getParams());
    }

    /**
     * Null channelInfo yields an empty string rather than JSON; otherwise the LinkedHashMap keeps
     * messageTime, messageType and channelInfo in that order in the output.
     */
    private String buildChannelInfoJson(Map<String, String> channelInfo) {
        if (channelInfo == null) {
            return "";
        }
        Map<String, Object> sendJMap = new LinkedHashMap<>();
        sendJMap.put("messageTime", "" + System.currentTimeMillis());
        sendJMap.put("messageType", "ChannelInfo");
        sendJMap.put("channelInfo", channelInfo);
        return GsonHolder.getGson().toJson(sendJMap);
    }
}
