/*
 * Single shared registry that maps a module index to a BaseMessageHandler. registerHandler parses
 * the index from a type string, and both dispatch methods pick the handler from a code's top bits.
 * A handler must be registered before codes for its index are dispatched.
 */
package org.veltarel.finance.router;

import android.util.Log;
import android.util.SparseArray;

public class GRouter {
    private final static GRouter instance = new GRouter();

    private GRouter(){

    }

    public static GRouter getInstance(){
        return instance;
    }

    public SparseArray<BaseMessageHandler> handlers = new SparseArray<BaseMessageHandler>();

    public void registerHandler(String type, BaseMessageHandler handler){

        String[] typeEx = type.split(":");
        if(typeEx.length != 2){
            Log.d("", "定义在ModuleType中的格式 "+ type +"必须是xx:ff ,ff是十六进制");
            return;
        }

        // "login:1a" yields index 26. A second part that is not hex makes parseInt throw
        // NumberFormatException to the caller, and registering an index again replaces its
        // previous handler.
        int index =  Integer.parseInt(typeEx[1], 16);

        handlers.put(index, handler);
    }

    public void dispatch(int type, Object... args){
        // 高8位是模块索引
        int index = type >> 24;
        BaseMessageHandler handler = handlers.get(index);
        if(handler == null){
            Log.w("GRouter", "can not find type ,index = "+index);
        } else{
            handler.handleEvent(type, args);
        }
    }


    // 对方法的参数类型进行约定，用于判别
    public Object dispatchForResult(int type, Object... args){
        int index = type >> 24;
        BaseMessageHandler handler = handlers.get(index);
        if(handler == null){
            Log.w("GRouter", "can not find type ,index = "+index);
            // A missing handler and a handler that answers null both produce null here, so callers
            // cannot tell the two apart.
            return null;
        } else{
            return handler.handleRequest(type, args);
        }
    }
}
