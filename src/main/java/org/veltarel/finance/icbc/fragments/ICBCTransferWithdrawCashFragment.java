/*
 * Drives a withdrawal screen that moves money from an electronic account to a bound card.
 * initViews reads the balance and card extras from the activity intent, adds an amount watcher
 * that enables submit only for positive amounts with at most two decimals, and asks the presenter
 * for the bound branches. The presenter answers through the WithdrawCashView callbacks. Branch
 * data fills branchList and the card hint. A branch picked in the chooser dialog goes out through
 * bindMedium and comes back in showMarkBindResult. A submitted amount comes back in
 * showWithdrawResult or showMessage. WithdrawSuccessEvent is posted on EventBus only when the
 * fragment is destroyed after a success.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.event.FinishPageEvent;
import org.veltarel.finance.event.WithdrawSuccessEvent;
import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.icbc.presenter.IcbcTransferPresenter;
import org.veltarel.finance.icbc.view.WithdrawCashView;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;
import org.veltarel.finance.trade.adapters.BankBranchAdapter;

/**
 * 工行资金划转提现
 */

public class ICBCTransferWithdrawCashFragment extends BaseFragment implements View.OnClickListener, WithdrawCashView {

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * Shown by hideProgress in place of ll_root; showSuccess swaps them back.
     */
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
    /**
     * Available amount as text, replaced in initViews by the "balance" intent extra. Submit
     * rejects any amount parsed above it, and the input hint shows it as given.
     */
    public String balance = "0";
    @BindView(R.id.tv_max_money)
    TextView tv_max_money;
    @BindView(R.id.title)
    TitleBar titleBar;
    private String bankName = "";
    /**
     * Feeds the first card hint through showMaxMoneyHint; an empty value gives the generic text.
     */
    private String bankNo = "";
    private String eCardNo = "";
    //支行列表
    @BindView(R.id.lin_change_bank)
    LinearLayout linChangeBank;
    /**
     * Branch chooser, built once by initBankChooserDialog and then reused; its list view and
     * adapter are created along with it.
     */
    private AlertDialog bankChooserDialog;
    private BankBranchAdapter branchAdapter;
    private ListView branchListView;

    //弹出框
    private AlertDialog insufficientDialog;// 余额不足提示
    /**
     * Created on the first showLoading call and kept for reuse, so repeated loading calls never
     * stack dialogs.
     */
    private AlertDialog loadingDialog;
    private AlertDialog messageDialog;

    /**
     * Set by showWithdrawResult; onDestroy posts WithdrawSuccessEvent only when it is true.
     */
    private boolean withdrawSuccess = false;
    /**
     * Rows for the chooser. updateBranchList replaces them only when more than one branch comes
     * back, and the item click indexes them by position.
     */
    private List<ICBCtransBranchBindingModule.ICBCtransBranchBindingBean> branchList = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        // The casts to IcbcTransferPresenter elsewhere in this class rely on this returning that
        // type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_withdraw_cash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread can receive
        // FinishPageEvent for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    public IcbcTransferPresenter newPresenter() {
        // The presenter gets the application context, not the activity.
        return new IcbcTransferPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Hides the title bar's right action; its id has no case in onClick.
        titleBar.findViewById(R.id.public_tb_tv_right).setVisibility(View.GONE);

