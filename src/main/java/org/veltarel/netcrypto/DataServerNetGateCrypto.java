/*
 * Gateway cipher for the data service, encrypting its vector with
 * CryptoUtils.encryptVectorDataServer.
 */
package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: DataServerNetGateCrypto
 * @Description: 数据服务
 */

public class DataServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] vector) {
        return CryptoUtils.encryptVectorDataServer(vector);
    }

}
