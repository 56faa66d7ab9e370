/*
 * Cipher base for the gateway protocol. On each request a vector is generated with the instance's
 * AesCipher, and the subclass encrypts it in encryptVector. SafeManager.encryptHeaders then places
 * the result into the config's headers. The params are then serialized to JSON with Gson and
 * AES-encrypted. Replies are checked for a signature error header, then decrypted by the same
 * cipher, with decompression chosen by reply headers.
 */
package org.veltarel.netcrypto;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

public abstract class BaseNetGateCrypto extends CryptoProtocol {

    /**
     * One cipher per instance, used for vector generation, request encryption and reply decryption
     * alike.
     */
    protected AesCipher aesUtils;

    public BaseNetGateCrypto() {
        aesUtils = new AesCipher();
    }

    @Override
    public String decodeResponse(byte[] responseData, GRequestConfig requestConfig, Map<String, String> headers) throws Exception {
        //检测签名错误
        SafeManager.checkAndroidSignError(headers);
        // Unlike BaseNetCrypto, decompression is signalled by reply headers rather than the URL.
        boolean unZip = SafeManager.isGateUnZip(headers);
        String responseJson = aesUtils.decryptString(responseData, unZip);
        Logger.logVerbose(TAG, "----decodeResponse: " + responseJson);
        return responseJson;
    }

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        //生成加密向量
        byte[] vector = SafeManager.generateVector(aesUtils);
        //加密向量
        byte[] secrets = encryptVector(vector);
        //加密Headers
        SafeManager.encryptHeaders(requestConfig, aesUtils, secrets);
        // The vector and headers are prepared before the params are encrypted, with the same
        // aesUtils.
        LinkedHashMap<String, Object> parameters = requestConfig.getParams();
        /*加密原始的params*/
        String gsonRes = GsonHolder.getGson().toJson(parameters);
        byte[] formData = aesUtils.encrypt(gsonRes.getBytes());
        String value = null;
        try {
            /*经过Utf8编码的byte[]无法被String对象成功转码，需要使用ISO-8859-1编码（单字节）对字符串进行转码*/
            value = new String(formData, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support, so this branch is not
            // reached and value is set.
            e.printStackTrace();
        }
        Logger.logVerbose(TAG, "----encodeParams: " + value);
        return value;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        //生成加密向量
        byte[] vector = SafeManager.generateVector(aesUtils);
        //加密向量
        byte[] secrets = encryptVector(vector);
        //加密Headers
        SafeManager.encryptHeaders(requestConfig, aesUtils, secrets);
        LinkedHashMap<String, Object> parameters = requestConfig.getParams();
        /*加密原始的params*/
        String gsonParams = GsonHolder.getGson().toJson(parameters);
        Logger.logVerbose(TAG, "--gsonParams: " + gsonParams);
        // Raw ciphertext is returned without "x=" framing or text conversion.
        byte[] formData = aesUtils.encrypt(gsonParams.getBytes());
        return formData;
    }

    /**
     * 加密向量
     *
     * @param vector
     * @return
     */
    abstract byte[] encryptVector(byte[] vector);

}
