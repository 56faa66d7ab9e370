/*
 * Gateway crypto with its own AES cipher and no signed header vector. Responses are checked for
 * the gateway error code and decrypted, unzipped according to the compress header flag. Request
 * parameters are serialized to JSON and encrypted, and the request body is always empty.
 */
package org.veltarel.finance.request.net.crypto;

import java.util.Arrays;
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
 * 网关加密 //Base64解压缩 + IV
 */

public class GATECrypto extends CryptoProtocol {
    private AesCipher aesUtils = new AesCipher();
    /**
     * The constructor is private, so code outside this class cannot create instances with new.
     */
    private GATECrypto() {
    }

    /**
     * 解密
     */
    @Override
    public String decodeResponse(byte[] bytes, GRequestConfig requestConfig, Map<String, String> headers) throws Exception {
        //网关状态码
        SafeManager.instance.checkAndroidSignError(headers);
        //网关
        String resp_body = aesUtils.decryptString(bytes, SafeManager.instance.isGateUnZip(headers));
        Logger.logMessage("----decodeResponse: " + resp_body);
        return resp_body;
    }

    /*
     * 编码
     */
    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String gsonParams = GsonHolder.getGson().toJson(requestMaps);
        byte[] encriptParamsByte = aesUtils.encrypt(gsonParams.getBytes());
        // The ciphertext is encrypted a second time with the same cipher.
        byte[] compressParams = aesUtils.encrypt(encriptParamsByte);
        // Arrays.toString renders the bytes as list text. For example, bytes 1 and -2 become "[1,
        // -2]".
        String encodeParams = Arrays.toString(compressParams);
        Logger.logMessage("----encodeParams: " + encodeParams);
        return encodeParams;
    }

    /**
     * Returns a new empty array, never null.
     */
    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        //不需要编码
        return new byte[0];
    }
}
