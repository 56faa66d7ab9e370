/*
 * Shows a dialog for setting (mode 1) or changing (mode 2) a six-character withdrawal password.
 * Two TextWatchers update a progress icon for each field and keep the confirm button disabled
 * until both fields hold exactly six characters. On confirm, onClick checks that the two entries
 * match, encrypts them with DESede and calls submitPassword. That method sends a signed request
 * and reports its progress as messages to resultHandler. resultHandler owns the loading dialog
 * and, on success, closes both dialogs and sets GloableData.isFirstLaunch.
 */
package org.veltarel.finance.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.DESede;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class WithdrawalPasswordDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;

	private TextView titleText;
	private TextView pwdLabel;
	private TextView confirmLabel;
	private EditText pwdEdit;
	private ImageView pwdStrengthIcon;
	private EditText confirmEdit;
	private ImageView confirmStrengthIcon;
	private TextView cancelButton;
	private TextView confirmButton;
	/**
	 * 1 sets a new password and 2 changes an existing one. Any other value leaves the layout's
	 * default labels and sends originalPassword unencrypted.
	 */
	private int mode;
	/**
	 * The existing password passed by the caller. It is encrypted before sending only in mode 2;
	 * in mode 1 it is sent exactly as given.
	 */
	private String originalPassword = "";

	/**
	 * Created on the first "request started" message and reused on later ones, so it stays null
	 * until a request has been submitted.
	 */
	private AlertDialog loadingDialog;

	public WithdrawalPasswordDialog(Context context, int mode, String originalPassword) {
		this.context = context;
		this.mode = mode;
		this.originalPassword = originalPassword;
		// initViews attaches pwdWatcher and confirmWatcher. Those field initializers have already
		// run before the constructor body starts, so the watchers are non-null here.
		initViews();
		// The keyboard request runs once on the Timer's background thread after a 98 ms delay. The
		// task then cancels its own Timer so the thread does not stay alive.
		final Timer timert = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) pwdEdit.getContext().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(pwdEdit, 0);
				timert.cancel();
			}
		};
		timert.schedule(task, 98);
	}

	private void initViews() {
		dialog = new Dialog(context, R.style.public_dialog_style);
		dialog.setContentView(R.layout.dialog_change_withdrawal_pwd);
		// Touching outside does not close the dialog, so only the cancel button or a successful
		// save closes it.
		dialog.setCanceledOnTouchOutside(false);

		pwdEdit = (EditText) dialog.findViewById(R.id.et_pwd2);
		pwdStrengthIcon = (ImageView) dialog.findViewById(R.id.iv_pwd2);
		pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_0);
		confirmEdit = (EditText) dialog.findViewById(R.id.et_pwd3);
		confirmStrengthIcon = (ImageView) dialog.findViewById(R.id.iv_pwd3);
		confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_0);

		cancelButton = (TextView) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
		cancelButton.setOnClickListener(this);
		confirmButton = (TextView) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
		confirmButton.setOnClickListener(this);
		confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
		// The confirm button starts dimmed and unclickable. Only a watcher's length-6 branch can
		// enable it.
		confirmButton.setClickable(false);

		pwdEdit.addTextChangedListener(pwdWatcher);
		confirmEdit.addTextChangedListener(confirmWatcher);

		titleText = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
		pwdLabel = (TextView) dialog.findViewById(R.id.tv_pwd2);
		confirmLabel = (TextView) dialog.findViewById(R.id.tv_pwd3);

		if (mode == 1) {
			titleText.setText("设置提现密码");
			pwdLabel.setText("提现密码");
			confirmLabel.setText("确认密码");
		} else if (mode == 2) {
			titleText.setText("修改提现密码");
			pwdLabel.setText("新密码");
			confirmLabel.setText("确认密码");
		}
	}

	@Override
	public void onClick(View v) {
		// The switch on view ids requires those ids to be compile-time constants. A library
		// module's R fields are not final, so that would not compile.
		switch (v.getId()) {
			case com.veltarel.map.R.id.dl_btn_bottom_ok:
				String pwd1 = pwdEdit.getText().toString();
				String pwd2 = confirmEdit.getText().toString();
				// The only check here is that the two entries match. Their length was already
				// enforced, because the button stays unclickable until both fields hold six
				// characters.
				if (!pwd1.equals(pwd2)) {
					AppUtils.showShortToast(context, "两次输入的密码不一致");
					return;
				} else {
					try {
						// Each of the three checked exceptions from encrypt logs the error, shows
						// the default message and returns before anything is sent.
						pwd1 = new DESede().encrypt(pwd1);
					} catch (IllegalBlockSizeException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					} catch (BadPaddingException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					}
				}

				String oldPwd = originalPassword;
				// Only mode 2 encrypts the old password. For example, in mode 1 with
				// originalPassword "" the request carries originalPwd "" and an encrypted newPwd.
				if (mode == 2) {
					try {
						oldPwd = new DESede().encrypt(originalPassword);
					} catch (IllegalBlockSizeException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					} catch (BadPaddingException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						AppUtils.showShortToast(context, RequestSigner.getDefaultErrorMessage());
						return;
					}
				}
				submitPassword(oldPwd, pwd1);
				break;
			case com.veltarel.map.R.id.dl_btn_bottom_cancel:
				dialog.dismiss();
				break;
		}
	}

	public void show() {
		dialog.show();
	}

	private void submitPassword(String oldPsd, String newPsd) {
		// Guards against a missing context, because the access token, signing and application
		// context all need it.
		if (context == null) {
			return;
		}
		RequestParams requestParams = new RequestParams("BaoSetPassword");
		requestParams.put("accessToken", UserData.getInstance(context.getApplicationContext()).getUser().accessToken);
		requestParams.put("originalPwd", oldPsd);
		requestParams.put("newPwd", newPsd);

		// The "started" message is posted before the request is sent, so the loading dialog exists
		// before any success or failure message arrives.
		resultHandler.obtainMessage(40401).sendToTarget();
		// Signs the filled params and sends them to ServerUrls.quoteClientUrl with method 1. The
		// callback below turns every outcome into a resultHandler message.
		VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
				RequestSigner.sign(context.getApplicationContext(), requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager
						.RequestCallback() {
			@Override
			public void onAsyncResponse(Object response) {
				handleAsyncResponse((BaseRespModel) response);
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((BaseRespModel) response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				resultHandler.obtainMessage(40403, RequestSigner.getDefaultErrorMessage()).sendToTarget();
			}

			public void handleResponse(BaseRespModel model) {
				if (model != null) {
					// Only a non-null model with status 1000 counts as success. Any other status
					// passes the server's desc text to the failure message, and a null model uses
					// the default error text.
					if (model.status == 1000) {
						resultHandler.obtainMessage(40402).sendToTarget();
					} else {
						resultHandler.obtainMessage(40403, model.desc).sendToTarget();
					}
				} else {
					resultHandler.obtainMessage(40403, RequestSigner.getDefaultErrorMessage()).sendToTarget();
				}
			}

			public void handleAsyncResponse(BaseRespModel response) {

			}

		});
	}

	private TextWatcher pwdWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Switches on the field's current total length, not on the size of the edit. Lengths
			// 0–5 pick the matching icon and disable confirm. Length 6 enables confirm only if the
			// other field also has six characters. Lengths above 6 match no case, so the icon and
			// button keep their last state.
			switch (pwdEdit.getText().length()) {
				case 0:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_0);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 1:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_1);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 2:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_2);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 3:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_3);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 4:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_4);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 5:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_5);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 6:
					pwdStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_6);
					// Both branches do the same thing, so in modes 1 and 2 confirm is enabled
					// exactly when both fields have six characters. For example, with the password
					// at 6 and confirm at 5, confirm stays disabled until confirmWatcher's
					// length-6 case enables it.
					if (mode == 1 && confirmEdit.getText().toString().length() == 6) { // mode 1 : 设置提现密码
						confirmButton.setTextColor(context.getResources().getColor(R.color
								.sk_main_text));
						confirmButton.setClickable(true);
					} else if (mode == 2 && confirmEdit.getText().toString().length() == 6) { // mode 2 : 修改提现密码
						confirmButton.setTextColor(context.getResources().getColor(R.color
								.sk_main_text));
						confirmButton.setClickable(true);
					} else {
						confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
						confirmButton.setClickable(false);
					}
					// Focus moves to the confirmation field once the first field reaches six
					// characters, even when confirm stays disabled.
					confirmEdit.requestFocus();
					break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher confirmWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Mirrors pwdWatcher for the confirmation field, with the length checks swapped
			// between the fields.
			switch (confirmEdit.getText().length()) {
				case 0:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_0);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					// Clearing the confirmation field sends focus back to the first field so the
					// user can correct it.
					pwdEdit.requestFocus();
					break;
				case 1:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_1);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 2:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_2);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 3:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_3);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 4:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_4);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 5:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_5);
					confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
					confirmButton.setClickable(false);
					break;
				case 6:
					confirmStrengthIcon.setBackgroundResource(R.drawable.bg_enter_pwd_6);
					if (mode == 1 && pwdEdit.getText().toString().length() == 6) { // mode 1 : 设置提现密码
						confirmButton.setTextColor(context.getResources().getColor(R.color
								.sk_main_text));
						confirmButton.setClickable(true);
					} else if (mode == 2 && pwdEdit.getText().toString().length() == 6) { // mode 2 : 修改提现密码
						confirmButton.setTextColor(context.getResources().getColor(R.color
								.sk_main_text));
						confirmButton.setClickable(true);
					} else {
						confirmButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
						confirmButton.setClickable(false);
					}
					break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 40401: request started, 40402: success, 40403: failure with message
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 40401:
					if (loadingDialog == null) {
						loadingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("设置中...");
						loadingDialog.setCanceledOnTouchOutside(false);
					} else {
						loadingDialog.show();
					}
					break;
				case 40403:
					// The failure and success cases dereference loadingDialog, so they rely on the
					// 40401 message having been handled first, which submitPassword ensures by
					// posting it before the request.
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					// msg.obj is concatenated with "" so that null or non-string values still
					// produce text for the toast.
					AppUtils.showShortToast(context, "" + msg.obj);
					break;
				case 40402:
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					dialog.dismiss();
					// Success closes the loading dialog and the password dialog, sets the shared
					// isFirstLaunch flag to true and shows the confirmation toast.
					GloableData.isFirstLaunch = true;
					AppUtils.showShortToast(context, "设置成功");
					break;

			}
		}
	};
}
