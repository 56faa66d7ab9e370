/*
 * Two-step setup of a gesture unlock pattern. The user draws a pattern of at least 3 cells, which
 * is copied and shown in the thumbnail; a second drawing must then match it. On a match, the
 * pattern is saved through LogoutWithoutClear, FingerEvent 301 is posted and the activity
 * finishes. The Stage enum drives the message, whether input is enabled and the branch taken in
 * updateStage. Errors clear the drawing after one second through clearPatternTask; ResetHandler
 * returns to the Draw stage when it gets message 257.
 */
package org.veltarel.finance.spdb.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.trade.widget.patternlock.AccessibilityAnnouncer;
import org.veltarel.finance.trade.widget.patternlock.PatternThumbnailView;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

/**
 * 设置手势密码
 */

public class SetGestureLockFragment extends BaseFragment implements BaseView, PatternView.OnPatternListener {
    @BindView(R.id.pl_message_text)
    TextView messageText;

    @BindView(R.id.pl_message_error)
    TextView tv_error_msg;

    @BindView(R.id.pl_pattern)
    PatternView patternView;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;//标题

    @BindView(R.id.public_tb_tv_icon1_left)
    TextView ivClose;//左上角的关闭按钮

    @BindView(R.id.public_tb_tv_right)
    TextView tvCltv;//右上角的跳过和重设

    @BindView(R.id.patternThumbnailView)
    PatternThumbnailView patternThumbnailView;

    /**
     * Copy of the first valid drawing, compared against the confirmation drawing; ResetHandler
     * sets it to null.
     */
    private List<Cell> pattern;
    /**
     * Null until initViews calls updateStage(Stage.Draw).
     */
    private Stage stage;
    private ResetHandler resetHandler;
    private LogoutWithoutClear noClearKey;
    /**
     * confirmed is set only on ConfirmCorrect; together with fromUpdate it suppresses the event in
     * onRetry2. fromSetting hides the skip button.
     */
    private boolean confirmed = false, fromSetting = false, fromUpdate = false;

    /**
     * The pattern drawing stage.
     */
    private enum Stage {
        /**
         * 重新绘制
         */
        Draw(R.string.pl_draw_pattern_to_unlock, true),
        /**
         * 点太少了，重新绘制
         */
        DrawTooShort(R.string.pl_pattern_too_short, true),
        /**
         * 绘制完成
         */
        DrawValid(R.string.pl_pattern_recorded, false),
        /**
         * 重新绘制，确认手势密码
         */
        Confirm(R.string.pl_confirm_pattern, true),
        /**
         * 手势密码前后不一致，重新确认
         */
        ConfirmWrong(R.string.pl_wrong_pattern, true),
        /**
         * 确认手势密码正确
         */
        ConfirmCorrect(R.string.pl_pattern_confirmed, false);
        /**
         * messageId is the prompt string shown in messageText. patternEnabled is false for
         * DrawValid and ConfirmCorrect, and updateStage leaves both of those stages at once.
         */
        public final int messageId;
        public final boolean patternEnabled;

        Stage(int messageId, boolean patternEnabled) {
            this.messageId = messageId;
            this.patternEnabled = patternEnabled;
        }
    }

