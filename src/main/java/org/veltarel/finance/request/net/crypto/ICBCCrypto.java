package org.veltarel.finance.request.net.crypto;

import com.a_2;

import java.util.LinkedHashMap;

import org.ellalix.log.c_2;
import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.common.NetConstant;

/**
 * 工行
 */
public class ICBCCrypto extends NormalCrypto {
    @Override
    public String encodeParams(GRequestConfig config) {
        LinkedHashMap<String, Object> requestMaps = config.getParams();
        String key = a_2.i();
        requestMaps.put("encript_key", key);
        String params = "" + a_2.m(getParamByteArrayByEncoding(requestMaps, false, NetConstant.DEFAULT_ENCODING));
        c_2.b("----encodeParams: " + params);
        return params;
    }
}
