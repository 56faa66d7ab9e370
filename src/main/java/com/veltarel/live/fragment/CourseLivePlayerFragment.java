/*
 * Plays a course live stream: the presenter's showCourseLive and a tips subscription that pushes
 * live-status changes both update liveBean and then call applyLiveStatus, which maps status 0, 1
 * or 2 onto a player state and starts or stops the RTMP stream. The lifecycle callbacks share
 * three flags: isPaused marks the paused period, pendingResume defers a start that arrived while
 * paused until onResume, and canPausePlayer keeps onPause from resetting the stream while the
 * overlay-permission screen is open. The player can also move into a floating small window, which
 * finishes the activity, and orientation changes toggle fullscreen window flags.
 */
package com.veltarel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.R;
import com.veltarel.live.model.CourseLiveBean;
import com.veltarel.live.model.CourseLiveTip;
import com.veltarel.live.presenter.CourseLivePresenter;
import com.veltarel.live.view.CourseLiveView;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.appTips.AppTipsMessage;
import com.veltarel.tcpservice.appTips.AppTipsTcpBean;
import com.veltarel.tcpservice.appTips.TipsCallback;

import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.floatsmallwindow.FloatLiveManager;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.playercontroller.GesturePlayerViewWrapper;
import org.ellalix.mediaplayer.playercontroller.PlayerViewWrapper;
import org.ellalix.mediaplayer.playercontroller.view.CourseLiveCompletionView;
import org.ellalix.mediaplayer.playercontroller.view.CourseLiveControllerView;
import org.ellalix.mediaplayer.playercontroller.view.CourseLiveNoNetView;
import org.ellalix.mediaplayer.playercontroller.view.CoursePrepareView;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.AppTipsLoginBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

public class CourseLivePlayerFragment extends BaseFragment implements CourseLiveView {

    private GesturePlayerViewWrapper playerView;
    private CoursePrepareView prepareView;
    /**
     * Current live info, null until showCourseLive runs; most methods return or skip while it is
     * null, and the tips callback changes its status in place.
     */
    private CourseLiveBean liveBean;
    /**
     * Set on each configuration change; the immersive visibility listener in enterFullScreen reads
     * it to stop reapplying fullscreen flags once the screen is back in portrait.
     */
    private boolean isPortrait;
    /**
     * Created in onCreate and unsubscribed in onDestroy; it delivers the live-status pushes
     * handled in initAppTips.
     */
    private AppTipsClient<AppTipsTcpBean> appTipsClient;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private AlertDialog permissionDialog;
    /** 跳转悬浮窗授权页期间为false，此时onPause不暂停播放 */
    private boolean canPausePlayer = true;
    /** 暂停期间直播开始，待onResume时再播放 */
    private boolean pendingResume = false;
    /** 是否处于暂停状态 */
    private boolean isPaused = false;


    public static CourseLivePlayerFragment newInstance() {
        Bundle args = new Bundle();
        CourseLivePlayerFragment fragment = new CourseLivePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before any view exists; pushes that arrive before showCourseLive are dropped,
        // because liveBean is still null at that point.
        initAppTips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_live_player;
    }

    @Override
    protected void initViews() {
        // Cleared so that onResume does not start a stream deferred before the player was rebuilt.
        pendingResume = false;
        initPlayer();
        ((CourseLivePresenter) presenter).cancelRequests();
    }

    @Override
    public Presenter createPresenter() {
        return createCourseLivePresenter();
    }

