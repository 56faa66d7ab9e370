package org.veltarel.finance.request.net.crypto;

import com.a_2;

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
        String key = a_2.i();
        requestMaps.put("encript_key", key);
        String params = "" + a_2.n(getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING));
        return params;
    }
}
