/*
 * Encrypts request parameters with encryptPf, and only encodeParams is overridden. Body encoding
 * and reply decoding are inherited through NormalCrypto.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.veltarel.net.GRequestConfig;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: PFCrypto
 */

public class PFCrypto extends NormalCrypto {
    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        // A fresh key is added to the params map only, not to the config, and the output is not
        // logged.
        params.put("encript_key", CryptoUtils.generateKey());
        /*加密原始的params*/
        byte[] formData = getParamByteArrayByEncoding(params, false, "UTF-8");
        String encryBody = CryptoUtils.encryptPf(formData);
        StringBuilder client = new StringBuilder();
        client.append("x=").append(encryBody);
        return client.toString();
    }

}
