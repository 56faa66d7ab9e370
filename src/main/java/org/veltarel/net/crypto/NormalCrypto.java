package org.veltarel.net.crypto;

import com.CryptoUtils;

/**
 * Default form-style crypto; the body is encrypted with CryptoUtils.encryptNormal.
 */
public class NormalCrypto extends BaseNetCrypto {
    @Override
    String encryptBody(byte[] bodyData) {
        return CryptoUtils.encryptNormal(bodyData);
    }
}
