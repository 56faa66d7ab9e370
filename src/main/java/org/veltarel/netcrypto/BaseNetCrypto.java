/*
 * Base cipher for the "x=" protocol. For each request, encoding generates a fresh key, stores it
 * on the config and adds it to the params as encript_key. It then flattens the params to UTF-8
 * k=v& text without URL-encoding, has the subclass encrypt that text in encryptBody, and prefixes
 * "x=". decodeResponse reads the key back from the same config to build a ReplyCipher. Encoding
 * must therefore run on a config before its reply is decoded.
 */
package org.veltarel.netcrypto;

import com.android.volley.a.ReplyCipher;

import java.util.LinkedHashMap;
import java.util.Map;

import com.CryptoUtils;
import org.ellalix.log.Logger;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

public abstract class BaseNetCrypto extends CryptoProtocol {
    /**
     * Overwritten by each encode call, so it holds the key of the latest request encoded by this
     * instance.
     */
    protected String encryptionKey = "";

    @Override
    public String decodeResponse(byte[] responseData, GRequestConfig requestConfig, Map<String, String> resheaders) throws Exception {
        // Whether the reply is compressed is decided from the request URL, not from reply headers.
        boolean unZip = SafeManager.isUnZip(requestConfig.getUrl());
        byte[] responseBin = responseData;

        String responseStr = new String(responseBin, requestConfig.getEncoding());
        Logger.logVerbose(TAG, "==decodeResponse==" + responseStr);

        // The key comes from requestConfig, set during encoding, not from the shared encryptionKey
        // field. This keeps concurrent requests on one instance from mixing keys.
        ReplyCipher decoder = new ReplyCipher(requestConfig.getEncryptionKey());
        String response = decoder.decrypt(responseStr, unZip);

        return response;
    }

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        // The same key generation, storage and framing are repeated in encodeBodyParams; keep the
        // two methods in step.
        encryptionKey = CryptoUtils.generateKey();//加密的参数key
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        //为了后去加密后的响应数据进行处理，这里把生成的encryptionKey设置到requestConfig中。
        requestConfig.setEncryptionKey(encryptionKey);
        byte[] xarr = new byte[0];
        // The key goes into the map returned by getParams, so it travels inside the encrypted
        // payload.
        params.put("encript_key", encryptionKey);
        if (params.size() > 0) {
            xarr = getParamByteArrayByEncoding(params, false, "UTF-8");
        }

        //【安全加固】请求数据加密
        String x = "x=" + encryptBody(xarr);
        Logger.logVerbose(TAG, "==encodeParams==" + x);
        return x;
    }

    /**
     * 加密通过接口body上传的参数
     */
    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        encryptionKey = CryptoUtils.generateKey();//加密的参数key
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        //为了后去加密后的响应数据进行处理，这里把生成的encryptionKey设置到requestConfig中。
        requestConfig.setEncryptionKey(encryptionKey);
        byte[] xarr = new byte[0];
        params.put("encript_key", encryptionKey);
        if (params.size() > 0) {
            xarr = getParamByteArrayByEncoding(params, false, "UTF-8");
        }

        //【安全加固】请求数据加密
        String x = "x=" + encryptBody(xarr);
        Logger.logVerbose(TAG, "==encodeBodyParams==" + x);
        // Same "x=" text as encodeParams, returned as bytes for the request body.
        return x.getBytes();
    }

    abstract String encryptBody(byte[] bytes);
}
