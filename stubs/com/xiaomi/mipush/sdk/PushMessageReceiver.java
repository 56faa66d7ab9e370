// Stand-in for the Xiaomi push SDK's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The callbacks of pushed messages and command results. A received broadcast is handed on to them as
 * the SDK's receiver does: extra {@link #MESSAGE_TYPE} says which, {@link #KEY_MESSAGE} holds the
 * message, {@link #KEY_COMMAND} the command result.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_ARRIVED = 2;
    public static final int TYPE_CLICKED = 3;
    public static final int TYPE_REGISTER = 4;
    public static final int TYPE_COMMAND = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        switch (intent.getIntExtra(MESSAGE_TYPE, 0)) {
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, message);
                break;
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            case TYPE_REGISTER:
                onReceiveRegisterResult(context, command);
                break;
            case TYPE_COMMAND:
                onCommandResult(context, command);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
