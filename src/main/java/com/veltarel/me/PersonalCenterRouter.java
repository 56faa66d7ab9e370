package com.veltarel.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.active.me.center.PersonalDetailActivity;

/**
 * The personal centre's router events (module index 0x24): a user's page by uid (603979778:
 * context, uid, isHistory, tab index) and a user's rewards (type 0) or quality content (any other
 * type) from the "他的…" rows of the user home page (603979779: context, uid, nickname, type).
 */
public class PersonalCenterRouter implements RouterHandler {

    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 603979778: {
                Context context = (Context) params[0];
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("userId", (String) params[1]);
                intent.putExtra("isHistory", (String) params[2]);
                intent.putExtra("index", (int) params[3]);
                start(context, intent);
                break;
            }
            case 603979779: {
                Context context = (Context) params[0];
                Intent intent = new Intent(context, PersonalDetailActivity.class);
                intent.putExtra("uid", (String) params[1]);
                intent.putExtra("nickName", (String) params[2]);
                intent.putExtra("type", (int) params[3]);
                start(context, intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        return null;
    }

    private void start(Context context, Intent intent) {
        // some callers pass a context that is not an Activity (an adapter's or the application's)
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
