package org.veltarel.net.protocol;

import java.lang.reflect.Type;

/**
 * Turns a reply's JSON into an object of the declared result type.
 */
public interface ResponseSerializeProtocol {

    <T> T fromJson(Type type, String resJson);
}
