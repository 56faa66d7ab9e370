/*
 * Keeps one CryptoProtocol per class name. The instance is made by reflection with the no-argument
 * constructor on first request, then reused from a concurrent map on later requests.
 */
package org.veltarel.finance.request.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.veltarel.finance.request.net.protocol.CryptoProtocol;

class CryptoFactory {
    private static Map<String, CryptoProtocol> cachePool = new ConcurrentHashMap<>();

    static CryptoProtocol createCrypto(Class clz) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        CryptoProtocol crypto;

        if (cachePool.get(clz.getName()) != null)
            crypto = cachePool.get(clz.getName());
        else {
            crypto = (CryptoProtocol) Class.forName(clz.getName()).newInstance();
            cachePool.put(clz.getName(), crypto);
        }
        return crypto;
    }
}
