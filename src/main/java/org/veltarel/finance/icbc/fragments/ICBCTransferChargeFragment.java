/*
 * Runs a recharge screen that moves money from a bound bank card into the electronic account. On
 * start it reads "bankNo" from the activity intent for the explanatory text, installs the amount
 * watcher, shows loading and asks BankBindingPresenter for the branch bindings.
 * showBranchBindingResult passes these to updateBankList, which fills bankBindings and shows the
 * change-bank row when more than one card exists. Picking a card in the chooser dialog calls
 * bindMedium, and showMarkBindResult then re-queries and updates the text. A successful submit
 * sets submitted, so onDestroy posts a TransferChargeEvent.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.event.TransferChargeEvent;
import org.veltarel.finance.icbc.presenter.BankBindingPresenter;
import org.veltarel.finance.icbc.view.TransferChargeView;
import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.spdb.models.TransferChargeInfo;
import org.veltarel.finance.trade.adapters.BankBranchAdapter;
import org.veltarel.finance.util.AccountBindHelper;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Class description:银行 -> 市场(充值)
 */

public class ICBCTransferChargeFragment extends BaseFragment implements View.OnClickListener, TransferChargeView {
    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;

    @BindView(R.id.tv_max_money)
    TextView tv_max_money;   //充值说明文本

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;  //提示

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.lin_change_bank)
    LinearLayout linChangeBank;

    @BindView(R.id.ll_change_bank)
    LinearLayout ll_change_bank;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.tv_three)
    TextView tvThree;

    /**
     * Set only by showChargeInfo and read in onDestroy to decide whether to post
     * TransferChargeEvent.
     */
    private boolean submitted = false;

    /**
     * Replaced by the intent extra. It may become null when the extra is absent, which
     * updateMaxMoneyText handles through TextUtils.isEmpty.
     */
    private String bankNo = "";

    private AlertDialog loadingDialog;

    /**
     * The chooser dialog, its list and its adapter are built once, by createBankChooser, and are
     * reused on later opens.
     */
    private AlertDialog bankDialog;
    private ListView bankListView;
    private BankBranchAdapter bankAdapter;
    /**
     * This same list object is given to BankBranchAdapter and is later refilled in place by
     * updateBankList, so the shown chooser sees the new entries after notifyDataSetChanged.
     */
    private List<ICBCtransBranchBindingModule.ICBCtransBranchBindingBean> bankBindings = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public BankBindingPresenter buildPresenter() {
        return new BankBindingPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            bankNo = intent.getStringExtra("bankNo");
        }
        // A null or empty bankNo gives the generic text. "1234" gives text naming the card ending
        // in 1234.
        updateMaxMoneyText(bankNo);

        setSubmitEnabled(false);
        btn_submit.setOnClickListener(this);
        tvThree.setVisibility(View.GONE);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }

                // Same correction as typing proceeds: ".5" becomes "0.5", and a third decimal
                // digit is removed.
                String text = s.toString();
                if (text.startsWith(".")) {
                    text = "0" + text;
                    et_input_money.setText(text);
                    et_input_money.setSelection(2);
                }
                // at most two decimal places
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(text) > 2) {
                    // Drops the last character, e.g. "1.234" becomes "1.23", caret at the end.
                    text = text.subSequence(0, text.length() - 1).toString();
                    et_input_money.setText(text);
                    et_input_money.setSelection(et_input_money.length());
                }
                // An empty value or one that parses to 0 or less keeps submit disabled.
                if (TextUtils.isEmpty(text)) {
                    setSubmitEnabled(false);
                } else {
                    double money = NumberUtils.toDouble(text);
                    if (money <= 0) {
                        setSubmitEnabled(false);
                    } else {
                        setSubmitEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The binding result arrives in showBranchBindingResult. The same query runs again on the
        // network-failure retry and after a card switch.
        showLoading();
        ((BankBindingPresenter) presenter).queryBranchBinding(AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
    }

    private void updateMaxMoneyText(String lastFourStr) {
        if (TextUtils.isEmpty(lastFourStr)) {
            tv_max_money.setText("充值将会从您的绑定银行卡上扣除对应金额\n请确保绑定银行卡资金充足");
        } else {
            tv_max_money.setText("充值将会从您绑定尾号为" + lastFourStr + "的I类卡中转入至当前电子账户中,请确保I类卡资金充足");
        }
    }

    public void setSubmitEnabled(boolean enable) {
        if (enable) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_charge;
    }

    @Override
    protected BaseView getViewCallback() {
      return this;
    }

    /**
     * Handles both the listener set on btn_submit in initViews and the ButterKnife bindings for
     * the listed ids.
     */
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_submit,R.id.btn_network_failure,R.id.tv_bank_description,R.id.public_tb_tv_right,R.id.ll_change_bank})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                String amount = et_input_money.getText().toString();
                // The amount is sent without a limit check or a tap throttle, re-serialised by
                // BigDecimal, e.g. "100" becomes "100.0" and "12.5" stays "12.5".
                double money = NumberUtils.toDouble(amount);
                ((BankBindingPresenter) presenter).submitRecharge(BigDecimal.valueOf(money).toPlainString(), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
                break;
            case R.id.btn_network_failure:
                // Retry repeats the start-up query with the loading dialog shown.
                showLoading();
                ((BankBindingPresenter) presenter).queryBranchBinding(AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
                break;
            case R.id.tv_bank_description:
                // Both help links open the same router target with a "url" extra. The consultation
                // link also passes a title string.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                intent.putExtra("url", "https://static.bank-help.example/bank/index.html");
                startActivity(intent);
                break;
            case R.id.public_tb_tv_right:
                Intent intentone = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                intentone.putExtra("url", "https://activity.consult.example/s/goQQ/index.html");
                intentone.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                getActivity().startActivity(intentone);
                break;
            case R.id.ll_change_bank:
                showBankChooser();
                break;
            default:
                break;

        }
    }

    /**
     * Creates the loading dialog on first use and later only re-shows it if it is hidden.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog, and its button dismisses only that dialog.
     */
    public void showDialog(String msg) {
        // Each call builds a new dialog. The button dismisses the dialog it belongs to.
        DialogHelper.create2(getActivity())
                .showTitledDialog("提示", msg, "我知道了", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });
    }

    /**
     * A null or empty message falls back to a generic text saying the recharge request failed.
     */
    @Override
    public void showMessage(String message) {
        hideLoading();
        if (TextUtils.isEmpty(message)) {
            showDialog("充值申请提交失败");
        } else {
            showDialog(message);
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard only when some view has focus, using that view's window token.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showChargeInfo(TransferChargeInfo transferChargeInfo) {
        submitted = true;
        hideLoading();
        // Clearing the field runs the watcher, which shows the hint again and disables submit, so
        // the same amount cannot be resent without retyping it.
        et_input_money.setText("");
        showDialog("充值已提交至银行处理，实际到账时间以银行为准");
    }

    @Override
    public void showBranchBindingResult(ICBCtransBranchBindingModule data) {
        updateBankList(data);
    }

    /**
     * Replaces the form with the network-failure panel. hideProgress restores it.
     */
    @Override
    public void showProgress() {
        llyNetWork.setVisibility(View.VISIBLE);
        ll_root.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        llyNetWork.setVisibility(View.GONE);
        ll_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMarkBindResult(ICBCMarkBindMediumModule data, String pnoteno) {
        // A null result is ignored. Otherwise the list is re-queried, the text is rebuilt from
        // getLastFourChars(pnoteno), and the chooser is closed if it is open.
        if (data != null) {
            ((BankBindingPresenter) presenter).queryBranchBinding(AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
            AppUtils.showShortToast(getActivity().getApplicationContext(), "切换成功");
            String lastFourStr = org.veltarel.finance.util.AppUtils.getLastFourChars(pnoteno);
            tv_max_money.setText("充值将会从您绑定尾号为" + lastFourStr + "的I类卡中转入至当前电子账户中,请确保I类卡资金充足");
            if (bankDialog != null && bankDialog.isShowing()) {
                bankDialog.dismiss();
            }
        }
    }

    @Override
    public void showBindingSuccess() {
        // Finishes the host activity only while it is still alive, not destroyed and not
        // finishing.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted only when a recharge was accepted during this fragment's life.
        if (submitted) {
            EventBus.getDefault().post(new TransferChargeEvent());
        }
    }

    @Override
    public void onRetry2() {
        // Keeps the base retry behaviour and also hides the soft keyboard.
        super.onRetry2();
        hideKeyboard();
    }

    private void createBankChooser() {
        // The early return means the dialog, adapter and listeners are created once per fragment
        // instance.
        if (bankDialog != null) {
            return;
        }
        bankDialog = new AlertDialog.Builder(getActivity(), R.style.public_dialog_style)
                .create();
        // On Lollipop and later, create() is called explicitly before show().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bankDialog.create();
        }
        // The dialog is shown before setContentView, and the findViewById calls below depend on
        // the layout set here. The first open therefore already shows the dialog.
        bankDialog.show();
        bankDialog.setContentView(R.layout.choose_channel_dialog);
        ((TextView) bankDialog.findViewById(R.id.public_dl_tv_title)).setText("更换目标银行卡");
        bankAdapter = new BankBranchAdapter(getActivity().getApplicationContext(), bankBindings);
        bankListView = (ListView) bankDialog.findViewById(R.id.dl_lv_menu);
        bankListView.setAdapter(bankAdapter);
        bankDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok).setVisibility(View.GONE);
        bankDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bankDialog.isShowing()) {
                            bankDialog.dismiss();
                        }
                    }
                });
        bankDialog.findViewById(R.id.loading).setVisibility(View.GONE);
        // The tapped entry's branchBindingId and bindMedium are sent to bindMedium, and the result
        // comes back in showMarkBindResult.
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BankBindingPresenter) presenter).bindMedium(bankBindings.get(position).branchBindingId, bankBindings.get(position).bindMedium);
            }
        });
    }

    /**
     * On later opens the dialog exists and is only re-shown, and the adapter is refreshed with the
     * current bankBindings.
     */
    private void showBankChooser() {
        createBankChooser();
        if (bankDialog != null && !bankDialog.isShowing()) {
            bankDialog.show();
        }
        if (bankAdapter != null) {
            bankAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The change row appears, and the list is refilled, only with two or more bindings. With one
     * binding the row is hidden and the list keeps its earlier contents. The text follows the
     * first entry whenever at least one binding exists: one binding hides the row but updates the
     * text, while three bindings show the row with all three entries.
     */
    private void updateBankList(ICBCtransBranchBindingModule data) {
        if (data != null && data.data != null && data.data.size() > 1) {
            linChangeBank.setVisibility(View.VISIBLE);
            bankBindings.clear();
            bankBindings.addAll(data.data);
        } else {
            linChangeBank.setVisibility(View.GONE);
        }
        if (data != null && data.data != null && data.data.size() > 0) {
            updateMaxMoneyText(org.veltarel.finance.util.AppUtils.getLastFourChars(data.data.get(0).bindMedium));
        }
    }
}
