/*
 * Checks a safety code the user types in. The check button stays disabled until the field holds
 * non-blank text; a tap shows a loading dialog, hides the keyboard and asks the presenter for the
 * code's status using the user's access token. The presenter answers through setSwitchOn or
 * setSwitchEnabled, and both close the dialog; a disabled result opens the safe-code setting
 * screen when H5 account info exists. The fragment registers with EventBus in initViews and
 * unregisters in onDestroyView, and a GestureLockSettings event closes the host activity.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.spdb.callback.SwitchView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.presenter.GoldenNumStatusPresenter;
import org.veltarel.finance.view.PublicForm;

/**
 * 比对口袋安全码
 */
@Deprecated
public class TransferSafeVerifyOutSideFragment extends BaseFragment<GoldenNumStatusPresenter> implements SwitchView {
    @BindView(R.id.fm_code)
    PublicForm fm_code;

    @BindView(R.id.tv_check)
    TextView tv_check;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private AlertDialog loadingDialog;
    /**
     * Fetched on the first check tap and reused after that.
     */
    private InputMethodManager inputMethodManager;

    /**
     * The inner input of fm_code, found in initViews; the check handler and the text watcher both
     * need it to be set.
     */
    EditText codeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_safecertify_outside;
    }

    @Override
    public GoldenNumStatusPresenter createPresenter() {
        return new GoldenNumStatusPresenter(getActivity().getApplicationContext());
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_check, R.id.public_tb_tv_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check://查询安全码是否输对了
                // The dialog is created once and reused, and it is closed only when a presenter
                // callback arrives.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).build();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity
                            ().INPUT_METHOD_SERVICE);
                }
                // Uses the input's window token, so codeInput must already have been found in
                // initViews.
                inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);//隐藏键盘
                // The code is trimmed here, and tv_check is enabled only by input that is not
                // whitespace-only.
                presenter.queryGoldenNumStatus(codeInput.getText().toString().trim(), UserData.getInstance(getContext().getApplicationContext()).getUserBean().accessToken);
                break;
            case R.id.public_tb_tv_right://在线咨询

                // Opens the consultation page in the router's activity with url, title and mark
                // extras.
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_yz");
                getActivity().startActivity(intent);

                break;
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setTwoLineTitle("登录", "上海黄金交易所", 12, 16);

        codeInput = (EditText) fm_code.findViewById(R.id.fm_middle_et_input);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clickability and background follow whether the field holds any non-blank text.
                if (s.toString().trim().length() > 0) {
                    tv_check.setClickable(true);
                    tv_check.setBackground(SkinManager.getInstance()
                            .getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    tv_check.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                    tv_check.setClickable(false);
                }
            }
        });
        // Starts unclickable because the field begins empty and the watcher runs only when the
        // text changes.
        tv_check.setClickable(false);
    }

    @Override
    public void setSwitchOn(boolean on) {//查询口袋安全码
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setSwitchEnabled(boolean enable) {//查询口袋安全码
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The value read is the H5 account info, and whether it is present decides between the
        // setting screen and onSafeCodeUnset.
        final String accessToken = UserData.getInstance(getActivity().getApplicationContext())
                .getAccountByH5Info();
        // Nothing more happens when enable is true.
        if (!enable) {
            if (!TextUtils.isEmpty(accessToken)) {
                goToSafeCodeSetting();
            } else {
                onSafeCodeUnset();
            }
        }
    }

    //跳转到设置安全码页面
    public void goToSafeCodeSetting() {
        Intent intent = new Intent(getActivity(), SettingSafeCodeActivity.class);
        // Passes the stored phone number and false for the forgot-password flag.
        intent.putExtra("phoneCode", PFTradeData.getInstance(getActivity().getApplicationContext()).getTdStatus()
                .phoneNum);
        intent.putExtra("isFogetPwd", false);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops onEvent from running once the view is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public void onSafeCodeUnset() {

    }


    /**
     * EventBus calls this when a GestureLockSettings event is posted.
     */
    public void onEvent(GestureLockSettings g) {
        getActivity().finish();
    }

}
