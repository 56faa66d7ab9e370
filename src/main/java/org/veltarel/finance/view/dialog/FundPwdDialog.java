/*
 * Full-screen dialog that collects a fund password of up to 16 characters through a number-pad
 * popup instead of the system keyboard, then submits it. Pressing OK closes the dialog, shows a
 * loading dialog and calls FuturesAccountClient.fixLogin. A response with status 1000 stores the
 * password, onSuccess2 reports success to Callback2, and a failure with status 518 reopens the
 * dialog with the input cleared. The instance is registered on EventBus while shown, and an
 * EmptyModelAc event closes it from elsewhere.
 */
package org.veltarel.finance.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.security.FuturesAccountClient;
import org.veltarel.finance.futures.widget.TradePasswordPopWindow;
import org.veltarel.finance.util.RequestSigner;

/**
 * @describe 输入期货资金密码对话框
 */

public class FundPwdDialog {

    /**
     * onSuccess runs after the login request succeeds and cancel runs when the user presses
     * Cancel. The failure path calls neither.
     */
    public interface Callback2 {
        void onSuccess();

        void cancel();
    }

    private Dialog dialog;
    private Context context;
    private EditText etPwd;
    private Callback2 listener;
    private Button btnOk;
    private Button btnCancel;
    private TradePasswordPopWindow keyboard;
    /**
     * Created on the first OK press and reused afterwards.
     */
    private AlertDialog loadingDialog;
    private LinearLayout layoutRoot;

    public FundPwdDialog(Context context, Callback2 listener) {
        // Registration happens on construction and again in show() if needed. Unregistration
        // happens whenever the dialog is dismissed.
        EventBus.getDefault().register(this);
        this.context = context;
        this.dialog = new Dialog(context, R.style.public_dialog_style);
        this.listener = listener;
        initViews();
    }

    /**
     * 初始化view。
     */
    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xjy_fund_pwd, null);
        dialog.setContentView(view);

        // The transparent background and match-parent size mean only the inflated layout is drawn,
        // and it covers the full screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        etPwd = (EditText) view.findViewById(R.id.et_fund_pwd);
        // 限制密码长度为16位
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        // These button ids come from the com.veltarel.map R class, not the app's own R.
        btnOk = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        btnCancel = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);

        layoutRoot = (LinearLayout) view.findViewById(R.id.layout_root);

        // Must run after etPwd, btnOk and layoutRoot are looked up, because the pad, the text
        // watcher and the pad's anchor use all three.
        initKeyboard();

        // OK starts disabled with the cancel-colour text. The text watcher changes both once the
        // field holds a character.
        btnOk.setEnabled(false);
        btnOk.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The text is read after dismissing, because closing the dialog leaves the field's
                // contents in place. pwd is final so the callbacks below can save it.
                final String pwd = etPwd.getText().toString();

                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("");
                }
                loadingDialog.show();
                FuturesAccountClient.fixLogin(context, pwd, new FuturesResponseHandler<BaseRespModel>(context.getApplicationContext()) {
                    @Override
                    public void onStart(Object empty) {

                        // onStart sends its argument through onSuccess, so the status-1000 save
                        // check also runs on it. A null or any other status saves nothing.
                        onSuccess((BaseRespModel) empty);
                    }

                    @Override
                    public void onSuccess2(BaseRespModel baseRespModel) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        if (listener != null) listener.onSuccess();
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel baseRespModel) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // 518 时重新显示输入框并清空密码
                        if (baseRespModel != null && baseRespModel.status == 518) {


                            // The dialog reopens only if it is not already visible. Then the field
                            // and the pad's own state are cleared, so the next entry starts empty.
                            if (dialog != null && !dialog.isShowing()) {

                                dialog.show();

                                etPwd.setText("");
                                keyboard.clear();
                            }
                        }

                        // The error text is shown for every failure, including the 518 case.
                        // Without a VolleyError, a fixed connection-failure message is used.
                        String errorMsg = error != null ? error.getMessage() : "连接服务器失败";

                        RequestSigner.showError(context, errorMsg);

                    }

                    @Override
                    public void onSuccess(BaseRespModel baseRespModel) {
                        // The base handler runs first. The password is stored only for status 1000
                        // and only while a context is held.
                        super.onSuccess(baseRespModel);


                        if (baseRespModel != null && baseRespModel.status == 1000 && context != null) {
                            XJYFuturesTradeData.getInstance(context).saveFundPassword(pwd);
                        }
                    }
                });
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.cancel();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭键盘
                hideKeyboard();
                // When dismiss() closed the dialog it has already unregistered. This check stops
                // the listener, which also runs for other ways of closing, from unregistering a
                // second time.
                if (EventBus.getDefault().isRegistered(FundPwdDialog.this)) {
                    EventBus.getDefault().unregister(FundPwdDialog.this);
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            EventBus.getDefault().unregister(this);
        }
    }

    public void show() {
        // The guard is needed because every dismissal removes the registration made in the
        // constructor, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.show();
    }

    /**
     * 初始化 数字键盘控件
     */

    public void initKeyboard() {

        // The 16 passed here matches the field's length filter. Each change on the pad rewrites
        // the field and moves the cursor to its end.
        keyboard = new TradePasswordPopWindow(context, false, 16, new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String psd) {
                etPwd.setText(psd);
                etPwd.setSelection(etPwd.getText().length());
            }

            // When the pad closes, the tag is set to "1", which starts the two-step touch sequence
            // handled below.
            @Override
            public void onDismiss5() {

                // 键盘消失设置一个值 使点击edittext弹键盘
                etPwd.setTag(R.id.keyboard_edit_tag, "1");
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty text enables OK with the OK colour. An empty field disables it
                // again, for example after the 518 reset clears the text.
                if (etPwd.getText().toString().length() >= 1) {
                    btnOk.setEnabled(true);
                    btnOk.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
                } else {
                    btnOk.setEnabled(false);
                    btnOk.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
                }
            }
        });

        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On each finger lift the system keyboard is hidden, then the tag decides what
                // happens to the pad. "1", set when the pad closed, only advances to "2", and "2"
                // toggles the pad open or closed. With no tag set, nothing toggles, and focus
                // handling shows the pad instead.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(etPwd);

                    // 是否获取焦点
                    if (etPwd.isFocused()) {
                        if (etPwd.getTag(R.id.keyboard_edit_tag) == "1") {
                            etPwd.setTag(R.id.keyboard_edit_tag, "2");
                        } else if (etPwd.getTag(R.id.keyboard_edit_tag) == "2") {
                            if (keyboard.isShowing()) {
                                hideKeyboard();
                            } else {
                                // 弹出密码键盘
                                showKeyboard();
                            }
                        }
                    }
                }

                // Returning false keeps the normal EditText touch handling, such as focus and
                // cursor placement.
                return false;
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus swaps the system keyboard for the pad. Losing focus closes the
                // pad.
                if (hasFocus) {
                    KeyboardUtils.hideKeyboard(etPwd);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

    }

    private void showKeyboard() {
        if (keyboard != null && !keyboard.isShowing()) {
            keyboard.showAtLocation(layoutRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    /**
     * Called by EventBus for each posted EmptyModelAc while registered. It closes both the dialog
     * and the pad.
     */
    public void onEvent(EmptyModelAc emptyModel) {
        dismiss();
        hideKeyboard();
    }
}
