/*
 * Form-style encoding that generates a key, stores it in the config and adds it under
 * "encript_key". It then serializes the params as UTF-8 and returns "x=" plus
 * CryptoUtils.encryptFuture output. The inherited decodeResponse decrypts with the config key set
 * here.
 */
package org.veltarel.net.crypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.veltarel.net.GRequestConfig;

public class FutureCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        //参数添加加密KEY
        requestConfig.setEncryptionKey(CryptoUtils.generateKey());
        // The key is read back from the config, so the parameter and the stored key are the same
        // value.
        params.put("encript_key", requestConfig.getEncryptionKey());
        //参数加密
        byte[] paramBytes = getParamByteArrayByEncoding(params, false, "UTF-8");
        String resultString = "x=" + CryptoUtils.encryptFuture(paramBytes);
        Logger.logMessage("----encodeParams: " + resultString);
        return resultString;
    }

}
