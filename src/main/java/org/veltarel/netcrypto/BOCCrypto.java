/*
 * Encrypts request parameters with the bank-specific encryptBoc cipher. It overrides only
 * encodeParams, so encodeBodyParams and decodeResponse are inherited from BaseNetCrypto through
 * NormalCrypto.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.veltarel.net.GRequestConfig;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: BOCCrypto
 * @Description: 【中行】加密
 */

public class BOCCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        // A fresh key is added to the params map only. This method neither stores it on the config
        // with setEncryptionKey nor logs the result.
        params.put("encript_key", CryptoUtils.generateKey());
        /*加密原始的params*/
        byte[] formData = getParamByteArrayByEncoding(params, false, "UTF-8");
        String encryBody = CryptoUtils.encryptBoc(formData);
        StringBuilder client = new StringBuilder();
        client.append("x=").append(encryBody);
        return client.toString();
    }

}
