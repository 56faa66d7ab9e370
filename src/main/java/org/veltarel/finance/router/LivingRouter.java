/*
 * Links live-broadcast events with push-tag handling: it returns the live tag collection from
 * PushTagManager, posts a LiveEvent on EventBus, adds a subscribed topic to the live tags before
 * refreshing push tags, or just refreshes them.
 */
package org.veltarel.finance.router;

import android.content.Context;

import com.veltarel.live.event.LiveEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.push.PushTagManager;

public class LivingRouter implements RouterHandler{

    /**
     * 处理接收到的响应事件
     * @param eventKey  事件名
     * @param params 携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 117440514:
                return PushTagManager.getLiveTags();

        }

        return null;
    }



    @Override
    public void handleMessage(int eventKey, Object... params) {
        // A null varargs array returns before any key is looked at.
        if (params == null) return;

        switch (eventKey) {

            case 117440512:

                // The single Context only gates the post; the event carries no data.
                if (params.length == 1 && params[0] instanceof Context) {

                    EventBus.getDefault().post(new LiveEvent());
                }
                break;

            // 添加推送订阅标签并刷新
            case 117440513:

                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof String) {
                    Context context = (Context) params[0];
                    String topic = (String) params[1];
                    Logger.logVerbose("TestLiveSubscribe", "==router==tag====" + topic);
                    // Adds to the collection returned by getLiveTags itself, then refreshes using
                    // the application context.
                    PushTagManager.getLiveTags().add(topic);
                    PushTagManager.refreshTags(context.getApplicationContext());
                }
                break;

            case 117440515:

                if (params.length == 1) {
                    // Passes the given context as it is, unlike the topic branch, which uses the
                    // application context.
                    PushTagManager.refreshTags((Context) params[0]);
                }
                break;

        }
    }
}
