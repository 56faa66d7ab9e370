package org.veltarel.net.crypto;

import com.CryptoUtils;

/**
 * Gate crypto whose header vector is encrypted by encryptVectorGateMock.
 */
public class GateMockNetGateCrypto extends BaseNetGateCrypto {
    @Override
    byte[] encryptVector(byte[] bytes) {
        return CryptoUtils.encryptVectorGateMock(bytes);
    }
}
