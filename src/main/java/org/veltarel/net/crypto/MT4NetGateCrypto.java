package org.veltarel.net.crypto;

import com.CryptoUtils;

/**
 * Form-style crypto whose "x=" field is produced by CryptoUtils.encryptNormal.
 */
public class MT4NetGateCrypto extends BaseNetCrypto {
    @Override
    String encryptBody(byte[] bodyData) {
        return CryptoUtils.encryptNormal(bodyData);
    }
}
