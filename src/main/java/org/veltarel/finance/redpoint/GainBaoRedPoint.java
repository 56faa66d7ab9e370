/*
 * Leaf badge under the mine tab that holds a 0/1 flag in Preferences. setKey turns an incoming
 * number into that flag. The flag is shown only when the number is positive and the stored enter
 * time falls on an earlier day than now.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointNode;

public class GainBaoRedPoint extends RedPointNode {

    public GainBaoRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "gain_bao";
    }

    @Override
    public String getParentKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    /**
     * Dates compare as yyyy-MM-dd strings, so time of day is ignored. Example: key "3.5" with the
     * last enter stamped the previous day gives count 1. The same key with an enter earlier today
     * gives 0, as does any key of 0 or less.
     */
    @Override
    public void setKey(String key) {
        double value = NumberUtils.toDouble(key);
        long enterJybTime = Preferences.getInstance(context).getEnterJiaoyibaoTime();
        long timeNow = System.currentTimeMillis();
        String enterDate = RequestSigner.formatDate(enterJybTime, "yyyy-MM-dd");
        String curDate = RequestSigner.formatDate(timeNow, "yyyy-MM-dd");
        if (value > 0 && !curDate.equals(enterDate)) {
            setCount(1);
        } else {
            setCount(0);
        }
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).isShowJybMine() ? 1 : 0;
    }

    /**
     * Any positive count sets the flag, so 5 reads back as 1.
     */
    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setShowJybMine(count > 0);
    }
}
