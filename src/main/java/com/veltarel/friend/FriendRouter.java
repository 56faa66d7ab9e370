/*
 * Router handler for the friend module. One message id opens CircleFriendActivity and another
 * posts a blocked-list change on the default EventBus. Any other message id is ignored, and
 * response requests always get null.
 */
package com.veltarel.friend;

import android.content.Context;
import android.content.Intent;

import com.veltarel.friend.event.ShieldChangeEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.router.RouterHandler;

public class FriendRouter implements RouterHandler {
    /**
     * handleMessage
     *
     * @param messageType message type
     * @param objects     param
     */
    @Override
    public void handleMessage(int messageType, Object... objects) {

        switch (messageType) {
            case 620756993:
                // objects must hold, in order, a Context, the user id, the 1-based start tab as an
                // Integer and the hasNewFans Boolean; a shorter array or other types throw here.
                Context context = (Context) objects[0];
                String userid = (String) objects[1];
                int type = (int) objects[2];
                boolean hasNewFans = (boolean) objects[3];
                Intent intent = new Intent(context, CircleFriendActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("type", type);
                intent.putExtra("hasNewFans", hasNewFans);
                context.startActivity(intent);
                break;

            case 620756994:
                // CircleFriendActivity.onEvent reads type 3 with result 1 as one blocked entry
                // removed and lowers its blocked count by one.
                ShieldChangeEvent shieldChangeEvent = new ShieldChangeEvent();
                shieldChangeEvent.type = 3;
                shieldChangeEvent.result = 1;
                EventBus.getDefault().post(shieldChangeEvent);
                break;

        }
    }

    @Override
    public Object handleResponseMessage(int messageId, Object... message) {
        return null;
    }
}
