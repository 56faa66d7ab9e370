/*
 * Base for form-style crypto. Encoding adds a fresh key to the params and stores it in the config.
 * It then serializes the params as UTF-8 and returns "x=" plus the subclass's encryptBody result.
 * Decoding decrypts with ReplyCipher using the config's key, so a config must pass through an
 * encode method before its reply is decoded.
 */
package org.veltarel.net.crypto;

import com.CryptoUtils;
import com.android.volley.a.ReplyCipher;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

public abstract class BaseNetCrypto extends CryptoProtocol {

    /**
     * Overwritten by every encode call, so on a shared instance it only holds the latest key;
     * decodeResponse reads the config's copy instead.
     */
    protected String encryptionKey = "";

    @Override
    public String decodeResponse(byte[] data, GRequestConfig config, Map<String, String>
            headers) throws Exception {
        // Whether the decrypted reply may be unzipped is decided from the request URL alone.
        boolean allowUnZip = SafeManager.isUnZip(config.getUrl());
        String s = new String(data, config.getEncoding());
        Logger.log("CryptoProtocol", "==decodeResponse==" + s);
        return new ReplyCipher(config.getEncryptionKey()).decrypt(s, allowUnZip);
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        encryptionKey = CryptoUtils.generateKey();
        LinkedHashMap<String, Object> params = config.getParams();
        // Storing the key in the config is what lets decodeResponse later decrypt the reply to
        // this request.
        config.setEncryptionKey(encryptionKey);
        params.put("encript_key", encryptionKey);
        byte[] bodyData = params.size() > 0 ? getParamByteArrayByEncoding(params, false, "UTF-8") : new byte[0];
        String s1 = encryptBody(bodyData);
        String resultString = "x=" + s1;
        Logger.log("CryptoProtocol", "==encodeParams==" + resultString);
        return resultString;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        encryptionKey = CryptoUtils.generateKey();
        LinkedHashMap<String, Object> params = config.getParams();
        config.setEncryptionKey(encryptionKey);
        params.put("encript_key", encryptionKey);
        byte[] bodyData = params.size() > 0 ? getParamByteArrayByEncoding(params, false, "UTF-8") : new byte[0];
        String s1 = encryptBody(bodyData);
        String resultString = "x=" +s1;
        Logger.log("CryptoProtocol", "==encodeBodyParams==" + resultString);
        // Same steps as encodeParams; the string is turned into bytes with the platform default
        // charset.
        return resultString.getBytes();
    }

    /**
     * The one step subclasses supply; NormalCrypto, for example, uses CryptoUtils.encryptNormal.
     */
    abstract String encryptBody(byte[] bodyData);
}
