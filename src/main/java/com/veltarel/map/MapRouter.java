/*
 * Handles two router message types for the map feature: one opens MapListActivity for a result
 * with the caller's request code, the other pulls the picked place's JSON out of a result Intent.
 * Any other type, or parameters of the wrong count, are ignored.
 */
package com.veltarel.map;

import android.app.Activity;
import android.content.Intent;

import org.ellalix.router.RouterHandler;

public class MapRouter implements RouterHandler {

    @Override
    public Object handleResponseMessage(int msgType, Object... params) {
        switch (msgType) {
            case 369098754:
                // Returns null unless the only parameter is an Intent.
                if (params.length == 1 && params[0] instanceof Intent) {
                    Intent data = (Intent) params[0];
                    return MapListActivity.obtainPathResult(data);
                }
                break;
        }
        return null;
    }

    @Override
    public void handleMessage(int msgType, Object... params) {
        switch (msgType) {
            case 369098753:
                if (params.length == 2) {
                    // Expects the calling Activity first and an int request code second.
                    Activity activity = (Activity) params[0];
                    int requestCode = (int) params[1];
                    Intent intent = new Intent(activity, MapListActivity.class);
                    activity.startActivityForResult(intent, requestCode);
                }
                break;
        }
    }
}
