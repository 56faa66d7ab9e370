/*
 * Generates a fresh key and adds it as encript_key, which changes the config's own map. The form
 * pairs are then encrypted in UTF-8 with CryptoUtils.encryptPf. The key is not stored on the
 * config.
 */
package org.veltarel.finance.request.net.crypto;

import com.CryptoUtils;

import java.util.LinkedHashMap;

import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.common.NetConstant;

/**
 * redirect: 模拟交易平仓接口
 */
public class PFCrypto extends NormalCrypto {
    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String key = CryptoUtils.generateKey();
        requestMaps.put("encript_key", key);
        String params = "" + CryptoUtils.encryptPf(getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING));
        return params;
    }
}
