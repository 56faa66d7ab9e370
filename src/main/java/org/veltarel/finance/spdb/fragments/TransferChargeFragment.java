/*
 * Lets the user enter a recharge amount and submit it through TransferRechargePresenter, which
 * reports back through this fragment's ChargeView callbacks. initViews fills the explanatory text
 * from the hosting activity's intent extras. It also attaches a watcher that corrects the typed
 * amount and turns the submit button on or off. Submitting hands the amount to the presenter, and
 * showCharge or showChargeError closes the loading dialog and shows a tip dialog. A successful
 * charge sets submitted, which onDestroy turns into an EmptyModelAk event on EventBus.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.event.EmptyModelAk;
import org.veltarel.finance.spdb.presenter.TransferRechargePresenter;
import org.veltarel.finance.spdb.callback.ChargeView;
import org.veltarel.finance.spdb.models.TransferChargeInfo;
import org.veltarel.finance.util.AppUtils;
import de.greenrobot.event.EventBus;

/**
 * 浦发银行充值页面
 */
public class TransferChargeFragment extends BaseFragment implements View.OnClickListener, ChargeView {
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.et_input_money)
    EditText et_input_money;
    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;
    @BindView(R.id.tv_max_money)
    TextView tv_max_money;
    @BindView(R.id.tv_three)
    TextView tvThree;

    private AlertDialog loadingDialog;
    private boolean submitted = false;
    private String bankName = "";
    private String bankNo = "";
    private String eCardNo = "";

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter is built with the application context rather than the activity; getActivity()
     * must be non-null here, so this can run only while the fragment is attached.
     */
    public TransferRechargePresenter buildPresenter() {
        return new TransferRechargePresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_charge;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The extras come from the activity's intent, not from fragment arguments; getStringExtra
        // gives null for a missing key, and TextUtils.isEmpty treats null as empty.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            bankName = intent.getStringExtra("bankName");
            bankNo = intent.getStringExtra("bankNo");
            eCardNo = intent.getStringExtra("eCardNo");
        }
        // All three extras must be non-empty to show the card-specific text, even though bankName
        // is never printed in it; otherwise the generic wording is used.
        if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(eCardNo)){
            tv_max_money.setText(("充值将会从您绑定尾号为" + bankNo + "的银行卡转入至尾号为" + eCardNo + "的浦发电子账户中,请确保绑定银行卡资金充足"));
        }else {
            tv_max_money.setText("充值将会从您的绑定银行卡上扣除对应金额\n请确保绑定银行卡资金充足");
        }
        // Submit starts disabled because the field starts empty; the watcher below enables it once
        // a positive amount is typed.
        setSubmitEnabled(false);
        btn_submit.setOnClickListener(this);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The hint is visible only while the field is empty.
                if (TextUtils.isEmpty(charSequence)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }
                String s = charSequence.toString();
                // A leading dot gets a zero in front: typing "." gives "0." with the cursor at
                // index 2, its end. setText re-enters this watcher with the new text, so the
                // nested pass runs the same checks on it.
                if (s.startsWith(".")) {
                    s = "0" + s;
                    et_input_money.setText(s);
                    et_input_money.setSelection(2);
                }
                // When AppUtils.countDecimalPlaces reports more than two, the last character is
                // cut and the cursor moves to the end, so "1.234" becomes "1.23".
                if (AppUtils.countDecimalPlaces(s) > 2) {
                    int l = s.length() - 1;
                    s = s.subSequence(0, l).toString();
                    et_input_money.setText(s);
                    et_input_money.setSelection(et_input_money.length());
                }
                // The button follows the corrected string s. An empty string or a parsed value of
                // zero or less keeps it disabled, as with "0." or "0.00", while "0.01" enables it.
                if (TextUtils.isEmpty(s)) {
                    setSubmitEnabled(false);
                } else if (NumberUtils.parseDouble(s) <= 0) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Enabling also swaps in the skin-managed red background from SkinManager, and disabling uses
     * the plain gray resource, so the state and the look always change together.
     */
    public void setSubmitEnabled(boolean isEnabled) {
        if (isEnabled) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_submit, R.id.tv_bank_description, R.id.public_tb_tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // No loading dialog is opened here, and the amount is not checked again; the only
                // guard is the enabled state that the text watcher set.
                String countStr = et_input_money.getText().toString();
                // The amount is sent as a plain decimal. "12.50" goes out as "12.5", and 10^7 as
                // "10000000".
                double amount = NumberUtils.parseDouble(countStr);
                ((TransferRechargePresenter) presenter).submitRecharge(java.math.BigDecimal.valueOf(amount).toPlainString());
                break;
            case R.id.tv_bank_description:
                // Both web links open the activity class that Router returns for the same route id
                // and pass the page as the "url" extra; only the consultation page also passes a
                // title.
                Intent intentWeb = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                intentWeb.putExtra("url", "https://static1.app.example/bank/index.html");
                startActivity(intentWeb);
                break;
            case R.id.public_tb_tv_right:
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * The dialog is built once and kept. Later calls show it again only if it is hidden, so
     * repeated loading callbacks never stack dialogs.
     */
    @Override
    public void showChargeLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity())
                    .showLoadingDialogWithTips("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private AlertDialog tipDialog;
    /**
     * Each call builds a new titled dialog and stores it in tipDialog, and the single button
     * closes the dialog held in that field.
     */
    public void showTip(String info) {
        tipDialog = DialogHelper.create2(getActivity())
                .showTitledDialog("提示",
                        info, "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                            }
                        });
    }

    @Override
    public void showChargeError(String message) {
        dismissLoading();
        // An empty or null message falls back to a generic failure text.
        showTip(TextUtils.isEmpty(message) ? "充值申请提交失败" : message);
    }

    private void hideKeyboard() {
        // The window token comes from the focused view, so nothing is done when no view has focus.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showCharge(TransferChargeInfo info) {
        // Once any charge succeeds, onDestroy posts exactly one EmptyModelAk, however many
        // charges were submitted.
        submitted = true;
        dismissLoading();
        // Clearing the field runs the text watcher with empty text, which shows the hint and
        // disables submit before the tip appears.
        et_input_money.setText("");
        showTip("充值已提交至银行处理，实际到账时间以银行为准");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted after super.onDestroy, and only if showCharge ran at least once on
        // this instance.
        if (submitted) {
            EventBus.getDefault().post(new EmptyModelAk());
        }
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        // After the base retry handling, the soft keyboard is closed.
        hideKeyboard();
    }
}
