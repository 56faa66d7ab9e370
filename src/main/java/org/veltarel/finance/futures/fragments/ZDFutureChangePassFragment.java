/*
 * Lets the user change a fund password or a trade password. The passwordType intent extra and the
 * account channel read from TradeDataCache choose the labels, the length limits and the submit
 * call. Each field is typed through its own TradePasswordPopWindow shown at the bottom of the
 * screen, and the system keyboard is hidden on each tap. Focus changes keep only one pop keyboard
 * open, and a tag on each field decides whether a tap toggles it. Every text change re-checks both
 * lengths to enable the next button, which sends the change through ChangePasswordPresenter with
 * the channel's trade token. The showMessage callback then shows the result, may post a
 * SessionEvent that the chooser screen listens for, and finishes this activity.
 */
package org.veltarel.finance.futures.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.presenter.ChangePasswordPresenter;
import org.veltarel.finance.futures.view.ChangePassView;
import org.veltarel.finance.futures.widget.TradePasswordPopWindow;
import org.veltarel.finance.futures.events.SessionEvent;
import org.veltarel.finance.view.PublicForm;

/**
 * 修改密码
 */
public class ZDFutureChangePassFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnTouchListener, ChangePassView {
    @BindView(R.id.fm_new_pass)
    PublicForm fmNewPass;
    @BindView(R.id.fm_old_pass)
    PublicForm fmOldPass;
    @BindView(R.id.btn_next)
    Button btnNext;

    private EditText oldPassEdit;
    private EditText newPassEdit;
    /**
     * Read from the intent in initViews. 1 selects fund-password wording and any other value
     * trade-password wording. 0, the default when the extra is missing, also makes the next button
     * do nothing. The chooser screen sends 1 or 2, and the value is passed to the presenter as a
     * string.
     */
    private int passwordType = 0;

    /**
     * One pop keyboard per field. onFocusChange and handleEditTextTap show and hide them, and
     * onDestroyView dismisses both.
     */
    private TradePasswordPopWindow oldPassKeyboard;
    private TradePasswordPopWindow newPassKeyboard;
    /**
     * Built on the first showLoading and reused after that.
     */
    private android.app.AlertDialog loadingDialog;
    @BindView(R.id.ll_change_password)
    LinearLayout llChangePassword;
    @BindView(R.id.titleBar)
    TitleBar tb;
    /**
     * Channel from TradeDataCache. 4 gets 16-character limits and the XJY change call, and 3 gets
     * the ZD call. Other values get 6-character limits and send nothing.
     */
    private int accountType;

    @Override
    public Presenter createPresenter() {
        return createChangePassPresenter();
    }

    public ChangePasswordPresenter createChangePassPresenter() {
        return new ChangePasswordPresenter(getActivity().getApplicationContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        if (getActivity().getIntent() != null) {
            passwordType = getActivity().getIntent().getIntExtra("passwordType", 0);
        }

        accountType = TradeDataCache.getInstance(getContext()).getCurChannel();

        // Both branches set the same four widgets and differ only in wording. For channel 4 the
        // new-password hint states the 6 to 16 length rule instead.
        if (passwordType == 1) {//修改资金密码

            // title
            TextView title = tb.findViewById(R.id.public_tb_tv_title);
            title.setText("修改资金密码");

            // old password title
            TextView oldTitle = fmOldPass.findViewById(R.id.public_fm_tv_left);
            oldTitle.setText("旧资金密码");

            // new password title
            TextView newTitle = fmNewPass.findViewById(R.id.public_fm_tv_left);
            newTitle.setText("新资金密码");

            // old password hint
            EditText oldPass = fmOldPass.findViewById(R.id.fm_middle_et_input);
            oldPass.setHint("请输入旧资金密码");

            // new password hint
            EditText newPass = fmNewPass.findViewById(R.id.fm_middle_et_input);
            if(accountType == 4) {
				newPass.setHint("请输入6~16位密码");
			} else {
				newPass.setHint("请输入新资金密码");
			}
        } else {//默认修改交易密码

            // title
            TextView title = tb.findViewById(R.id.public_tb_tv_title);
            title.setText("修改交易密码");

            // old password title
            TextView oldTitle = fmOldPass.findViewById(R.id.public_fm_tv_left);
            oldTitle.setText("旧交易密码");

            // new password title
            TextView newTitle = fmNewPass.findViewById(R.id.public_fm_tv_left);
            newTitle.setText("新交易密码");

            // old password hint
            EditText oldPass = fmOldPass.findViewById(R.id.fm_middle_et_input);
            oldPass.setHint("请输入旧交易密码");

			// new password hint
			EditText newPass = fmNewPass.findViewById(R.id.fm_middle_et_input);
			if(accountType == 4) {
				newPass.setHint("请输入6~16位密码");
			} else {
				newPass.setHint("请输入新交易密码");
			}
        }

        llChangePassword.setFocusable(true);
        llChangePassword.setFocusableInTouchMode(true);

        // These are the same input views the label code above looked up, now kept in fields for
        // the watchers, keyboards and listeners.
        oldPassEdit = fmOldPass.findViewById(R.id.fm_middle_et_input);
        newPassEdit = fmNewPass.findViewById(R.id.fm_middle_et_input);
        oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each change in either field re-runs updateNextButtonState, including text pushed in by
        // the pop keyboards.
        oldPassEdit.addTextChangedListener(new PasswordTextWatcher());
        newPassEdit.addTextChangedListener(new PasswordTextWatcher());

        // Starts disabled, because both fields are empty until the watchers enable it.
        btnNext.setEnabled(false);

        // The keyboard pushes every password change into the field and moves the cursor to the
        // end. Its onDismiss5 callback marks the field with tag "1", which handleEditTextTap reads
        // on the next tap.
        oldPassKeyboard = new TradePasswordPopWindow(getContext(), 16,new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String password) {
                oldPassEdit.setText(password);
                oldPassEdit.setSelection(oldPassEdit.getText().length());
            }

            @Override
            public void onDismiss5() {
                oldPassEdit.setTag(R.id.keyboard_edit_tag, "1");
            }
        });

