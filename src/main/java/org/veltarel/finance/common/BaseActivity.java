/*
 * Base activity that screens extend for shared behaviour: skin setup, status-bar tinting,
 * analytics sessions, screenshot sharing and theme-change handling. onCreate starts the skin
 * manager, creates the tint helper and registers with EventBus, and onDestroy unregisters.
 * onResume and onPause pair the analytics session calls with registering and removing the
 * screenshot content observer. A screenshot opens a share dialog through a delayed post on the
 * activity's handler, and onDestroy clears pending posts. The statusBarTintChanged flag records a
 * custom status-bar colour so that theme changes do not overwrite it.
 */
package org.veltarel.finance.common;


import org.ellalix.log.Logger;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.feng.skin.manager.base.BaseSkinFragmentActivity;

import com.baidu.mobstat.StatService;
import com.statusbar.tint.StatusBarTintHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.events.ThemeChangeEvent;
import org.veltarel.finance.screenshot.ScreenshotInfo;
import org.veltarel.finance.screenshot.MediaScreenshotObserver;
import org.ellalix.share.ShareUmengView;

public class BaseActivity extends BaseSkinFragmentActivity implements Choreographer.FrameCallback,
        View.OnClickListener,MediaScreenshotObserver.OnScreenshotListener {

    protected StatusBarTintHelper statusBarManager;
    private boolean statusBarTintChanged;
    protected MediaScreenshotObserver screenshotObserver;

    private long launchTimeMillis;
    protected Preferences preferences;
    private boolean timeoutReported;
    protected ShareUmengView shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //换肤
        cn.feng.skin.manager.loader.SkinManager.getInstance().init(getApplicationContext());

        Logger.info("titleBarLocation","activity " + getClass().getSimpleName());
        // Taken before super.onCreate so that the launch check in onResume measures everything
        // from here to the first resume.
        launchTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // Always true here; a subclass that overrides it to false leaves statusBarManager null,
        // which turns setStatusBarColor into a no-op.
        if(isStatusBarEnabled()){
            statusBarManager = new StatusBarTintHelper(this);
            statusBarManager.setStatusBarTintEnabled(true);
            statusBarManager.setNavigationBarTintEnabled(true);

            // Passing the theme colour n0 keeps statusBarTintChanged false, so later theme events
            // can still recolour the bar.
            setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.n0));
        }

        preferences =  Preferences.getInstance(getApplicationContext());
        // Registration is what delivers onEvent(ThemeChangeEvent); onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // From KitKat on, the layout is inflated here so that fitsSystemWindows and clipToPadding
        // can keep content below the tinted status bar. The root of the layout must therefore be a
        // ViewGroup, or the cast throws.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View container = LayoutInflater.from(this).inflate(layoutResID, null);
            if(isStatusBarEnabled()){
                container.setFitsSystemWindows(true);
                ((ViewGroup) container).setClipToPadding(true);
            }
            setContentView(container);
        }else{
            super.setContentView(layoutResID);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so share flows started from this activity receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     *
     * @param color the status bar color
     */
    public void setStatusBarColor(int color){
        // Null when isStatusBarEnabled returned false, in which case the call does nothing.
        if(statusBarManager != null){
            statusBarManager.setTintColor(color);

            // Any colour other than n0 sets the flag, and nothing here clears it, so from then on
            // refreshStatusBar leaves the bar alone.
            if(color != cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.n0)){
                statusBarTintChanged = true;
            }
        }
    }

    public boolean isStatusBarEnabled(){
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this newest intent instead of the one that launched
        // the activity.
        setIntent(intent);
    }

    public void onEvent(ThemeChangeEvent event){
        // refreshStatusBar acts only on the tint flag; the computed night value does not change
        // what it does.
        refreshStatusBar(!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin());
    }

    protected void refreshStatusBar(boolean night){
        if(!statusBarTintChanged)
        setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.n0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);

        // Created once and reused on every later resume.
        if(screenshotObserver == null){
            screenshotObserver = new MediaScreenshotObserver(this,this);
        }
        // Registered on each resume and removed in onPause, so screenshots are noticed only while
        // the activity is in the foreground.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, screenshotObserver);

        // Elapsed milliseconds since onCreate are compared with GloableData.connectTimeoutSeconds
        // on each resume, and the report is sent at most once per instance.
        if(!timeoutReported){
            long cost = System.currentTimeMillis() - launchTimeMillis;
            if(cost > GloableData.connectTimeoutSeconds){
                Logger.warn("Launch Activity time out：" + getClass().getSimpleName());
                MobclickAgent.reportError(getApplicationContext(),getClass().getSimpleName() + " time out");
                timeoutReported = true;
            }
        }

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        if(screenshotObserver != null){
            getContentResolver().unregisterContentObserver(screenshotObserver);
        }
        super.onPause();
    }

    private Handler handler = new Handler();
    @Override
    public void onScreenshotTaken(final ScreenshotInfo info) {
        // The switch is read from data.Preferences, not from the preferences field set in
        // onCreate.
        if(org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext()).isScreenshotOpen()) {
            // Waits 500 ms before showing the dialog. The dialog is created on first use and
            // reused afterwards, and onDestroy drops the post if it is still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(shareDialog == null)
                        shareDialog = new ShareUmengView(BaseActivity.this, "share_image");
                    shareDialog.showSharePic(info.path);
                }
            },500);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // With the default false, zero enter and exit animations are requested.
        if(!isTransitionDisabled()){
            overridePendingTransition(0, 0);
        }

        // Drops a pending screenshot post so that no dialog is shown after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    protected boolean isTransitionDisabled(){
        return false;
    }

    private String tagText = "";
    private String labelText = "";

    private long fpsWindowStartMillis = 0;
    private long frameCount = 0;
    private static final long MONITOR_INTERVAL = 1000L;
    @Override
    public void doFrame(long frameTimeNanos) {
        // Counts frames in one-second windows. fpsWindowStartMillis starts at 0, so the first call
        // closes a window right away and resets the count. The call that closes a window is not
        // counted, and a window with fewer than 30 frames is logged as a warning.
        long now =System.currentTimeMillis();
        long delta = now - fpsWindowStartMillis;
        if(delta >= MONITOR_INTERVAL){
            if(frameCount < 30){
                Logger.warn("TestFrame->" + getClass().getSimpleName(),"fps: " + frameCount);
            }else{
                Logger.info("TestFrame->" + getClass().getSimpleName(),"fps: " + frameCount);
            }
            frameCount = 0;
            fpsWindowStartMillis = System.currentTimeMillis();
        }else{
            frameCount ++ ;
        }

        // Each call re-posts itself, so once started, counting continues on every frame.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private String sourceName = "";
    private String originName = "";

}
