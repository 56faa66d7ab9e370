package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: TalentNetGateCrypto
 */

public class TalentNetGateCrypto extends BaseNetGateCrypto {
    /**
     * The vector cipher comes from CryptoUtils.encryptVectorTalent. Everything else is inherited
     * from BaseNetGateCrypto.
     */
    @Override
    byte[] encryptVector(byte[] vector) {
        return  CryptoUtils.encryptVectorTalent(vector);
    }

}
