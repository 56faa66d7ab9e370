/*
 * Receives push-service results for tag, tag-check and alias operations. Each callback passes the
 * result to the MessageDispatcher singleton first and then runs the superclass handling.
 */
package org.veltarel.finance.active.message;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {


    @Override//标签设置回调
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        MessageDispatcher.getInstance().onTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override//标签校验回调
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        MessageDispatcher.getInstance().onCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override//用户id别名回调
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        MessageDispatcher.getInstance().onAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

}
