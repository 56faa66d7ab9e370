package org.veltarel.netcrypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.veltarel.net.GRequestConfig;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: FutureCrypto
 */

public class FutureCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        // Follows the NormalCrypto framing but encrypts with encryptFuture. The key goes into the
        // caller's map and is kept on the config, where decodeResponse reads it.
        LinkedHashMap<String, Object> params = requestConfig.getParams();
        requestConfig.setEncryptionKey(CryptoUtils.generateKey());
        params.put("encript_key", requestConfig.getEncryptionKey());
        /*加密原始的params*/
        byte[] formData = getParamByteArrayByEncoding(params, false, "UTF-8");
        String encryBody = CryptoUtils.encryptFuture(formData);
        StringBuilder client = new StringBuilder();
        client.append("x=").append(encryBody);
        Logger.logDebug("----encodeParams: " + client.toString());
        return client.toString();
    }
}
