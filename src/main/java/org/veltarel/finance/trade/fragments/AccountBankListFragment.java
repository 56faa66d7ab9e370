/*
 * Lets the user pick a bank for an exchange and hands the choice back to the hosting activity. On
 * view creation it reads the exchange code and optional signing mode from the arguments, asks
 * BankListPresenter to load banks and shows a loading dialog. The presenter then answers through
 * the ErrorView methods: showData fills the list, and the two-argument showError swaps it for the
 * network-failure panel. Retrying repeats the same load. Tapping a row returns the bank name and
 * code with result code 100, and the back icon returns result code 100 with no data.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.adapters.BankListAdapter;
import org.veltarel.finance.trade.modules.BankModel;
import org.veltarel.finance.trade.presenter.BankListPresenter;
import org.veltarel.finance.trade.views.ErrorView;

public class AccountBankListFragment extends BaseFragment implements ErrorView {

    @BindView(R.id.lv_banklist)
    ListView listViewBank;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_content)
    LinearLayout llyContent;

    /**
     * Created on the first showData and reused after that, so a retry refreshes the existing list
     * instead of attaching a new adapter.
     */
    BankListAdapter bankAdapter;
    /**
     * One shared loading dialog. It is created in onViewCreated or on retry, and dismissLoading
     * closes it on the success, network-failure and back paths.
     */
    AlertDialog loadingDialog;

    /**
     * Starts empty, but getString returns null when the key is absent, so this can become null;
     * the TextUtils.isEmpty check below rejects both cases.
     */
    private String exchangeCode = "";
    /**
     * Replaced only by a non-empty sign_way argument, so the presenter always receives a string
     * rather than null.
     */
    private String signWay = "";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            exchangeCode = getArguments().getString("exchangeCode");
        }
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("sign_way"))) {
            signWay = getArguments().getString("sign_way");
        }

        // With no exchange code there is nothing to load, so the activity closes before any
        // presenter call or dialog is made.
        if (TextUtils.isEmpty(exchangeCode)) {
            AppUtils.showShortToast(getActivity(), "交易所信息错误");
            getActivity().finish();
            return;
        }

        ((BankListPresenter) presenter).loadBanks(exchangeCode, signWay);
        // Shown after the load request goes out, and kept up until showData or the network-failure
        // showError dismisses it.
        loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
    }

    @Override protected int getLayoutId() {
        return R.layout.tr_fragment_trade_banks;
    }

    @Override protected void initViews() {
    }

    @Override protected BaseView getViewCallback() {
        return this;
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    /**
     * One handler serves three views wired in the view binding: the retry button, the
     * online-consultation toolbar text and the back icon.
     */
    @OnClick({R.id.btn_network_failure, R.id.public_tb_tv_right, R.id.public_tb_tv_icon1_left})
    public void onClickBack(View view) {

        switch (view.getId()) {
            // Retry reuses the stored codes. It shows the existing dialog only if it is hidden, so
            // repeated taps do not open extra dialogs.
            case R.id.btn_network_failure:
                ((BankListPresenter) presenter).loadBanks(exchangeCode, signWay);
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                } else {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
                break;
            case R.id.public_tb_tv_right:
                // The target activity class comes from the Router by numeric key. The extras carry
                // the page address, a localized title and a mark string for that screen.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                intent.putExtra("url", "https://activity.tradeapp.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_bank");
                startActivity(intent);
                break;
            case R.id.public_tb_tv_icon1_left:
                // Dismissing before finish keeps the dialog from staying attached to a closing
                // activity window.
                dismissLoading();
                getActivity().setResult(100, null);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public BankListPresenter newPresenter() {
        return new BankListPresenter(getActivity().getApplicationContext());
    }

    @OnItemClick(R.id.lv_banklist)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The chosen BankModel is read from the tag on the row's bank-name view, not from the
        // adapter by position. bank_name and ex_bank_code are returned as bankName and bankCode
        // under result code 100, the same code the back icon sends with null data.
        BankModel bankModel = (BankModel) view.findViewById(R.id.tv_bank_name).getTag();
        Intent intent = new Intent();
        intent.putExtra("bankName", bankModel.bank_name);
        intent.putExtra("bankCode", bankModel.ex_bank_code);
        getActivity().setResult(100, intent);
        getActivity().finish();
        Logger.logDebug("pos: " + position);
    }

    /**
     * The null check covers paths where no dialog was ever created, such as the early return in
     * onViewCreated.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    /**
     * A network failure hides the list and shows the failure panel, whose button retries. The
     * Throwable and the connection flag are ignored.
     */
    @Override public void showError(Throwable throwable, boolean isNetConnectSuccess) {
        dismissLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        llyContent.setVisibility(View.GONE);

    }

    /**
     * Only shows the exception message as a toast. The dialog and panel visibility are left
     * unchanged.
     */
    @Override public void showError(Throwable throwable) {
        AppUtils.showShortToast(getActivity(), throwable.getMessage());
    }

    /**
     * data must be an ArrayList of BankModel, or the cast throws ClassCastException. The first
     * call creates and attaches the adapter; later calls replace its list and notify.
     */
    @Override public void showData(Object data) {
        dismissLoading();
        llyNetWork.setVisibility(View.GONE);
        llyContent.setVisibility(View.VISIBLE);

        if (bankAdapter == null) {
            bankAdapter = new BankListAdapter(getActivity());
            bankAdapter.setBanks((ArrayList<BankModel>) data);
            listViewBank.setAdapter(bankAdapter);
        } else {
            bankAdapter.setBanks((ArrayList<BankModel>) data);
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override public void setRefreshing(boolean isRefreshing) {

    }

    @Override public void setEmpty(boolean isEmpty) {

    }
}
