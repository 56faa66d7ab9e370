/*
 * Provides a compound view with a code input and a button that requests an SMS verification code
 * for the receiving phone number. A tap gets the number from the bound EditText or fixed string,
 * checks it, disables the button, starts a 60-second countdown and hands the request to
 * ThreadUtil.run. The request code reports back only through handler messages, so handleMessage
 * makes every dialog, listener and button change. Failure and countdown expiry share one message
 * code, which re-enables the button. canceled() sets a flag that mutes the timer callbacks and
 * handleMessage from then on.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Constants;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;
import com.lanvelix.cyberpay.assist.service.GetSMSCodeInterface;
import com.lanvelix.cyberpay.assist.service.Result;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCheckVercodeView extends RelativeLayout implements Handler.Callback {

	public static final String SMS_TEMPLATE_CARD_PAY = "0006";
	public static String CHANNEL_EMAIL = "2";

	public static String CHANNEL_MOBILE = "1";

	/**
	 * Message code handled by handleMessage: a message with this what and a String obj fills the
	 * code field.
	 */
	public static int WHAT_MSG_GET_SMSCODE_OK = 0x00002711;
	private EditText codeEdit;

	Button codeButton;
	CountDownTimer countDownTimer;
	Context context;
	// 当接收方输入框可编辑框状态下
	EditText rcvEdit = null;
	/**
	 * Label put back on the button after a failure or stopTimer; when empty, the
	 * cyberpay_common_get_vercode string is used instead.
	 */
	String btnText;

	// 成功时
	int whatGetVercodeOk = 0x64;
	// 失败时
	int whatGetVercodeFail = 0x65;

	// 显示进度条
	int whatShowProgress = 900;

	/**
	 * Uses this view as its callback and runs on the looper of the thread that builds the view;
	 * every UI change from the request goes through it.
	 */
	Handler handler = new Handler(this);

	// 当接收方不是输入框可编辑状态下
	String rcvPhone;

	CardInfo cardInfo = null;

	// 接收方为空错误信息
	String inputErrorMsg = "请输入手机号";

	/**
	 * Set only by canceled() and never cleared in this class, so once true the timer callbacks and
	 * handleMessage ignore every later event.
	 */
	private boolean isCanceled;

	/**
	 * Filled with three empty keys in initView and returned by getSmsRequestParameters; the
	 * request body in the click handler is built on its own.
	 */
	Map smsRequestParams = new HashMap();

	/**
	 * Last successful result, taken from a whatGetVercodeOk message.
	 */
	private Vercode vercode;
	private VercodeListener vercodeListener;

	/**
	 * Receives the vaid after a successful request, and an empty string after any failure or
	 * countdown expiry.
	 */
	public interface VercodeListener {

		public abstract void onGeted(String vaid);
	}

	public PayCheckVercodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PayCheckVercodeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		this.smsRequestParams.put("LABLENO", "");
		this.smsRequestParams.put("SHOP", "");
		this.smsRequestParams.put("AMT", "");

		// Inflated without a parent, then added as this view's only child by the addView call at
		// the end.
		RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(
				this.context, R.layout.cyberpay_pay_check_vercode, null);

		codeEdit = (EditText) layout.findViewById(R.id.id_edt_card_validno);
		codeButton = (Button) layout.findViewById(R.id.id_common_check_vercode_btn_get_code);
		codeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// A bound EditText takes precedence over a number set with setRcvObj(String):
				// rcvPhone is overwritten from it on every tap.
				if (rcvEdit != null) {
					// *号为密文返回，如果接收到返回密文手机号码，
					// 直接赋值密文手机号码，以免和明文手机号进行比较
					if (rcvEdit.getText().toString().trim().indexOf("*") != -1) {
						// setCurrentCardInfo must have been called first, since the card's stored
						// number replaces the masked text.
						rcvPhone = cardInfo.getMOBILE();
					} else {
						rcvPhone = rcvEdit.getText().toString();
					}
				}
				if (Util.isEmpty(rcvPhone)) {
					DialogCreater.showOneBtnDialogForWranWithImg(context, inputErrorMsg);
					return;
				}

				// Stored globally before the format check, so it holds the last tapped number even
				// when that check rejects it.
				Parameters.phoneNumber = rcvPhone;
				if (!Util.isMobile(Util.trimAll(rcvPhone))) {
					DialogCreater.showOneBtnDialogForWranWithImg(context,
							context.getString(R.string.cyberpay_pay_error_mobilefalse));
					return;
				}

				// Disabled here to stop a second tap; resetGetCodeButton re-enables it when the
				// countdown ends or the request fails.
				if (codeButton != null && codeButton.isEnabled()) {
					codeButton.setEnabled(false);
					codeButton.setPressed(true);
				}
				// Built once and reused across taps; canceled, stopTimer and the failure path set
				// it to null so the next tap makes a new one.
				if (countDownTimer == null) {
					// 监听器,设定时间间隔为1秒
					// 构造函数的第一个参数是表示从计时开始到计时结束的时间,以毫秒为单位
					// 第二个参数表示计时的时间间隔
					countDownTimer = new CountDownTimer(1000 * 60, 1000) {

						// Expiry is reported as a failure with no obj, so handleMessage shows no
						// dialog but re-enables the button and restores its label.
						public void onFinish() {
							if (!isCanceled) {
								handler.obtainMessage(whatGetVercodeFail).sendToTarget();
							}
						}

						// Shows whole seconds left: 59500 ms gives 59, followed by the fen string
						// and the asterisks.
						public void onTick(long millisUntilFinished) {
							if (!isCanceled) {
								if (countDownTimer != null) {
									codeButton.setText(millisUntilFinished / 1000 + context.getString(R.string.fen)
											+ "******");
								}
							}
						}
					};
				}
				countDownTimer.start();
				ThreadUtil.run(new Runnable() {
					public void run() {
						// Posted before the request call, which returns its Result directly, so
						// the progress dialog is up while it runs; both result messages hide it.
						handler.obtainMessage(whatShowProgress).sendToTarget();

						if (CHANNEL_MOBILE.equals(CHANNEL_MOBILE)) {// 验证码接收方为手机的情况
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							// With no card set, the body is
							// {"channalid":"1","LABLENO":"","SHOP":"","AMT":""}; otherwise LABLENO
							// carries the card number.
							params.add(new BasicNameValuePair("context", "{\"channalid\":\"" + CHANNEL_MOBILE + "\","
									+ "\"LABLENO\":\""
									+ (PayCheckVercodeView.this.cardInfo != null ? PayCheckVercodeView.this.cardInfo
											.getCARDNO() : "") + "\"," + "\"SHOP\":\"\"," + "\"AMT\":\"\"" + "}"));

							// Card id, number and type are sent only when a card has been set.
							if (cardInfo != null) {
								params.add(new BasicNameValuePair("UUID", cardInfo.getCARDID()));// 此字段用于登录前的传值
								params.add(new BasicNameValuePair("CARDNO", cardInfo.getCARDNO()));
								params.add(new BasicNameValuePair("CARDTyp", cardInfo.getCARDTyp()));// 信用卡时传入CreditCard，储蓄卡时可不传，但接口尽量自行判断
							}
							// The service name is chosen by Parameters.MB_v2.
							Result result = GetSMSCodeInterface
									.getUniqueInstance()
									.request(params, Parameters.MB_v2 ? Parameters.APP_PAY_REGISTER_NAME : Parameters.APP_PAY_REGISTER_NAME_COMMUNICATION);
							// A transport failure sends the raw response string, a non-OK return
							// code sends the parsed ResponseInfo, and success sends a Vercode.
							if (Constants.WEBSVC_RESULT_OK == result.state) {
								ResponseInfo resInfo = new ResponseInfo();
								resInfo.resultParser(result.resString);

								if (Constants.WEBSVC_RET_OK.equals(resInfo.getRetCode())) {
									// The vaid here is empty, so the listener also receives an
									// empty string on success.
									PayCheckVercodeView.this.handler.obtainMessage(PayCheckVercodeView.this.whatGetVercodeOk,
											new PayCheckVercodeView.Vercode(CHANNEL_MOBILE, "")).sendToTarget();

								} else if ("CPFO016".equals(resInfo.getRetCode())) {
									// 需要卡ID
									PayCheckVercodeView.this.handler.obtainMessage(PayCheckVercodeView.this.whatGetVercodeFail, resInfo)
											.sendToTarget();
								} else {
									PayCheckVercodeView.this.handler.obtainMessage(PayCheckVercodeView.this.whatGetVercodeFail, resInfo)
											.sendToTarget();
								}
							} else {
								PayCheckVercodeView.this.handler
										.obtainMessage(PayCheckVercodeView.this.whatGetVercodeFail, result.resString).sendToTarget();
							}
						}
					}
				});
			}
		});
		addView(layout);
	}

	/**
	 * Only re-enables a disabled button; if it is already enabled, nothing changes.
	 */
	final void resetGetCodeButton() {
		if (codeButton != null) {
			if (!codeButton.isEnabled()) {
				codeButton.setEnabled(true);
				codeButton.setPressed(false);
			}
		}
	}

	/**
	 * Stops the timer without resetting the button or its label; the flag makes handleMessage drop
	 * any messages still queued.
	 */
	public void canceled() {
		this.isCanceled = true;
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
	}

	// 获取验证码ｅｄｉｔ对象
	public EditText getCodeInput() {
		return this.codeEdit;
	}

	// 返回验证码请求参数
	public Map getSmsRequestParameters() {
		// Returns the live map, so changes made by callers affect this view's map.
		return this.smsRequestParams;
	}

	public String getVercode() {
		return this.codeEdit.getText().toString();
	}

	/**
	 * Returns the same field as getCodeInput.
	 */
	public EditText getVercodeEditText() {
		return this.codeEdit;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A canceled view consumes every message without acting on it.
		if (this.isCanceled) {
			return true;
		}
		// 获取短信验证码有数据返回时
		if (msg.what == whatGetVercodeOk) {
			ProgressDialogCreater.hideProgressDialog();
			if (msg.obj != null) {
				// A message without obj keeps the previous Vercode.
				vercode = (Vercode) msg.obj;
			}
			if (vercodeListener != null) {
				vercodeListener.onGeted(vercode.vaid);
			}
		} else if (msg.what == WHAT_MSG_GET_SMSCODE_OK) {
			this.codeEdit.setText((String) msg.obj);
		} else if (msg.what == this.whatGetVercodeFail) {
			ProgressDialogCreater.hideProgressDialog();
			if (vercodeListener != null) {
				vercodeListener.onGeted("");
			}
			// obj is a ResponseInfo for server errors, a String for transport failures, and null
			// for countdown expiry or stopTimer.
			ResponseInfo respInfo = msg.obj instanceof ResponseInfo ? (ResponseInfo) msg.obj : null;
			// 短信验证码如果错误，后台转换成CPFO010返回，B端来判断
			if (respInfo != null && ("CPFO010".equals(respInfo.getRetCode())
					|| "CPFO010".equals(respInfo.getRespCode()))) {
				// For this code the countdown keeps running and the button stays disabled; after
				// the dialog, only the input is cleared and given focus.
				DialogCreater.showOneBtnDialogForErrorWithImg(context, respInfo.getRetMsg(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								codeEdit.setText("");
								codeEdit.requestFocus();
							}
						});
			} else {
				// For a ResponseInfo, the dialog shows its toString; for a String, it shows the
				// raw response.
				if (msg.obj != null) {
					DialogCreater.showOneBtnDialogForErrorWithImg(context, msg.obj.toString());
				}
				// Ends the countdown early so the button can be tapped again right away.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}

				resetGetCodeButton();
				if (Util.isEmpty(btnText)) {
					btnText = context.getString(R.string.cyberpay_common_get_vercode);
				}
				codeButton.setText(btnText);
			}
		} else if (msg.what == this.whatShowProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		return true;
	}

	/**
	 * Needs the view to be built already; the text is also the label restored after failures.
	 */
	public void setBtnText(String text) {
		this.btnText = text;
		codeButton.setText(text);
	}

	public void setCurrentCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	/**
	 * Takes a string resource id for the hint.
	 */
	public void setEDTHint(int paramInt) {
		this.codeEdit.setHint(paramInt);
	}

	public void setInputErrorMsg(String errorMsg) {
		inputErrorMsg = errorMsg;
	}

	public void setOnVercodeListener(VercodeListener vercodeListener) {
		this.vercodeListener = vercodeListener;
	}

	/**
	 * The bound field is read on every tap and takes precedence over setRcvObj(String).
	 */
	public void setRcvObj(EditText rcvObj) {
		this.rcvEdit = rcvObj;
	}

	/**
	 * Fixed number, used only while no EditText is bound.
	 */
	public void setRcvObj(String rcvObj) {
		this.rcvPhone = rcvObj;
	}

	/**
	 * Does nothing when no countdown exists. Otherwise it calls onFinish directly, which posts a
	 * failure message unless canceled() was called; with the timer already null, that message only
	 * hides the progress dialog, gives the listener an empty string and resets the button again.
	 */
	public void stopTimer() {
		// 手机验证码
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
			countDownTimer = null;

			resetGetCodeButton();
			this.codeEdit.setText("");
			if (Util.isEmpty(btnText)) {
				btnText = context.getString(R.string.cyberpay_common_get_vercode);
			}
			codeButton.setText(btnText);
		}
	}

	// 内部类

	public class Vercode {
		/**
		 * Channel and vaid of a successful request; handleMessage hands vaid to the listener.
		 */
		String channel;
		String vaid;

		public Vercode(String channel, String vaid) {
			this.channel = channel;
			this.vaid = vaid;
		}
	}

}
