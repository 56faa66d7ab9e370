/*
 * Full-screen host for a topic detail screen. start passes the topic id as the "topicId" extra,
 * and onCreate places a TradeCircleTopFragment in an empty layout. The window is then laid out
 * behind transparent system bars. setFullscreen builds the system UI flags and always finishes by
 * calling setNavigationStatusColor.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.veltarel.circle.R;
import org.veltarel.finance.trade.fragments.TradeCircleTopFragment;

import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

/**
 * 话题详情FragmentActivity
 */
public class TradeCircleTopActivity extends SwipeBackActivity {

    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, TradeCircleTopActivity.class);
        // Starting an activity from a non-activity context requires NEW_TASK; when started from an
        // activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasStatusBar(false);
        setContentView(R.layout.public_activity_empty);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_parent, new TradeCircleTopFragment());
        transaction.commit();

        // The call (true, false) keeps the status bar shown, hides the navigation bar and draws
        // content behind both.
        setFullscreen(true,false);
    }

    public void setFullscreen(boolean fullscreen, boolean tapOrRight){
        int uiOptions = 0;
        // Both branches lay out behind the bars with immersive sticky. fullscreen=false also adds
        // SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar, while fullscreen=true leaves it
        // shown.
        if (!fullscreen){
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Unless tapOrRight is true, the navigation bar is hidden too, and with immersive sticky a
        // swipe from the edge shows it briefly.
        if (!tapOrRight) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        setNavigationStatusColor(Color.TRANSPARENT);
    }

    public void setNavigationStatusColor(int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds for the two bar colors to apply; below
            // Lollipop nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public boolean getIsImmerse() {
        return false;
    }
}
