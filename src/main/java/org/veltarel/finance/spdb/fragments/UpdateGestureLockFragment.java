/*
 * Checks the user's current gesture pattern before letting them set a new one, allowing five wrong
 * attempts. The remaining-attempt count and the last error time are kept in LogoutWithoutClear for
 * the current user. The count is read in initViews and written back in onPause, and each failure
 * stamps the error time. PatternView reports each finished pattern to onPatternDetected, which
 * either opens SetGestureLockFragment or counts down, posting a CountEvent whenever the count
 * changes. When the count reaches zero, or a lock is still in force on entry, input is disabled
 * and a non-cancelable dialog closes the page.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.event.CountEvent;
import org.veltarel.finance.trade.widget.patternlock.PatternView;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class UpdateGestureLockFragment extends BaseFragment implements BaseView, PatternView.OnPatternListener {
    @BindView(R.id.pl_message_text)
    TextView tv_message;
    @BindView(R.id.pl_message_error)
    TextView tv_error_msg;
    @BindView(R.id.pl_pattern)
    PatternView patternView;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView ivClose;

    /**
     * Attempts left, from 5 down to 0; it is overwritten from storage when the views are
     * initialized.
     */
    private int errorCount = 5;
    /**
     * Clears a wrong pattern from the grid. It is posted one second after a failure and cancelled
     * when drawing restarts or the grid clears.
     */
    private final Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (patternView!=null){
                patternView.clearPattern();
            }
        }
    };

    private LogoutWithoutClear logoutHelper;
    @Override
    protected void initViews() {

        // Swipe-back is turned off only when the host is an AbstractActivity; other hosts are left
        // as they are.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        // initPatternView must run first, because initErrorState reads from logoutHelper, which
        // initPatternView creates.
        initPatternView();
        initCloseListener();
        initErrorState();
    }

    private void initPatternView() {
        logoutHelper = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUserId());
        patternView.setInStealthMode(false);
        patternView.setOnPatternListener(this);
    }

    private void initErrorState() {
        errorCount = logoutHelper.getLockSpaceCount();
        // If the lock is no longer in force, a partial count is kept unless no lock time remains,
        // in which case it resets to 5. If the lock is still in force, the page opens blocked.
        if (logoutHelper.isLockExpired()) {
            if (errorCount != 5) {
                if (logoutHelper.getLockRemainingTime() == 0) {
                    errorCount = 5;
                }
            }
        } else {
            tv_message.setText("");
            tv_error_msg.setText("连续5次错误");
            patternView.setInputEnabled(false);
            showTooManyErrorsDialog();
        }
    }

    private void initCloseListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the count here keeps used attempts when the user leaves and returns to the page.
        logoutHelper.setLockSpaceCount(errorCount);
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternStart() {
        removeHideCallback();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        if (checkPattern(pattern)) {
            onPatternVerified();
        } else {
            tv_message.setText("");
            // Example: starting from 5, the third wrong pattern leaves 2 and shows "还有2次机会"; the
            // fifth leaves 0 and blocks input.
            errorCount--;
            EventBus.getDefault().post(new CountEvent(errorCount));
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            scheduleHideError();
            logoutHelper.setLockErrorTime(System.currentTimeMillis());
            if (errorCount > 0) {
                tv_error_msg.setText("手势错误,还有" + errorCount + "次机会");
                shakeView(tv_error_msg);
            } else {
                tv_error_msg.setText("连续5次错误");
                patternView.setInputEnabled(false);
                showTooManyErrorsDialog();
            }
        }
    }

    @Override
    public void onPatternCleared() {
        removeHideCallback();
    }

    protected boolean checkPattern(List<Cell> pattern) {
        return logoutHelper.checkPattern(pattern);
    }

    protected void onPatternVerified() {
        // A correct pattern clears the error time and restores five attempts. It then opens
        // SetGestureLockFragment with flags marking it as an update from settings, and closes this
        // page with no transition animation.
        logoutHelper.setLockErrorTime(0L);
        errorCount = 5;
        EventBus.getDefault().post(new CountEvent(errorCount));
        tv_error_msg.setText("");
        Intent intent = new Intent(getContext(), EmptyActivity.class);
        intent.putExtra("isFromSetting", true);
        intent.putExtra("isFromUpdate", true);
        EmptyActivityLauncher.startFragmentActivity(getActivity(), SetGestureLockFragment.class.getName(), intent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    protected void removeHideCallback() {
        if (patternView != null) {
            patternView.removeCallbacks(hideErrorRunnable);
        }
    }

    protected void scheduleHideError() {
        if (patternView != null) {
            // Cancelling first means only the latest failure's one-second timer runs.
            removeHideCallback();
            patternView.postDelayed(hideErrorRunnable, 1000);
        }
    }

    private void shakeView(TextView v) {
        // Moves the view between -10 and +10 pixels horizontally. At 50 ms per pass with 4
        // reversed repeats, that gives five passes, about 250 ms in all.
        TranslateAnimation animation = new TranslateAnimation(-10, 10, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(animation);
    }

    private AlertDialog errorDialog;
    private void showTooManyErrorsDialog() {

        // Back and outside taps cannot cancel the dialog, so its button, which also finishes the
        // activity, is the only way out.
        errorDialog = DialogHelper.create2(getContext()).showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog d) {
                if (errorDialog != null&&errorDialog.isShowing()){
                    errorDialog.dismiss();
                    getActivity().finish();
                }
            }
        });
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
    }
    @Override
    public Presenter createPresenter() {
        // No screen-specific presenter is used; a plain BasePresenter fills the base fragment's
        // requirement.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_gesture_lock;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
