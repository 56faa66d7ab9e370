/*
 * Works like NormalCrypto. It generates a key and stores it on the config with setEncryptionKey,
 * so the inherited decodeResponse can decrypt the reply. It also adds the key as encript_key and
 * encrypts the UTF-8 form pairs with CryptoUtils.encryptFuture.
 */
package org.veltarel.finance.request.net.crypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.common.NetConstant;

/**
 * redirect: 期货加密
 */
public class FutureCrypto extends NormalCrypto {

    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String key = CryptoUtils.generateKey();
        config.setEncryptionKey(key);
        requestMaps.put("encript_key", key);
        String params = "" + CryptoUtils.encryptFuture(getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING));
        Logger.logMessage("----encodeParams: " + params);
        return params;
    }
}
