/*
 * Gateway cipher for the mock gateway, using CryptoUtils.encryptVectorGateMock.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: GateMockNetGateCrypto
 * @Description: gatemock
 */

public class GateMockNetGateCrypto extends BaseNetGateCrypto {
    @Override
    byte[] encryptVector(byte[] vector) {
        return CryptoUtils.encryptVectorGateMock(vector);
    }
}
