/*
 * Two-way gate encryption. Each encode generates a vector with aesUtils, encrypts it through the
 * subclass's encryptVector and has SafeManager put it into the request headers. It then
 * AES-encrypts the params serialized to JSON by Gson. Decoding first runs SafeManager's Android
 * signature check on the response headers, then decrypts with aesUtils, unzipping when the headers
 * call for it.
 */
package org.veltarel.net.crypto;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

//双向加密模块
public abstract class BaseNetGateCrypto extends CryptoProtocol {

    /**
     * Shared by encode and decode of this instance, so both work on the same AesCipher state.
     */
    protected AesCipher aesUtils = new AesCipher();

    @Override
    public String decodeResponse(byte[] data, GRequestConfig config, Map<String, String>
            headers) throws Exception {

        // 解密前 检测android签名
        SafeManager.checkAndroidSignError(headers);

        // The signature check above runs first, so a failing check stops before any decryption.
        String s = aesUtils.decryptString(data, SafeManager.isGateUnZip(headers));
        Logger.log("CryptoProtocol", "----decodeResponse: " + s);
        return s;
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        //生成向量，加密后设置到请求头
        byte[] vector = SafeManager.generateVector(aesUtils);
        SafeManager.encryptHeaders(config, aesUtils, encryptVector(vector));
        LinkedHashMap<String,Object>params = config.getParams();
        String gsonParams= GsonHolder.getGson().toJson(params);
        byte[]data = aesUtils.encrypt(gsonParams.getBytes());
        String s = null;

        try {
            s = new String(data, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1; if this branch were ever taken, s would
            // stay null and null would be returned.
            e.printStackTrace();
        }

        Logger.log("CryptoProtocol", "----encodeParams: " + s);
        return s;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        //生成向量，加密后设置到请求头
        byte[] vector = SafeManager.generateVector(aesUtils);
        SafeManager.encryptHeaders(config, aesUtils, encryptVector(vector));
        LinkedHashMap<String,Object>params = config.getParams();
        // getBytes() here uses the platform default charset.
        String gsonParams= GsonHolder.getGson().toJson(params);
        Logger.log("CryptoProtocol", "--gsonParams: " + gsonParams);
        // Returns the raw ciphertext, where encodeParams returns it as an ISO-8859-1 string.
        return aesUtils.encrypt(gsonParams.getBytes());
    }

    /**
     * The only step subclasses vary; it encrypts the vector before it goes into the headers.
     */
    abstract byte[] encryptVector(byte[] bytes);


}