        // Submit stays disabled until the watcher sees an amount that parses above zero.
        setSubmitEnabled(false);
        btn_submit.setOnClickListener(this);
        Intent intent = getActivity().getIntent();
        // Each present extra replaces the field's default; getStringExtra gives null for a missing
        // key.
        if (intent != null) {
            balance = intent.getStringExtra("balance");
            bankName = intent.getStringExtra("bankName");
            bankNo = intent.getStringExtra("bankNo");
            eCardNo = intent.getStringExtra("eCardNo");
        }
        showMaxMoneyHint(bankNo);
        tv_input_hint.setText("可提资金" + balance + "元");
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The available-funds hint shows only while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }
                String html = s.toString();
                // A leading dot gets a zero, so typing ".5" becomes "0.5" with the cursor at index
                // 2. setText runs this watcher again on the new text, which then passes through
                // unchanged. The outer call carries on with the corrected local copy.
                if (html.startsWith(".")) {
                    html = "0" + html;
                    et_input_money.setText(html);
                    et_input_money.setSelection(2);
                }
                //判断小数位最多2位
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(html) > 2) {
                    html = html.subSequence(0, html.length() - 1).toString();
                    et_input_money.setText(html);
                    et_input_money.setSelection(et_input_money.length());
                }

                // Submit is enabled only for text that parses above zero, so "0", "0.00" and an
                // emptied field all disable it.
                if (TextUtils.isEmpty(html)) {
                    setSubmitEnabled(false);
                } else {
                    double money = NumberUtils.parseDouble(html);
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

        //绑定支行
        ((IcbcTransferPresenter) presenter).bindBranch(
                org.veltarel.finance.util.AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
    }

    /**
     * Without a card ending, a generic sentence is shown; otherwise the given text is placed into
     * the sentence as the card ending.
     */
    private void showMaxMoneyHint(String bankNo) {
        if (TextUtils.isEmpty(bankNo)) {
            tv_max_money.setText("提现将会将您的工商银行电子账户转入至您的对应绑定银行卡");
        } else {
            tv_max_money.setText("提现将会从您当前电子账户余额中转入对应金额至您尾号为" + bankNo + "的I类卡中");
        }
    }

    /**
     * The enabled flag and the background always change together: red from the skin manager when
     * enabled, the fixed gray resource when disabled.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_submit, R.id.tv_bank_description, R.id.public_tb_tv_right, R.id.ll_change_bank})
    public void onClick(View v) {
        // Serves both the bound click listeners and the listener set in initViews. The right title
        // action and any other id fall to default and do nothing.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // The keyboard is hidden first so it is not left open while the activity closes.
                hideSoftKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_submit:
                //提交请求
                double money = NumberUtils.parseDouble(et_input_money.getText().toString());
                // Amounts above the available balance stop here with a dialog, and no request is
                // made; an equal amount passes. The amount is sent as a plain decimal, so
                // "12.50" goes out as "12.5" and 10^7 as "10000000".
                if (money > NumberUtils.parseDouble(balance)) {
                    showOverBalanceDialog();
                    return;
                }
                ((IcbcTransferPresenter) presenter).withdrawCash(java.math.BigDecimal.valueOf(money).toPlainString(),
                        org.veltarel.finance.util.AccountBindHelper.getSavedChannelToken(getContext().getApplicationContext()));

                break;
            case R.id.tv_bank_description:
                // Opens the activity the router maps to this id and passes the bank description
                // page as the "url" extra.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://static1.example/bank/index.html");
                startActivity(intent);
                break;
            case R.id.ll_change_bank:
                showBankChooserDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // The first call builds the dialog through the helper and keeps it; later calls only show
        // it again when it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showOverBalanceDialog() {
        // Built once and shown again on later calls; its button dismisses the kept instance.
        if (insufficientDialog == null) {
            insufficientDialog = DialogHelper.create2(getActivity())
                    .showTitledDialog("提示", "提现金额不可大于您的可提资金，请修改至合理金额后再操作", "我知道了",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    insufficientDialog.dismiss();
                                }
                            });
        } else if (!insufficientDialog.isShowing()) {
            insufficientDialog.show();
        }
    }

    public void showMessageDialog(String msg) {
        // A new dialog is built on every call and replaces the field, so the button dismisses the
        // most recently built one.
        messageDialog = DialogHelper.create2(getActivity()).
                showTitledDialog("提示", msg, "我知道了", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        messageDialog.dismiss();
                    }
                });
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        // Loading is hidden first; an empty or null message falls back to the generic
        // submit-failure text.
        String message = TextUtils.isEmpty(msg) ? "提现申请提交失败" : msg;
        showMessageDialog(message);
    }

    private void hideSoftKeyboard() {
        // A focused view is needed for its window token; with nothing focused, the keyboard is
        // left as it is.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showWithdrawResult(TransferWithdrawCashInfo info) {
        // Marks success for onDestroy and clears the amount, which through the watcher shows the
        // hint again and disables submit.
        withdrawSuccess = true;
        hideLoading();
        et_input_money.setText("");
        AppUtils.showShortToast(getActivity().getApplicationContext(), "提现成功");

    }

    @Override
    public void showBranchBindingResult(ICBCtransBranchBindingModule module) {
        updateBranchList(module);
    }

    @Override
    public void hideProgress() {
        // Network-failure state: the root layout is hidden behind the failure layout until
        // showSuccess reverses it.
        llyNetWork.setVisibility(View.VISIBLE);
        ll_root.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        llyNetWork.setVisibility(View.GONE);
        ll_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMarkBindResult(ICBCMarkBindMediumModule module, String bindMedium) {
        // A null module leaves everything unchanged. Otherwise the branches are requested again,
        // so showBranchBindingResult refreshes the list and hint later. The hint is also set at
        // once from the chosen medium's last four characters, and the chooser is closed.
        if (module != null) {
            ((IcbcTransferPresenter) presenter).bindBranch(
                    org.veltarel.finance.util.AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
            AppUtils.showShortToast(getActivity().getApplicationContext(), "切换成功");
            tv_max_money.setText("提现将会从您当前电子账户余额中转入对应金额至您尾号为" + org.veltarel.finance.util.AppUtils.getLastFourChars(bindMedium) + "的I类卡中");
            if (bankChooserDialog != null && bankChooserDialog.isShowing()) {
                bankChooserDialog.dismiss();
            }
        }

    }

    @Override
    public void showFailure() {
        // Finishes the host only while it is still alive.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The event is posted before unregistering; withdrawSuccess stays false unless
        // showWithdrawResult ran.
        if (withdrawSuccess) {
            EventBus.getDefault().post(new WithdrawSuccessEvent());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        hideSoftKeyboard();
    }

    public void onEventMainThread(FinishPageEvent event) {
        // Ignores null events and a detached or finishing host; otherwise any FinishPageEvent
        // closes the host activity on the main thread.
        if (event == null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().finish();
    }

    private void initBankChooserDialog() {
        // Builds only once; later calls return here, and showBankChooserDialog shows the kept
        // dialog again.
        if (bankChooserDialog != null) {
            return;
        }

        bankChooserDialog = new AlertDialog.Builder(getActivity(), R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bankChooserDialog.create();
        }
        // Shown before setContentView so the custom layout replaces the content the dialog
        // installs when first created; the findViewById calls below need that layout in place.
        bankChooserDialog.show();
        bankChooserDialog.setContentView(R.layout.choose_channel_dialog);

        TextView mTvTitle = (TextView) bankChooserDialog.findViewById(R.id.public_dl_tv_title);
        mTvTitle.setText("更换目标银行卡");

        branchAdapter = new BankBranchAdapter(getActivity().getApplicationContext(), branchList);
        branchListView = (ListView) bankChooserDialog.findViewById(R.id.dl_lv_menu);
        branchListView.setAdapter(branchAdapter);

        // The OK button is hidden because tapping a row acts at once; cancel only dismisses.
        bankChooserDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok).setVisibility(View.GONE);

        bankChooserDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankChooserDialog.isShowing()) {
                    bankChooserDialog.dismiss();
                }
            }
        });
        // The list is filled from branchList, so the dialog's own loading indicator is hidden.
        bankChooserDialog.findViewById(R.id.loading).setVisibility(View.GONE);
        branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((IcbcTransferPresenter) presenter).bindMedium(branchList.get(position).branchBindingId,
                        branchList.get(position).bindMedium);
            }
        });

    }

    /**
     * update listView
     */
    private void updateBranchList(ICBCtransBranchBindingModule module) {
        // With more than one branch, the change row appears and branchList is replaced. With
        // exactly one, the row hides and branchList keeps its earlier contents. Null or empty data
        // also hides the row.
        if (module != null && module.data != null && module.data.size() > 1) {
            linChangeBank.setVisibility(View.VISIBLE);
            branchList.clear();
            branchList.addAll(module.data);
        } else {
            linChangeBank.setVisibility(View.GONE);
        }

        // Whenever at least one branch exists, the card hint follows the first entry's medium, cut
        // to its last four characters by the helper.
        if (module != null && module.data != null && module.data.size() > 0) {
            showMaxMoneyHint(org.veltarel.finance.util.AppUtils.getLastFourChars(module.data.get(0).bindMedium));
        }

    }

    private void showBankChooserDialog() {
        // On first use, init already shows the dialog, so the isShowing check avoids a second
        // show. notifyDataSetChanged then redraws the rows from the current branchList.
        initBankChooserDialog();
        if (bankChooserDialog != null) {
            if (!bankChooserDialog.isShowing()) {
                bankChooserDialog.show();
            }
        }
        if (branchAdapter != null) {
            branchAdapter.notifyDataSetChanged();
        }
    }
}
