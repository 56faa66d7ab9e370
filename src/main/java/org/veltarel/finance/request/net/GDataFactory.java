/*
 * Turns one annotated service method into a reusable request template, then fills it on each call.
 * At parse time it stores the path as rtp and reads the BaseURL, CRYPTO and SERIALIZE annotations
 * on the declaring class, defaulting to DefaultCrypto and Gson. It also takes the response type
 * from the return type's first generic argument, maps the verb to 1 or 0, and registers each
 * @Param name as a key. At call time parserArgs writes the arguments into those keys by position,
 * clones the config, drops keys with null arguments from the clone and hands the clone to the call
 * request.
 */
package org.veltarel.finance.request.net;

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
import org.veltarel.finance.request.annotation.CRYPTO;
import org.veltarel.net.annotation.Param;
import org.veltarel.finance.request.annotation.SERIALIZE;
import org.veltarel.finance.request.net.crypto.DefaultCrypto;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

class GDataFactory {

    private CallRequest callRequest;

    protected Map<String, Object> params;
    private List<String> nullKeyList;

    private GRequestConfig mRequestConfig;
    private ResponseSerializeProtocol mSerializeProtocol;
    private CryptoProtocol mCrypto;

    public GDataFactory(CallRequest cRequest) {
        this.callRequest = cRequest;
        nullKeyList = new ArrayList<>();
        // Insertion order matches @Param declaration order, and parserArgs depends on that order
        // to pair keys with arguments by position.
        params = new LinkedHashMap<>();
        mRequestConfig = new GRequestConfig();
        // The config holds this same map object, so params and mRequestConfig.getParams() always
        // change together.
        mRequestConfig.setParams(params);
    }

    public void parserHttpPathAndParameter(String httpMethod, String value, Method method) {
        try {
            mRequestConfig.setRtp(value);
            handlerRequestBaseUrl(method);
            handlerResponseType(method);
            handlerRequestMethod(httpMethod);
            handlerRequestParams(method);
        } catch (InstantiationException e) {
            // Reflective creation failures become unchecked exceptions, so a misconfigured service
            // fails when the method is first parsed.
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handlerResponseType(Method method) throws IllegalStateException {
        Type returnType = method.getGenericReturnType();
        if (!(returnType instanceof ParameterizedType)) {
            // Object or T origin type must be parameterized with the Response type
            throw new IllegalStateException("Response must be parameterized" + " as " + "Response<Foo>");
        }

        // For a return type such as X<Foo>, Foo becomes the type the response is deserialized
        // into.
        Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        callRequest.setResponseType(type);
    }

    private void handlerRequestBaseUrl(Method method) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        for (Annotation annotation : method.getDeclaringClass().getAnnotations()) {
            if (annotation instanceof BaseURL) {
                mRequestConfig.setUrl(((BaseURL) annotation).value());
            } else if (annotation instanceof CRYPTO) {
                mCrypto = CryptoFactory.createCrypto(((CRYPTO) annotation).value());
            } else if (annotation instanceof SERIALIZE) {
                mSerializeProtocol = SerializeFactory.createSerialize(((SERIALIZE) annotation).value());
            }
        }

        // Fallbacks for a service class that declares no CRYPTO or SERIALIZE annotation.
        if (mCrypto == null)
            mCrypto = CryptoFactory.createCrypto(DefaultCrypto.class);

        if (mSerializeProtocol == null)
            mSerializeProtocol = SerializeFactory.createSerialize(GsonSerializeImpl.class);

        callRequest.setSerializeProtocol(mSerializeProtocol);
        callRequest.setCrypto(mCrypto);

    }

    private void handlerRequestMethod(String httpMethod) {

        // 1: POST，0: GET
        switch (httpMethod) {
            case "POST":
                mRequestConfig.setMethod(1);
                break;
            case "GET":
                mRequestConfig.setMethod(0);
                break;
        }
    }

    private void handlerRequestParams(Method method) {
        for (Annotation[] annotations : method.getParameterAnnotations()) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    Logger.log("ParamsCallRequest", "==handlerRequestParams==key: " + ((Param) annotation).value());
                    // The empty string is only a placeholder. A repeated @Param name collapses
                    // into one key.
                    mRequestConfig.getParams().put(((Param) annotation).value(), "");
                }
            }
        }
    }

    CallRequest parserArgs(Object[] args) {
        GRequestConfig tempRequestConfig;
        try {
            int arrayNo = 0;
            for (String key : mRequestConfig.getParams().keySet()) {
                // An "rtp" key does not use up an argument; arrayNo advances only for the other
                // keys. Example: keys a and b with arguments ("x", null) set a to "x", and b goes
                // on the removal list.
                if (!key.equals("rtp")) {
                    if (args[arrayNo] != null) {
                        mRequestConfig.getParams().put(key, args[arrayNo]);
                        Logger.log("ParamsCallRequest", "====key: " + key + "==value: " + args[arrayNo]);
                    } else {
                        Logger.log("ParamsCallRequest", "===null=key: " + key);
                        // A null argument leaves the template's value for that key in place (the
                        // placeholder or an earlier call's value). Only the clone loses the key.
                        nullKeyList.add(key);
                    }
                    arrayNo++;
                }
            }

            // 此处需要 clone
            tempRequestConfig = (GRequestConfig) mRequestConfig.clone();

            for (String key : nullKeyList) {
                tempRequestConfig.getParams().remove(key);
            }
            // Cleared so the next call starts with no pending removals.
            nullKeyList.clear();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the call request receives a null config.
            tempRequestConfig = null;
            e.printStackTrace();
        }

        // The same call-request object serves every call of this method, so each call replaces the
        // config it holds.
        callRequest.setRequestConfig(tempRequestConfig);

        return callRequest;
    }

}
