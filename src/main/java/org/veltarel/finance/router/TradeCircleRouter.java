/*
 * Answers router requests for the trade-circle feed: one code creates a new
 * TradeCircleTwitterFragment, and another asks an existing one to scroll to the top or refresh.
 */
package org.veltarel.finance.router;

import org.ellalix.router.RouterHandler;
import com.veltarel.circle.base.fragment.TradeCircleTwitterFragment;

public class TradeCircleRouter implements RouterHandler {

    @Override
    public Object handleResponseMessage(int what, Object... objs) {
        TradeCircleTwitterFragment fragment = null;
        switch (what) {
            // Any other code leaves the fragment null, so null is returned.
            case 335544321:
                fragment = new TradeCircleTwitterFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void handleMessage(int what, Object... objs) {
        switch (what) {
            case 335544322:
                // The call is skipped unless exactly one argument is passed and it is a
                // TradeCircleTwitterFragment.
                if (objs.length == 1 && objs[0] instanceof TradeCircleTwitterFragment) {
                    TradeCircleTwitterFragment tradeCircleFragment = (TradeCircleTwitterFragment) objs[0];
                    tradeCircleFragment.scrollToTopOrRefresh();
                }
                break;
        }
    }
}
