/*
 * Static launch helpers for the circle screens. Some pass a numeric route key and arguments to the
 * shared Router, others build an explicit Intent or call a start helper on the target screen. No
 * state is kept between calls, and each method starts its screen at once from the Context it is
 * given.
 */
package com.veltarel.circle.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltarel.circle.act.RecommendFocusActivity;
import com.veltarel.circle.fragment.topicList.TradeCircleTopListFragment;

import org.ellalix.router.Router;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.trade.activities.TradeCircleTopActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class CircleNavigator {
    public static void routeToCircle(Context context, String quoteId) {
        // Passes an empty title and a zero type, so this is routeToCircleWithType with default
        // arguments, but under a different route key.
        Router.getInstance().navigate(603979778 , context , quoteId , "" , 0);
    }

    public static void routeToCircleWithType(Context context ,String quoteId , int type , String title){
        Router.getInstance().navigate(603979779 , context , quoteId , title , type);
    }

    public static void openCircleDetail(Context context, String messageId,boolean refreshData,boolean goComnent) {
        Intent intent = new Intent(context, CricleDetailActivity.class);
        // NEW_TASK is set no matter what kind of context is passed, so a non-Activity context can
        // also start the detail screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Concatenating with an empty string turns a null messageId into the text "null" instead
        // of a null extra.
        intent.putExtra("messageId", "" + messageId);
        intent.putExtra("isRefreshData", refreshData);
        intent.putExtra("goComment", goComnent);
        context.startActivity(intent);
    }

    public static void openTopTopic(Context context , String topTradeCircleId){
        TradeCircleTopActivity.start(context , topTradeCircleId);
    }

    public static void openRecommendFocus(Context context){
        Intent intent = new Intent();
        intent.setClass(context , RecommendFocusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openTopListFragment(Context context){
        EmptyActivityLauncher.startEmptyContextActivity(context,TradeCircleTopListFragment.class.getName());
    }

    public static void openMap(Context context, String title, double lat, double lon) {
        Intent intent = new Intent();
        // The target class is fetched from the Router at call time, and the raw cast is unchecked,
        // so a result that is not a Class fails right here.
        intent.setClass(context, (Class) Router.getInstance().getRouteTarget(100663297));
        // The coordinates are appended to the page address as "lat,lon". For example, lat 31.2 and
        // lon 121.5 give the query "31.2,121.5".
        intent.putExtra("url", "https://maps.example/map/index.html?" + lat + "," + lon);
        intent.putExtra("title", title);
        // Only a non-Activity context needs NEW_TASK. An Activity keeps the map screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
