/*
 * Leaf badge under mine_setting_red_point holding a new-version flag in Preferences. getCount
 * turns the flag into 1 or 0, and setCount sets it for any positive count.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class VersionRedPoint extends RedPointNode {
    public VersionRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "version_red_point";
    }

    @Override
    public String getParentKey() {
        return "mine_setting_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {
        // Only the exact string "0" clears the show-point setting; null or "1" both set it. This
        // writes updateVersionShowPoint, not the flag that setCount and getCount use.
        Preferences.getInstance(context).updateVersionShowPoint(!TextUtils.equals(key, "0"));
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).isNewVersion() ? 1 : 0;
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setNewVersion(count > 0);
    }
}
