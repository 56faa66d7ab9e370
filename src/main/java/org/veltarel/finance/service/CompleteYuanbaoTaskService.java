/*
 * Sends one server request per start to mark a task complete, at most once per calendar day for
 * each task id. A start first checks the user's access token and the date last stored under
 * "yuanbao_task_" plus the task id; no token, or a stored date equal to today, stops the service
 * at once. Otherwise TaskRequester answers on a ServiceHandler, which on a status 0 reply stores
 * the current time, adds the task's gold, posts TaskCompletedEvent and either stops or shows a
 * full-screen overlay with the gold amount. The overlay fades upward for 1200 ms, then a delayed
 * message or a tap removes it and stops the service.
 */
package org.veltarel.finance.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.YuanbaoTask;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.TaskCompletedEvent;
import org.veltarel.finance.request.TaskRequester;
import org.veltarel.finance.util.AppUtils;

public class CompleteYuanbaoTaskService extends Service {
    /**
     * Kept across starts so hideOverlay removes the same view that showOverlay added.
     */
    WindowManager windowManager;
    View overlayView;

    /**
     * Created once with task id 0; it only carries the delayed overlay-closing message, while each
     * request gets its own handler.
     */
    ServiceHandler serviceHandler;

    /**
     * Overwritten on every start; the response handler keeps its own copy, so a later start cannot
     * change which key the success branch writes.
     */
    private int taskId = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (serviceHandler == null) {
            serviceHandler = new ServiceHandler(this);
        }

