/*
 * Presents a custom numeric keypad that checks the stored safe code before the caller may
 * continue. The static verifyAndOpen reads the saved trade record and picks the gesture page, the
 * fingerprint page or this keypad page; the keypad page runs inside a transparent empty activity.
 * Keypad taps flow from KeyboardAdapter through keyListener into passwordView. A full entry shows
 * the loading layer and hands the code to BocLoginDialogPresenter. The presenter answers through
 * the view callbacks: hideLoading2 sets RESULT_OK and closes the host, onLoginSuccess clears the
 * entry and shows a toast or the tries-left text, and showLoading2 hides the loading layer.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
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
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGModifySafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.BocLoginDialogPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BocLoginView;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.BocLoginModelInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PasswordView;

/**
 * 密码键盘
 */
public class AGKeyBoardFragment extends BaseFragment implements View.OnKeyListener,BocLoginView {

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭
    @BindView(R.id.pwv)
    PasswordView passwordView;//密码输入框
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;//忘记密码
    @BindView(R.id.recycle_keyBoard)
    RecyclerView rvKeyBoard;
    @BindView(R.id.llyt_loading)
    LoadingLayout llytLoading;//加载弹层
    /**
     * Obtained in initViews and used there only to hide a soft keyboard left open by the previous
     * screen.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Set in initListeners before initKeyBoard builds the adapter, so every keypad cell's click
     * handler finds it; it receives the tapped cell's key value.
     */
    private KeyboardListener keyListener;
    /**
     * Twelve key values in grid order: 1 to 9, then -2 (empty cell), 0, and -1 (delete). Each
     * value also serves as the adapter's view type.
     */
    List<Integer> keys;//键盘数组
    /**
     * Host activity cached in initViews; the callbacks use it to finish, set the result and show
     * toasts.
     */
    private Activity activity;

    /**
     * 密码键盘监听
     */
    public interface KeyboardListener {
        /**
         * Receives the tapped key: a digit from 0 to 9, -1 for delete, or -2 for the empty
         * placeholder cell.
         */
        public void onKeyPressed(int i);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ag_trade_pwd_softinput;
    }

    /**
     * 根据已保存的安全码和指纹、手势设置打开对应的验证页面
     */
    public static void verifyAndOpen(Activity activity) {
        // The trade record fetched with key 5 supplies the saved code and the gesture and
        // fingerprint state for the current user.
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(activity,
                UserData.getInstance(activity.getApplicationContext()).getUserId());
        UserNoClearBean.TradeMsg tradeMsg = logoutWithoutClear.getTradeMsg(5);
        String savedPwd = tradeMsg.pwd;
        // Order matters. With no saved code the keypad opens directly. Gesture is used only when
        // it is on and its lock has expired; fingerprint comes next; anything else falls through
        // to the keypad. For example, gesture on but not expired plus fingerprint on leads to the
        // fingerprint page.
        if(TextUtils.isEmpty(savedPwd)) {
            startKeyBoardPage(activity);
            return;
        }
        if(logoutWithoutClear.isOpenGesture() && logoutWithoutClear.isLockExpired()) {
            AGGestureFingerAuthFragment.start(activity,false);
            return;
        }
        if (logoutWithoutClear.isOpenFinger()) {
            AGFingerAuthFragment.start(activity,false);
            return;
        }
        startKeyBoardPage(activity);

    }

    /***
     * 进入页面
     */
    public static void startKeyBoardPage(Activity activity) {
        // The fragment is shown by class name inside a transparent empty activity, and the custom
        // enter and exit animations replace the default transition.
        EmptyActivityLauncher.startTransEmptyActivity(activity, AGKeyBoardFragment.class.getName());
        activity.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    public Presenter createPresenter() {
        return createLoginDialogPresenter();
    }

    //创建Presenter
    public BocLoginDialogPresenter createLoginDialogPresenter() {
        // The presenter gets the application context, not the activity.
        return new BocLoginDialogPresenter(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        activity = getActivity();
        // A transparent window background lets the screen beneath show around the keypad panel.
        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.trans));//设置window背景
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏系统弹出的输入框
        if (getActivity().getCurrentFocus() != null) {
            // This is attempted only when a view holds focus, because the window token comes from
            // that view.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                    getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //设置特殊的获取焦点方式，获取不到焦点，无法键盘响应
        rlParent.setFocusable(true);
        // Focus on the parent is what routes hardware key events, Back included, to the key
        // listener set in initListeners.
        rlParent.setFocusableInTouchMode(true);
        passwordView.setVisibility((View.VISIBLE));// 默认显示输入框
        initListeners();//初始化相关监听
        initKeyBoard();//初始化键盘
    }

    /**
     * 初始化键盘
     */
    private void initKeyBoard() {
        // Three columns turn the twelve keys into four rows: 1-3, 4-6, 7-9, then placeholder, 0,
        // delete.
        rvKeyBoard.setLayoutManager(new GridLayoutManager(activity, 3));
        keys = new ArrayList<>();
        //初始化数字，1-9
        for (int i = 1; i < 10; i++) {
            keys.add(i);
        }
        keys.add(-2);//占位
        keys.add(0);//0
        keys.add(-1);//删除
        KeyboardAdapter adapter = new KeyboardAdapter(activity, keys, new ItemTypeSupport<Integer>() {
            @Override
            public int getItemViewType(int position, Integer item) {
                // The key value is the view type, so -1 and -2 get their own layouts and every
                // digit shares the number layout.
                return item;
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == -1) {
                    return R.layout.item_keyboard_delete;
                } else if (viewType == -2) {
                    return R.layout.item_keyboard_empty;
                } else {
                    return R.layout.item_keyboard_number;
                }
            }
        });
        rvKeyBoard.setAdapter(adapter);
    }

