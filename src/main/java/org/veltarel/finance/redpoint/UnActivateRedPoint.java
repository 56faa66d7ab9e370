/*
 * Leaf badge under the mine tab whose write and read use different Preferences entries. setKey
 * parses the number into setUnactivateCount, while getCount reports 1 or 0 from shouldShowOaGuide.
 * The shown count therefore follows that guide setting rather than the stored number.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class UnActivateRedPoint extends RedPointNode {
    public UnActivateRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "unActivate";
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
        setCount(NumberUtils.toInt(key));
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).shouldShowOaGuide() ? 1 : 0;
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setUnactivateCount(count);
    }
}
