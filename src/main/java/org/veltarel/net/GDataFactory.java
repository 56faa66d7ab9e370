/*
 * Holds the parsed description of one API method and turns each call's arguments into a request
 * config. parserHttpPathAndParameter runs once per method. It records the path as rtp, reads the
 * URL, crypto and serializer from the interface annotations, and sets the response type and method
 * code. It also seeds one empty param per @Param key. parserArgs then fills those keys by
 * position, clones the config, removes null-valued keys from the clone and hands everything to the
 * CallRequest. A null argument leaves the previous call's value in the template; only the clone
 * loses the key.
 */
package org.veltarel.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.veltarel.net.annotation.BaseURL;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.annotation.SERIALIZE;
import org.veltarel.net.crypto.DefaultCrypto;
import org.veltarel.net.protocol.CryptoProtocol;
import org.veltarel.net.protocol.ResponseSerializeProtocol;

class GDataFactory {

    private Type mResponseType; // 接口支持范型为结果数据类
    private GRequestConfig mRequestConfig; // 请求配置
    private ResponseSerializeProtocol mSerializeProtocol; // 结果序列化协议
    private CryptoProtocol mCrypto;

    /**
     * Keys whose argument was null in the current parserArgs call; cleared at its end so the next
     * call starts empty.
     */
    private List<String> nullKeyList = new ArrayList<>();

    protected Map<String, Object> params = new LinkedHashMap<>();


    public GDataFactory() {

        mRequestConfig = new GRequestConfig();
        mRequestConfig.setParams(params);
    }

    /**
     * 解析http注解，获得请求的主机地址及路径
     */
    public void parserHttpPathAndParameter(String httpMethod, String httpPath,Method method) {

        try {

            mRequestConfig.setRtp(httpPath);

            handlerRequestBaseUrl(method);

            handlerResponseType(method);

            handlerRequestMethod(httpMethod);

            // Reflection failures are rethrown as IllegalStateException. The
            // IllegalStateException from handlerResponseType is not caught.
            handlerRequestParams(method);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解析请求数据类型
     */
    private void handlerResponseType(Method method) throws IllegalStateException {
        // 判断是都为泛型
        if (!(method.getGenericReturnType() instanceof ParameterizedType)) {
            // A method whose return type has no type argument fails here, at parse time rather
            // than at call time.
            throw new IllegalStateException("Response must be parameterized" + " as " + "Response" + "<" + "Foo" + ">");
        }
        // For a return type written as X<Foo>, Foo becomes the type the serializer decodes the
        // response into.
        mResponseType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
    }

    /**
     * 解析请求路径
     */
    private void handlerRequestBaseUrl(Method method) throws InstantiationException, IllegalAccessException, ClassNotFoundException {

        // Annotations come from the declaring interface, so every method of one interface shares
        // its URL, crypto and serializer.
        Annotation[] annotations = method.getDeclaringClass().getAnnotations();

        // 获得请求API接口的主机地址
        for (Annotation annotation : annotations) {

            if (annotation instanceof BaseURL) {

                mRequestConfig.setUrl(((BaseURL) annotation).value());

            }else if (annotation instanceof CRYPTO) {

                mCrypto = CryptoFactory.createCrypto(((CRYPTO) annotation).value());

            } else if (annotation instanceof SERIALIZE) {

                mSerializeProtocol = SerializeFactory.createSerialize(((SERIALIZE) annotation).value());
            }
        }

        // 生成默认的加密协议
        if (mCrypto == null) {

           mCrypto = CryptoFactory.createCrypto(DefaultCrypto.class);

        }

        // 生成默认的序列化协议
        if (mSerializeProtocol == null) {

            mSerializeProtocol = SerializeFactory.createSerialize(GsonSerializeImpl.class);
        }
    }

    /**
     * 解析请求方式：GET 为 0，POST 为 1
     */
    private void handlerRequestMethod(String httpMethod) {

        // Only "GET" and "POST" arrive from ApiHttpServiceMethod; any other string would leave the
        // method at its default 0.
        switch (httpMethod) {
            case "GET":
                mRequestConfig.setMethod(0);

                break;
            case "POST":
                mRequestConfig.setMethod(1);
                break;
        }
    }

    /**
     * 解析请求参数
     */
    private void handlerRequestParams(Method method) {

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();

        for (Annotation[] annotations : parameterAnnotations) {

            for (Annotation annotation : annotations) {

                // parserArgs pairs keys with args by position, so the pairing holds only when
                // every parameter carries @Param. Two parameters with the same key name collapse
                // into one entry.
                if (annotation instanceof Param) {

                    Logger.logVerbose("ParamsCallRequest", "==handlerRequestParams==key: " + ((Param) annotation).value());

                    mRequestConfig.getParams().put(((Param) annotation).value(), "");
                }
            }
        }
    }

    /**
     * 解析请求过程中的可变参数的值
     */
    synchronized CallRequest parserArgs(Object[] args, CallRequest callRequest) {

        GRequestConfig requestConfig = null;

        try {

            int mIndexValue = 0;

            for (String key : mRequestConfig.getParams().keySet()) {

                // A key named rtp is skipped without advancing the index: keys [rtp, id] give id
                // the value args[0].
                if (key.equals("rtp")) continue;

                // Example: keys [uid, page] with args ["42", null] set uid to "42" in the
                // template, record page as null, and the clone then carries only uid. More keys
                // than args throws ArrayIndexOutOfBoundsException, which is not caught.
                if (args[mIndexValue] != null ) {

                    mRequestConfig.getParams().put(key, args[mIndexValue]);

                    Logger.logVerbose("ParamsCallRequest", "====key: " + key +"==value: "+ (args[mIndexValue]));

                }else {

                    Logger.logVerbose("ParamsCallRequest", "===null=key: " +key);

                    nullKeyList.add(key);
                }

                mIndexValue++;
            }

            // The clone has its own params map, so the removals below leave the template's keys
            // intact for later calls.
            requestConfig = (GRequestConfig) mRequestConfig.clone();

            // 移除没有值的参数
            for (String key:nullKeyList) {

                requestConfig.getParams().remove(key);
            }

            nullKeyList.clear();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Crypto, serializer and response type are the per-method instances, shared by every call
        // of that method.
        callRequest.setCrypto(mCrypto);
        callRequest.setSerializeProtocol(mSerializeProtocol);
        callRequest.setResponseType(mResponseType);
        callRequest.setRequestConfig(requestConfig);

        return callRequest;
    }
}
