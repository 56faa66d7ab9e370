/*
 * Checks a drawn gesture pattern and enforces an attempt limit that is persisted through
 * LogoutWithoutClear. Each wrong pattern lowers the remaining count, saves it with the failure
 * time, posts a CountEvent and flashes the pattern as wrong for one second. When no attempts
 * remain, input is disabled and a dialog that cannot be cancelled is shown. A correct pattern
 * resets the stored state and posts FingerEvent 302, and the dialog button posts FingerEvent 305;
 * both events carry the mode set through setMode. The fragment also subscribes to CountEvent to
 * stay in step with counts posted elsewhere.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.event.CountEvent;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

/**
 * 验证手势密码界面
 */
public class ConfirmGestureLockFragment extends BaseFragment implements BaseView, PatternView.OnPatternListener {

    /*
        * 手势锁定，错误消息
        * */
    @BindView(R.id.pl_message_error)
    TextView tv_error_msg;

    /**
     * 九键宫图
     */
    @BindView(R.id.pl_pattern)
    PatternView patternView;

    /**
     * Created in initLogout for the current user id, and used to check patterns and to read and
     * write the stored attempt count, lock state and error time. onPatternDetected must not run
     * before it exists.
     */
    private LogoutWithoutClear logout;

    /**
     * 可尝试机会
     */
    private int errorCount = 5;

    /**
     * Sent inside every FingerEvent and used to pick the lockout dialog wording. setMode has to be
     * called before a lockout can show, or the default value 0 applies.
     */
    private int mode = 0;

    @Override
    public Presenter createPresenter() {
        // Uses the application context, so the presenter does not hold on to the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_gesture_lock;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // Registers for the CountEvent and SkinChangeEvent handlers; the registration lasts until
        // onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        // The pattern view is set up first because initLogout may then disable its input.
        initPatternView();
        initLogout();

    }


    /**
     * 初始化手势
     */
    private void initPatternView() {
        patternView.setInStealthMode(false);
        patternView.setOnPatternListener(this);
    }

    /***
     * 初始化处理手势错误次数，锁定remaining 时间
     */
    private void initLogout() {
        logout = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUid());
        // Restores the remaining attempts saved by an earlier session, so the limit carries over
        // when the screen is reopened.
        errorCount = logout.getLockSpaceCount();
        // If the stored lock has not yet expired, the screen opens already locked, with input
        // disabled and the dialog shown.
        if (!logout.isLockExpired()) {
            tv_error_msg.setText("连续5次错误");
            patternView.setInputEnabled(false);
            showLockedDialog();
        }

