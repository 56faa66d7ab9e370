/*
 * A view contract for the trade-circle shield list that adds nothing to ListView2, typed to
 * TradeCircleShieldModelInfo.
 */
package com.veltarel.friend.view;

import com.welnolin.finance.mvp.view.ListView2;
import com.veltarel.friend.model.TradeCircleShieldModelInfo;

public interface TradeCircleShieldView extends ListView2<TradeCircleShieldModelInfo> {

}
