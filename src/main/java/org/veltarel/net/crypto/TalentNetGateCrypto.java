package org.veltarel.net.crypto;

import com.CryptoUtils;

/**
 * Gate crypto whose header vector is encrypted by CryptoUtils.encryptVectorTalent.
 */
public class TalentNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] bytes) {
        return CryptoUtils.encryptVectorTalent(bytes);
    }
}