        // A partly used count with no lock time left goes back to 5 in memory only; for example, a
        // stored 3 with 0 ms remaining becomes 5 here, while the stored value changes at the next
        // save.
        if (errorCount != 5 && logout.getLockRemainingTime() == 0) {
            errorCount = 5;
        }
    }


    @Override
    public void onPatternStart() {
        // Cancels any pending delayed clear so that a new stroke is not wiped while it is being
        // drawn.
        removeClearCallback();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<Cell> progressPattern) {

    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        if (checkPattern(pattern)) {
            onPatternSuccess();
        } else {

            // Trace: 5 becomes 4 on the first mistake and shows "还有4次机会". A mistake made with 1
            // attempt left gives 0 and takes the lockout branch.
            errorCount--;
            logout.setLockSpaceCount(errorCount);
            // This fragment is itself a CountEvent subscriber, so it also receives this post and
            // sets errorCount to the same value.
            EventBus.getDefault().post(new CountEvent(errorCount));
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            postClearDelayed();
            // The time of the latest failure is stored on every miss, not only on the one that
            // locks.
            logout.setLockErrorTime(System.currentTimeMillis());

            if (errorCount > 0) {
                tv_error_msg.setText("手势错误,还有" + errorCount + "次机会");
                shakeView(tv_error_msg);
            } else {
                tv_error_msg.setText("连续5次错误");
                patternView.setInputEnabled(false);
                showLockedDialog();
            }
        }
    }

    @Override
    public void onPatternCleared() {
        removeClearCallback();
    }

    private AlertDialog dialog;

    protected boolean checkPattern(List<Cell> pattern) {
        return logout.checkPattern(pattern);
    }

    protected void onPatternSuccess() {
        // A success clears the stored failure time and restores the full 5 attempts, both in
        // memory and in storage.
        logout.setLockErrorTime(0L);
        errorCount = 5;
        logout.setLockSpaceCount(errorCount);
        EventBus.getDefault().post(new CountEvent(errorCount));
        tv_error_msg.setText("");
        // Tells listeners that verification passed; mode lets them tell apart which flow asked for
        // it.
        EventBus.getDefault().post(new FingerEvent(302, mode));
        clearPattern();
    }

    /**
     * Returns early when the view has been unbound.
     */
    private void clearPattern() {
        if (patternView == null) {
            return;
        }
        patternView.clearPattern();
    }

    protected void removeClearCallback() {
        if (patternView != null) {
            patternView.removeCallbacks(clearPatternTask);
        }
    }

    /**
     * Removing any earlier task first means only one clear is ever pending, and the wrong pattern
     * stays visible for 1000 ms after the latest miss.
     */
    protected void postClearDelayed() {
        if (patternView != null) {
            removeClearCallback();
            patternView.postDelayed(clearPatternTask, 1000);
        }
    }

    /**
     * Run on the pattern view's message queue, and does nothing if the view has been unbound in
     * the meantime.
     */
    private final Runnable clearPatternTask = new Runnable() {
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void shakeView(TextView v) {
        // Moves from -10 to +10 px in 50 ms; 4 repeats in REVERSE mode make 5 passes, about 250 ms
        // of shaking in total.
        Animation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(50);
        shake.setRepeatCount(4);
        shake.setRepeatMode(Animation.REVERSE);
        v.startAnimation(shake);
    }


    private void showLockedDialog() {
        // Modes 3, 4 and 6 point the user to password login; every other mode points to
        // security-code login. Both buttons post the same event.
        if (mode == 3 || mode == 4 || mode == 6) {
            dialog = DialogHelper.create2(getActivity()).showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请使用密码登录", "密码登录", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    // This checks the dialog field, not the callback parameter, so the event is
                    // posted only if the stored dialog is still showing.
                    if (ConfirmGestureLockFragment.this.dialog != null && ConfirmGestureLockFragment.this.dialog.isShowing()) {
                        ConfirmGestureLockFragment.this.dialog.dismiss();
                        EventBus.getDefault().post(new FingerEvent(305, mode));
                    }
                }
            });
        } else {
            dialog = DialogHelper.create2(getActivity()).showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请使用安全码登录", "安全码登录", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    if (ConfirmGestureLockFragment.this.dialog != null && ConfirmGestureLockFragment.this.dialog.isShowing()) {
                        ConfirmGestureLockFragment.this.dialog.dismiss();
                        EventBus.getDefault().post(new FingerEvent(305, mode));
                    }
                }
            });
        }

        // Back presses and outside taps cannot close the dialog, so its button is the only way out
        // of the locked state.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters only if still registered, so this is safe when initViews never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Takes the count from any CountEvent poster, including this fragment's own posts.
     */
    public void onEvent(CountEvent event) {

        if (event != null) {
            errorCount = event.count;

        }
    }

    /**
     * Does nothing once the view has been unbound.
     */
    public void clearErrorMessage() {
        if (tv_error_msg != null) {
            tv_error_msg.setText("");
        }
    }


    /**
     * Redraws the pattern grid with the new skin, if the view still exists.
     */
    public void onEvent(SkinChangeEvent event) {
        if (patternView != null) {
            patternView.refreshSkin();
        }
    }
}
