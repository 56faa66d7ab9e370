/*
 * Returns one shared CryptoProtocol per class name, creating it by reflection with the no-argument
 * constructor on first use and reusing it afterwards.
 */
package org.veltarel.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.veltarel.net.protocol.CryptoProtocol;

class CryptoFactory {

    private static Map<String, CryptoProtocol> cache = new ConcurrentHashMap<>();

    static CryptoProtocol createCrypto(Class clazz) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        CryptoProtocol crypto;

        if(cache.get(clazz.getName()) != null){
            crypto = cache.get(clazz.getName());
        }else{
            Class crypClass = Class.forName(clazz.getName());
            // Needs an accessible no-argument constructor. Reflection exceptions propagate, and
            // GDataFactory wraps them in IllegalStateException.
            crypto = (CryptoProtocol) crypClass.newInstance();

            cache.put(clazz.getName(),crypto);
        }
        return crypto;
    }
}
