/*
 * Takes an amount to move out to the bank, checks it against maxAmount and sends it through
 * TransferMarketToBankPresenter. A TextWatcher normalises the input as it is typed and turns the
 * submit button on only for an amount above zero. The click handler rejects amounts above
 * maxAmount and submits the rest. The presenter reports back through the view callbacks, and a
 * non-null result opens another activity with the URL it carries.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.MarketToBankView;
import org.veltarel.finance.spdb.models.TransferMarketToBankInfo;
import org.veltarel.finance.spdb.presenter.TransferMarketToBankPresenter;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 转账出金
 */
public class TransferMarketToBankFragment extends BaseFragment implements View.OnClickListener, MarketToBankView {

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;// 加载

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;// 网络失败

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;// 网络失败

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;// 网络失败

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;


    /**
     * Created on the first showMarketToBankLoading call and reused afterwards.
     */
    private AlertDialog loadingDialog;

    /**
     * Parsed with NumberUtils.parseDouble as the upper limit on submit. The title reads it only
     * once, in initViews, so a later change does not update the title.
     */
    public String maxAmount = "0";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public TransferMarketToBankPresenter newPresenter() {
        return new TransferMarketToBankPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_markettobank;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    protected void initViews() {

        //判断输入的金额
        setSubmitEnabled(false);
        btn_submit.setOnClickListener(this);
        tv_tixian_title.setText("当前最大可出金金额" + maxAmount);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (TextUtils.isEmpty(s)) {
                    // 展示提示
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {

                    //去掉提示
                    tv_input_hint.setVisibility(View.GONE);

                }


                String str = s.toString();

                //以小数点开头时补0
                if (str.startsWith(".")) {

                    // Typing "." alone becomes "0.", with the cursor after the point at index 2.
                    // setText re-enters this watcher with the new text, and the outer call then
                    // carries on checking its own str.
                    str = "0" + str;
                    et_input_money.setText(str);
                    et_input_money.setSelection(2);

                }

                //判断是否超过两位小数值
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(str) > 2) {

                    // Drops the last typed character, so a third fraction digit does not stay.
                    // setText re-enters the watcher again, and the trimmed str is what the enable
                    // check below uses.
                    str = str.subSequence(0, str.length() - 1).toString();
                    et_input_money.setText(str);
                    et_input_money.setSelection(et_input_money.length());
                }
                if (TextUtils.isEmpty(str)) {

                    setSubmitEnabled(false);
                } else {
                    //判断金额的大小
                    double amout = NumberUtils.parseDouble(str);
                    // Any value that parses to zero or less, such as "0.00", keeps submit off.
                    if (amout <= 0) {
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
    }

    /**
     * The enabled flag and the background always change together. Enabled uses the green drawable
     * through SkinManager, and disabled uses the gray resource.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {

            btn_submit.setEnabled(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {

            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:
                //判断输入的金额大小
                //数据校验
                double max = NumberUtils.parseDouble(maxAmount);
                double money = NumberUtils.parseDouble(et_input_money.getText().toString());

                // The only check before sending is against maxAmount. The amount is sent as a
                // plain decimal with at least one fraction digit, so "100" goes out as "100.0".
                if (money > max) {
                    AppUtils.showShortToast(getActivity(), "您想要出金的金额大于您的可出金金额");
                    return;
                }


                BigDecimal plain = BigDecimal.valueOf(money);
                ((TransferMarketToBankPresenter) presenter).submitMarketToBank(plain.setScale(Math.max(plain.scale(), 1)).toPlainString());
                break;


            default:
                break;
        }
    }

    @Override
    public void showMarketToBankLoading() {
        // Keeps one dialog: the first call builds it with DialogHelper, and later calls show it
        // again only when it is not already showing.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a network-error toast.
     */
    @Override
    public void hideMarketToBankLoading() {
        AppUtils.showShortToast(getActivity(), "网络错误");
    }

    /**
     * Closes the loading dialog first. With a non-null result, it opens the activity class the
     * router returns for that numeric key, passing info.data as "url", false for "isNeedToken" and
     * "refreshTransfer" as "event". A null result only closes the dialog.
     */
    @Override
    public void showMarketToBank(TransferMarketToBankInfo info) {
        dismissLoading();
        if (info != null) {
            Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("url", info.data);
            intent.putExtra("isNeedToken", false);
            intent.putExtra("event", "refreshTransfer");
            startActivity(intent);
        }
    }

    @Override
    public void refreshMarketToBank() {
        AppUtils.showShortToast(getActivity(), "暂无数据");
    }


}
