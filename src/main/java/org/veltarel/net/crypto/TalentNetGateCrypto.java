package org.veltarel.net.crypto;

import u.upd.o;

/**
 * Gate crypto whose header vector is encrypted by o.o.
 */
public class TalentNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] bytes) {
        return o.o(bytes);
    }
}