    /**
     * Built on the application context rather than the activity.
     */
    public CourseLivePresenter createCourseLivePresenter() {
        return new CourseLivePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Registers the small-window handler, releases any floating window already showing, installs
     * the prepare, completion, no-network and controller overlays in that order, and finally takes
     * over the video view detached from the floating manager.
     */
    private void initPlayer() {
        playerView = (GesturePlayerViewWrapper) rootView.findViewById(R.id.player_view);
        playerView.setLive(true);
        playerView.setOnSmallWindowClickListener(new PlayerViewWrapper.OnSmallWindowClickListener() {

            @Override
            public void onClick() {
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                // canDraw stays true below API 23, where there is no runtime overlay check, so the
                // small window opens at once.
                boolean canDraw = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canDraw = Settings.canDrawOverlays(getActivity());
                    if (!canDraw) {
                        // With the permission missing, the dialog is shown and the method falls
                        // through with canDraw false, so the small window can only open later from
                        // onActivityResult.
                        permissionDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("提示", "当前悬浮窗权限未打开，为保证您的悬浮窗服务质量建议打开权限", "去打开", "下次吧", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog alertDialog) {
                                permissionDialog.dismiss();

                                try {
                                    // Cleared before leaving, so that onPause, fired as the
                                    // settings screen covers this one, keeps the stream running;
                                    // onActivityResult sets it back.
                                    canPausePlayer = false;
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                            Uri.parse("package:" + getActivity().getPackageName()));
                                    // Request code 34 is the one matched in onActivityResult.
                                    startActivityForResult(intent, 34);
                                } catch (Exception e) {
                                    // Restored here because no settings screen opened, so no
                                    // onActivityResult will reset it.
                                    canPausePlayer = true;
                                    AppUtils.showShortToast(getContext().getApplicationContext(), "请手动开启悬浮窗权限");
                                }
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog alertDialog) {
                                permissionDialog.dismiss();
                                AppUtils.showShortToast(getContext().getApplicationContext(), "安卓6.0以上必须开启该权限");
                            }
                        });
                        permissionDialog.setCanceledOnTouchOutside(false);
                    }
                }
                if (canDraw) {
                    enterSmallWindow();
                }
            }
        });

        // 若小窗口直播开启，则先关闭
        if (FloatLiveManager.isShowing) {
            FloatLiveManager.getInstance(getContext().getApplicationContext()).release();
        }

        playerView.removeAllControllers();
        // 1005 and 1004 are the same state codes applyLiveStatus sets for a live that has not
        // started and one that has ended.
        playerView.setNotCareNetRules(new int[]{1005, 1004});
        // Held in a field because applyLiveStatus sets its cover image.
        prepareView = new CoursePrepareView(getContext());
        playerView.addController(prepareView);
        playerView.addController(new CourseLiveCompletionView(getContext()));
        CourseLiveNoNetView liveNoNetView = new CourseLiveNoNetView(getContext());
        liveNoNetView.setRetryListener(new CourseLiveNoNetView.RetryListener() {
            @Override
            public void onRetry() {
                if (presenter != null && liveBean == null) {
                    ((CourseLivePresenter) presenter).cancelRequests();
                }
            }
        });
        playerView.addController(liveNoNetView);
        playerView.addController(new CourseLiveControllerView(getContext()));
        //传递播放控件
        playerView.setVideoView(FloatLiveManager.getInstance(getContext().getApplicationContext()).detachVideo());
    }

    /**
     * Hands the stream to the floating window and finishes the activity. It does nothing if the
     * activity is gone or no liveBean has arrived, because the RTMP address comes from that bean.
     */
    private void enterSmallWindow() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || liveBean == null) {
            return;
        }
        FloatLiveManager.getInstance(activity.getApplicationContext()).setUrl(liveBean.getRtmpAddress()).setRouteType(1).show();
        activity.finish();
    }

    /**
     * 根据直播状态变换显示样式
     */
    private void applyLiveStatus() {
        // The guard covers a finishing activity and a bean that has not been delivered yet.
        if (getActivity() == null || getActivity().isFinishing() || liveBean == null) {
            return;
        }
        Logger.logVerbose("CourseLivePlayerFragment==", "changeLiveStatus:" + liveBean.getLiveStatus());
        // Example: a push changing status to 1 while the fragment is paused sets the player state
        // and pendingResume, and onResume then calls playRtmp. Status values other than 0, 1 and 2
        // leave the player untouched.
        switch (liveBean.getLiveStatus()) {
            case 0://未开始
                prepareView.setCoverImageLink(liveBean.getGroupImg());
                playerView.setPlayState(1005);
                break;
            case 1://直播中
                playerView.setPlayState(1003);
                if (isPaused) {
                    pendingResume = true;
                } else {
                    playRtmp();
                }
                break;
            case 2://直播已结束
                // Cleared so that a start deferred while paused is not replayed after the live has
                // ended.
                pendingResume = false;
                stopPlayer();
                playerView.setPlayState(1004);
                break;
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayer() {
        // Resets the player state before releasing the video; in the ended case applyLiveStatus
        // then sets its own state on top.
        playerView.resetState();
        playerView.releaseVideo();
    }

    /**
     * 加载rtmp数据
     */
    private void playRtmp() {
        // Skips when the bean or its RTMP address is empty, which leaves the player in whatever
        // state was already set.
        if (liveBean != null && !TextUtils.isEmpty(liveBean.getRtmpAddress())) {
            playerView.setDataAndPlay(liveBean.getRtmpAddress());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // pendingResume takes priority: a live that started while paused gets a fresh
        // setDataAndPlay. Otherwise an ongoing live that onPause reset is restarted with
        // startPlay, unless the floating window now owns playback.
        if (pendingResume) {
            pendingResume = false;
            playRtmp();
        } else {
            if (liveBean != null && liveBean.getLiveStatus() == 1//直播中
                    && playerView != null && !FloatLiveManager.isShowing) {
                playerView.startPlay(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // The stream is reset only while the live is on and this fragment owns playback;
        // canPausePlayer is false while the overlay settings screen is in front, so the stream
        // keeps playing then.
        if (liveBean != null && liveBean.getLiveStatus() == 1
                && playerView != null && !FloatLiveManager.isShowing && canPausePlayer) {
            playerView.resetState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the floating window is showing it owns the video, so neither the video nor the
        // manager is released here.
        if (playerView != null && !FloatLiveManager.isShowing) {
            playerView.releaseVideo();
            FloatLiveManager.getInstance(getContext().getApplicationContext()).release();
        }
        // Unsubscribes in every case, even when playback is left to the floating window.
        releaseAppTips();
    }

    @Override
    public void onVisible() {
        // If the fragment becomes visible while the player is fullscreen, the player goes back to
        // portrait.
        if (playerView.isFullScreen()) {
            playerView.setPortrait();
        }
    }

    @Override
    public void showCourseLive(CourseLiveBean bean) {
        // Replaces the bean as a whole; later tips pushes change this instance.
        this.liveBean = bean;
        applyLiveStatus();
    }


    /**
     * 初始化AppTips
     */
    private void initAppTips() {
        // Calls getActivity() from onCreate, so the fragment must already be attached.
        appTipsClient = AppTipsClient.create(getActivity(), AppTipsTcpBean.class);
        appTipsClient.setListener(new TipsCallback<AppTipsTcpBean>() {
            @Override
            public void onData(AppTipsTcpBean appTipsTcpBean) {
                // Any frame whose type is not "msg" is ignored; its content is then parsed into an
                // inner type and value.
                if (appTipsTcpBean == null || !TextUtils.equals(appTipsTcpBean.type, "msg")) {
                    return;
                }
                AppTipsMessage msg = new AppTipsMessage(appTipsTcpBean.content);
                if (TextUtils.equals(msg.type, "msg_live_act")) {
                    //直播状态变化的消息
                    CourseLiveTip cmdBean = CourseLiveTip.fromJson(msg.value);
                    // A bad payload, a push that arrives before the bean, or one repeating the
                    // current status is dropped, so applyLiveStatus runs only on a real change.
                    if (cmdBean == null || liveBean == null || liveBean.getLiveStatus() == cmdBean.getLiveStatus()) {
                        return;
                    }
                    // Written before the activity check, so the bean reflects the push even when
                    // no UI update follows.
                    liveBean.setLiveStatus(cmdBean.getLiveStatus());
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // runOnUiThread runs the task at once when already on the UI thread and queues
                    // it otherwise.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyLiveStatus();
                        }
                    });
                }
            }
        });
        // Subscribes with the stored user access token.
        appTipsClient.subscribe(buildRequestParams(getActivity(), true));
    }

    /**
     * 释放连接
     */
    private void releaseAppTips() {
        if (appTipsClient != null) {
            appTipsClient.unsubscribeAll();
        }
    }

    /**
     * 构建订阅参数
     */
    public RequestParams buildRequestParams(Context context, boolean isSubscribe) {
        // accessToken is the stored user token when subscribing and an empty string otherwise.
        // param carries the OAID and app version name, serialised with Gson and parsed again so
        // that it is put as a JSONObject.
        AppTipsLoginBean.ParamBean paramBean = new AppTipsLoginBean.ParamBean(OaidProvider.getInstance().getOaid(), AppUtils.getVersionName(context));
        String paramBeanJson = GsonHolder.getGson().toJson(paramBean);

        RequestParams map = new RequestParams();
        if (isSubscribe) {
            map.put("accessToken", UserData.getInstance(context).getAccessToken());
        } else {
            map.put("accessToken", "");
        }

        try {
            map.put("param", new JSONObject(paramBeanJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on any result, since coming back here ends the time spent on the settings screen.
        canPausePlayer = true;
        // Only request 34, the overlay-permission request, is acted on: a granted permission opens
        // the small window at once, and otherwise a toast is shown.
        if (requestCode == 34 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getContext())) {
                enterSmallWindow();
            } else {
                AppUtils.showShortToast(getContext().getApplicationContext(), "安卓6.0以上必须开启该权限");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored for the immersive visibility listener set in enterFullScreen.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait undoes fullscreen and the notch adaptation, and landscape applies them.
        // getActivity() is cast to SwipeBackActivity, so the host must be one.
        if (isPortrait) {
            exitFullScreen();
            ((SwipeBackActivity) getActivity()).resetNotchScreenAdapter(getActivity());
        } else {
            // The player controls are hidden before switching the window into fullscreen.
            playerView.hideControls();
            enterFullScreen();
            ((SwipeBackActivity) getActivity()).notchScreenAdapt(getActivity());
        }
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().getWindow() == null) {
            return;
        }
        // Below API 16 the window-flags branch is used instead of system UI visibility flags.
        if (hasImmersiveSupport()) {
            final View decorView = getActivity().getWindow().getDecorView();
            // From API 19 the sticky immersive flag is added, so bars swiped into view show only
            // briefly. Older versions get plain immersive.
            final int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

            decorView.setSystemUiVisibility(uiOptions);
            // Each time the system shows the bars again the flags are reapplied, until isPortrait
            // becomes true.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isPortrait) {
                        return;
                    }
                    decorView.setSystemUiVisibility(uiOptions);
                }
            });
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Sets FLAG_FULLSCREEN through the layout params and lets the window extend past the
            // screen limits.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().getWindow() == null) {
            return;
        }
        if (hasImmersiveSupport()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Clears both flags set by the matching branch of enterFullScreen.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @return 当前设备是否支持该模式
     */
    private boolean hasImmersiveSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

}
