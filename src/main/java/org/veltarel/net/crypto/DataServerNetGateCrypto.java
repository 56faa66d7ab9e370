/*
 * Gate crypto whose header vector is encrypted by CryptoUtils.encryptVectorDataServer; everything
 * else is inherited.
 */
package org.veltarel.net.crypto;

import com.CryptoUtils;

public class DataServerNetGateCrypto extends BaseNetGateCrypto {
    @Override
    byte[] encryptVector(byte[] bytes) {
        return CryptoUtils.encryptVectorDataServer(bytes);
    }
}
