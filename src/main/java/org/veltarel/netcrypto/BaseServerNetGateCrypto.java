/*
 * Gateway cipher whose vector is encrypted with CryptoUtils.encryptVectorServer.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: BaseServerNetGateCrypto
 */

public class BaseServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] vector) {
        return CryptoUtils.encryptVectorServer(vector);
    }

}
