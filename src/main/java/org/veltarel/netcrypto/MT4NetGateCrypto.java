package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: MT4NetGateCrypto
 */

public class MT4NetGateCrypto extends BaseNetCrypto {

    /**
     * The body cipher comes from CryptoUtils.encryptNormal. Key handling and x= framing are
     * inherited from BaseNetCrypto.
     */
    @Override
    String encryptBody(byte[] bytes) {
        return CryptoUtils.encryptNormal(bytes);
    }
}
