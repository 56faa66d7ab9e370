/*
 * Gate-style decoding with its own AesCipher: SafeManager checks the signature, and the data is
 * unzipped as the headers say. Encoding sets no vector or headers. encodeParams encrypts the Gson
 * JSON params, encrypts that ciphertext again and returns it through Arrays.toString.
 * encodeBodyParams returns an empty array. The constructor is private, so only this class can
 * create an instance.
 */
package org.veltarel.net.crypto;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

//双向加密模块
public class GATECrypto extends CryptoProtocol {

    private AesCipher aesUtils = new AesCipher();

    private GATECrypto() {

    }

    @Override
    public String decodeResponse(byte[] data, GRequestConfig config, Map<String, String>
            headers) throws Exception {

        // 解密前 检测android签名
        SafeManager.checkAndroidSignError(headers);

        String s = aesUtils.decryptString(data, SafeManager.isGateUnZip(headers));
        Logger.logMessage("----decodeResponse: " + s);
        return s;
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> params = config.getParams();
        String gsonParams = GsonHolder.getGson().toJson(params);
        byte[] bodyData = aesUtils.encrypt(gsonParams.getBytes());
        // Arrays.toString renders the bytes as a decimal list, so bytes {1, -2} become "[1, -2]".
        String s = Arrays.toString(aesUtils.encrypt(bodyData));
        Logger.logMessage("----encodeParams: " + s);
        return s;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        // No body is produced: the result always has length 0.
        return new byte[0];
    }

}
