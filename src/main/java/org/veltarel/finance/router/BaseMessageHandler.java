package org.veltarel.finance.router;


import org.ellalix.router.RouterHandler;

/**
 * Actions arrive through Router, which picks the handler by the top byte.
 */
public interface BaseMessageHandler extends RouterHandler {
    // 发出事件
    void handleEvent(int action, Object... args);

    // 发出请求并等待结果，参数和返回数据类型由具体的功能模块处理自行约定, 请求处理返回的结果，类型由调用者强制类型转换
    Object handleRequest(int action, Object... args);

    // Router 按 RouterHandler 的方法名投递，两者是同一件事
    @Override
    default void handleMessage(int eventKey, Object... params) {
        handleEvent(eventKey, params);
    }

    @Override
    default Object handleResponseMessage(int eventKey, Object... params) {
        return handleRequest(eventKey, params);
    }
}
