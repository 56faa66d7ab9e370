/*
 * Leaf badge under the mine tab that only reads a count: getCount returns the same Preferences
 * value that SecretaryRedPoint.setCount writes. setKey and setCount here do nothing, so this node
 * changes only when that value is written elsewhere.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class OnlineConsultRedPoint extends RedPointNode {

    public OnlineConsultRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "online_consult";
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
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).getKsMsgCount();
    }

    @Override
    public void setCount(int count) {

    }
}
