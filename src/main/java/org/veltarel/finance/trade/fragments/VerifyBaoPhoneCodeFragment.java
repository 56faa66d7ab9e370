/*
 * Confirms a withdrawal with a verification code tied to the user's phone. It sends a code, shows
 * a resend countdown of up to 60 seconds on the send button, and submits the code with the amount
 * to the presenter. A Timer posts a message every second to a Handler, which updates the button on
 * the main thread. onDestroy saves the seconds left and the time of leaving in Preferences, so
 * reopening resumes the countdown instead of sending a new code. Success sets RESULT_OK and
 * finishes the activity.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.trade.presenter.WithdrawBaoPresenter;
import org.veltarel.finance.trade.views.AccountView;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.CaptchaDialog;

public class VerifyBaoPhoneCodeFragment extends BaseFragment implements AccountView {

  @BindView(R.id.fm_phone)
  PublicForm fmPhone;

  @BindView(R.id.fm_code)
  PublicForm fmCode;

  /**
   * 编辑验证码
   */
  @BindView(R.id.fm_middle_et_input)
  EditText etCode;

  /**
   * 发送
   */
  @BindView(R.id.fm_input_btn)
  Button btnSendCode;

  /**
   * 手机号码
   */
  @BindView(R.id.fm_md_tv)
  TextView tvPhone;

  /**
   * 下一步
   */
  @BindView(R.id.btn_next)
  Button btnNext;
  /**
   * Created in showSuccess with a key made of "bao_" plus the user's uid.
   */
  private CaptchaDialog codeDialog;
  private Preferences preferences;
  private CountdownHandler handler;
  private TimerTask timerTask;
  private Timer timer;
  /**
   * Seconds left before another code can be sent; 60 means no countdown is running and is restored
   * when one ends or is reset.
   */
  private int countdown = 60;

  String code;

  /**
   * Amount read from the "money" argument and sent along with the code.
   */
  String money = "";

  /**
   * Created on the first Next tap and reused after that.
   */
  AlertDialog loadingDialog;

  @Override
  public Presenter createPresenter() {
    return newPresenter();
  }

  public WithdrawBaoPresenter newPresenter() {
    return new WithdrawBaoPresenter(getContext().getApplicationContext());
  }

  @Override
  protected void initViews() {
    //注册EventBus
    EventBus.getDefault().register(this);
    // The fragment must be given arguments with a "money" string before initViews runs.
    money = getArguments().getString("money");
    preferences = Preferences.getInstance(getContext().getApplicationContext());
    handler = new CountdownHandler(this);
    tvPhone.setText(UserData.getInstance(getActivity().getApplicationContext()).getPhone());
    long time = System.currentTimeMillis();
    // Send a new code unless the countdown of an earlier one is still running
    if (time - preferences.getLastBaoSafeCodeTime() > preferences.getLastSafeBaoCodeRestTime() * 1000) {
      // performClick goes through the bound listener into OnClick, which starts the countdown as
      // if the user had tapped send.
      btnSendCode.performClick();
    } else {
      // Example: a code sent at t0 with 42 s left, reopened at t0 + 10 s, gives 10000 ms < 42000
      // ms, so countdown = 42 - 10 = 32 and the countdown resumes from 32. Reopening at t0 + 50 s
      // sends a new code instead.
      countdown = preferences.getLastSafeBaoCodeRestTime() - (int) ((time - preferences
          .getLastBaoSafeCodeTime()) / 1000);
      startCountdown();
    }
    etCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Next is clickable and green only while the code field holds text.
        if (TextUtils.isEmpty(charSequence)) {
          btnNext.setClickable(false);
          btnNext.setBackgroundResource(R.drawable.public_button_bg_gray);

        } else {
          btnNext.setClickable(true);
          btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));

        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_next, R.id.fm_input_btn})
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.public_tb_tv_icon1_left:
        getActivity().finish();
        break;
      case R.id.btn_next:
        code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
          etCode.requestFocus();
          etCode.setError(getString(R.string.tr_error_code_null));
          return;
        }
        // Stops any running countdown and re-enables the send button before the code is submitted.
        resetCountdown();
        //显示正在加载
        if (loadingDialog == null) {
          // The loading dialog is built once and shown again on later submits.
          loadingDialog =
              DialogHelper.create2(getActivity()).showLoadingDialogWithTips("\u6b63\u5728\u63d0\u73b0...");
        }
        loadingDialog.show();
        ((WithdrawBaoPresenter) presenter).withdrawBao(code, money);
        break;
      case R.id.fm_input_btn:
        startCountdown();
        ((WithdrawBaoPresenter) presenter).cancelRequests();
        break;
    }
  }

  @Override
  public void onWithdrawSuccess() {
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void dismissLoading() {
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showFailure() {

  }

  @Override
  public void showSuccess() {
    resetCountdown();
    codeDialog =
        new CaptchaDialog(getActivity(), "bao_" + UserData.getInstance(getContext()).getUid(), 2);
    codeDialog.show();
  }

  @Override
  public void showMessage(String msg) {
    // Any presenter message stops the countdown, so the user can request a new code.
    resetCountdown();
  }

  /**
   * EventBus calls this on the main thread for each TypedItem posted between registration in
   * initViews and unregistration in onDestroy; each call restarts the countdown.
   */
  public void onEventMainThread(TypedItem event) {
    startCountdown();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_verify_bao_phone_code;
  }

  @Override
  protected BaseView getViewCallback() {
    return this;
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void showError(Throwable e, boolean pullToRefresh) {
    resetCountdown();
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showData(Object model) {

  }

  @Override
  public void setRefreshing(boolean refreshing) {

  }

  @Override
  public void setEmpty(boolean empty) {
  }

  /**
   * resetCountdown sets countdown back to 60 only when a timer was running. Otherwise the current
   * value, such as a resumed 32, carries into the new countdown.
   */
  private void startCountdown() {
    resetCountdown();
    if (timer == null) {
      timer = new Timer();
    }
    // Grey while counting; resetCountdown and the handler restore the green background.
    btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
    timerTask = new TimerTask() {
      @Override
      public void run() {
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
      }
    };
    // The first tick fires at once and later ones every 1000 ms on the Timer's own thread, which
    // is why the button is updated through handler and not here.
    timer.schedule(timerTask, 0, 1000);
  }

  /**
   * Does nothing when no timer is running, so calling it from several callbacks in a row is
   * harmless.
   */
  private void resetCountdown() {
    if (timer != null) {
      timer.cancel();
      timer = null;
      btnSendCode.setText("\u91cd\u65b0\u53d1\u9001");
      countdown = 60;
      btnSendCode.setClickable(true);
      btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
    }
  }

  /**
   * Static and holding only a weak reference, so pending messages do not keep a destroyed fragment
   * alive. Ticks are ignored once the fragment is detached or its activity is finishing.
   */
  static class CountdownHandler extends Handler {

    WeakReference<VerifyBaoPhoneCodeFragment> fragmentRef;

    CountdownHandler(VerifyBaoPhoneCodeFragment f) {
      fragmentRef = new WeakReference<VerifyBaoPhoneCodeFragment>(f);
    }

    @Override
    public void handleMessage(Message msg) {
      VerifyBaoPhoneCodeFragment f = fragmentRef.get();
      if (f == null || f.isDetached() || f.getActivity() == null || f.getActivity().isFinishing()) {
        return;
      }
      if (msg.what == 1) {
        f.btnSendCode.setClickable(false);
        // The label shows the value before the decrement, so a countdown from 60 reads 60, 59 … 1.
        // On the tick that shows 1, countdown reaches 0, the timer stops and the button resets to
        // 60 and is enabled again.
        f.btnSendCode.setText("\u5df2\u53d1\u9001(" + f.countdown + ")");
        if (f.timer != null && f.countdown > 0) {
          f.countdown--;
          if (f.countdown == 0) {
            f.btnSendCode.setText("\u91cd\u65b0\u53d1\u9001");
            f.countdown = 60;
            f.timer.cancel();
            f.timer = null;
            f.btnSendCode.setClickable(true);
            f.btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));

          }
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // 60 here means no countdown was running, so 0 is saved and the next initViews sends a new
    // code straight away.
    if (countdown == 60) {
      countdown = 0;
    }
    // Saves the time of leaving together with the seconds left; initViews subtracts the elapsed
    // seconds from this pair.
    preferences.setLastBaoSafeCodeTime(System.currentTimeMillis());
    preferences.setLastSafeBaoCodeRestTime(countdown);
    EventBus.getDefault().unregister(this);
  }
}
