/*
 * Shows a full-screen, non-cancelable fingerprint dialog with a status line, a cancel button and
 * an optional use-password button, and reports taps and dismissal through FingerDialogListener.
 * Each setter stores its value in a field and also applies it to the views if they exist, so
 * values set before the view is created are applied later by onCreateView and initViews. Both
 * buttons notify the listener before dismissing, and onDismiss then sends onDialogDismissed, so
 * one tap produces two listener calls in that order.
 */
package com.veltarel.device.finger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;
import com.veltarel.device.finger.FingerDialog.FingerDialogListener;
import org.ellalix.log.Logger;

import java.lang.reflect.Field;

/**
 * 指纹识别兼用的dialog
 *
 */

public class FingerDialog extends DialogFragment {
/**
 * Defaults to 5, the login prompt, so a dialog shown without a call to updateState still has a
 * status text.
 */
private int state = 5;
	private static final String TAG = "Finger--Dialog::";
	private TextView stateText;
	private View contentView;
	private Button usePasswordButton;
	private String usePasswordLabel = "安全码登录";
	private boolean passwordLayoutVisible = true;
	private RelativeLayout usePasswordLayout;

	private FingerDialogListener listener;

	public FingerDialog() {
		// Not cancelable, so back presses and outside taps cannot close it; the buttons or the
		// owning code must dismiss it.
		setCancelable(false);
	}

	public interface FingerDialogListener {
		/**
		 * 取消指纹解锁
		 */
		void onCancel();

		/**
		 * 使用登录密码或格式密码
		 */
		void onUsePassword();

		/**
		 * 当dialog已经关闭后
		 */
		void onDialogDismissed();
	}

	public static FingerDialog newInstance() {
		return new FingerDialog();
	}

	/**
	 * Sets the fields before the dialog has views; onCreateView applies them later.
	 */
	public static FingerDialog create(boolean hasPassword, int type, int state, FingerDialogListener listener) {
		FingerDialog dialog = newInstance();
		dialog.setPasswordLayoutVisible(hasPassword);
		dialog.updatePasswordLabel(type);
		dialog.updateState(state);
		dialog.setListener(listener);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = inflater.inflate(R.layout.dialog_finger, container);
		initViews();
		// Reapplies the stored state now that stateText exists, because earlier updateState calls
		// only recorded it.
		updateState(state);
		return contentView;
	}

	public void setPasswordLayoutVisible(boolean passwordLayoutVisible) {
		this.passwordLayoutVisible = passwordLayoutVisible;
		if (null != usePasswordLayout) {
			usePasswordLayout.setVisibility(passwordLayoutVisible ? View.VISIBLE : View.GONE);
		}
	}

	private void initViews() {
		RelativeLayout rootView = contentView.findViewById(R.id.root_view);
		rootView.setClickable(false);
		stateText = contentView.findViewById(R.id.tv_finger_state);
		Button cancelButton = contentView.findViewById(R.id.bt_finger_cancel);
		usePasswordButton = contentView.findViewById(R.id.bt_finger_use_password);
		usePasswordButton.setText(usePasswordLabel);
		usePasswordLayout = contentView.findViewById(R.id.rl_finger_use_password);
		setPasswordLayoutVisible(passwordLayoutVisible);

		usePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					listener.onUsePassword();
				}
				dismissAllowingStateLoss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					listener.onCancel();
				}
				dismissAllowingStateLoss();
			}
		});
	}

	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			// These are the flags DialogFragment.show sets. Setting them by reflection lets the
			// dialog be added with commitAllowingStateLoss, which does not throw after the
			// activity has saved its state. If reflection fails, the error is logged and the add
			// still happens.
			Field field = DialogFragment.class.getDeclaredField("mDismissed");
			field.setAccessible(true);
			field.set(this, false);

			field = DialogFragment.class.getDeclaredField("mShownByMe");
			field.setAccessible(true);
			field.set(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logWarning(TAG, e);
		}
		// Skipping the add when the dialog is already attached keeps the same fragment from being
		// added twice if show is called again.
		if (!isAdded()) {
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		applyWindowStyle(window);
	}

	private void applyWindowStyle(Window window) {
		if (null != window) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			// A dim amount of 0 with FLAG_DIM_BEHIND keeps the window flagged for dimming but
			// darkens nothing; the backdrop comes from the background color and the full-screen
			// layout.
			layoutParams.dimAmount = 0.0f;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(layoutParams);
			window.setBackgroundDrawableResource(R.color.public_dialog_bg_color);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	public void updateState(int state) {
		this.state = state;
		// Before onCreateView, the state is only stored.
		if (null == stateText) {
			return;
		}
		Logger.logDebug(TAG, "update state " + state);
		// States 1, 2 and 4 use the red color, and 5 and 6 the normal prompt color.
		// Finger23Manager sets 1 after failures or errors and 2 on lockout. Any other value is
		// stored but leaves the text as it was.
		switch (state) {
			case 1: {
				stateText.setText("指纹验证失败，请再试一次");
				stateText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
			}
			break;
			case 2: {
				stateText.setText("操作太频繁，请稍后再试，或用其它验证方式");
				stateText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
			}
			break;
			case 4:
				stateText.setText("设备不支持");
				stateText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
				break;
			case 5:
				stateText.setText("请验证指纹进行登录");
				stateText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
				break;
			case 6:
				stateText.setText("请验证指纹以开启指纹解锁");
				stateText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
				break;
		}
	}

	public void updatePasswordLabel(int passWordLockType) {
		// Types 3, 4 and 6 select the password label, and every other value, including -1, selects
		// the security-code label, the same rule Finger28Manager uses.
		if (passWordLockType == 3 || passWordLockType == 4 || passWordLockType == 6) {
			usePasswordLabel = "密码登录";
		} else {
			usePasswordLabel = "安全码登录";
		}
		if (null != usePasswordButton) {
			usePasswordButton.setText(usePasswordLabel);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Logger.logDebug(TAG, "dialog is dismiss");
		// Fires on every dismissal, whether from a button or from dismissAllowingStateLoss called
		// by the manager.
		if (null != listener) {
			listener.onDialogDismissed();
		}
	}

	public void setListener(FingerDialogListener listener) {
		this.listener = listener;
	}
}
