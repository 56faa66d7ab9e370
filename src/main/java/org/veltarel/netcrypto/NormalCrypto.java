package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: NormalCrypto
 * @Description: 通用加解密
 */

public class NormalCrypto extends BaseNetCrypto {
    /**
     * Default body cipher, also used by subclasses that override only encodeParams and keep
     * encodeBodyParams.
     */
    @Override
    String encryptBody(byte[] bytes) {
        return CryptoUtils.encryptNormal(bytes);
    }

}
