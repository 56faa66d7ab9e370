/*
 * Opens portfolio screens by key: an empty host activity carrying a fragment named by its class,
 * the product home fragment, or the create-position fragment. handleResponseMessage returns null
 * for every key.
 */
package org.veltarel.finance.router;

import android.app.Activity;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.fragment.PorIPorInvestCombinationFragment;
import org.veltarel.finance.fragment.PortfolioCreatePositionFragment;
import org.veltarel.finance.fragment.PortfolioProductHomeFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class PortfolioRouter implements RouterHandler {

    /**
     * 处理接收到的响应事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        return null;
    }

    /**
     * 发送 但不接收事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 536870913:
                // Returns early unless there is a single Activity argument; the fragment is named
                // by its class name string.
                if (params.length != 1 || !(params[0] instanceof Activity)) return;
                Activity act = (Activity) params[0];
                EmptyActivityLauncher.startEmptyActivity(act, PorIPorInvestCombinationFragment.class.getName());
                break;

            case 536870914:
                if (params.length != 3 || !(params[0] instanceof Activity)) return;
                // Only the count and the Activity are checked. Arguments 1 and 2 are cast to
                // String and passed after two empty strings, with false last.
                PortfolioProductHomeFragment.start((Activity) params[0], "", "", (String) params[1],
                        (String) params[2], false);
                break;

            case 536870915:
                if (params.length != 4 || !(params[0] instanceof Activity)) return;
                // The three strings are passed to start in their given order.
                PortfolioCreatePositionFragment.start((Activity) params[0],
                        (String) params[1], (String) params[2], (String) params[3]);
                break;
        }
    }


}
