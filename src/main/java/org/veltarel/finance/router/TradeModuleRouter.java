/*
 * Handles two trade message codes: one reports a click event whose key gets a suffix showing
 * whether the user has a bound trade account, and the other opens the quote trade screen for a
 * given id. handleResponseMessage returns null for every code.
 */
package org.veltarel.finance.router;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.ellalix.analytics.EventTracker;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;

public class TradeModuleRouter implements RouterHandler {

	@Override
	public Object handleResponseMessage(int what,Object ... obj) {
		  return null;
	}

	@Override
	public void handleMessage(int what,Object ... obj) {
		switch (what){
			case 419430400:

				// The checks rule out ClassCastException. For example, a key "buy" with a bound
				// account is tracked as "buy_Y", and without one as "buy_N".
				if (obj.length == 2 && obj[0] instanceof Context && obj[1] instanceof String) {

					String type="_N";
					if (getISOpenAccount((Context) obj[0])){
						type="_Y";
					}

					EventTracker.track((Context) obj[0],(String) obj[1]+type,"click");

					Logger.logWarning("trade_event", "投递事件",(String)obj[1]+type);
				}
				break;

			case 419430402:

				// This launch sets no new-task flag, so it relies on the passed Context being able
				// to start activities directly.
				if (obj.length == 2 && obj[0] instanceof Context && obj[1] instanceof String) {
					Context context = (Context) obj[0];
					Intent intent = new Intent(context, QuotesTradeActivity.class);
					intent.putExtra("id", (String) obj[1]);
					((Context) obj[0]).startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when the bound trade list is non-null and non-empty, and the bound channel
	 * is not -1.
	 */
	public boolean getISOpenAccount(Context context){
		List<String> bindChannelTrade = UserData.getInstance(context).getBindChannelTrade();
		int boundChannel = TradeDataCache.getInstance(context).getBoundChannel();
		if(null == bindChannelTrade || bindChannelTrade.size() == 0 ||boundChannel == -1){
			return false;
		}
		return true;
	}
}
