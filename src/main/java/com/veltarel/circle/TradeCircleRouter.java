/*
 * Connects router message codes to the circle module. handleResponseMessage answers a code with a
 * new fragment instance or a one-shot flag value, and handleMessage turns a code plus positional
 * arguments into an action. Most actions build a small data object from the arguments and post it
 * on the default EventBus for subscribers elsewhere. One action opens the comment list screen, and
 * another asks a given feed fragment to scroll or refresh. Each helper casts its arguments by
 * position, so the argument order and types are fixed for each code.
 */
package com.veltarel.circle;

import android.app.Activity;
import android.content.Context;

import com.veltarel.circle.act.CircleCommentListActivity;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.data.CircleTextRange;
import com.veltarel.circle.base.data.CircleTopicTab;
import com.veltarel.circle.base.fragment.TradeCircleArticleFragment;
import com.veltarel.circle.base.fragment.TradeCircleNewFragment;
import com.veltarel.circle.base.fragment.TradeCircleOarFragment;
import com.veltarel.circle.base.fragment.TradeCircleTwitterFragment;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.moduleme.fragment.PersonalHomePageFragment;

import de.greenrobot.event.EventBus;

import org.ellalix.router.RouterHandler;

public class TradeCircleRouter implements RouterHandler {

    /**
     * Each call builds a new fragment, so callers get a fresh instance every time; codes not
     * listed here return null.
     */
    @Override
    public Object handleResponseMessage(int i, Object... objects) {

        switch (i) {
            case 335544321:
                return new TradeCircleTwitterFragment();
            case 335544327:
                return new TradeCircleOarFragment();
            case 335544328:
                return new TradeCircleNewFragment();
            case 335544329:
                return new TradeCircleArticleFragment();
            case 335544330:  //用户个人主页
                return new PersonalHomePageFragment();
            case 335544326:
                // read the flag once, then reset it
                boolean isSchield = CircleDataManager.getInstance().isShieldFriendVisible();
                CircleDataManager.getInstance().setShieldFriendVisible(false);
                // The flag is returned as a boxed Boolean. Because it is cleared before returning,
                // a second call returns false until something sets it again.
                return isSchield;

        }
        return null;
    }

    @Override
    public void handleMessage(int i, Object... objects) {
        // Unknown codes are ignored. The sendXxx helpers do not check the argument count, so too
        // few arguments throw ArrayIndexOutOfBoundsException and wrong types throw
        // ClassCastException.
        switch (i) {
            case 335544323:
                sendRefreshEvent(objects);
                break;
            case 335544324:
                sendFocusEvent(objects);
                break;
            case 335544325:
                sendShieldEvent(objects);
                break;
            case 335544331:
                showCommentPopup(objects);
                break;
            case 335544322:
                // Anything other than exactly one TradeCircleTwitterFragment argument is ignored.
                if (objects.length == 1 && objects[0] instanceof TradeCircleTwitterFragment) {
                    TradeCircleTwitterFragment tradeCircleTwitterFragment = (TradeCircleTwitterFragment) objects[0];
                    tradeCircleTwitterFragment.scrollToTopOrRefresh();
                }

                break;
            default:
                break;
        }
    }

    private void showCommentPopup(Object... objects) {
        // Runs only with exactly four arguments: context, resource type, resource id and comment
        // id. The context must be an Activity, because it is cast to one for the start call.
        if (objects.length == 4) {
            Context context = (Context) objects[0];
            int resourceType = (int) objects[1];
            String resourceId = (String) objects[2];
            String commentId = (String) objects[3];
            CircleCommentListActivity.start((Activity) context, resourceType, resourceId, commentId);
        }
    }

    private void sendRefreshEvent(Object... objects) {
        // objects: uid, focus status, count, index
        String param1 = (String) objects[0];
        int param2 = (int) objects[1];
        int param3 = (int) objects[2];
        int param4 = (int) objects[3];

        CircleSlot slot = new CircleSlot();
        slot.count = param3;
        slot.index = param4;
        slot.module = new TradeCircleModule();
        slot.module.uid = param1;
        slot.module.focus_status = param2;
        // Posted on the default bus. The CircleSlot carries count and index next to a module
        // holding the uid and focus status.
        EventBus.getDefault().post(slot);
    }

    /**
     * Expects text and then two ints. The second argument becomes end and the third becomes start,
     * so callers pass (text, end, start).
     */
    private void sendShieldEvent(Object... objects) {
        String param1 = (String) objects[0];
        int param2 = (int) objects[1];
        int param3 = (int) objects[2];

        CircleTextRange slot = new CircleTextRange();
        slot.text = param1;
        slot.end = param2;
        slot.start = param3;

        EventBus.getDefault().post(slot);
    }

    private void sendFocusEvent(Object... objects) {
        String param1 = (String) objects[0];
        int param2 = (int) objects[1];
        int param3 = (int) objects[2];

        // The constructor gets the third argument before the second: for arguments (s, a, b) it is
        // called as CircleTopicTab(s, b, a).
        CircleTopicTab slot = new CircleTopicTab(param1, param3, param2);
        EventBus.getDefault().post(slot);
    }
}
