package org.veltarel.netcrypto;

import u.upd.o;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: TransactionNetGateCrypto
 */

public class TransactionNetGateCrypto extends BaseNetGateCrypto {

    /**
     * The vector cipher comes from o.m. Everything else is inherited from BaseNetGateCrypto.
     */
    @Override
    byte[] encryptVector(byte[] vector) {
        return o.m(vector);
    }

}
