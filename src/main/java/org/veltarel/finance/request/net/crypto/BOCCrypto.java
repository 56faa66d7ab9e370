/*
 * Generates a fresh key and adds it to the config's parameter map as encript_key. It then
 * form-encodes the map in UTF-8 without URL escaping and passes the bytes to
 * CryptoUtils.encryptBoc. The key is not stored on the config, and decoding is inherited from
 * NormalCrypto.
 */
package org.veltarel.finance.request.net.crypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.common.NetConstant;

/**
 * redirect: 中行
 */
public class BOCCrypto extends NormalCrypto {
    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String key = CryptoUtils.generateKey();
        requestMaps.put("encript_key", key);
        String params = "" + CryptoUtils.encryptBoc(getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING));
        return params;
    }
}
