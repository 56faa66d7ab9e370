/*
 * Maps numeric router actions to live module screens: the player, a preview video, the player
 * reopened from a floating window, the course live screen, or stopping the floating player.
 * Arguments arrive in the varargs array and are cast by position. Most cases check the array
 * length first and do nothing when it does not match. handleResponseMessage returns null for every
 * action.
 */
package com.veltarel.live;

import android.content.Context;

import org.ellalix.mediaplayer.PreVideoActivity;
import org.ellalix.mediaplayer.floatsmallwindow.FloatLiveManager;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.trade.activities.CourseLiveActivity;
import org.veltarel.finance.trade.activities.LivePlayerActivity;

/**
 * 直播模块消息处理
 */

public class LiveModuleRouter implements RouterHandler {


    @Override
    public void handleMessage(int action, Object... data) {

        switch (action) {
            // This case checks no length, so data needs at least a Context and then a String, or
            // the array access throws.
            case 570425345:
                LivePlayerActivity.start((Context) data[0], (String) data[1]);
                break;

            case 570425346:
                if (data.length == 3) {
                    PreVideoActivity.start((Context) data[0], (String) data[1], (String) data[2]);
                }
                break;

            case 570425347:
                // The five arguments must be, in order, Context, String, Integer, String and
                // String, or the casts fail.
                if (data.length == 5)
                    LivePlayerActivity.startFromWindow((Context) data[0], (String) data[1], (Integer) data[2], (String) data[3], (String) data[4]);
                break;

            case 570425348:
                if (data.length == 1) {
                    CourseLiveActivity.start((Context) data[0]);
                }
                break;
            case 570425349:
                // The player is stopped only when the floating window is showing and its route
                // type is 1; any other state leaves it running.
                if (data.length == 1 && FloatLiveManager.isShowing) {
                    Context mContext = (Context) data[0];
                    if (FloatLiveManager.getInstance(mContext.getApplicationContext()).getRouteType() == 1) {
                        FloatLiveManager.getInstance(mContext.getApplicationContext()).stopPlayer();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int action, Object... data) {
        return null;
    }
}
