/*
 * Shows a password sheet that collects a trading password from an on-screen KeyBoardView and logs
 * the bound account in. initViews styles the sheet, hides the system keyboard, wires the listeners
 * and reads the account id from the saved channel token. Each keyboard tap is kept in pwdChars and
 * mirrored into etGxSafePwd. The confirm button sends the field text through login, which makes a
 * request only when an account id was found. Success stores the login time and trade token, posts
 * a GestureLockSettings event and closes the activity; failure shows a message in tvError.
 */
package org.veltarel.finance.guangxi.fragments;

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

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.TransEmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.trade.widget.InputCallback;
import org.veltarel.finance.trade.widget.KeyBoardView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class GXKeyBoardFragment extends BaseFragment<Presenter> implements View.OnKeyListener {

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_safe_pass)
    TextView tvSafePass;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.keyboard)
    KeyBoardView keyboard;
    @BindView(R.id.llyt_loading)
    LoadingLayout llytLoading;
    @BindView(R.id.rl_gx_tip)
    RelativeLayout rlGXTip;
    @BindView(R.id.et_gx_safe_pwd)
    EditText etGxSafePwd;
    @BindView(R.id.btn_pwd_confirm)
    Button btnPwdConfirm;


    /**
     * Holds the saved channel token as read, e.g. "gxj_8801"; login time and trade token are
     * stored under this full value.
     */
    private String accountName = "";
    /**
     * The channel token with "gxj_" removed, e.g. "8801"; it stays empty when the token lacks that
     * text, and login then fails without a request.
     */
    private String accountId = "";
    /**
     * Account stage read at start; it is written back with the channel token and carried in the
     * success event.
     */
    private int accountType;

    private Activity activity;

    /**
     * One entry per keyboard input, in order; joining them gives the text shown in the field.
     */
    private List<String> pwdChars;

    /**
     * Hosts the sheet in a TransEmptyActivity. A non-Activity context has no task to join, so
     * NEW_TASK is added. With an Activity context, the custom enter and exit animations replace
     * the default transition, which is why they are set right after the launch.
     */
    public static void start(Context context) {
        boolean isReserve = context instanceof Activity ? true : false;
        Intent intent = new Intent(context, TransEmptyActivity.class);
        if (!isReserve) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        EmptyActivityLauncher.startFragmentContext(context, GXKeyBoardFragment.class.getName(), intent);
        if (isReserve) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        activity = getActivity();
        activity.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.trans));
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when nothing has focus; there is then no window token, and no
        // keyboard to hide.
        if (getActivity().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A view must be able to take focus to receive key events, so this lets the back-key
        // listener set in setListeners work.
        rlParent.setFocusable(true);
        rlParent.setFocusableInTouchMode(true);
        tvSafePass.setText("输入密码");
        // The initial capacity matches the field's 100-character LengthFilter.
        pwdChars = new ArrayList<>(100);
        rlGXTip.setVisibility(View.VISIBLE);

        etGxSafePwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(100)
        });

        // Starts with the unfocused underline colour; the focus listener switches it.
        setInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboard.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        keyboard.setLayoutParams(layoutParams);

        btnPwdConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password comes from the field text, not pwdChars. It is trimmed, so an
                // all-space entry counts as empty and only shows a toast.
                String password = etGxSafePwd.getText().toString().trim();
                if (password.length() == 0) {
                    AppUtils.showLongToast(getActivity(), "请输入密码");
                    return;
                }
                llytLoading.setVisibility(View.VISIBLE);
                login(password);
            }
        });

        // On every touch release the system soft input is hidden, so only the custom keyboard
        // types. Returning false lets the EditText still handle the touch itself, e.g. focus and
        // cursor placement.
        etGxSafePwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(etGxSafePwd);
                }
                return false;
            }
        });

        etGxSafePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus can also arrive without a touch, so the system keyboard is hidden here
                // too, and the underline turns blue while focused.
                if (hasFocus) {
                    KeyboardUtils.hideSoftInput(etGxSafePwd);
                    setInputBackground(R.color.sk_soft_input_bg, R.color.public_blue_color, 2);
                } else {
                    setInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);
                }
            }
        });
        setListeners();
        loadAccountInfo();
    }

    /**
     * 获取账户信息
     */
    private void loadAccountInfo() {
        // Uses replace, so every "gxj_" in the token is removed, not only a leading one:
        // "gxj_8801" gives "8801", and "a_gxj_1" gives "a_1".
        accountType = AccountBindHelper.getAccountStage(activity);
        accountName = AccountBindHelper.getSavedChannelToken(activity);
        if (!TextUtils.isEmpty(accountName) && accountName.contains("gxj_")) {
            accountId = accountName.replace("gxj_", "");
        }
    }


    /**
     * Builds a two-layer background: the line colour fills the whole bounds, and the fill colour
     * is drawn over it, inset by bottom pixels at the bottom edge. Only a strip of line colour
     * shows at the bottom, e.g. a 2 px underline when bottom is 2.
     */
    private void setInputBackground(int bgColor, int lineColor, int bottom) {
        Drawable[] layers = new Drawable[2];
        PaintDrawable linePd = new PaintDrawable(SkinManager.getInstance().getColor(lineColor));

        PaintDrawable colorPd = new PaintDrawable(SkinManager.getInstance().getColor(bgColor));

        layers[0] = linePd;
        layers[1] = colorPd;

        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(0, 0, 0, 0, 0);
        ld.setLayerInset(1, 0, 0, 0, bottom);
        etGxSafePwd.setBackground(ld);
    }

    private void setListeners() {
        // The back key finishes the host activity; returning true consumes it, and other keys pass
        // on.
        rlParent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });

        keyboard.setOnKeyBoardClickListener(new InputCallback() {
            @Override
            public void onInputChanged(CharSequence charSequence) {
                // The whole field is rewritten from the list on every input, and the cursor is
                // moved to the end. requestFocus fires the focus listener, which draws the blue
                // underline.
                pwdChars.add(charSequence.toString());
                String pwd = joinPassword(pwdChars);
                etGxSafePwd.setText(pwd);
                etGxSafePwd.setSelection(pwd.length());
                etGxSafePwd.requestFocus();
            }

            @Override
            public void onClear() {
                // Guarded so that clearing an empty list does nothing instead of throwing
                // IndexOutOfBoundsException.
                if (pwdChars.size() > 0) {
                    pwdChars.remove(pwdChars.size() - 1);
                }
                String pwd = joinPassword(pwdChars);
                etGxSafePwd.setText(pwd);
                etGxSafePwd.setSelection(pwd.length());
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
                // Opens an activity class resolved by Router from a numeric id, passing a help
                // page address, a title string and a mark as extras.
                Intent intent = new Intent(activity, (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
                intent.putExtra("title", activity.getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_dl");
                activity.startActivity(intent);
            }
        });

    }

    private void login(String password) {
        llytLoading.setVisibility(View.VISIBLE);
        // The user's session token becomes the Volley tag of this request.
        String volleyTag = UserData.getInstance(getActivity().getApplicationContext()).getToken();
        // With no account id, no request is made. The spinner is hidden and onLoginFailed(null)
        // shows the default error text.
        if (!TextUtils.isEmpty(accountId)) {
            GXTradeApi.getInstance().login(activity, accountId, password, volleyTag, new TradeResponseHandler(activity.getApplicationContext()) {

                @Override
                public void onFailure(VolleyError volleyError, BaseRespModel result) {
                    // Both results are cast to TDLoginResultModel. The loading view is
                    // null-checked because the response can arrive after the view bindings were
                    // cleared.
                    handleFailure(volleyError, (TDLoginResultModel) result);
                }

                @Override
                public void onDataReceived(BaseRespModel result) {
                    handleSuccess((TDLoginResultModel) result);
                }

                public void handleSuccess(TDLoginResultModel result) {
                    if (null != llytLoading) {
                        llytLoading.setVisibility(View.GONE);
                    }
                    onLoginSuccess(result);
                }

                public void handleFailure(VolleyError volleyError, TDLoginResultModel result) {
                    if (null != llytLoading) {
                        llytLoading.setVisibility(View.GONE);
                    }
                    onLoginFailed(result);
                }
            });
        } else {
            llytLoading.setVisibility(View.GONE);
            onLoginFailed(null);
        }
    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess(TDLoginResultModel data) {
        // The response may come after the fragment lost its activity; there is then nothing left
        // to update or close.
        if (activity == null) {
            return;
        }
        // For the current uid, gesture and fingerprint unlock are each switched on again if
        // flagged to reopen, and that flag is then cleared.
        LogoutWithoutClear logoutClear = new LogoutWithoutClear(activity, UserData.getInstance(activity).getUid());
        if (logoutClear.isAgainOpenGesture()) {
            logoutClear.setOpenGesture(true);
            logoutClear.setAgainOpenGesture(false);
        }
        if (logoutClear.isAgainOpenFinger()) {
            logoutClear.setOpenFinger(true);
            logoutClear.setAgainOpenFinger(false);
        }

        GXTradeData tradeData = GXTradeData.getInstance(activity.getApplicationContext());
        if (tradeData != null) {
            // These are keyed by the full token, e.g. "gxj_8801", while saveChannelToken below
            // gets the stripped id "8801" with the account stage.
            tradeData.saveLoginTime(System.currentTimeMillis(), accountName);
            tradeData.saveTradeToken(data.data.tradeToken, accountName);
        }
        AccountBindHelper.saveChannelToken(activity.getApplicationContext(), accountId, accountType);
        // The event carries loginSuccess and the channel type to EventBus subscribers; the sheet
        // closes right after posting it.
        GestureLockSettings gestureSetting = new GestureLockSettings(1);
        gestureSetting.loginSuccess = true;
        gestureSetting.channelType = accountType;

        EventBus.getDefault().post(gestureSetting);
        activity.finish();
    }

    /**
     * 登录失败回调
     */
    public void onLoginFailed(TDLoginResultModel data) {
        // tvError is null once bindings are cleared; either missing reference makes this a no-op.
        if (null == tvError || null == activity) {
            return;
        }
        // The default server-error text is replaced by the response's desc when one is present, so
        // a null result keeps the default.
        String msg = activity.getResources().getString(R.string.tr_error_sever);

        tvError.setVisibility(View.VISIBLE);
        if (data != null && !TextUtils.isEmpty(data.desc)) {
            msg = data.desc;
        }
        tvError.setText(msg);
    }

    /**
     * Concatenates the entries in order, e.g. ["1","a","9"] gives "1a9"; an empty list gives "".
     */
    private String joinPassword(List<String> pwdChars) {
        if (pwdChars.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (String pwdChar : pwdChars) {
            sb.append(pwdChar);
        }
        return sb.toString();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Like the rlParent listener, back finishes the activity and is consumed, while any other
        // key returns false.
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


    @Override
    protected int getLayoutId() {
        return R.layout.gx_trade_pwd_softinput;
    }
}
