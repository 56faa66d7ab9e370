/*
 * Drives a login screen where the user enters a six-digit numeric safe code and chooses how long
 * to stay online. initViews sets up the EventBus subscription, input limits, the stored account
 * number, the online-time picker and the first focus. The login button then sends the code to
 * BocLoginPresenter behind a loading dialog. The presenter replies through the BocPageView
 * callbacks: showError toasts and clears the code, hideLoadingDialog closes the dialog, and
 * showLoadingDialog records the first login, offers fingerprint or gesture setup, posts
 * LoginSuccessEvent and closes a standalone page. A FinishPageEvent also closes the page.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGModifySafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.presenter.BocLoginPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BocPageView;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.FinishPageEvent;
import org.veltarel.finance.event.LoginSuccessEvent;
import org.veltarel.finance.openaccount.activitys.OpenFingerGestureActivity;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.widget.TimePickWindow;

public class AGLoginFragment extends BaseFragment implements BocPageView {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.tv_set_valid_time)
    TextView tvSetValidTime;

    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.tv_forget_ps)
    TextView tv_forget_ps;
    @BindView(R.id.btn_login)
    RoundButton btn_login;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Online-time picker, created in initValidTimer and dismissed in onDestroy.
     */
    private TimePickWindow countdownHelper;
    /**
     * Created lazily on the first login tap and reused after that.
     */
    private AlertDialog loadingDialog;

    /**
     * Application context set at the start of initViews; fillAccountNo and showError use it.
     */
    private Context context;

    /**
     * @return 页面layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_login;
    }

    @Override
    public Presenter createPresenter() {
        return createLoginPresenter();
    }

    //创建Presenter
    public BocLoginPresenter createLoginPresenter() {
        return new BocLoginPresenter(getActivity().getApplicationContext());
    }

    /**
     * 初始化视图
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {

        // Registered here and unregistered in onDestroy. Without the matching unregister, the bus
        // would keep a reference to the fragment.
        EventBus.getDefault().register(this);
        // This must be set before fillAccountNo, which reads the stored user info through it.
        context = getActivity().getApplicationContext();

        //最大字符长度为6位
        etPass.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        //设置数字密码输入框
        etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        fillAccountNo();
        iv_bank.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.logo_jilijin));
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only at exactly six characters, so emptying the
                // field in showError also disables it.
                if (s.toString().length() == 6) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }

            }
        });

        // It starts disabled because the watcher fires only on later text changes.
        btn_login.setEnabled(false);
        // initValidTimer must run first, because restoreValidTime reads the picker it creates.
        initValidTimer();
        restoreValidTime();

        focusEditText();
    }

    /**
     * 填充账号
     */
    private void fillAccountNo() {
        // A stored account number is shown and locked against focus; an empty one leaves the field
        // for the user to fill in.
        String accountNo = CommonBocData.getInstance(context).getUserInfo().accountNo;
        if (!TextUtils.isEmpty(accountNo)) {
            etAccount.setText(accountNo);
            etAccount.setFocusable(false);//不可编辑
        }
    }

    /**
     * 默认操作时的焦点
     */
    private void focusEditText() {
        if (etAccount == null || etPass == null) {
            return;
        }
        final EditText focusTarget;
        // Focus goes to the account field when it is empty and to the password field otherwise. A
        // prefilled, locked account field is therefore never made focusable again here.
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            focusTarget = this.etAccount;
        } else {
            focusTarget = this.etPass;
        }
        if (focusTarget != null) {
            // Deferred by 100 ms through the view's message queue, so it runs after initViews has
            // returned.
            focusTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(focusTarget);
                    focusTarget.setFocusable(true);
                    focusTarget.setFocusableInTouchMode(true);
                    focusTarget.requestFocus();
                }
            }, 100);
        }

    }

    /**
     * 大部分按钮的点击切换
     *
     * @param view
     */
    @OnClick({R.id.btn_login, R.id.public_tb_tv_icon1_left, R.id.tv_forget_ps, R.id.tv_rule, R.id.public_tb_tv_right
            , R.id.tv_edit_valid_time})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //登录
                if (loadingDialog == null) {
                    // The dialog is built once and shown only if not already visible, so repeated
                    // taps do not stack dialogs.
                    loadingDialog = DialogHelper.with(getActivity()).createLoadingDialog();
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                // Only the trimmed code is sent; the account field is not read here.
                String password = etPass.getText().toString().trim();
                ((BocLoginPresenter) presenter).login(password);

                break;
            case R.id.public_tb_tv_icon1_left:
                //关闭页面
                getActivity().finish();
                break;
            case R.id.tv_forget_ps:
                //修改安全码
                openForgetPassword();
                break;
            case R.id.tv_rule:
                //安全码规则
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/s/2017/illustration/ruls/index.html");
                intent.putExtra("title", "安全码说明");
                intent.putExtra("mark", "sj_aqm_dl_jygz");
                getActivity().startActivity(intent);
                break;

            case R.id.public_tb_tv_right:
                //在线咨询
                Intent webActivityIntent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                webActivityIntent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                webActivityIntent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                webActivityIntent.putExtra("mark", "sj_aqm_dl");
                getActivity().startActivity(webActivityIntent);
                break;
            case R.id.tv_edit_valid_time:
                //重新选择在线时长
                if (countdownHelper != null) {
                    // The soft keyboard is closed before the picker is shown; nothing happens if
                    // the picker was never created.
                    KeyboardUtils.hideSoftInput(getActivity());
                    countdownHelper.show();
                }
                break;
        }

    }

    /**
     * 修改安全码
     */
    public void openForgetPassword() {
        // Opens the safe-code change screen with both flags true; the keypad page uses true,
        // false.
        AGModifySafeCodeActivity.start(getActivity(), true, true);

    }

    /**
     * 初始化时间选择
     */
    private void initValidTimer() {
        countdownHelper = new TimePickWindow(getActivity());
        countdownHelper.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String label, long seconds) {
                // Only the seconds are saved; restoreValidTime maps them back to an index on the
                // next visit.
                CommonBocData.getInstance(getActivity()).saveAgtLoginTime(seconds);
                showValidTime(label);
            }
        });
    }

    /**
     * 复原时间选择
     */
    private void restoreValidTime() {
        long agtLoginTime = CommonBocData.getInstance(getActivity()).getAgtLoginTime();
        // The stored seconds select the picker index, and that index supplies both the selection
        // and the label text.
        int index = countdownHelper.getIndexForSeconds(agtLoginTime);
        countdownHelper.setSelection(index);
        showValidTime(countdownHelper.getTimeLabel(index));
    }

    public void showValidTime(String timelabel) {
        // The label is wrapped as 保持<label>在线.
        tvSetValidTime.setText("保持" + timelabel + "在线");
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 如果登录错误提示
     *
     * @param e
     * @param isRequestFromID
     */
    @Override
    public void showError(Throwable e, boolean isRequestFromID) {
        // The exception message becomes the toast text, and the code field is emptied for a new
        // attempt.
        AppUtils.showShortToast(context, e.getMessage());
        etPass.setText("");
    }

    public void showData(BaseRespModel result) {

    }

    @Override
    public void setRefreshing(boolean isRequestFromID) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 登录成功
     */
    @Override
    public void showLoadingDialog() {

        // Handles a successful login. The trade record fetched with key 5 has an isLogined flag
        // that is set and saved only on the first success.
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getUserId());
        UserNoClearBean.TradeMsg tradeMsg = logoutWithoutClear.getTradeMsg(5);
        if (!tradeMsg.isLogined) {
            //首次登录时先保存登陆标志
            tradeMsg.isLogined = true;
            logoutWithoutClear.setAgtTradeMsg(tradeMsg);
            //除了保存登录状态，没有其他状态时跳转手势设置
            if (logoutWithoutClear.isOpenGesture() && logoutWithoutClear.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹和手势，下次登录时可直接使用此登录形式");
            } else if (logoutWithoutClear.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹，下次登录时可直接使用此登录形式");
            } else if (logoutWithoutClear.isOpenGesture()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了手势密码，下次登录时可直接使用此登录形式");
            } else {
                OpenFingerGestureActivity.OpenActivity(getActivity());
            }
        }

        //登录成功，发送通知
        EventBus.getDefault().post(new LoginSuccessEvent());
        //登录成功，结束自己（交易页内的登录页由 AGTradeFragment 收到通知后换成交易首页，不结束所在的主页）
        if (getParentFragment() == null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void setEmpty(boolean success) {

    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The picker window is closed if it exists.
        if (countdownHelper != null) {
            countdownHelper.dismiss();
        }

        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到事件后关闭页面
     */
    public void onEvent(FinishPageEvent object) {
        // EventBus delivers FinishPageEvent to this method by its onEvent name, so any poster of
        // that event closes the host activity.
        getActivity().finish();
    }
}
