/*
 * Hands out one ResponseSerializeProtocol per implementation class. Each is created reflectively
 * through its no-argument constructor and cached by class name for reuse.
 */
package org.veltarel.finance.request.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

/**
 * redirect: 具体序列化工厂
 */
public class SerializeFactory {
    private static Map<String, ResponseSerializeProtocol> cache = new ConcurrentHashMap<>();

    public static ResponseSerializeProtocol createSerialize(Class serializeCls) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        ResponseSerializeProtocol serializeProtocol;
        // The cache is keyed by class name. If two threads miss together, both create an instance
        // and the later put wins. Reflection exceptions propagate to the caller and nothing is
        // cached.
        if (cache.get(serializeCls.getName()) != null) {
            serializeProtocol = cache.get(serializeCls.getName());
        } else {
            serializeProtocol = (ResponseSerializeProtocol) Class.forName(serializeCls.getName()).newInstance();
            cache.put(serializeCls.getName(), serializeProtocol);
        }
        return serializeProtocol;
    }
}
