package org.veltarel.finance.active.message;

import android.content.Context;
import android.util.SparseArray;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import org.ellalix.log.Logger;

/**
 * Sends push tag and alias changes to JPush, one request per sequence number, and takes back
 * the results that PushMessageReceiver forwards.
 */
public class MessageDispatcher {

    /** 增加标签 */
    public static final int ACTION_ADD = 1;
    /** 设置标签或别名（覆盖） */
    public static final int ACTION_SET = 2;
    /** 删除标签或别名 */
    public static final int ACTION_DELETE = 3;

    /**
     * Sequence counter: callers raise it before each request and pass the new value along.
     */
    public static int sequence;

    private static MessageDispatcher instance;

    /** Requests sent and not yet answered, by sequence number. */
    private final SparseArray<MessageRequest> pending = new SparseArray<>();

    public static class MessageRequest {
        public int action;
        public Set<String> tags;
        public String alias;
        /** true: the request is about the alias, false: about the tags. */
        public boolean isAliasAction;
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, MessageRequest request) {
        if (context == null || request == null) {
            return;
        }
        pending.put(sequence, request);
        if (request.isAliasAction) {
            switch (request.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, request.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    pending.remove(sequence);
                    break;
            }
        } else {
            switch (request.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, request.tags);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, request.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, request.tags);
                    break;
                default:
                    pending.remove(sequence);
                    break;
            }
        }
    }

    public void onTagResult(Context context, JPushMessage message) {
        finish("tags", message);
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        finish("check tags", message);
    }

    public void onAliasResult(Context context, JPushMessage message) {
        finish("alias", message);
    }

    private void finish(String what, JPushMessage message) {
        if (message == null) {
            return;
        }
        pending.remove(message.getSequence());
        if (message.getErrorCode() != 0) {
            Logger.logWarning("MessageDispatcher", what + " failed, sequence " + message.getSequence()
                    + ", error " + message.getErrorCode());
        }
    }
}
