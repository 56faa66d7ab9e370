/*
 * Declares the contract every request cipher fulfils. Callers encode outgoing parameters either as
 * a query-style string or as body bytes, and later decode the raw reply bytes into a string.
 * decodeResponse receives the same GRequestConfig used for encoding, so state placed on it during
 * encoding can be read back. getParamByteArrayByEncoding is the shared helper that flattens a
 * parameter map into key=value form.
 */
package org.veltarel.net.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.veltarel.net.GRequestConfig;

public abstract class CryptoProtocol {
    protected static final String TAG = "CryptoProtocol";

    public abstract String decodeResponse(byte[] responseData, GRequestConfig requestConfig, Map<String, String> resheaders) throws Exception;

    public abstract String encodeParams(GRequestConfig requestConfig);

    public abstract byte[] encodeBodyParams(GRequestConfig requestConfig);

    /**
     * 用于对Post参数进行组装编码
     *
     * @param params          原始参数
     * @param encodingRequire 是否需要url编码
     * @param encoding        编码集
     * @return
     */
    public byte[] getParamByteArrayByEncoding(Map<String, Object> params, boolean encodingRequire, String encoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Entries are appended in the map's iteration order, and each pair is followed by '&',
            // so a trailing '&' remains. Example: {a=1, b="x y"} gives "a=1&b=x+y&" with
            // encodingRequire true, or "a=1&b=x y&" without it. Keys are never percent-encoded.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                encodedParams.append(entry.getKey()).append('=');
                if (encodingRequire) {
                    // Percent-encoded in the given charset, not the platform default.
                    String encodeStr = URLEncoder.encode(entry.getValue().toString(), encoding);
                    encodedParams.append(encodeStr);
                } else {
                    encodedParams.append(entry.getValue());
                }
                encodedParams.append('&');
            }
            // The same charset is used both for the percent-encoding and for turning the assembled
            // text into bytes.
            return encodedParams.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        } catch (Exception e) {

        }
        return new byte[0];
    }
}