    @Override
    protected void initViews() {

        if (this.getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) this.getActivity()).setSwipeBackEnable(false);
        }

        // Launch extras that change which toolbar buttons updateStage shows and whether onRetry2
        // posts an event.
        fromSetting = getActivity().getIntent().getBooleanExtra("isFromSetting", false);

        fromUpdate = getActivity().getIntent().getBooleanExtra("isFromUpdate", false);
        // Pattern storage is keyed by the current user's uid.
        noClearKey = new LogoutWithoutClear(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getUid());
        // The first call has a null previous stage, so the Draw prompt is always announced.
        updateStage(Stage.Draw);

        tvTitle.setText(R.string.pl_access_pattern_setting);
        patternView.setOnPatternListener(this);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tvCltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the label set by updateStage: "跳过" finishes the activity,
                // and "重设" restarts drawing and empties the thumbnail.
                if (TextUtils.equals(tvCltv.getText() , "跳过")){
                    getActivity().finish();
                }else if (TextUtils.equals(tvCltv.getText() , "重设")){
                    updateStage(Stage.Draw);
                    patternThumbnailView.setPattern(new ArrayList<Cell>());
                }

            }
        });
        resetHandler = new ResetHandler(SetGestureLockFragment.this);
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(this.getActivity().getApplicationContext());
    }

    @Override
    public void onPatternStart() {
        // A new drawing cancels any pending clear, so it is not wiped mid-stroke, and resets any
        // Wrong colouring.
        cancelPatternReset();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // DrawTooShort and ConfirmWrong accept input like Draw and Confirm. For example, 2 cells
        // gives DrawTooShort, while 4 cells is stored and leads to Confirm. The confirmation uses
        // List.equals, so the cells must match in the same order.
        switch (stage) {
            case Draw:
            case DrawTooShort:
                // 第一次绘制手势密码
                if (pattern.size() < 3) {
                    updateStage(Stage.DrawTooShort);
                } else {
                    this.pattern = new ArrayList<>(pattern);
                    updateStage(Stage.DrawValid);
                }
                break;
            case Confirm:
            case ConfirmWrong:
                // 第二次确认手势密码
                if (pattern.equals(this.pattern)) {
                    updateStage(Stage.ConfirmCorrect);
                } else {
                    updateStage(Stage.ConfirmWrong);
                }
                break;
            default:
                // Input is disabled in DrawValid and ConfirmCorrect, so a drawing is not expected
                // there.
                throw new IllegalStateException("Unexpected stage " + stage + " when entering the pattern.");
        }
    }

    @Override
    public void onPatternCleared() {
        cancelPatternReset();
    }

    @Override
    public void onRetry2() {
        // Posts FingerEvent 304 unless the pattern was confirmed or the screen was opened for an
        // update.
        super.onRetry2();
        if (!confirmed && !fromUpdate)
            EventBus.getDefault().post(new FingerEvent(304, -1));
    }

    // 更新手势锁的阶段
    private void updateStage(Stage stage) {
        // Clears any error text, then shows the stage's prompt and input state before handling the
        // stage's own case.
        Stage previousStage = this.stage;
        this.stage = stage;

        tv_error_msg.setText("");

        messageText.setText(this.stage.messageId);
        patternView.setInputEnabled(this.stage.patternEnabled);

        switch (this.stage) {
            case Draw:
                // 准备第一次绘制
                patternView.clearPattern();
                // From settings the right button is hidden; otherwise it becomes "skip" and the
                // close button is hidden.
                if (fromSetting) {
                    tvCltv.setVisibility(View.GONE);
                } else {
                    tvCltv.setVisibility(View.VISIBLE);
                    tvCltv.setText("跳过");
                    ivClose.setVisibility(View.GONE);
                }
                break;

            // The prompt is replaced by the error text, and the wrong drawing is cleared after one
            // second while the stage stays DrawTooShort.
            case DrawTooShort:
                messageText.setText("");
                tv_error_msg.setText("不能少于 3 个点");
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                schedulePatternReset();
                break;

            case Confirm:
                // 准备确认绘制
                patternView.clearPattern();
                break;

            // The first pattern is kept, so the next drawing is compared again; "重设" lets the user
            // start over.
            case ConfirmWrong:
                messageText.setText("");
                tvCltv.setVisibility(View.VISIBLE);
                tvCltv.setText("重设");
                tv_error_msg.setText("与上一次绘制不一致，重新绘制");
                shakeView(tv_error_msg);
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                schedulePatternReset();
                break;
            case DrawValid:
                // The nested call sets this.stage to Confirm and clears the view before the
                // thumbnail shows the stored pattern.
                updateStage(Stage.Confirm);
                patternThumbnailView.setPattern(pattern);
                break;

            case ConfirmCorrect:
                Logger.logDebug("GestureLock----> pattern confirmed");
                confirmed = true;
                // Saves the pattern and sets the lock count to 5 before posting 301 and closing.
                noClearKey.setPattern(pattern);
                noClearKey.setLockSpaceCount(5);

                EventBus.getDefault().post(new FingerEvent(301, -1));
                getActivity().finish();
                break;
        }

        // 阶段变化时统一进行无障碍广播
        if (previousStage != this.stage)
            AccessibilityAnnouncer
                    .announce(messageText, messageText.getText());
    }


    /**
     * Holds the fragment weakly so a queued message does not keep it alive, and ignores messages
     * once the fragment or its activity is gone.
     */
    static class ResetHandler extends Handler {
        WeakReference<SetGestureLockFragment> fragmentRef;

        ResetHandler(SetGestureLockFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SetGestureLockFragment fragment = fragmentRef.get();
            if (fragment == null
                    || fragment.isDetached()
                    || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing())
                return;
            if (msg.what == 257) {
                if (fragment.patternView == null) {
                    return;
                }
                fragment.patternView.setInputEnabled(true);
                fragment.pattern = null;
                fragment.updateStage(Stage.Draw);
            }
        }
    }

    // 错误提示一段时间后清除已绘制的手势
    private final Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            if (patternView != null)
                patternView.clearPattern();
        }
    };

    protected void cancelPatternReset() {
        if (patternView != null)
            patternView.removeCallbacks(clearPatternTask);
    }

    protected void schedulePatternReset() {
        if (patternView != null) {
            cancelPatternReset();
            // Cancelling first keeps at most one pending clear; the new one runs 1000 ms after the
            // latest error.
            patternView.postDelayed(clearPatternTask, 1000);
        }
    }

    /**
     * 为view添加晃动动画
     */
    private void shakeView(TextView view) {
        // Moves from -10 to +10 px; 50 ms per pass, repeated 4 times in reverse mode, gives 5
        // passes of about 250 ms in all.
        Animation translateAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_gesture_locak;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
