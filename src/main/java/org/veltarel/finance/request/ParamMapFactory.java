/*
 * Builds request parameters for one service method. Parsing records the base URL, the path under
 * "rtp", the HTTP method and one empty placeholder per @Param key. Each call then fills the
 * placeholders from the arguments by position. The result is a clone with empty-valued keys
 * removed, set on a single ParamsCallRequest that is reused. The parameter map persists between
 * calls on the same method.
 */
package org.veltarel.finance.request;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.ellalix.log.Logger;
import org.veltarel.net.annotation.Param;

/**
 * 参数工厂实现
 * 解析注解中的参数名，调用时按顺序填入参数值，值为空的参数不随请求发送
 */
public class ParamMapFactory<T extends BaseRespModel> extends DataFactory<T> {

    // 保存共同参数
    private RequestParams params;

    /**
     * One instance per factory, so every call returns this same object with only its parameter map
     * replaced.
     */
    private ParamsCallRequest<T> callRequest;
    /**
     * Collects keys whose argument was null or empty during one parserArgs run, and is cleared
     * again before that run ends.
     */
    private List<String> nullKeyList;

    ParamMapFactory(){
        params = new RequestParams();
        callRequest = new ParamsCallRequest<T>();
        nullKeyList =  new ArrayList<String>();
    }

    @Override
    public void parserHttpPathAndParameter(String method, String path, Method m) {

        super.parserHttpPathAndParameter(method,path,m);

        // The annotation path is sent as an ordinary parameter under "rtp", which parserArgs skips
        // when matching arguments.
        params.put("rtp", path);

        //设置请求的方式，GET 为 0，POST 为 1
        switch (method) {
            case "GET":
                params.setMethod(0);
                break;
            case "POST":
                params.setMethod(1);
                break;
            default:
                break;
        }
    }

    @Override
    void parseBaseURLCall(String value) {
        params.setUrl(value);
    }

    @Override
    void parserParameterAnnotation(Annotation a) {
        if (a instanceof Param) {
            String key = ((Param) a).value();
            Logger.logVerbose("ParamsCallRequest","==parserParameterAnnotation==key: " + key);
            // An empty placeholder registers the key now, so it takes part in key iteration when
            // arguments are matched.
            params.put(key, "");
        }
    }

    /**
     * Arguments are matched to keys by position in key iteration order, so interface parameters
     * must be declared in that order. A non-String argument throws, the error is printed and
     * rethrown as an IllegalArgumentException.
     */
    @Override
    ParamsCallRequest<T> parserArgs(Object[] args) {
        try {
            // Example: keys "rtp", "a", "b" with args {"x", ""} give a=x, and b goes to
            // nullKeyList; the clone then holds only rtp and a.
            Set<String> keys = params.getParams().keySet();

            String value = null;
            int order = 0;
            for (String key : keys) {
                if (key.equals("rtp")) {
                    continue;
                }
                // An args array shorter than the keys, or null, fails here and is rethrown as
                // IllegalArgumentException. With no keys besides "rtp", args is never read.
                value = (String) args[order];
                if (value != null && value.length()>0) {
                    params.put(key, value);
                    Logger.logVerbose("ParamsCallRequest","====key: "+key);
                }else {
                    //为空则从键值对中删除
                    Logger.logVerbose("ParamsCallRequest","===null=key: "+key);
                    // The stale value stays in params, but the key is removed from the clone sent
                    // out below.
                    nullKeyList.add(key);
                }
                order ++;
            }

            // Removing from the clone keeps every key in params, so the positions stay the same on
            // the next call.
            RequestParams requestParams = (RequestParams) params.clone();
            for (String k : nullKeyList) {
                requestParams.remove(k);
            }

            nullKeyList.clear();
            callRequest.setRequestMap(requestParams);

        } catch (Exception e) {
            e.printStackTrace();
            nullKeyList.clear();
            throw new IllegalArgumentException(e);
        }
        return callRequest;
    }
}
