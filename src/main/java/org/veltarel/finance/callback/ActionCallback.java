package org.veltarel.finance.callback;

/**
 * 统一处理的方法
 */

public interface ActionCallback {

    /**
     * 确认
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
}
