/*
 * Shows a dialog where the user types a new email address and sends it to the server as a
 * "user/ChangeInfo" request. The confirm button checks the text first, then closes the dialog and
 * calls submitEmail. The caller supplies a Handler, and the dialog reports to it when the request
 * starts and whether it succeeded or failed.
 */
package org.veltarel.finance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

public class ChangeEmailDialog {
	private Context context;
	private Dialog dialog;

	private EditText emailEdit;
	private Button cancelButton;
	private Button confirmButton;

	private Handler handler;

	/**
	 * The handler must not be null. submitEmail and its callback post every status message to it,
	 * so the caller decides what each message does on screen.
	 */
	public ChangeEmailDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dialog = new Dialog(context, R.style.public_dialog_style);
		initViews();
	}

	private void initViews() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_email, null);
		dialog.setContentView(dialogView);

		emailEdit = (EditText) dialogView.findViewById(R.id.et_new_email);
		emailEdit.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_light_text_color));

		// The two buttons are looked up by ids from another package's R class, so the dialog
		// layout must contain views with those ids or the listener setup below will throw.
		cancelButton = (Button) dialogView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
		confirmButton = (Button) dialogView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order. Empty text shows one error and stops. Text that
				// contains "@" and passes AppUtils.isEmail is submitted. Anything else shows a
				// format error and keeps the dialog open so the user can fix it.
				String contentStr = emailEdit.getText().toString();
				if(contentStr.equals("")) {
					emailEdit.setError("请输入电子邮箱！");
					return;
				} else if(contentStr.contains("@") && AppUtils.isEmail(contentStr)) {
					// The dialog is closed before the request is sent. submitEmail still reads
					// emailEdit afterwards, because closing the dialog does not clear the view's
					// text.
					dialog.dismiss();
					submitEmail();
				} else{
					emailEdit.setError("电子邮箱格式不正确！");
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void submitEmail() {
		RequestParams requestParams = new RequestParams("user/ChangeInfo");
		// Assumes UserData already holds a user; getUser() is dereferenced directly to take its
		// access token.
		requestParams.put("accessToken", UserData.getInstance(context).getUser().accessToken);
		requestParams.put("type", "email");
		requestParams.put("content", emailEdit.getText().toString());

		// 3781: request started, 3782: success, 3783: failure with message
		handler.obtainMessage(3781).sendToTarget();
		// RequestSigner.sign builds the signature from the same params object that is sent, so
		// every put must come before this call.
		VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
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
				// A transport-level failure has no server text, so the shared default error
				// message is sent with the failure message instead.
				handler.obtainMessage(3783, RequestSigner.getDefaultErrorMessage()).sendToTarget();
			}

			public void handleResponse(BaseRespModel model) {
				// A null model and a non-1000 status both become failure messages. Only a status
				// of exactly 1000 counts as success.
				if (null != model) {
					if (model.status == 1000) {
						handler.obtainMessage(3782).sendToTarget();
					} else {
						handler.obtainMessage(3783, model.desc).sendToTarget();
					}
				} else {
					handler.obtainMessage(3783, RequestSigner.getDefaultErrorMessage()).sendToTarget();
				}
			}

			public void handleAsyncResponse(BaseRespModel response) {

			}

		});
	}
}
