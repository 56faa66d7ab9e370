package org.veltarel.net.crypto;

import u.upd.o;

/**
 * Gate crypto whose header vector is encrypted by o.m.
 */
public class TransactionNetGateCrypto  extends BaseNetGateCrypto{

    @Override
    byte[] encryptVector(byte[] bytes) {
        return o.m(bytes);
    }
}
