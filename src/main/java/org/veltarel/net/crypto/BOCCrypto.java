/*
 * Form-style encoding: adds a freshly generated key under "encript_key", serializes the params as
 * UTF-8 and returns "x=" followed by CryptoUtils.encryptBoc output.
 */
package org.veltarel.net.crypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.veltarel.net.GRequestConfig;

public class BOCCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        params.put("encript_key", CryptoUtils.generateKey());
        byte[] paramBytes = getParamByteArrayByEncoding(params, false, "UTF-8");
        return "x=" + CryptoUtils.encryptBoc(paramBytes);
    }
}
