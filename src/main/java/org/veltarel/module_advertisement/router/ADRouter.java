/*
 * Starts the reward ad flow when handleMessage gets type 402653185 with exactly one Activity
 * argument, by creating a RewardADManager and loading its ad. Any other message is ignored, and
 * every response query returns null.
 */
package org.veltarel.module_advertisement.router;

import android.app.Activity;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.module_advertisement.RewardADManager;

public class ADRouter implements RouterHandler {

    @Override
    public void handleMessage(int type, Object... objects) {

        if (type == 402653185 && objects.length == 1 && objects[0] instanceof Activity) {

            Activity activity = (Activity) objects[0];

            Logger.logWarning("RewardADManager :", "唤起激励广告");
            
            RewardADManager rewardADManager = new RewardADManager(activity);
            rewardADManager.loadAd();
        }
    }

    @Override
    public Object handleResponseMessage(int i, Object... objects) {

        return null;
    }
}