    private void initListeners() {
        // Back closes the host activity; every other key returns false so normal handling
        // continues.
        rlParent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        keyListener = new KeyboardListener() {

            @Override
            public void onKeyPressed(int key) {
                // -1 removes the last digit, -2 is ignored, and any other value is appended as a
                // digit.
                if (key == -1) {
                    //删除一位
                    passwordView.deleteInput();
                } else if (key == -2) {
                    return;
                } else {
                    //输入
                    passwordView.appendInput(key);
                }

            }
        };
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {

            @Override
            public void onInputChanged(String password) {
            }

            @Override
            public void onInputChanged(String oldPass, boolean confirmPass) {
            }

            @Override
            public void onInputComplete() {
                //加载loading开始请求接口
                llytLoading.setVisibility(View.VISIBLE);
                // Runs once the password view reports a full entry. The loading layer stays up
                // until the presenter calls showLoading2.
                verifyPassword(passwordView.getPassword());
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Opens the safe-code change screen with the flags true, false; AGLoginFragment opens the
        // same screen with true, true.
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开修改密码页面
                AGModifySafeCodeActivity.start(getActivity(),true,false);
            }
        });
    }

    @Override
    public void showLoginResult(BaseRespModel presenterResult) {

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 验证密码
     */
    private void verifyPassword(String password) {
        // An empty entry sends no request. The base presenter is cast to the type that
        // createPresenter returns.
        if(!TextUtils.isEmpty(password)) {
            ((BocLoginDialogPresenter) presenter).login(password);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Same Back handling as the listener on rlParent: it finishes the host and consumes the
        // event.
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

    /**
     * 验证成功，返回结果并关闭页面
     */
    @Override
    public void hideLoading2() {
        // Reports RESULT_OK to the activity that started the host for a result, then closes it.
        // This is the only path here that sets a result; the close button and Back finish without
        // one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 登录失败回调
     * @param message
     * @param info
     */
    @Override
    public void onLoginSuccess(String message,BocLoginModelInfo info) {
        // Status 1014 hides the error line. The input is then always cleared, so the next attempt
        // starts empty.
        if (info != null && info.status == 1014) {
            tvError.setVisibility(View.GONE);
        }
        passwordView.clearInput();
        // With no response data, a toast shows the server message, or the generic server-error
        // string when that message is empty.
        if (info == null || info.data == null) {
            if (!TextUtils.isEmpty(message)) {
                AppUtils.showShortToast(activity,message);
            } else {
                AppUtils.showShortToast(activity,activity.getResources()
                        .getString(R.string.tr_error_sever));
            }
        } else {
            // availableTime is compared as a string. "0" hides the error line; any other value,
            // such as "2", is placed in the wrong-code message as the number of tries left.
            if (info.data.availableTime.equals("0")) {
                tvError.setVisibility(View.GONE);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("安全码输入错误，您还可以输入" + info.data.availableTime + "次");
            }
        }
    }

    /**
     * 隐藏加载弹层
     */
    @Override
    public void showLoading2() {
        // The field is null once the bindings are cleared, so a late callback must not touch it.
        if (llytLoading != null) {
            llytLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 底部数字键盘适配器
     */
    class KeyboardAdapter extends BaseRecyclerAdapter<Integer> {


        /**
         * The layout selector picks each cell's layout from its key value, and convert tells
         * number cells apart by holder.layoutId.
         */
        public KeyboardAdapter(Context context, List<Integer> list, ItemTypeSupport<Integer> layoutSelector) {
            super(context, list, layoutSelector);
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, Integer item) {
            if (holder.layoutId == R.layout.item_keyboard_number) {
                holder.setText(R.id.tv_keyboard_number, item + "");
                // The right divider is hidden in the last column and on 0. Positions 2, 5 and 8
                // (keys 3, 6, 9) give (position + 1) % 3 == 0, and 0 sits at position 10 beside
                // the delete cell.
                if ((position + 1) % 3 == 0 || item == 0) {
                    holder.setVisibility(R.id.view_right, View.GONE);
                } else {
                    holder.setVisibility(R.id.view_right, View.VISIBLE);
                }
                // 键盘底部没有间隔线
                if (item == 7 || item == 9 || item == 0) {
                    // Keys 7, 9 and 0 drop the bottom line; every other digit keeps it.
                    holder.setVisibility(R.id.view_bottomLine, View.GONE);
                } else {
                    holder.setVisibility(R.id.view_bottomLine, View.VISIBLE);
                }
            }
            // Every cell gets a click handler, the empty and delete cells included; the
            // placeholder's -2 is then dropped in keyListener.
            holder.setOnClickListener(R.id.rl_keyboard_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyListener != null) {
                        keyListener.onKeyPressed(item);
                    }
                }
            });
        }

    }

}
