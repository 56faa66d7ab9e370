package org.veltarel.netcrypto;

import com.CryptoUtils;

/**
 * @Package: org.veltarel.netcrypto
 * @ClassName: PortfolioNetGateCrypto
 */

public class PortfolioNetGateCrypto extends BaseNetGateCrypto {

    /**
     * The vector cipher comes from CryptoUtils.encryptVectorPortfolio. Everything else is
     * inherited from BaseNetGateCrypto.
     */
    @Override
    byte[] encryptVector(byte[] vector) {
        return CryptoUtils.encryptVectorPortfolio(vector);
    }
}
