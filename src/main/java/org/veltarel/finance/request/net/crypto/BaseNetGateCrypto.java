/*
 * Gateway encryption shared by subclasses that differ only in how they encrypt the AES key-and-IV
 * vector. Each encode builds the vector from this instance's cipher and lets the subclass encrypt
 * it. SafeManager then puts the vector and the encrypted app signature into the request headers.
 * Finally the JSON of the parameters is AES-encrypted with the same cipher.
 */
package org.veltarel.finance.request.net.crypto;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.utils.GsonHolder;
import org.ellalix.log.Logger;
import org.ellalix.utils.crypto.AesCipher;
import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.SafeManager;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;

/**
 * <p>
 * description:
 * 网关解密接口和业务接口的内部加密
 */

public abstract class BaseNetGateCrypto extends CryptoProtocol {
    /**
     * One cipher per crypto instance, so the vector in the headers and the key used for the body
     * come from the same cipher.
     */
    protected AesCipher aesUtils = new AesCipher();

    /**
     * The header check runs before decryption, so a gateway signature error is posted even if
     * decryption then throws. Unzipping follows the compress flag in the response headers.
     */
    @Override
    public String decodeResponse(byte[] bytes, GRequestConfig requestConfig, Map<String, String> headers) throws Exception {
        //网关状态码
        SafeManager.instance.checkAndroidSignError(headers);
        //网关
        String resp_body = aesUtils.decryptString(bytes, SafeManager.instance.isGateUnZip(headers));
        Logger.logVerbose("CryptoProtocol", "----decodeResponse: " + resp_body);
        return resp_body;
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        //1 生成私有编码向量
        byte[] v_byte = SafeManager.instance.generateVector(aesUtils);
        //2 利用Mock的key对生成的向量进行编码
        byte[] key_encode = encryVector(v_byte);
        //3 利用Mock的key对生成的向量进行编码 放置到Headers中
        SafeManager.instance.encryptoHeaders(config, aesUtils, key_encode);
        //3 利用上述的向量 进行网关内容编码
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        // Parameters are sent as JSON, not as form pairs, before encryption.
        String gsonParams = GsonHolder.getGson().toJson(requestMaps);
        byte[] body_encode = aesUtils.encrypt(gsonParams.getBytes());
        //4 内容转化为String值
        String body_params = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the ciphertext survives the String
            // conversion byte for byte.
            body_params = new String(body_encode, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.logVerbose("CryptoProtocol", "----encodeParams: " + body_params);
        return body_params;
    }

    /**
     * Follows the same steps as encodeParams but returns the ciphertext bytes directly. Each call
     * rewrites the gateway headers on the config.
     */
    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        //1 生成私有编码向量
        byte[] v_byte = SafeManager.instance.generateVector(aesUtils);
        //2 利用Mock的key对生成的向量进行编码
        byte[] key_encode = encryVector(v_byte);
        //3 利用Mock的key对生成的向量进行编码 放置到Headers中
        SafeManager.instance.encryptoHeaders(config, aesUtils, key_encode);
        //3 利用上述的向量 进行网关内容编码
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String gsonParams = GsonHolder.getGson().toJson(requestMaps);
        Logger.logVerbose("CryptoProtocol", "--gsonParams: " + gsonParams);
        return aesUtils.encrypt(gsonParams.getBytes());
    }

    /**
     * 加密向量
     *
     * @param bytes
     */
    abstract byte[] encryVector(byte[] bytes);
}