        newPassKeyboard = new TradePasswordPopWindow(getContext(), 16,new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String password) {
                newPassEdit.setText(password);
                newPassEdit.setSelection(newPassEdit.getText().length());
            }

            @Override
            public void onDismiss5() {
                newPassEdit.setTag(R.id.keyboard_edit_tag, "1");
            }
        });

		// Field filters and keyboard limits are set together so both input paths share one cap: 16
		// characters for channel 4, otherwise 6. This replaces the 16 passed to the constructors
		// above.
		if(accountType == 4) {
			oldPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
			newPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

			oldPassKeyboard.setMaxLength(16);
			newPassKeyboard.setMaxLength(16);
		} else {
			oldPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			newPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

			oldPassKeyboard.setMaxLength(6);
			newPassKeyboard.setMaxLength(6);
		}

        // Only these two fields get the touch and focus listeners, which onTouch relies on when it
        // casts its view to EditText.
        oldPassEdit.setOnTouchListener(this);
        oldPassEdit.setOnFocusChangeListener(this);
        newPassEdit.setOnTouchListener(this);
        newPassEdit.setOnFocusChangeListener(this);
    }

    /**
     * Each show or hide checks isShowing first, so repeated focus or tap events neither stack a
     * second pop-up nor dismiss one that is closed.
     */
    private void showOldPassKeyboard() {
        if (oldPassKeyboard != null && !oldPassKeyboard.isShowing()) {
            oldPassKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideOldPassKeyboard() {
        if (oldPassKeyboard != null && oldPassKeyboard.isShowing()) {
            oldPassKeyboard.dismiss();
        }
    }

    private void showNewPassKeyboard() {
        if (newPassKeyboard != null && !newPassKeyboard.isShowing()) {
            newPassKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideNewPassKeyboard() {
        if (newPassKeyboard != null && newPassKeyboard.isShowing()) {
            newPassKeyboard.dismiss();
        }
    }

    /**
     * Decides what a tap on an already focused field does, using the tag left when its keyboard
     * was dismissed. Tag "1" becomes "2" and the keyboard stays closed, and tag "2" toggles the
     * keyboard. With no tag, the tap changes nothing. Example: after a dismiss, the first tap only
     * arms the field and the second tap reopens the keyboard.
     */
    private void handleEditTextTap(EditText editText) {
        // This listener runs before the EditText's own touch handling, which takes focus on finger
        // up. On the tap that first focuses a field it returns here, and onFocusChange opens the
        // keyboard instead.
        if (!editText.isFocused()) {
            return;
        }
        if (editText.getTag(R.id.keyboard_edit_tag) == "1") {
            editText.setTag(R.id.keyboard_edit_tag, "2");
        } else if (editText.getTag(R.id.keyboard_edit_tag) == "2") {
            // Fields are told apart by instance, and anything that is not the new-password field
            // is treated as the old one.
            if (editText == newPassEdit) {
                if (newPassKeyboard.isShowing()) {
                    hideNewPassKeyboard();
                } else {
                    showNewPassKeyboard();
                }
            } else {
                if (oldPassKeyboard.isShowing()) {
                    hideOldPassKeyboard();
                } else {
                    showOldPassKeyboard();
                }
            }
        }
    }

    /**
     * Handles the title-bar back icon, which closes the activity, and the next button.
     */
    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left: {
                getActivity().finish();
                break;
            }
            case R.id.btn_next: {
                if (passwordType == 0) {
                    return;
                }
                // Surrounding spaces are trimmed before sending. A length that passed
                // updateNextButtonState can therefore shrink here.
                String oldPass = oldPassEdit.getText().toString().trim();
                String newPass = newPassEdit.getText().toString().trim();
                // The channel picks both the presenter call and the token. Channel 3 uses
                // ZDFuturesTradeData's getTradeToken3 and channel 4 uses XJYFuturesTradeData's
                // getTradeToken2; any other channel sends nothing. passwordType goes as a string,
                // e.g. 2 becomes "2".
                if (accountType == 3) {
                    ((ChangePasswordPresenter) presenter).changeZdPassword(
                            ZDFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken3(),
                            oldPass, newPass, passwordType + "");
                } else if (accountType == 4) {
                    ((ChangePasswordPresenter) presenter).changeXjyPassword(
                            XJYFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken2(),
                            oldPass, newPass, passwordType + "");
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showError(VolleyError error) {
        // A null error is ignored; otherwise its message is shown as a short toast.
        if (error == null)
            return;
        AppUtils.showShortToast(getActivity().getApplicationContext(), error.getMessage());
    }

    @Override
    public void showMessage(final String message) {
        // A SessionEvent is posted after every change on channel 4, and on channel 3 only after a
        // trade-password change (passwordType 2). ZDFutureChooseChangePassFragment finishes its
        // own activity when it receives one.
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        if (accountType == 3) {
            if (passwordType == 2) {
                EventBus.getDefault().post(new SessionEvent());
            }
        } else if (accountType == 4) {
            EventBus.getDefault().post(new SessionEvent());
        }
        // The activity is checked first, since this callback may arrive after it has begun
        // finishing or been destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        // The dialog cannot be closed by touching outside it. Later calls only show it again if it
        // is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Enables next only when both lengths reach their minimum. For channel 4 the old password
     * needs 1 character and the new one 6, up to the 16 filter. Elsewhere both need 6, which under
     * the 6 filter means exactly 6. Example on channel 3: old "12345" and new "123456" give 5 < 6,
     * so the button stays disabled and gray.
     */
    private void updateNextButtonState() {
		if(accountType == 4) {
			boolean enable = oldPassEdit.getText().toString().length() >= 1 && newPassEdit.getText().toString().length() >= 6;
			btnNext.setEnabled(enable);
			if (enable) {
				btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_bg_green));
			} else {
				btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_button_bg_gray));
			}
		} else {
			boolean enable = oldPassEdit.getText().toString().length() >= 6 && newPassEdit.getText().toString().length() >= 6;
			btnNext.setEnabled(enable);
			if (enable) {
				btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_bg_green));
			} else {
				btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_button_bg_gray));
			}
		}
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger up the system keyboard is hidden, because input goes through the pop
        // keyboards, and the tap is passed to handleEditTextTap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText editText = (EditText) v;
            KeyboardUtils.hideKeyboard(editText);
            handleEditTextTap(editText);
        }
        // Returning false lets the EditText still handle the touch itself, including taking focus.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only for the field that now holds focus, opening its keyboard and closing the
        // other's, so at most one pop keyboard shows. Losing focus alone changes nothing.
        if (v.getId() == oldPassEdit.getId() && oldPassEdit.isFocused()) {
            hideNewPassKeyboard();
            showOldPassKeyboard();
        } else if (v.getId() == newPassEdit.getId() && newPassEdit.isFocused()) {
            hideOldPassKeyboard();
            showNewPassKeyboard();
        }
    }

	@Override
	public void onDestroyView() {
		// The pop keyboards and the loading dialog are dismissed with the view, so none is left
		// showing after the layout is gone.
		super.onDestroyView();
		hideNewPassKeyboard();
		hideOldPassKeyboard();
		hideLoading();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfuture_change_pass;
    }

    /**
     * Returns this fragment as the BaseView that receives showLoading, hideLoading, showError and
     * showMessage.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
