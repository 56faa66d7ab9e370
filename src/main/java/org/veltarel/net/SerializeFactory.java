package org.veltarel.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.veltarel.net.protocol.ResponseSerializeProtocol;

/**
 * Keeps one serializer per class name, shared by every service that names it.
 */
class SerializeFactory {

    private static Map<String, ResponseSerializeProtocol> cache = new ConcurrentHashMap<>();

    static ResponseSerializeProtocol createSerialize(Class clazz) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        ResponseSerializeProtocol serialize = cache.get(clazz.getName());
        if (serialize == null) {
            serialize = (ResponseSerializeProtocol) Class.forName(clazz.getName()).newInstance();
            cache.put(clazz.getName(), serialize);
        }
        return serialize;
    }
}
