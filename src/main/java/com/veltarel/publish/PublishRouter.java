/*
 * Router handler that opens a publishing screen for each of two event ids by casting positional
 * params into that screen's start method. An unknown id or a wrong param count does nothing, and
 * response messages always return null.
 */
package com.veltarel.publish;

import android.content.Context;

import com.veltarel.publish.activity.PublishStatusActivity;
import com.veltarel.publish.activity.PublishTopicActivity;

import org.ellalix.router.RouterHandler;

public class PublishRouter implements RouterHandler {

    @Override
    public void handleMessage(int eventId, Object... params) {
        // open the topic publishing page
        if (eventId == 385875969) {
            // Expects a Context followed by two Strings, passed straight to
            // PublishTopicActivity.start; the count is checked but the types are not.
            if (params.length == 3) {
                PublishTopicActivity.start((Context) params[0], (String) params[1], (String) params[2]);
            }
        // open the status publishing page from a share
        } else if (eventId == 385875970) {
            // Expects a Context, a Boolean and two Strings, in that order, for startFromShare.
            if (params.length == 4) {
                PublishStatusActivity.startFromShare((Context) params[0], (Boolean) params[1], (String) params[2], (String) params[3]);
            }
        }
    }

    @Override
    public Object handleResponseMessage(int eventId, Object... params) {
        return null;
    }
}