        UserBean user = UserData.getInstance(this).getUser();
        if (user != null && !TextUtils.isEmpty(user.accessToken) && intent != null) {
            taskId = intent.getIntExtra("task_id", 0);

            //判断是否同一天，只有不是同一天才去发送完成接口
            long oldTimeStamp = Preferences.getInstance(this).getLongValue("yuanbao_task_" + taskId);
            long currentTimeStamp = System.currentTimeMillis();
            // Comparing formatted dates instead of raw timestamps makes any two times on one
            // calendar day equal: a stored 09:15 and a current 21:40 on the same date give the
            // same string, and the request is skipped.
            String oldTimeStr = AppUtils.formatTime(oldTimeStamp, "yyyy-MM-dd");
            String currentTimeStr = AppUtils.formatTime(currentTimeStamp, "yyyy-MM-dd");

            if (TextUtils.equals(oldTimeStr, currentTimeStr)) {
                //如果oldTimeStamp 和 currTimeStamp不是同一天，才发送完成任务
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }

            com.android.volley.a.RequestParams customerRequest = new com.android.volley.a.RequestParams("CompleteGoldTask");
            customerRequest.put("accessToken", user.accessToken);
            customerRequest.put("task_id", "" + taskId);
            TaskRequester requester = new TaskRequester(this);
            // The response arrives on a handler holding this taskId, as what 10232 (success) or
            // 10233 (failure).
            requester.request(new ServiceHandler(this, taskId), customerRequest);
        } else {
            // No user, an empty token or a null intent ends this start without a request.
            stopSelf(startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        hideOverlay();
        super.onDestroy();
    }


    public void hideOverlay() {
        try {
            // The view is removed only while attached (getParent non-null), so after the first
            // removal further calls from onDestroy, a tap or the timer do nothing; any
            // WindowManager error is printed and ignored.
            if (windowManager != null && overlayView != null && overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOverlay(final Context context, CharSequence text) {
        if (windowManager == null) {
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager != null) {
            LayoutInflater inflater;
            // The inflated view is reused across calls; later calls only build new layout params
            // and set new text.
            if (overlayView == null) {
                inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                overlayView = inflater.inflate(R.layout.im, null);
            }

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();//添加到屏幕上
            layoutParams.x = 0;
            layoutParams.y = 0;
            // TYPE_TOAST is used from KitKat on and TYPE_PHONE before it; the window fills the
            // screen from the top-left corner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Make this window' background transparent
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//or -1
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;//or -1
            final View view = overlayView.findViewById(R.id.su);
            showTime = System.currentTimeMillis();
            view.setOnClickListener(new OverlayClickListener(this));

            windowManager.addView(overlayView, layoutParams);
            TextView txt = (TextView) overlayView.findViewById(R.id.akp);
            txt.setText(text);

            // Over 1200 ms the clickable view fades to alpha 0 and moves up by 100 dp converted to
            // pixels.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).setDuration(1200L).setInterpolator(new AccelerateInterpolator()).alpha(0.0F).translationY((float) AppUtils.dipToPx(context, -100.0F));
            // 动画结束后关闭悬浮窗
            serviceHandler.sendEmptyMessageDelayed(32568, 1200L);
        }
    }

    long showTime;

    /**
     * A tap on the overlay closes it at once (without waiting for the animation) and ends the
     * service.
     */
    static class OverlayClickListener implements View.OnClickListener {
        WeakReference<CompleteYuanbaoTaskService> serviceRef;

        OverlayClickListener(CompleteYuanbaoTaskService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onClick(View v) {
            CompleteYuanbaoTaskService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Dropping the pending close message keeps the timer from calling hideOverlay and
            // stopSelf again after this tap.
            service.serviceHandler.removeMessages(32568);
            service.hideOverlay();
            service.stopSelf();
        }
    }


    /**
     * Holds the service weakly so a pending request or delayed message does not keep it reachable;
     * a message arriving after the service is collected is dropped.
     */
    static class ServiceHandler extends Handler {
        WeakReference<CompleteYuanbaoTaskService> serviceRef;

        final int taskId;

        ServiceHandler(CompleteYuanbaoTaskService service) {
            this(service, 0);
        }

        ServiceHandler(CompleteYuanbaoTaskService service, int taskId) {
            serviceRef = new WeakReference<>(service);
            this.taskId = taskId;
        }

        @Override
        public void handleMessage(Message msg) {
            CompleteYuanbaoTaskService service = serviceRef.get();
            if (service == null)
                return;

            switch (msg.what) {
                case 10232: // 完成任务请求成功


                    //当天完成任务，并请求成功，则以后请求的时候先判断时间戳，相同的话就不发送请求，否则才发送请求获取当前时间戳，然后进行保存，以后校验的时候
                    boolean showOverlay = Preferences.getInstance(service).isShowTaskGoldTip();

                    // obj is cast to YuanbaoTask; only status 0 counts as completion, and any
                    // other status or a null object just stops the service.
                    YuanbaoTask complete = (YuanbaoTask) msg.obj;
                    if (complete != null) {
                        if (complete.status == 0) {
                            // Storing the time here is what makes the same-day check in
                            // onStartCommand skip further requests for this task today.
                            Preferences.getInstance(service).setLongValue("yuanbao_task_" + taskId, System.currentTimeMillis());
                            UserData.getInstance(service).updateGold(complete.task_gold);
                            EventBus.getDefault().post(new TaskCompletedEvent());
                            try {
                                // The tip setting was read before the reply was checked; when it
                                // is off no overlay is shown and the service stops now, and an
                                // exception while adding the window also stops it.
                                if (showOverlay) {
                                    service.showOverlay(service, "+" + complete.task_gold);
                                } else {
                                    service.stopSelf();
                                }
                            } catch (Exception e) {
                                service.stopSelf();
                            }
                        } else {
                            service.stopSelf();
                        }
                    } else {
                        service.stopSelf();
                    }

                    break;

                case 10233: // 完成任务请求失败
                    // A failed request never shows an overlay; the service ends and any overlay
                    // from an earlier start is removed.
                    service.stopSelf();
                    service.hideOverlay();
                    service.stopSelf();
                    break;

                // Posted by showOverlay 1200 ms after the window was added.
                case 32568:
                    service.hideOverlay();
                    service.stopSelf();
                    break;
            }
        }
    }

}
