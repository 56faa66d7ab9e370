package org.veltarel.finance.request.net.crypto;

import com.CryptoUtils;

/**
 * <p>
 * description:
 * 网关加密 ：新压缩
 * 网关解密 ：无解压
 * 业务加密：无加密
 */

public class TransactionNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryVector(byte[] bytes) {
        return CryptoUtils.encryptVectorTransaction(bytes);
    }

}
