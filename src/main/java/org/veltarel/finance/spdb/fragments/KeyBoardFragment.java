/*
 * Collects a numeric trade password on an on-screen keypad and checks it with a "TDLogin" request
 * sent through Volley. initViews builds the keypad, reads the intent extras and attaches
 * listeners, then loads the bound channel and token from AccountBindHelper, which replace the
 * intent values. Keypad taps go through keyPressListener into passwordView. When passwordView
 * reports complete input, submitPassword sends the request, and the reply goes to onLoginSuccess
 * or onLoginFailed. channelType and flag are shared state: channelType picks the trade-data store,
 * and flag keys both the status lookup and the saved token.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.TransEmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PasswordView;

import de.greenrobot.event.EventBus;

public class KeyBoardFragment extends BaseFragment<Presenter> implements View.OnKeyListener {

    @BindView(R.id.tv_safe_pass)
    TextView tvSafePass;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_bank_icon)
    TextView tvBankIcon;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.lin_gold)
    LinearLayout linGold;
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
    @BindView(R.id.recycle_keyBoard)
    RecyclerView recyclerKeyBoard;
    private Activity activity;
    private InputMethodManager inputMethodManager;
    /**
     * Keypad values in display order are 1 to 9, then -2, 0, -1. Laid out three per row, the last
     * row is the blank key, 0 and delete.
     */
    List<Integer> numbers;
    private BaseRecyclerAdapter<Integer> keyboardAdapter;
    private OnKeyPressListener keyPressListener;
    /**
     * Only 1, 2 and 6 lead to a request. Any other value makes submitPassword stop and clear the
     * input.
     */
    private int channelType;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.rl_parent)
    RelativeLayout parentView;

    /**
     * Starts empty and is replaced first from the intent and then from AccountBindHelper.
     * parseFlag derives bankCode from it.
     */
    private String flag = "";
    private String bankCode = "";

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK so it can launch an activity at all. Only
     * an Activity can override its transition, so the opening animation is applied in that case
     * alone.
     */
    public static void start(Context context, int channelType) {
        boolean isActivityContext = context instanceof Activity;
        Intent intent = new Intent(context, TransEmptyActivity.class);
        intent.putExtra("channelType", channelType);

        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        EmptyActivityLauncher.startFragmentContext(context,
                KeyBoardFragment.class.getName(), intent);
        if (isActivityContext) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // activity must be set first because every later step uses it. loadBankInfo runs last, so
        // its channelType and flag win over the intent's.
        activity = getActivity();
        setupKeyboard();
        loadIntentData();
        setupListeners();

        loadBankInfo();
    }

    private void setupKeyboard() {
        recyclerKeyBoard.setLayoutManager(new GridLayoutManager(activity, 3));
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any system soft keyboard so it does not cover the custom keypad. With no focused
        // view there is no window token to hide from.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadIntentData() {
        if (activity.getIntent() != null) {
            channelType = activity.getIntent().getIntExtra("channelType", 0);
            this.flag = activity.getIntent().getStringExtra("flag");
        }
        numbers = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            numbers.add(i);
        }
        // -2: empty key, -1: delete key
        numbers.add(-2);
        numbers.add(0);
        numbers.add(-1);
        // The view type is the key value itself, so -1 and -2 get their own layouts and every
        // digit shares the number layout.
        keyboardAdapter = new KeyboardAdapter(activity, numbers, new ItemTypeSupport<Integer>() {
            @Override
            public int getItemViewType(int position, Integer number) {
                return number;
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == -1) {
                    return R.layout.item_keyboard_delete;
                } else if (viewType == -2) {
                    return R.layout.item_keyboard_empty;
                }
                return R.layout.item_keyboard_number;
            }
        });
        recyclerKeyBoard.setAdapter(keyboardAdapter);
    }


    public void loadBankInfo() {
        channelType = AccountBindHelper.getAccountStage(activity);
        flag = AccountBindHelper.getSavedChannelToken(activity);
        parseFlag(flag);
    }

    /**
     * Removes every "icbc_" or "sge_" occurrence to get bankCode, so "icbc_12345" becomes "12345".
     * The "icbc_" check wins if both appear. An empty or null flag, or one with neither marker,
     * leaves bankCode as it was.
     */
    public void parseFlag(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            if (flag.contains("icbc_")) {

                bankCode = flag.replace("icbc_", "");
            } else if (flag.contains("sge_")) {
                bankCode = flag.replace("sge_", "");
            }
        }
    }

    private void setupListeners() {
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        // -1 deletes the last digit, -2 (the blank key) is ignored, and any other value is
        // appended as a digit.
        keyPressListener = new OnKeyPressListener() {
            @Override
            public void onKeyPressed(int key) {
                if (key == -1) {
                    passwordView.deleteInput();
                } else if (key != -2) {
                    passwordView.appendInput(key);
                }
            }
        };

        // onInputComplete is the only trigger for submitPassword; both change callbacks do
        // nothing.
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputComplete() {
                submitPassword();
            }

            @Override
            public void onInputChanged(String password) {

            }

            @Override
            public void onInputChanged(String key, boolean isComplete) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the target activity by class-name string. "goldNum" carries bankCode here,
                // not the goldenNum from the trade data.
                intent.setClassName(activity, "org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity");
                intent.putExtra("deal_channel_type", channelType);
                intent.putExtra("isFogetPwd", true);
                intent.putExtra("goldNum", bankCode);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Same back-key handling as the listener on parentView, except that it finishes the stored
     * activity.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        return false;
    }

    class KeyboardAdapter extends BaseRecyclerAdapter<Integer> {

        public KeyboardAdapter(Context context, List<Integer> datas, ItemTypeSupport<Integer> layoutsProvider) {
            super(context, datas, layoutsProvider);
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, final Integer item) {
            // Only digit cells get text and separators. The blank and delete cells just receive
            // the click handler, and keyPressListener interprets their values.
            if (holder.layoutId == R.layout.item_keyboard_number) {
                holder.setText(R.id.tv_keyboard_number, item + "");
                // The right separator is hidden on the third column and on 0. Position 2 (key 3)
                // gives 3 % 3 == 0, while 0 at position 10 gives 11 % 3 == 2, so the item check
                // hides it.
                if ((position + 1) % 3 == 0 || item == 0) {
                    holder.setVisibility(R.id.view_right, View.GONE);
                } else {
                    holder.setVisibility(R.id.view_right, View.VISIBLE);
                }

                if (item == 7 || item == 9 || item == 0) {
                    holder.setVisibility(R.id.view_bottomLine, View.GONE);
                } else {
                    holder.setVisibility(R.id.view_bottomLine, View.VISIBLE);
                }
            }

            holder.setOnClickListener(R.id.rl_keyboard_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyPressListener != null) {
                        keyPressListener.onKeyPressed(item);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading layer, then looks up the status stored under flag in the store that
     * matches channelType. With no store or no entry it hides the layer and clears the input, so
     * the user can type again.
     */
    public void submitPassword() {
        loadingLayout.setVisibility(View.VISIBLE);
        TDStatusModel tdStatusModel = null;
        if (channelType == 1) {
            tdStatusModel = PFTradeData.getInstance(activity.getApplicationContext()).getTdStatusByKey(flag);
        } else if (channelType == 2) {
            tdStatusModel = ICBCTradeData.getInstance(activity.getApplicationContext()).getTdStatusByKey(flag);
        } else if (channelType == 6) {
            tdStatusModel = GXTradeData.getInstance(activity.getApplicationContext()).getTdStatusByKey(flag);
        }


        if (tdStatusModel != null) {
            RequestParams params = new RequestParams("TDLogin");
            // The request carries the access token, goldenNum from the stored status and the
            // entered password, and RequestSigner signs the whole parameter set.
            params.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getAccessToken());
            params.put("goldenNum", tdStatusModel.goldenNum);
            String password = passwordView.getPassword();
            params.put("password", password);
            VolleyRequestManager.getInstance().sendBankRequest(
                    1, // POST
                    ChannelUtils.getChannelName(channelType),
                    RequestSigner.sign(activity.getApplicationContext(), params),
                    params,
                    TDLoginResultModel.class,
                    new VolleyRequestManager.RequestCallback<TDLoginResultModel>() {
                        @Override
                        public void onAsyncResponse(TDLoginResultModel response) {
                        }

                        @Override
                        public void onResponse(TDLoginResultModel response) {

                            handleResponse(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // The activity check stops late replies from touching a page that is
                            // already closing.
                            if (activity != null && !activity.isFinishing()) {
                                onLoginFailed(null);
                            }
                        }

                        private void handleResponse(TDLoginResultModel response) {
                            if (activity != null && !activity.isFinishing()) {
                                if (response != null) {
                                    // 1000 is the only success status. 1014 also hides the error
                                    // line before the shared failure handling.
                                    if (response.status == 1000) {
                                        onLoginSuccess(response);
                                    } else {
                                        if (response.status == 1014) {
                                            tvError.setVisibility(View.GONE);
                                        }
                                        onLoginFailed(response);
                                    }
                                } else {
                                    onLoginFailed(null);
                                }
                            }
                        }

                    },
                    ChannelUtils.toChannelType(channelType)
            );
        } else {
            loadingLayout.setVisibility(View.GONE);
            passwordView.clearInput();
        }
    }

    /**
     * Reached only through submitPassword's reply, which needs channelType 1, 2 or 6, so
     * commonTradeData is non-null below and response.data must carry a trade token. Features
     * marked to be reopened become enabled, and their markers are cleared.
     */
    public void onLoginSuccess(TDLoginResultModel response) {
        if (activity != null) {
            LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(activity, UserData.getInstance(activity).getUid());

            // 指纹
            if (logoutWithoutClear.isAgainOpenFinger()) {
                logoutWithoutClear.setOpenFinger(true);
                logoutWithoutClear.setAgainOpenFinger(false);
            }

            // 手势
            if (logoutWithoutClear.isAgainOpenGesture()) {
                logoutWithoutClear.setOpenGesture(true);
                logoutWithoutClear.setAgainOpenGesture(false);
            }
        }
        loadingLayout.setVisibility(View.GONE);
        CommonTradeData commonTradeData = null;
        if (channelType == 1) {
            commonTradeData = PFTradeData.getInstance(activity.getApplicationContext());
        } else if (channelType == 2) {
            commonTradeData = ICBCTradeData.getInstance(activity.getApplicationContext());
        } else if (channelType == 6) {
            commonTradeData = GXTradeData.getInstance(activity.getApplicationContext());
        }
        if (commonTradeData != null) {
            // Login time and trade token are stored under flag, the same key that submitPassword
            // uses for the lookup.
            commonTradeData.saveLoginTime(System.currentTimeMillis(), flag);
            commonTradeData.saveTradeToken(response.data.tradeToken, flag);
        }
        AccountBindHelper.saveChannelToken(activity.getApplicationContext(), bankCode, channelType);
        // The GestureLockSettings event goes out before the OpenAccountConstants event, and the
        // page finishes only after both are posted.
        GestureLockSettings settings = new GestureLockSettings(1);
        settings.loginSuccess = true;
        settings.channelType = channelType;
        EventBus.getDefault().post(settings);
        // The trade verification passed: pages that stored a click before asking for it replay it.
        EventBus.getDefault().post(new OpenAccountConstants());
        activity.finish();
    }

    /**
     * Input is always cleared first. A null response toasts the generic server error. With data,
     * availableTime 0 hides the error line; otherwise the line shows the remaining tries, so a
     * value of 2 puts 2 in the message. Without data, status 1014 shows nothing, and any other
     * status toasts desc, or the generic text when desc is empty.
     */
    public void onLoginFailed(TDLoginResultModel response) {
        loadingLayout.setVisibility(View.GONE);
        passwordView.clearInput();
        if (response != null) {
            if (response.data != null) {
                if (response.data.availableTime == 0) {
                    tvError.setVisibility(View.GONE);
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("安全码输入错误，您还可以输入" + response.data.availableTime + "次");
                }
            } else if (response.status == 1014) {
                // no toast for this status
            } else {
                if (!TextUtils.isEmpty(response.desc)) {
                    AppUtils.showShortToast(activity, response.desc);
                } else {
                    AppUtils.showShortToast(activity, activity.getResources().getString(R.string.tr_error_sever));
                }
            }
        } else {
            AppUtils.showShortToast(activity, activity.getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_trade_pwd_softinput;
    }

    @Override
    protected BaseView getViewCallback() {
        // Returns null, so this fragment gives the base class no view callback.
        return null;
    }

    public interface OnKeyPressListener {
        void onKeyPressed(int keyCode);
    }
}
