/*
 * Key-per-request protocol. Each encode generates a fresh key, records it on this instance and on
 * the config, and sends it in the parameters as encript_key. It then encrypts the UTF-8 form pairs
 * with CryptoUtils.encryptNormal. Decoding reads that key back from the config, so an encode must
 * run on the same config before its reply is decoded.
 */
package org.veltarel.finance.request.net.crypto;

import com.android.volley.a.ReplyCipher;

import java.util.LinkedHashMap;
import java.util.Map;

import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.SafeManager;
import org.veltarel.finance.request.net.common.NetConstant;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;

import com.CryptoUtils;

/**
 * DESCRIPTION: 普通密钥加解密
 * 网关 普通密钥加密
 * 非网关 普通密钥解码
 */

public class NormalCrypto extends CryptoProtocol {
    /**
     * Holds the most recently generated key. All requests that use this instance share it, and
     * each encode overwrites it.
     */
    protected String encryptionKey = "";

    @Override
    public String decodeResponse(byte[] bytes, GRequestConfig requestConfig, Map<String, String> headers) throws Exception {
        String repsonse;
        // Whether to unzip is decided by the URL path, not by response headers.
        boolean unZip = SafeManager.instance.isUnZip(requestConfig.getUrl());
        repsonse = new String(bytes, requestConfig.getEncoding());
        return new ReplyCipher(requestConfig.getEncryptionKey()).decrypt(repsonse, unZip);
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        encryptionKey = CryptoUtils.generateKey();
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        config.setEncryptionKey(encryptionKey);
        requestMaps.put("encript_key", encryptionKey);
        // String concatenation turns the result into text, which becomes "null" if the result is
        // null.
        String params = "" + CryptoUtils.encryptNormal(requestMaps.size() > 0 ?
                getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING) : new byte[0]);
        return params;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        encryptionKey = CryptoUtils.generateKey();
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        config.setEncryptionKey(encryptionKey);
        requestMaps.put("encript_key", encryptionKey);
        String params = "" + CryptoUtils.encryptNormal(requestMaps.size() > 0 ?
                getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING) : new byte[0]);
        // Converted with the platform default charset.
        return params.getBytes();
    }
}
