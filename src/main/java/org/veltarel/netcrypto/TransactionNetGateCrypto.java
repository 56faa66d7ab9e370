package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: TransactionNetGateCrypto
 */

public class TransactionNetGateCrypto extends BaseNetGateCrypto {

    /**
     * The vector cipher comes from CryptoUtils.encryptVectorTransaction. Everything else is
     * inherited from BaseNetGateCrypto.
     */
    @Override
    byte[] encryptVector(byte[] vector) {
        return CryptoUtils.encryptVectorTransaction(vector);
    }

}
