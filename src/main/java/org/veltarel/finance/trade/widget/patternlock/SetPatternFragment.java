/*
 * Records a new pattern in two rounds: the user draws it, then draws it again to confirm. On a
 * match, its digest is saved through PatternStorage, the lock counters in Preferences are reset,
 * and the activity finishes. setStage drives the flow: it stores the Stage, shows its message,
 * enables or disables input, and runs the stage's action, sometimes moving straight to another
 * stage. onPatternDetected picks the next stage from the current one. The stage and the first
 * pattern survive recreation through the saved instance state.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.util.PatternCodec;

public class SetPatternFragment extends BasePatternFragment implements PatternView.OnPatternListener {
	/**
	 * Message 1, sent one second after a mismatch, restarts from Draw with the first pattern
	 * discarded.
	 */
	private Handler resetHandler=new Handler(){
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            	// The view field is null after unbinding, so a message that arrives late is
            	// ignored.
            	if(patternView==null){
            		return;
            	}
            	patternView.setInputEnabled(true);
                firstPattern = null;
	            setStage(Stage.Draw);
            }
        }
	};
	/**
	 * The current stage of pattern entry.
	 */
	private Stage stage;
	/**
	 * The pattern drawn on the first screen.
	 */
	private List<Cell> firstPattern;

	private int minPatternLength;
	   private boolean returnToTrade=true;
  
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
        	// Despite its name, the sendingSuccess key controls returnToTrade here, and it
        	// defaults to true.
        	returnToTrade=getArguments().getBoolean("sendingSuccess",true);
        }

		minPatternLength = getMinLength();
        tvTitle.setText(R.string.pl_access_pattern_setting);
		patternView.setOnPatternListener(this);
		forgotButton.setVisibility(View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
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
		if (savedInstanceState == null) {
			setStage(Stage.Draw);
		} else {
			final String pattern = savedInstanceState.getString("pattern");
			if (pattern != null) {
				firstPattern = PatternCodec.fromEncodedString(pattern);
			}
			// Restores the stage by ordinal, so it must match the ordinal written in
			// onSaveInstanceState.
			setStage(Stage.values()[savedInstanceState.getInt("stage")]);
		}

	}

	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("stage", stage.ordinal());
		if (firstPattern != null) {
			// firstPattern is encoded to a string so it fits in the Bundle;
			// PatternCodec.fromEncodedString reverses this on restore.
			outState.putString("pattern", PatternCodec.toEncodedString(firstPattern));
		}
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		// Do nothing.
	}

	@Override
	public void onPatternStart() {
		cancelClearPattern();
		messageText.setText(R.string.pl_recording_pattern);
		patternView.setDisplayMode(PatternView.DisplayMode.Correct);

	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		switch (stage) {
		case Draw:
		case DrawTooShort:
			// With a minimum of 4, three cells lead to DrawTooShort, while four or more are copied
			// and lead to DrawValid, which moves straight on to Confirm.
			if (pattern.size() < minPatternLength) {
				setStage(Stage.DrawTooShort);
			} else {
				firstPattern = new ArrayList<Cell>(pattern);
				setStage(Stage.DrawValid);
			}
			break;

		case Confirm:
		case ConfirmWrong:
			// List.equals compares the two patterns element by element in order, so the same cells
			// drawn in another order count as a mismatch.
			if (pattern.equals(firstPattern)) {
				setStage(Stage.ConfirmCorrect);
			} else {
				setStage(Stage.ConfirmWrong);
			}
			break;
		// DrawValid and ConfirmCorrect disable input and are left at once, so a pattern detected
		// during either one is an unexpected state.
		default:
			throw new IllegalStateException("Unexpected stage " + stage
					+ " when " + "entering the pattern.");
		}
	}

	@Override
	public void onPatternCleared() {
		cancelClearPattern();
	}

	private void setStage(final Stage stage) {
        // Kept so the announcement at the end fires only when the stage actually changes.
        final Stage previousStage = this.stage;
		this.stage = stage;
		if(this.stage==Stage.DrawTooShort) {
			// The too-short message takes minPatternLength as a format argument.
			messageText.setText(getString(this.stage.messageId, minPatternLength));
		} else {
			messageText.setText(this.stage.messageId);
		}
	

		patternView.setInputEnabled(this.stage.patternEnabled);

		switch (this.stage) {
		case Draw:
			tv_error_msg.setText("");
			patternView.clearPattern();
			break;
		case DrawTooShort:
			messageText
					.setTextColor(getResources().getColor(R.color.public_red_color));
			patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
			scheduleClearPattern();
			break;

		case Confirm:
			patternView.clearPattern();
			break;
		case ConfirmWrong:
		{
			tv_error_msg.setText("两次密码不一致");
			patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
			scheduleClearPattern();
			// Input stays off until resetHandler returns to Draw one second later.
			patternView.setInputEnabled(false);
			resetHandler.sendEmptyMessageDelayed(1, 1000);
			break;
		}
		case DrawValid:
			// The nested call sets up Confirm and clears the board for the second drawing.
			setStage(Stage.Confirm);
			break;

		case ConfirmCorrect:
			saveLockPattern(firstPattern);
			GloableData.isCrashReportEnabled = false;
			Preferences.getInstance(getActivity()).setPatternLockJson(0);
			// Resets the attempt count to five, so the new pattern starts with a full set of
			// tries.
			Preferences.getInstance(getActivity()).setPatternSpaceCount(5);
			AppUtils.showShortToast(getActivity(), "手势锁设置成功");
			getActivity().finish();
			break;

		}
        // Repeating a stage, such as a second mismatch in ConfirmWrong, is not announced again.
        if(previousStage != this.stage){
            AccessibilityAnnouncer.announce(messageText, messageText.getText());
        }
	}

	/**
	 * The string messages for the top message in the different stages of pattern entry.
	 */
	private enum Stage {
		/**
		 * Only DrawValid and ConfirmCorrect disable input; both hand off immediately.
		 */
		Draw(R.string.pl_draw_pattern_to_unlock,true),
		DrawTooShort(R.string.pl_pattern_too_short,true),
		DrawValid(R.string.pl_pattern_recorded,false),
		Confirm(R.string.pl_confirm_pattern,true),
		ConfirmWrong(R.string.pl_wrong_pattern,true),
		ConfirmCorrect(R.string.pl_pattern_confirmed,false);


		/**
		 * @param messageId     The message displayed at the top.
		 * @param patternEnabled Whether the pattern widget is enabled.
		 */
		Stage(int messageId, boolean patternEnabled) {
			this.messageId = messageId;
			this.patternEnabled = patternEnabled;
		}

		public final int messageId;
		public final boolean patternEnabled;
	}

	/**
	 * Save pattern through {@link PatternStorage}. Override this if you want to save the pattern elsewhere.
	 * 
	 * @param pattern
	 *            The pattern.
	 */
	protected void saveLockPattern(List<Cell> pattern) {
		PatternStorage.savePatternHash(pattern, getActivity());
	}

	/**
	 * @return The minimum number of dots the user must include in a valid
	 *         pattern.
	 */
	protected int getMinLength() {
		return 4;
	}
	
	 @Override
        public void onDestroyView() {
            super.onDestroyView();
            // When isOldVision is false and a trade intent is stored, TradeActivity is relaunched
            // once: the flag is set and the intent is cleared first, so it is never reused. When
            // isOldVision is true, TradeStepInfo(0) is posted instead.
            if(returnToTrade){
                if(!TradeActivity.isOldVision) {
                    if(TradeActivity.tradeIntent!=null){
                        Intent intent = TradeActivity.tradeIntent;
                        intent.setClass(getActivity(), TradeActivity.class);
                        TradeActivity.isOldVision = true;
                        TradeActivity.tradeIntent=null;
                        startActivity(intent);
                    }
                }else{
                    EventBus.getDefault().post(new TradeStepInfo(0));
                }  
            }  
        }
	

}
