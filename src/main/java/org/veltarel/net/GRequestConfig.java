/*
 * Mutable description of one HTTP request: the method code (0 GET, 1 POST, as GDataFactory sets
 * it), headers, params, URL, body, rtp path, key and encoding. clone gives the copy its own
 * headers map, params map and body array, so per-call edits stay off the template; map values are
 * still shared.
 */
package org.veltarel.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class GRequestConfig implements Cloneable{
    private int method;
    private LinkedHashMap<String, String> headers;
    private LinkedHashMap<String,Object> params;
    private String url;
    private byte[] body;

    /**
     * Defaults to "", so an unset path counts as empty in GHttpCallRequest.handlerUrl.
     */
    private String rtp = "";// 请求的短链
    private String encryptionKey = ""; // 加密密钥
    private String encoding = "UTF-8";

    public LinkedHashMap<String,Object>  getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        // The cast is checked at runtime, so passing a Map that is not a LinkedHashMap throws
        // ClassCastException.
        this.params = (LinkedHashMap<String, Object>) params;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = (LinkedHashMap<String, String>) headers;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getRtp() {
        return rtp;
    }

    public void setRtp(String rtp) {
        this.rtp = rtp;
    }

    public void setEncryptionKey(String key) {
        encryptionKey = key;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {

        GRequestConfig obj = (GRequestConfig) super.clone();

        if(getHeaders() != null) {
            obj.setHeaders((Map<String, String>) getHeaders().clone());
        }

        if(getBody() != null) {
            obj.setBody(getBody().clone());
        }

        // Params are cloned without a null check, so clone throws NullPointerException if params
        // were never set; GDataFactory's constructor always sets them.
        obj.setParams((Map<String, Object>) getParams().clone());

        return obj;
    }
}
