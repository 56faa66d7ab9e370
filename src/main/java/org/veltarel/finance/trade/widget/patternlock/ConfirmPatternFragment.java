/*
 * Checks a drawn pattern against the saved one and limits wrong tries. remainingAttempts is loaded
 * from Preferences, decremented on each miss, and written back when the view is destroyed. When it
 * reaches zero, input is disabled and a delayed Handler message re-enables it after
 * lockDurationMillis. A correct pattern starts a login for the current exchange account and shows
 * a loading dialog. The result arrives as a TradeExchangeInfo event on EventBus, which onEvent
 * handles only between register in onViewCreated and unregister in onDestroyView.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.activities.account.TradeLoginActivity;
import org.veltarel.finance.trade.event.TradeExchangeInfo;
import org.veltarel.finance.trade.event.TradeIntState;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.TradeLoginPresenter;
import org.veltarel.finance.trade.modules.TradeExchangeModel;

public class ConfirmPatternFragment extends BasePatternFragment implements PatternView.OnPatternListener{

    /**
     * Delay in ms before input is re-enabled. It is read from Preferences on start and set to
     * lockDurationMillis when the attempts run out.
     */
    private long remainingLockMillis;
    protected int failedAttempts;
    /**
     * Stays true until the forgot button is pressed; once it is false, onDestroyView always posts
     * TradeStepInfo(1000).
     */
    private boolean forgotFlow = true;
    private boolean fromSendingSuccess=false;
    private boolean closeTradeOnExit=true;
    private int remainingAttempts=5;
    /**
     * 10 * 60 * 1000 = 600000 ms, the ten-minute lockout.
     */
    private long lockDurationMillis=10*60*1000;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            fromSendingSuccess = getArguments().getBoolean("sendingSuccess");
            closeTradeOnExit=getArguments().getBoolean("isCloseTrade", true);
            contentTitle= getArguments().getString("contentTitle");
        }
        preferences=Preferences.getInstance(getActivity().getApplicationContext());
        remainingAttempts=preferences.getPatternSpaceCount();
        // A stored count of zero or below with no lock time left means an expired lock, so five
        // tries are allowed again; with time still left, the count stays at zero.
        if(remainingAttempts<=0) {
            remainingLockMillis = preferences.getPatternLockRemainingTime();
            if (remainingLockMillis == 0) {
                remainingAttempts = 5;
            }
        }
		// Must be registered before any login can start; onDestroyView unregisters it.
		EventBus.getDefault().register(this);
        GloableData.isDebugLogEnabled = false;
        GloableData.isPerformanceMonitorEnabled=true;
        // A non-empty contentTitle from the arguments switches the title and message to the
        // change-pattern wording.
        if(!TextUtils.isEmpty(contentTitle)){
            messageText.setText(contentTitle);
            tvTitle.setText("修改手势锁密码");
        }else {
            tvTitle.setText(R.string.pl_draw_pattern);
            messageText.setText(R.string.tr_pl_access_patren);
        }

        patternView.setInStealthMode(isStealthMode());
        patternView.setOnPatternListener(this);
        forgotButton.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPassword();
            }
        });

        tvCltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), (Class)Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.vendor.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_psd");
                getActivity().startActivity(intent);
            }
        });
        AccessibilityAnnouncer.announce(messageText, messageText.getText());

        // failedAttempts survives recreation through onSaveInstanceState, while remainingAttempts
        // comes from Preferences instead.
        if (savedInstanceState == null) {
            failedAttempts = 0;
        } else {
            failedAttempts = savedInstanceState.getInt("num_failed_attempts");
        }
        remainingLockMillis=preferences.getPatternLockRemainingTime();
        if(remainingLockMillis==0) {
            patternView.setInputEnabled(true);
            tv_error_msg.setText("");
        }else {
            // Under a minute the wait is shown in seconds, rounded up: 45200 ms gives 46.
            // Otherwise it is shown in minutes: 150000 ms / 60 = 2500 (integer division), then /
            // 1000f = 2.5, and ceil gives 3.
            if(remainingLockMillis<1*60*1000){
                long second= (long) Math.ceil(remainingLockMillis/1000f);
                tv_error_msg.setText("解锁错误次数过多，请"+second+"秒后重试");
            }else {
                long minute= (long) Math.ceil(remainingLockMillis/60L/1000f);
                tv_error_msg.setText("解锁错误次数过多，请"+minute+"分钟后重试");
            }
            patternView.setInputEnabled(false);
            // Re-enables input once the stored remaining time has passed.
            scheduleUnlock();
        }
	}


	@Override
	public void onDestroyView() {
        super.onDestroyView();
        // Parsed as (isPerformanceMonitorEnabled && closeTradeOnExit) || !forgotFlow, because &&
        // binds tighter than ||.
        if( (GloableData.isPerformanceMonitorEnabled&&closeTradeOnExit||!forgotFlow)){
            EventBus.getDefault().post(new TradeStepInfo(1000));
        }
        GloableData.isDebugLogEnabled =true;
        // Removes the pending unlock so no message reaches the handler after the view is gone.
        unlockHandler.removeMessages(1);
        if(pendingUnlockMessage!=null){
            unlockHandler.removeMessages(1,pendingUnlockMessage);
        }
        // Persists the attempts left, so reopening the screen continues the count instead of
        // starting over.
        Preferences.getInstance(getActivity()).setPatternSpaceCount(remainingAttempts);
		EventBus.getDefault().unregister(this);
	}

    private String contentTitle="";
		public void onEvent(TradeExchangeInfo info){
      Logger.logDebug("LoginEvent", "-----------------ConfirmPatternFragment--------------------------------");
        if(info!=null){
				// Any result, success or not, closes the loading dialog opened by onUnlockSuccess.
				if(loginDialog!=null){
            loginDialog.dismiss();
            loginDialog = null;
        }
            if(info.type==10){  //登录成功
                GloableData.isCrashReportEnabled = false;
                Preferences.getInstance(getActivity()).setPatternLockJson(0);
                // The extra TradeStepInfo(2) carries the event's updateTime and is sent only when
                // the arguments had sendingSuccess set.
                if(fromSendingSuccess) {
                    TradeStepInfo info2=new TradeStepInfo(2);
                    info2.timestamp = info.updateTime;
                    EventBus.getDefault().post(info2);
                }
                EventBus.getDefault().post(new TradeIntState(2));
                getActivity().finish();
            }else if(info.type==11){
                // For type 11 the event's exchangeUrl text is shown as a toast; type 11 and type
                // 1014 both wipe the pattern after two seconds.
                AppUtils.showShortToast(getActivity(),info.exchangeUrl);
                scheduleClearPattern();
            }else if(info.type==1014){
                scheduleClearPattern();
            }
			}
	}
	Message pendingUnlockMessage;
	AlertDialog loginDialog;
    private Preferences preferences;
   /**
    * Message what == 1 ends a lockout. It re-enables input, restores five attempts, clears the
    * error text and the stored lock error time, and resets remainingLockMillis to the full
    * duration for the next lockout.
    */
   private Handler unlockHandler=new Handler() {
       @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The view field is null after unbinding, so a late message does nothing.
                if(patternView==null){
                    return;
                }
                patternView.setInputEnabled(true);
                remainingAttempts=5;
                tv_error_msg.setText("");
                preferences.setPatternLockErrorJson(0);
                remainingLockMillis=lockDurationMillis;
            }
        }
    };
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onViewCreated.
        outState.putInt("num_failed_attempts", failedAttempts);
    }

	@Override
	public void onPatternStart() {
		// Cancels any scheduled clear so a new drawing is not wiped partway through.
		cancelClearPattern();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
	}

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
		
	}
	
	@Override
	public void onPatternDetected(List<Cell> pattern) {
		
		 if (isPatternCorrect(pattern)) {
             onUnlockSuccess();
         } else {
             // Each miss costs one attempt. Starting from 5, the fourth miss shows 1 left, and the
             // fifth reaches 0, which stores the current time and locks input for ten minutes.
             remainingAttempts--;
             patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
             scheduleClearPattern();
             AccessibilityAnnouncer.announce(messageText, messageText.getText());
             incrementFailedAttempts();
         if(remainingAttempts>0) {
             tv_error_msg.setText("密码错误,还可以输入"+remainingAttempts+"次");
         }else {
             preferences.setPatternLockErrorJson(System.currentTimeMillis());
             tv_error_msg.setText("解锁错误次数过多，请十分钟后重试");
             patternView.setInputEnabled(false);
             remainingLockMillis=lockDurationMillis;
             scheduleUnlock();
         }
         }
	}

    private void scheduleUnlock() {
        // A fresh Message is obtained each time and kept in pendingUnlockMessage so onDestroyView
        // can remove it.
        pendingUnlockMessage=Message.obtain();
        pendingUnlockMessage.what=1;
        unlockHandler.sendMessageDelayed(pendingUnlockMessage,remainingLockMillis);
    }
	@Override
	public void onPatternCleared() {
		cancelClearPattern();
		
	}

	
	/**
	 * Check if the pattern is correct by comparing the pattern against {@link PatternStorage#getSavedPatternHash(Context)}.
	 *
	 * @param pattern pattern to be checked.
	 * @return true if {@param pattern} matches the stored pattern.
	 */
	protected boolean isPatternCorrect(List<Cell> pattern) {
		// PatternStorage compares the digest of the drawn cells with the stored digest.
		return PatternStorage.matchesSavedPattern(pattern, getActivity());
	}

	/**
	 * Called when the user's pattern is correct.  Resets the attempt counter and logs in with the current
	 * exchange account.
	 */
	protected void onUnlockSuccess() {
        // The stored count is reset at once, before the login result arrives.
        Preferences.getInstance(getActivity()).setPatternSpaceCount(5);
        remainingAttempts=5;
        tv_error_msg.setText("");
		TradeExchangeModel item = TradeData.getInstance(getActivity()).getCurrentExchangeAccount();
		// With no current account, no login starts and no dialog appears, so the screen stays
		// open.
		if (item != null) {
			new TradeLoginPresenter((Context) getActivity().getApplicationContext())
					.login(item.tradeAccount, item.password,
							item.exchange_code);
			// The loading dialog is kept in loginDialog so onEvent can dismiss it.
			loginDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(getResources().getString(R.string.tr_logining));
		}
	}

	/**
	 * Increments the counter for the number of failed attempts by 1.
	 */
    protected void incrementFailedAttempts() {
        failedAttempts++;
    }

	/**
	 * Called when the user presses the forgot password button.  Opens the trade login screen and clears the
	 * saved account and pattern.
	 */
    protected void onForgotPassword() {
        // Marks the forgot flow so that onDestroyView posts TradeStepInfo(1000).
        forgotFlow=false;
		TradeExchangeModel item = TradeData.getInstance(getActivity()).getCurrentExchangeAccount();
		if (item != null) {
			TradeLoginActivity.openActivity(getActivity(), item.exchange_code, "",item.tradeAccount, "");
		}
		// The account is cleared only after its fields have been passed to the login screen.
		TradeData.getInstance(getActivity()).clearCurrentExchangeAccount();
         Preferences.getInstance(getActivity()).clearPatternLockState();
        	PatternStorage.clearSavedPattern(getActivity());
        Preferences.getInstance(getActivity()).setPatternSpaceCount(5);
        getActivity().finish();
        }

    /**
     * Controls whether the pattern view runs in stealth mode.  Currently,
     * just returns false.
     * @return true if stealth mode should be enabled.
     */
    protected boolean isStealthMode() {
        return false;
    }
}
