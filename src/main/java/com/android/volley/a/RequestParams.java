package com.android.volley.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parameters of one request, in the order they were put. The constructor's name goes in as "rtp",
 * the method the server runs. Also carries the HTTP method and base URL for the annotated services.
 * Values are kept as text; an object value (a map, a JSONObject or JSONArray, a collection) is kept
 * as its JSON text.
 */
public class RequestParams implements Cloneable {

    private LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int method;
    private String url;

    public RequestParams() {
    }

    public RequestParams(String rtp) {
        put("rtp", rtp);
    }

    /**
     * Puts key=value; a null value is kept as "".
     */
    public RequestParams put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestParams put(String key, Object value) {
        return put(key, toText(value));
    }

    /**
     * The value of key, or null.
     */
    public String get(String key) {
        return params.get(key);
    }

    /**
     * Removes key and returns its value.
     */
    public String remove(String key) {
        return params.remove(key);
    }

    /**
     * The live map: changes to it change these parameters.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * HTTP method, 0 GET and 1 POST.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The query string key=value&..., values URL-encoded as UTF-8.
     */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    /**
     * The parameters as one JSON object.
     */
    public String toJson() {
        return new JSONObject(params).toString();
    }

    @Override
    public Object clone() {
        try {
            RequestParams copy = (RequestParams) super.clone();
            copy.params = new LinkedHashMap<>(params);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return toQueryString();
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Map) {
            return new JSONObject((Map) value).toString();
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection) value).toString();
        }
        return String.valueOf(value);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
