/*
 * Plays a course live stream in an upper player container, with a web page from ServerUrls.imUrl
 * in a lower container. onCreate hides any floating preview video, looks up both containers and
 * installs the two fragments. onConfigurationChanged then resizes the player and shows or hides
 * the web fragment by orientation, so findViews and initWebFragment must run before any
 * configuration change arrives. Back only leaves the screen when the network state is not 0.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltarel.live.R;
import com.veltarel.live.fragment.CourseLivePlayerFragment;
import com.veltarel.live.fragment.WebViewFragment;

import org.ellalix.mediaplayer.floatsmallwindow.FloatPreVideoManager;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;

public class CourseLiveActivity extends AbstractActivity {
    private CourseLivePlayerFragment playerFragment;
    private WebViewFragment webFragment;
    private FrameLayout playerContainer;
    private FrameLayout webContainer;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
     * activity from a non-activity context, such as the application, needs a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CourseLiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already false while the base class's onCreate
        // runs.
        translucentStatusBar = false;
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_course_live);

        // Hides the floating preview window if it is up when this screen opens.
        if (FloatPreVideoManager.isShowing) {
            FloatPreVideoManager.getInstance(getApplicationContext()).hide(true);
        }

        setSwipeBackEnable(false);
        setHasStatusBar(false);
        findViews();

        initPlayer();
        initWebFragment();

    }

    private void initPlayer() {
        playerFragment = CourseLivePlayerFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_player, playerFragment)
                .commitAllowingStateLoss();
    }

    private void initWebFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", ServerUrls.imUrl);
        webFragment = WebViewFragment.newInstance(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_web, webFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Queues show or hide only when the fragment's hidden state differs, so a repeated call with
     * the same flag commits an empty transaction. webFragment must already exist from
     * initWebFragment.
     */
    private void toggleWebFragment(boolean isShow) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isShow) {
            if (webFragment.isHidden()) {
                ft.show(webFragment);
            }
        } else {
            if (!webFragment.isHidden()) {
                ft.hide(webFragment);
            }
        }
        ft.commitAllowingStateLoss();
    }


    private void findViews() {
        playerContainer = (FrameLayout) findViewById(R.id.fl_player);
        webContainer = (FrameLayout) findViewById(R.id.fl_web);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait gives the player a fixed 180 dp height, converted to pixels by AppUtils.dpToPx,
        // above the visible web pane. Every other orientation makes the player fill the screen and
        // removes the web pane.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            int height = AppUtils.dpToPx(getApplicationContext(), 180.0F);
            // A container with no layout params gets fresh ones; width and height are then set in
            // both cases.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = height;
            playerContainer.setLayoutParams(lp);

            toggleWebFragment(true);
            webContainer.setVisibility(View.VISIBLE);

        } else {
            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(lp);

            toggleWebFragment(false);
            // GONE rather than INVISIBLE, so the hidden pane takes no space in landscape.
            webContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // With network state 0, back does not leave: the player fragment's onVisible is called
        // instead and the activity stays open.
        if (NetworkUtils.getNetworkState(this) != 0) {
            super.onBackPressed();
        } else {
            if (playerFragment != null) {
                playerFragment.onVisible();
            }
        }
    }

    @Override
    public boolean getIsImmerse() {
        return false;
    }
}
