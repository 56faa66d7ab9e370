/*
 * Middle node linking mine_tab_red_point above to version_red_point below. It keeps no state,
 * ignores setKey and setCount, and returns the inherited getTotalCount as its count.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class MineSettingRedPoint extends RedPointNode {
    public MineSettingRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "mine_setting_red_point";
    }

    @Override
    public String getParentKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"version_red_point"};
    }

    @Override
    public void setKey(String key) {

    }

    @Override
    public int getCount() {
        return getTotalCount();
    }

    @Override
    public void setCount(int count) {

    }
}
