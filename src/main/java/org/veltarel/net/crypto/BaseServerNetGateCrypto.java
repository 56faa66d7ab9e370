/*
 * Gate crypto whose header vector is encrypted by CryptoUtils.encryptVectorServer; everything else
 * is inherited.
 */
package org.veltarel.net.crypto;

import com.CryptoUtils;

public class BaseServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] bytes) {
        return CryptoUtils.encryptVectorServer(bytes);
    }
}
