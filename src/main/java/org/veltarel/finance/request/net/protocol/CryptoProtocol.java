/*
 * Base for a request codec. Subclasses turn the response body into plaintext using the request
 * config and response headers, and build the parameter string and the body bytes. The shared
 * helper serializes a parameter map into key=value& bytes.
 */
package org.veltarel.finance.request.net.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.veltarel.finance.request.net.GRequestConfig;

public abstract class CryptoProtocol {

    protected static final String TAG = "CryptoProtocol";


    /**
     * 返回解密后的result
     *
     * @param bodys   responsebody
     * @param request 请求参数
     * @return result明文解密后的数据
     * @throws Exception
     */
    public abstract String decodeResponse(byte[] bodys, GRequestConfig request, Map<String, String> responseHeaders)
            throws Exception;


    /**
     * 对一般请求的参数进行封装
     *
     * @param request
     * @return 封装后的参数字符串
     */
    public abstract String encodeParams(GRequestConfig request);

    /**
     * 对body中的byte进行处理
     *
     * @return
     */
    public abstract byte[] encodeBodyParams(GRequestConfig request);

    /**
     * 把参数组装成二进制数组
     *
     * @param param 参数列表
     * @param enc   是否进行URLEncoder
     * @return 二进制数组
     */
    public byte[] getParamByteArrayByEncoding(Map<String, Object> param,
                                              boolean enc, String encoding) {
        // Example: {a=1, b="x y"} with enc true and UTF-8 gives "a=1&b=x+y&", with a trailing '&'
        // and pairs in map iteration order. An empty map gives an empty array. A null value with
        // enc true fails in toString and falls to the generic catch, which returns an empty array.
        // An unknown encoding is rethrown unchecked.
        StringBuilder encodedParams = new StringBuilder();
        byte[] entryBytes = null;

        try {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');

                if (enc) {//对参数进行URLEncoder编码
                    encodedParams.append(URLEncoder.encode(entry.getValue()
                            .toString(), encoding));
                } else {
                    encodedParams.append(entry.getValue());
                }
                encodedParams.append('&');
            }

            entryBytes = encodedParams.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        } catch (Exception e) {
            entryBytes = new byte[]{};
        }

        //转化为字节数组
        return entryBytes;
    }
}
