/*
 * Mutable request data: rtp path, params, headers, encoding, method code (callers use 0 for GET
 * and 1 for POST), url and body. Both map setters cast to LinkedHashMap, so passing any other Map
 * type throws ClassCastException. clone gives the copy its own headers map, params map and body
 * array, while the map values themselves are shared.
 */
package org.veltarel.finance.request.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class GRequestConfig implements Cloneable {
    private String rtp = "";
    private String encryptionKey = "";
    private LinkedHashMap<String, Object> params;
    private LinkedHashMap<String, String> headers;
    private String encoding = "UTF-8";
    /**
     * Defaults to 0, the GET code.
     */
    private int method;
    private String url;
    private byte[] body;

    public LinkedHashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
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

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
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
        // super.clone copies every field as-is, so the containers are replaced next to avoid
        // sharing them.
        GRequestConfig requestConfig = (GRequestConfig) super.clone();
        if (getHeaders() != null)
            requestConfig.setHeaders((LinkedHashMap<String, String>) getHeaders().clone());
        if (getBody() != null)
            requestConfig.setBody(getBody().clone());

        // Unlike headers and body, params is copied without a null check, so params must be set
        // before cloning.
        requestConfig.setParams((LinkedHashMap<String, Object>) getParams().clone());

        return requestConfig;
    }
}
