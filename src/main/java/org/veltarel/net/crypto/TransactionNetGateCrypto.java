package org.veltarel.net.crypto;

import com.CryptoUtils;

/**
 * Gate crypto whose header vector is encrypted by CryptoUtils.encryptVectorTransaction.
 */
public class TransactionNetGateCrypto  extends BaseNetGateCrypto{

    @Override
    byte[] encryptVector(byte[] bytes) {
        return CryptoUtils.encryptVectorTransaction(bytes);
    }
}
