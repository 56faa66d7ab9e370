/*
 * Leaf badge under the mine tab that flags a new timestamp. The incoming key is compared with the
 * last one saved in Preferences. A change raises a 0/1 flag and saves the new value.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class GoldRedPoint extends RedPointNode {
    public GoldRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "gold_point";
    }

    @Override
    public String getParentKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {

        long goldTime = NumberUtils.toLong(key);
        long localKey = Preferences.getInstance(context).getGoldPointTime();

        // Example: saved 100, key "200" sets the flag and saves 200. A second "200" changes
        // nothing, so the flag is cleared only through setCount(0).
        if (goldTime != localKey) {
            setCount(1);
            Preferences.getInstance(context).setGoldPointTime(goldTime);
        }
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).isShowYbMine() ? 1 : 0;
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setShowYbMine(count > 0);
    }
}
