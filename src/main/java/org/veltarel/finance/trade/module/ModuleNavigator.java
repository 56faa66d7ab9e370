/*
 * Opens the screen for a module tile by comparing its title with a fixed set of strings. Depending
 * on the match, it opens a link, an activity, a web page or a router target. Some entries check
 * the stored access token first and send signed-out users to login instead. A title that matches
 * no branch does nothing. The titles are the same strings ModuleRegistry uses as module names, so
 * renaming one side alone leaves a tile that opens nothing.
 */
package org.veltarel.finance.trade.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalix.router.Router;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.active.explore.tactics.TacticsRoomsActivity;
import org.veltarel.finance.active.markets.SeasonToolFragment;
import org.veltarel.finance.active.me.remind.RemindActivity;
import org.veltarel.finance.active.tools.conversion.ConversionActivity;
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.active.tools.entity.EntityActivity;
import org.veltarel.finance.active.tools.td.TDActivity;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.WebViewActivity;

import com.veltarel.account.LoginNavigator;

public class ModuleNavigator {

    public static void navigateToModule(Context context, String title) {
        // TextUtils.equals is null-safe, so a null title falls through every branch with no
        // effect.
        if (TextUtils.equals(title, "\u8d22\u7ecf\u65e5\u5386")) {
            // Some entries reach a tab of the main screen by passing its class name plus tab query
            // parameters to AppUtils.openLink. Only the selected value or tab name differs between
            // them.
            AppUtils.openLink(context, "", "org.veltarel.finance.MainActivity?cur_tab=news&selected=2", null);
        } else if (TextUtils.equals(title, "\u6570\u636e\u4e2d\u5fc3")) {
            AppUtils.openLink(context, "", "org.veltarel.finance.MainActivity?cur_tab=news&selected=1", null);
        } else if (TextUtils.equals(title, "\u6301\u4ed3\u62a5\u544a")) {
            // Unlike the other branches, this one opens its screen through a static starter that
            // takes a type key and a literal title.
            RateDecisionFragment.startWithTypeKey(context, "10", "持仓数据");
        } else if (TextUtils.equals(title, "\u4ea4\u6613\u8fbe\u4eba")) {
            AppUtils.openLink(context, "", "org.veltarel.finance.MainActivity?cur_tab=community&tc_tab=talent", null);
        } else if (TextUtils.equals(title, "\u76f4\u64ad\u95f4")) {
            AppUtils.openLink(context, "", "org.veltarel.finance.MainActivity?cur_tab=community&tc_tab=live", null);
        } else if (TextUtils.equals(title, "CG\u6307\u6807")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // The current time appended as a query parameter makes each URL distinct, so caches
            // keyed on the URL cannot hand back an earlier response.
            intent.putExtra("url", ServerUrls.mockTradeStrategy2Url + "?time=" + System.currentTimeMillis());
            context.startActivity(intent);
        } else if (TextUtils.equals(title, "\u6ce2\u6bb5\u795e\u5175")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // This branch uses the same time-stamped web page pattern with a different base URL.
            intent.putExtra("url", ServerUrls.mockTradeStrategyWavesUrl + "?time=" + System.currentTimeMillis());
            context.startActivity(intent);
        } else if (TextUtils.equals(title, "\u72ec\u5bb6\u7b56\u7565")) {
            // Tool screens are opened by passing their class name as the link to
            // AppUtils.openLink.
            AppUtils.openLink(context, "", TacticsRoomsActivity.class.getName(), null);
        } else if (TextUtils.equals(title, "\u62a5\u4ef7\u63d0\u9192")) {
            // A null or empty access token counts as signed out, and the login screen opens
            // instead. The second argument to RemindActivity.start is 0 here and 1 in the next
            // branch.
            if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
                LoginNavigator.startLogin(context, "", -1);
            } else {
                RemindActivity.start(context, 0);
            }
        } else if (TextUtils.equals(title, "\u6307\u6807\u63d0\u9192")) {
            if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
                LoginNavigator.startLogin(context, "", -1);
            } else {
                RemindActivity.start(context, 1);
            }
        } else if (TextUtils.equals(title, "\u6295\u8d44\u7ec4\u5408")) {
            if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
                LoginNavigator.startLogin(context, "", -1);
            } else {
                // The router target is numeric. The same signed-in check as the reminder entries
                // runs first.
                Router.getInstance().navigate(536870913, context);
            }
        } else if (TextUtils.equals(title, "\u9012\u5ef6\u65b9\u5411")) {
            AppUtils.openLink(context, "", DeferActivity.class.getName(), null);
        } else if (TextUtils.equals(title, "\u5355\u4f4d\u6362\u7b97")) {
            AppUtils.openLink(context, "", ConversionActivity.class.getName(), null);
        } else if (TextUtils.equals(title, "TD\u8ba1\u7b97\u5668")) {
            AppUtils.openLink(context, "", TDActivity.class.getName(), null);
        } else if (TextUtils.equals(title, "\u5b9e\u7269\u91d1\u4ef7")) {
            AppUtils.openLink(context, "", EntityActivity.class.getName(), null);
        } else if (TextUtils.equals(title, "\u5b63\u8282\u6027\u5de5\u5177\u56fe")) {
            // The seasonal tool is opened through its own launch helper rather than a link.
            SeasonToolFragment.launch(context);
        } else if (TextUtils.equals("运营位", title)) {
            // The operations tile is not in ModuleRegistry's table. Its action and link come from
            // the entity held in CacheData, so that entity has to be stored before this tile is
            // tapped.
            ModuleEntity entity = CacheData.getInstance(context.getApplicationContext()).getOpearteModuleEntity();
            AppUtils.openLink(context, entity.getAction(), entity.getAnd_Url(), null);
        }
    }
}
