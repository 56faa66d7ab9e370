/*
 * Encrypts request parameters with encryptIcbc and logs the framed result. Reply decoding and body
 * encoding are inherited through NormalCrypto.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.veltarel.net.GRequestConfig;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: ICBCCrypto
 */

public class ICBCCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        // The generated key is placed only in the params map and is not stored on the config with
        // setEncryptionKey.
        params.put("encript_key", CryptoUtils.generateKey());
        /*加密原始的params*/
        byte[] formData = getParamByteArrayByEncoding(params, false, "UTF-8");
        String encryBody = CryptoUtils.encryptIcbc(formData);
        StringBuilder client = new StringBuilder();
        client.append("x=").append(encryBody);
        Logger.logDebug("----encodeParams: " + client.toString());
        return client.toString();
    }
}
