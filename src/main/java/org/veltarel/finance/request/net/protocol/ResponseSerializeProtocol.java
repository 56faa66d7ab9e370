package org.veltarel.finance.request.net.protocol;

import java.lang.reflect.Type;

/**
 * Turns a JSON string into an object of the given Type, whatever JSON library backs it.
 */
public interface ResponseSerializeProtocol {

    /**
     * 你用gson 或者 fastjson 解析json 都可以
     * @param classType  响应类型
     * @param json       需要解析的json
     * @param <T>        需要的解析类型
     * @return
     */
    public  <T> T fromJson(Type classType, String json);
}
