/*
 * Sends a multipart/form-data POST in which each UploadFile becomes one part: a delimiter line,
 * Content-Disposition with its field and file name, a Content-Type header, then its bytes. With no
 * parts it falls back to GsonRequest's form body. Response parsing, decryption and the callbacks
 * all come from GsonRequest. Headers are kept in this class, and the cache key is the URL alone.
 */
package org.veltarel.finance.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 多类型数据请求的封装
 */

public class MultipartRequest<T extends BaseRespModel> extends GsonRequest<T> {
    /**
     * Every delimiter line in the body is "--" followed by this value. getBodyContentType
     * advertises the same value, so the two must stay equal.
     */
    private String boundary = "--------------veltarel";
    private String contentType = "multipart/form-data";
    private ArrayList<UploadFile> parts;
    /**
     * The parent is given null headers, so GsonRequest.onFinish never clears this map.
     */
    private Map<String, String> headers2;

    public MultipartRequest(String url, Map<String, String> headers, Class<T> type, ArrayList<UploadFile> parts, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, ResultListener<T> callback) {
        // Always a POST with no form params, a 20 second timeout and UTF-8 decoding.
        super(Method.POST, url, type, null, listener, errorListener, callback, 20000);

        // Replaces the parent's policy with a single 20 second attempt and a zero backoff
        // multiplier.
        this.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0));
        this.parts = parts;
        this.headers2 = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers2 != null ? headers2 : super
                .getHeaders();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With a null or empty part list, the body comes from GsonRequest.
        if (parts == null || parts.size() <= 0) {
            return super.getBody();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int size = parts.size();
        int i = 0;
        for (i = 0; i < size; i++) {
            UploadFile part = parts.get(i);
            // For field "img" and file "a.jpg", the header reads
            // "--<boundary>\r\nContent-Disposition: form-data; name="img";
            // filename="a.jpg"\r\nContent-Type: …\r\n\r\n".
            StringBuffer sb = new StringBuffer().append("--" + boundary)
                    .append("\r\n")
                    .append("Content-Disposition: form-data;")
                    .append(" name=\"")
                    .append(part.getFieldName())
                    .append("\"")
                    .append("; filename=\"")
                    .append(part.getFileName())
                    .append("\"")
                    .append("\r\n")
                    .append("Content-Type: ")
                    .append(part.getContentType())
                    .append("\r\n")
                    .append("\r\n");
            // A write failure is only logged, and the loop moves on to the next part.
            try {
                baos.write(sb.toString().getBytes("utf-8"));
                baos.write(part.getData());
                baos.write("\r\n".getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The closing delimiter ends with an extra "--" to mark the end of the body.
        StringBuffer endLine = new StringBuffer().append("--")
                .append(boundary).append("--").append("\r\n");

        try {
            baos.write(endLine.toString().getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    @Override
    public String getCacheKey() {
        // Uses the URL only, so the parent's POST key built from the body never calls getBody for
        // the parts.
        return getUrl();
    }

    @Override
    public String getBodyContentType() {
        return contentType + "; boundary=" + boundary;
    }

}
