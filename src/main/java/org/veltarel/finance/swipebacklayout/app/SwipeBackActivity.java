/*
 * Base activity that wraps its content in a swipe-to-go-back layout and draws its own status bar
 * background. onCreate sets window flags before super.onCreate, then creates the SwipeBackHelper
 * and registers on EventBus. onPostCreate attaches the swipe layout and, unless the window is full
 * screen or the status bar is turned off, adds a colored view under the status bar and pads the
 * content below it. Skin-change events recolor that view and switch the status bar icon mode.
 * Every onResume runs a permission check whose outcome goes to overridable hooks, and helper
 * methods adjust cutout mode and padding for notched or full-screen windows.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.feng.skin.manager.base.BaseSkinFragmentActivity;
import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.event.PermissionGrantedEvent;
import org.veltarel.finance.event.PermissionSettingResultEvent;
import org.veltarel.finance.swipebacklayout.DensityUtil2;
import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.SwipeBackUtil;
import org.veltarel.finance.view.dialog.PermissionRequestDialog;

public class SwipeBackActivity extends BaseSkinFragmentActivity {
    private SwipeBackHelper helper;
    private View statusView;
    /**
     * Set once the status view is given a color other than the skin's card color and never
     * cleared, so after that skin changes no longer recolor the status bar, even if the card color
     * is set back later.
     */
    private boolean statusColorChanged;
    protected PermissionRequestDialog permissionDialog;
    protected boolean swipeBackEnable = true;
    private boolean hasStatusBar = true;
    protected boolean hasContentPadding = true;
    /**
     * This flag and translucentStatusBar are read in onCreate, so a subclass must set them before
     * onCreate runs, e.g. in a field initializer.
     */
    protected boolean isRegisterStick = false;
    protected boolean translucentStatusBar = true;

    /**
     * Assigned only at the end of onCreate; the status view is colored with it later, in
     * onPostCreate.
     */
    private int statusBarColorRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears translucent-status and lets the window draw the bar background itself,
        // transparent, so content lays out beneath the status bar where hackStatusBarTransparent
        // later places its own colored view.
        if (translucentStatusBar) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            // onSkinChange later calls setStatusBarMode(!v6Skin), with v6Skin = !SkinManager.getInstance().isExternalSkin(), so
            // both paths pass the same value.
            setStatusBarMode(SkinManager.getInstance().isExternalSkin());
        }
        super.onCreate(savedInstanceState);
        // 初始化
        helper = new SwipeBackHelper(this);
        // The helper must be initialised here before onPostCreate attaches it and before
        // getSwipeBackLayout or the findViewById fallback are used.
        helper.init();
        // The guard avoids a second registration; the sticky variant also delivers the latest
        // posted sticky event of each subscribed type straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            if (!isRegisterStick) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().registerSticky(this);
            }
        }

        statusBarColorRes = R.color.sk_card_color;
    }

    /**
     * Does nothing until onPostCreate has created statusView, which it skips for full-screen
     * windows or when hasStatusBar is false.
     */
    public void setStatusBarColor(int color) {
        if (statusView != null) {
            statusView.setBackgroundColor(color);
            if (color != SkinManager.getInstance().getColor(statusBarColorRes)) {
                statusColorChanged = true;
            }
        }
    }

    /**
     * Only read in onPostCreate, so it must be called before then to take effect.
     */
    public void setHasStatusBar(boolean hasStatusBar) {
        this.hasStatusBar = hasStatusBar;
    }

    /**
     * Unlike setContentView(int) this does not set fitsSystemWindows; the cast still requires the
     * layout's root to be a ViewGroup.
     */
    public void setContentView_No_ActionBar(int id) {
        View first = LayoutInflater.from(this).inflate(id, null);
        if (getIsImmerse()) {
            ((ViewGroup) first).setClipToPadding(true);
        }
        super.setContentView(first);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent leaves the root's layout_ attributes without a parent to
        // apply to; a root that is not a ViewGroup throws ClassCastException at the cast.
        View first = LayoutInflater.from(this).inflate(layoutResID, null);
        if (getIsImmerse()) {
            first.setFitsSystemWindows(true);
            ((ViewGroup) first).setClipToPadding(true);
        }
        super.setContentView(first);
    }

    @Override
    public void setContentView(View view) {
        // The same cast rule applies: since getIsImmerse returns true here, a view that is not a
        // ViewGroup throws ClassCastException.
        if (getIsImmerse()) {
            view.setFitsSystemWindows(true);
            ((ViewGroup) view).setClipToPadding(true);
        }
        super.setContentView(view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The swipe layout is attached first; the status view and any shadow are then appended
        // after the existing children of android.R.id.content.
        helper.attachToActivity();
        // Skipped when AppUtils reports a full-screen window or after setHasStatusBar(false).
        if (!AppUtils.isFullScreen(this) && hasStatusBar) {
            setSystemBarTransparent(this);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // The normal lookup runs first; only a null result falls back to the swipe layout, and
        // before onCreate creates the helper the null is returned as is.
        T v = super.findViewById(id);
        if (v == null && helper != null)
            return (T) helper.findViewById(id);
        return v;
    }

    /**
     * EventBus delivers SkinChangeEvent to this method by its onEvent name while the activity is
     * registered, from onCreate to onDestroy.
     */
    public void onEvent(SkinChangeEvent event) {
        onSkinChange(!SkinManager.getInstance().isExternalSkin());
    }

    /**
     * Recolors the status view to the skin's card color only while no custom color was set, then
     * picks the icon mode: light icons when the skin is external.
     */
    protected void onSkinChange(boolean v6Skin) {
        if (!statusColorChanged) {
            setStatusBarColor(SkinManager.getInstance().getColor(statusBarColorRes));
        }
        setStatusBarMode(!v6Skin);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return helper.getSwipeBackLayout();
    }

    /**
     * getSwipeBackLayout is null until onCreate runs init, so calling this earlier throws
     * NullPointerException.
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
        swipeBackEnable = enable;
    }

    /**
     * 滑动返回结束这个activity
     */
    public void scrollToFinishActivity() {
        // Same call the helper's edge-touch listener makes, issued here before the layout's own
        // scroll-to-finish.
        SwipeBackUtil.finishSwipe(this);
        getSwipeBackLayout().scrollToFinish();
    }

    @TargetApi(19)
    public void setSystemBarTransparent(Activity activity) {
        // Content padding is applied after the status view has been added, and only while
        // hasContentPadding is true.
        hackStatusBarTransparent(activity);
        if (hasContentPadding) {
            applyContentPadding(activity);
        }
    }

    public void hackStatusBarTransparent(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Each call appends new views, so it should run once; onPostCreate is the only caller
        // here. Below M, where setStatusBarMode never sets the light-status-bar flag, a
        // semi-transparent black strip of the same height is stacked on top.
        statusView = new View(activity);
        statusView.setId(R.id.status_view);
        statusView.setBackgroundColor(SkinManager.getInstance().getColor(statusBarColorRes));
        int h = getStatusBarHeight(activity);
        content.addView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, h);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            View shadowStatus = new View(activity);
            shadowStatus.setBackgroundColor(Color.parseColor("#33000000"));
            content.addView(shadowStatus, ViewGroup.LayoutParams.MATCH_PARENT, h);
        }
    }

    private void applyContentPadding(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Child 0 is the first-added child, not the status view that was appended later; top
        // padding is status plus action bar height, e.g. 72 + 168 = 240 px, and the other sides
        // are set to 0.
        View mContentView = content.getChildAt(0);
        int padding = getStatusBarHeight(activity) + getActionBarHeight(activity);
        mContentView.setPadding(0, padding, 0, 0);
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name; if it is missing the result stays 0 before
        // adjustForDensity.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return DensityUtil2.adjustForDensity(context, result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from another screen.
        showPermissionDialog(true);
    }

    public void showPermissionDialog(boolean isRequest) {
        // The dialog is built once and reused. A grant posts PermissionGrantedEvent before calling
        // permissionOnGranted, and a denial calls hasPermission; both hooks are empty here for
        // subclasses to fill.
        if (permissionDialog == null) {
            permissionDialog = new PermissionRequestDialog(this);
        }
        permissionDialog.checkPermissions(new PermissionRequestDialog.PermissionListener() {
            @Override
            public void onGranted() {
                EventBus.getDefault().post(new PermissionGrantedEvent());
                permissionOnGranted();
            }

            @Override
            public void onDenied() {
                hasPermission();
            }
        }, isRequest);
    }

    protected void hasPermission() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1111 permissions are re-checked without requesting, whatever the
        // result; only RESULT_OK also posts PermissionSettingResultEvent, after that check.
        if (requestCode == 1111) {
            showPermissionDialog(false);
        }
        if (resultCode == RESULT_OK && requestCode == 1111) {
            EventBus.getDefault().post(new PermissionSettingResultEvent());
        }
    }

    protected void permissionOnGranted() {

    }

    /**
     * 读出系统actionBar的高度
     */
    public int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme lacks actionBarSize; otherwise the complex dimension is
        // converted to pixels with the display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            return actionBarHeight;
        }
        return 0;

    }

    /**
     * 用于oppo刘海屏适配
     */
    public void notchScreenAdapt(Activity mActivity) {
        // 刘海屏适配只放出oppo，供以后参考
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        // Below P the vendor feature flag decides, and the content frame gets left padding equal
        // to the status bar height; from P on the window is told never to lay out into the cutout.
        // Exceptions are printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (hasNotch(mActivity)) {
                try {
                    ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    content.setPadding(getStatusBarHeight(mActivity), 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            // Any Throwable from the package manager leaves the result false.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 用于oppo刘海屏适配
     */
    public void resetNotchScreenAdapter(Activity mActivity) {
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        // Undoes notchScreenAdapt: padding is reset to all zeros rather than to any earlier value,
        // and the cutout mode goes back to default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (hasNotch(mActivity)) {
                try {
                    /** oppo 刘海屏适配 **/
                    ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    content.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启全屏模式
     */
    public void openFullScreenModel() {
        // FLAG_FULLSCREEN hides the status bar; from P on SHORT_EDGES lets the window extend into
        // a cutout on the short edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setStatusBarMode(boolean lightIcons) {
        // Below M the argument is ignored and only the stable, full-screen layout flags are set.
        // On M and above, false adds LIGHT_STATUS_BAR for dark icons. Each call replaces the whole
        // flag set, so flags set elsewhere are cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 6.0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            if (lightIcons) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Always true here; a subclass can override it to skip the fitsSystemWindows and clipToPadding
     * changes.
     */
    public boolean getIsImmerse() {
        return true;
    }
}
