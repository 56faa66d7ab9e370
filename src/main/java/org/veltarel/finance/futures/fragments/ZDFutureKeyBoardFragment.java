/*
 * Login screen where the user enters a futures trade password; it runs inside a transparent host
 * activity and closes it when done. The static navigateAfterCheck picks gesture, fingerprint or
 * this keypad screen. initViews picks one of two input modes from the bound channel. In channel 4,
 * the custom keypad fills a text field and a confirm button submits. In every other channel, a
 * PasswordView submits by itself once it is full. submitPassword passes the account and password
 * to LoginPresenter, which reports back through onLoginSuccess, showLoginError or hideLoading.
 */
package org.veltarel.finance.futures.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.events.FlagEvent;
import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;
import org.veltarel.finance.futures.presenter.LoginPresenter;
import org.veltarel.finance.futures.view.FingerCheckView;
import org.veltarel.finance.trade.widget.InputCallback;
import org.veltarel.finance.trade.widget.KeyBoardView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PasswordView;

/**
 * 期货交易密码输入页
 */
public class ZDFutureKeyBoardFragment extends BaseFragment implements View.OnKeyListener, FingerCheckView {

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_safe_pass)
    TextView tvSafePass;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.pwv)
    PasswordView passwordView;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.rl_error)
    RelativeLayout rlError;
    @BindView(R.id.keyboard)
    KeyBoardView keyboard;
    @BindView(R.id.llyt_loading)
    LoadingLayout llytLoading;
    @BindView(R.id.rl_xjy_tip)
    RelativeLayout rlXJYTip;
    @BindView(R.id.et_xjy_safe_pwd)
    EditText etXJYSafePwd;
    @BindView(R.id.btn_pwd_confirm)
    Button btnPwdConfirm;

    /**
     * Host activity, cached in initViews; the Back, close, help and login-result handlers all act
     * on it.
     */
    private Activity activity;


    private InputMethodManager inputMethodManager;
    /**
     * Digits typed in channel 4 mode, one key per element, capped at 16. Only initViews creates
     * this list, and only in channel 4 mode, which is also the only mode where the text field is
     * visible.
     */
    private List<String> inputDigits;
    /**
     * Bound channel read once in initViews; it picks the input mode there and the account source
     * in submitPassword.
     */
    private int accountType;

    /**
     * If no trade password is stored for the bound channel, it opens the keypad at once. Otherwise
     * gesture check wins when gesture is on and the lock has expired. If gesture is on but not
     * expired, it falls through to the fingerprint check, and then to the keypad.
     */
    public static void navigateAfterCheck(Activity activity) {
        LogoutWithoutClear logout = new LogoutWithoutClear(activity.getApplicationContext(), UserData.getInstance(activity.getApplicationContext()).getUid());

        if (TextUtils.isEmpty(logout.getTradeMsg(TradeDataCache.getInstance(activity.getApplicationContext()).getBoundChannel()).pwd)) {
            openKeyboardPage(activity);
            return;
        }
        if (logout.isOpenGesture() && logout.isLockExpired()) {
            ZDGestureFingerFragment.start(activity, false);
        } else {
            if (logout.isOpenFinger()) {
                ZDFingerCheckInFragment.start(activity, false);
            } else {
                openKeyboardPage(activity);
            }
        }
    }

    /**
     * Starts a transparent empty activity that hosts this fragment by class name. The transition
     * override must come right after the start call to apply to it.
     */
    public static void openKeyboardPage(Activity activity) {
        EmptyActivityLauncher.startTransEmptyActivity(activity, ZDFutureKeyBoardFragment.class.getName());
        activity.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zd_future_trade_pwd_softinput;
    }

    @Override
    public Presenter createPresenter() {
        return createFuturesPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public LoginPresenter createFuturesPresenter() {
        // Built on the application context, so the presenter does not keep a reference to the
        // activity.
        return new LoginPresenter(getActivity().getApplicationContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        activity = getActivity();
        // A transparent window background lets the screen underneath show around the password
        // panel.
        activity.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.trans));

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any system soft keyboard that is open, because input comes from the custom
        // KeyBoardView.
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The parent must be focusable to receive the Back key handled in initListeners.
        rlParent.setFocusable(true);
        rlParent.setFocusableInTouchMode(true);
        accountType = TradeDataCache.getInstance(getActivity()).getBoundChannel();
        // Channel 4 hides the PasswordView and uses the text field plus the confirm button
        // instead.
        if (accountType == 4) {
            tvSafePass.setText("输入交易密码");
            passwordView.setVisibility(View.GONE);

            inputDigits = new ArrayList<String>(16);
            rlXJYTip.setVisibility(View.VISIBLE);
            etXJYSafePwd.setVisibility(View.VISIBLE);
            // This 16-character limit matches the 16-digit cap enforced in the keypad callback.
            etXJYSafePwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});


            // Draws the unfocused look: a 2 px strip of line colour along the bottom of the field.
            setInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);

            // Removes the keyboard's margins in this mode only.
            RelativeLayout.LayoutParams layouParams = (RelativeLayout.LayoutParams) keyboard.getLayoutParams();
            layouParams.setMargins(0, 0, 0, 0);
            keyboard.setLayoutParams(layouParams);


            btnPwdConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = etXJYSafePwd.getText().toString().trim();
                    // The length is checked after trimming, so "12345" shows a toast and sends no
                    // request, while "123456" shows loading and submits.
                    if (pwd.length() < 6) {
                        AppUtils.showLongToast(ZDFutureKeyBoardFragment.this.getActivity(), "密码不能低于６位!");
                        return;
                    }
                    llytLoading.setVisibility(View.VISIBLE);
                    submitPassword(pwd);

                }
            });

            etXJYSafePwd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hides the system keyboard on touch-up; it returns false so the field still
                    // takes focus and moves its cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        KeyboardUtils.hideSoftInput(etXJYSafePwd);
                    }
                    return false;
                }
            });

            etXJYSafePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On focus the underline turns blue, and on blur it returns to the line
                    // colour; the system keyboard is hidden again on gain of focus.
                    if (b) {
                        KeyboardUtils.hideSoftInput(etXJYSafePwd);
                        setInputBackground(R.color.sk_soft_input_bg, R.color.public_blue_color, 2);
                    } else {
                        setInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);
                    }
                }
            });

        } else {
            passwordView.setVisibility(View.VISIBLE);
            rlXJYTip.setVisibility(View.GONE);
            etXJYSafePwd.setVisibility(View.GONE);
        }

        initListeners();
    }


    /**
     * Draws an underline: the line colour fills the bottom layer and the fill colour sits on top,
     * inset from the bottom by bottomInset pixels. With bottomInset 2, a 2 px line-coloured strip
     * shows under the fill. Colours come from SkinManager, so they follow the current skin.
     */
    private void setInputBackground(int fillColor, int lineColor, int bottomInset) {
        Drawable shape1 = new PaintDrawable(SkinManager.getInstance().getColor(lineColor));
        Drawable shape2 = new PaintDrawable(SkinManager.getInstance().getColor(fillColor));

        Drawable[] drawables = new Drawable[2];
        drawables[0] = shape1;
        drawables[1] = shape2;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, bottomInset);

        etXJYSafePwd.setBackground(layerDrawable);
    }

    private void initListeners() {
        rlParent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the host activity, not just this fragment.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });

        keyboard.setOnKeyBoardClickListener(new InputCallback() {
            @Override
            public void onInputChanged(CharSequence key) {
                // Which input gets the key is decided by whether the channel 4 text field is
                // visible.
                if (etXJYSafePwd.getVisibility() == View.VISIBLE) {
                    // The 17th and later keys are ignored. The whole text is rebuilt from the
                    // list, and the cursor is put at the end.
                    if (inputDigits.size() < 16) {
                        inputDigits.add(key.toString());
                        String allDigitsString = joinDigits(inputDigits);
                        etXJYSafePwd.setText(allDigitsString);
                        etXJYSafePwd.setSelection(allDigitsString.length());
                        etXJYSafePwd.requestFocus();
                    }
                } else {
                    // Turns a digit character into its int value, so '7' becomes 7; the
                    // PasswordView fires onInputComplete once it is full.
                    passwordView.appendInput(key.charAt(0) - '0');
                }
            }

            @Override
            public void onClear() {
                if (etXJYSafePwd.getVisibility() == View.VISIBLE) {
                    // Deleting from an empty list leaves it empty; the field is still rewritten,
                    // as "".
                    if (inputDigits.size() > 0) {
                        inputDigits.remove(inputDigits.size() - 1);
                    }
                    String allDigitsString = joinDigits(inputDigits);
                    etXJYSafePwd.setText(allDigitsString);
                    etXJYSafePwd.setSelection(allDigitsString.length());
                } else {
                    passwordView.deleteInput();
                }
            }
        });

        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputComplete() {
                // The loading overlay goes up before the request; hideLoading or the finished
                // activity takes it down.
                llytLoading.setVisibility(View.VISIBLE);
                submitPassword(passwordView.getPassword());
            }

            @Override
            public void onInputChanged(String s) {

            }

            @Override
            public void onInputChanged(String s, boolean b) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the route with that number, passing a help page url, a title and a "mark"
                // extra.
                Intent intent = new Intent(activity, (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/help/index.html");
                intent.putExtra("title", activity.getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_dl");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Picks the account by channel: channel 3 reads ZDFuturesTradeData, and channel 4 reads the
     * XJY login model. For any other channel, or an empty account, no request is sent and the
     * loading overlay is hidden again.
     */
    private void submitPassword(String text) {

        String account = "";
        if (accountType == 3) {
            account = ZDFuturesTradeData.getInstance(activity).getAccount();
        } else if (accountType == 4) {
            account = XJYFuturesTradeData.getInstance(activity).getLoginModel().account;
        }

        if (!TextUtils.isEmpty(account)) {
            ((LoginPresenter) presenter).loginByChannel(activity, account, text, accountType);
        } else {
            hideLoading();
        }
    }

    private String joinDigits(List<String> inputs) {
        // Returns "" for no digits; otherwise it joins them in order, so ["1","2","3"] gives
        // "123".
        if (inputs.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (String input : inputs) {
            sb.append(input);
        }
        return sb.toString();
    }


    @Override
    public void onLoginSuccess(String message, String code) {
        // Posts FlagEvent(true) and returns RESULT_OK so that subscribers and the caller can
        // continue.
        EventBus.getDefault().post(new FlagEvent(true));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showLoginError(String message, ZDFuturesLoginModelInfo modelInfo) {
        // Posts FlagEvent(false) and always clears the PasswordView. Status 1014 hides the error
        // line. With model data, an availableTime of 0 hides the line, and an availableTime of 3
        // shows the remaining-tries text with 3. Without data, it toasts the server message, or a
        // generic server error if that message is empty.
        EventBus.getDefault().post(new FlagEvent(false));

        if (modelInfo != null && modelInfo.status == 1014) {
            tvError.setVisibility(View.GONE);
        }

        passwordView.clearInput();
        if (modelInfo != null && modelInfo.data != null) {
            if (modelInfo.data.availableTime == 0) {
                tvError.setVisibility(View.GONE);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("安全码输入错误，您还可以输入" + modelInfo.data.availableTime + "次");
            }

        } else {
            if (!TextUtils.isEmpty(message)) {
                AppUtils.showShortToast(activity, message);
            } else {
                AppUtils.showShortToast(activity, activity.getResources().getString(R.string.tr_error_sever));
            }
        }
    }

    @Override
    public void hideLoading() {
        // The binding may already have set this field to null when a late presenter callback
        // arrives.
        if (llytLoading != null) {
            llytLoading.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Same Back handling as the parent view's key listener: it finishes the whole host
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
