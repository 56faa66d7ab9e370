/*
 * Gateway-style cipher that decrypts replies with AesCipher after checking headers for a signature
 * error. It encrypts JSON-serialized params, but unlike BaseNetGateCrypto it prepares no vector or
 * encrypted headers.
 */
package org.veltarel.netcrypto;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.SafeManager;
import org.veltarel.net.protocol.CryptoProtocol;

public class GATECrypto extends CryptoProtocol {

    /**
     * A single cipher instance serves both encoding and decoding.
     */
    private AesCipher aesUtils;

    private GATECrypto() {
        aesUtils = new AesCipher();
    }

    @Override
    public String decodeResponse(byte[] responseData, GRequestConfig requestConfig, Map<String, String> headers) throws Exception {
        //安卓签名错误
        SafeManager.checkAndroidSignError(headers);

        // The compression flag is read from the reply headers, as in BaseNetGateCrypto.
        boolean unZip = SafeManager.isGateUnZip(headers);
        String responseJson = aesUtils.decryptString(responseData, unZip);
        Logger.logDebug("----decodeResponse: " + responseJson);
        return responseJson;
    }

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        // Gson serializes params in map order; the result is encrypted and returned as
        // Arrays.toString text, not as raw bytes.
        LinkedHashMap<String, Object> parameters = requestConfig.getParams();
        /*加密原始的params*/
        String gsonRes = GsonHolder.getGson().toJson(parameters);
        byte[] formData = aesUtils.encrypt(gsonRes.getBytes());
        byte[] value = aesUtils.encrypt(formData);
        String s = Arrays.toString(value);
        Logger.logDebug("----encodeParams: " + s);
        return s;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        return new byte[0];
    }
}
