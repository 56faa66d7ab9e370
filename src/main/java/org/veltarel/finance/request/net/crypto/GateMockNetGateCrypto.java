package org.veltarel.finance.request.net.crypto;

import com.CryptoUtils;

/**
 * redirect: 网关的解码 业务加码 玩家属性 (常规模拟和银证转账)
 *
 *      * 网关加密 ：私钥加密
 *      * 网关解密 ：解压
 *      * 业务加密：无加密
 */
public class GateMockNetGateCrypto extends BaseNetGateCrypto {
    @Override
    byte[] encryVector(byte[] bytes) {
        return CryptoUtils.encryptVectorGateMock(bytes);
    }
}
