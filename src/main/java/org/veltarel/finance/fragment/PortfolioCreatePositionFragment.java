/*
 * Form screen for creating a portfolio position on one quote. It reads the quote id, name and
 * account id from the launching intent, asks QuotePresenter for quote details, and fills the form
 * when showQuoteInfo is called back. Every change to the direction, the three text fields or the
 * cost checkbox runs updateNextButtonState, which caches the trimmed texts in fields and enables
 * the submit button only when the required values are present; onClick later submits those cached
 * texts. The loading, content and network-error layers are switched so one is visible at a time,
 * and presenter callbacks decide whether to show an error, close the submit dialog or finish the
 * activity.
 */
package org.veltarel.finance.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.module.PorQuoteInfoModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.QuotePresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PorQuoteInfoView;
import org.veltarel.finance.widget.LongShortView;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

// 新建持仓
public class PortfolioCreatePositionFragment extends BaseFragment implements PorQuoteInfoView {

    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_code)
    TextView tv_code;

    @BindView(R2.id.longShortView)
    LongShortView longShortView;

    @BindView(R2.id.et_open_price)
    EditText et_openPrice;

    @BindView(R2.id.et_count)
    EditText et_count;
    
    @BindView(R2.id.tv_contract_num)
    TextView tv_contractNum;

    @BindView(R2.id.et_open_cost)
    EditText et_openCost;

    @BindView(R2.id.cb_open_cost)
    CheckBox cb_openCost;

    @BindView(R2.id.tv_open_date)
    TextView tv_openDate; // 建仓日期

    @BindView(R2.id.btn_next)
    CustomButton btn_next;

    /**
     * Trimmed copies of the inputs, refreshed by updateNextButtonState; onClick submits these
     * rather than reading the EditTexts again.
     */
    private String openPriceText = "";
    private String countText = "";
    private String openCostText = "";

    private String quoteId = "";
    private String accountId = ""; //账户id

    /**
     * Set to the current time in initViews and changed only through onOpenDateSelected; shown in a
     * Chinese date format but sent as yyyy-MM-dd.
     */
    private Date openDate; // 建仓日期

    /**
     * Created on the first submit and reused afterwards, so repeated submits do not stack dialogs.
     */
    private AlertDialog submitDialog;

    /**
     * -1 means no long/short side has been picked yet, which keeps the submit button disabled;
     * otherwise it holds the value reported by LongShortView.
     */
    int longShortDirection = -1;

    @BindView(R2.id.cl_content)
    ConstraintLayout cl_content;

    @BindView(R2.id.loadingView)
    LoadingLayout loadingView;//加载中

    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;// 网络异常

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Opens this fragment inside EmptyActivity; the extra keys qid, qName and accountId must match
     * what initViews reads back from the activity intent.
     */
    public static void start(Context context, String accountId, String qid, String qName) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("qName", qName);
        intent.putExtra("accountId", accountId);
        EmptyActivityLauncher.startFragmentContext(context, PortfolioCreatePositionFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_warehouse_receipt;
    }

    public QuotePresenter buildPresenter() {
        return new QuotePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        quoteId = getActivity().getIntent().getStringExtra("qid");
        accountId = getActivity().getIntent().getStringExtra("accountId");
        tv_name.setText(getActivity().getIntent().getStringExtra("qName"));
        setListeners();
        // The open date defaults to now, so a user who never opens the picker submits today's
        // date.
        openDate = new Date();
        showOpenDate();
        // Fires the quote request; the code label, default price and decimal limits are set only
        // once showQuoteInfo is called back.
        loadQuoteInfo();
        cb_openCost.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.portfolio_check_box_bg));
    }

    private void setListeners() {
        longShortView.setSelectListener(new LongShortView.OnSelectListener() {
            @Override
            public void onSelect(int select) {
                longShortDirection = select;
                updateNextButtonState();
            }
        });

        cb_openCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs before the field is enabled or disabled; unchecking removes the need for a
                // cost, so the button can become enabled while the cost field is empty.
                updateNextButtonState();
                if (isChecked) {
                    et_openCost.setEnabled(true);
                    et_openCost.setHint("请输入开仓费用");
                    et_openCost.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                } else {
                    // Text typed before unchecking stays in the field, but submit then sends an
                    // empty string in its place.
                    et_openCost.setEnabled(false);
                    et_openCost.setHint("如需输入费用请先勾选");
                    et_openCost.setTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
                }
            }
        });

        et_openPrice.addTextChangedListener(textWatcher);
        et_count.addTextChangedListener(textWatcher);
        et_openCost.addTextChangedListener(textWatcher);
    }

    private void updateNextButtonState() {
        openPriceText = getTrimmedText(et_openPrice);
        countText = getTrimmedText(et_count);
        openCostText = getTrimmedText(et_openCost);

        // Submit is disabled when no direction is chosen, price or count is blank, or the box is
        // checked with a blank cost; e.g. direction chosen, price "10", count "" gives disabled.
        if (longShortDirection == -1 ||
                TextUtils.isEmpty(openPriceText) || TextUtils.isEmpty(countText)
                || (cb_openCost.isChecked() && TextUtils.isEmpty(openCostText))) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke in any of the three fields, so the cached texts always match
            // the visible input.
            updateNextButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns an empty string for a null view, so callers need no null check.
     */
    public String getTrimmedText(TextView textView) {
        String text = "";
        if (textView != null) {
            text = textView.getText().toString().trim();
        }
        return text;
    }

    private void showOpenDate() {
        tv_openDate.setText(RequestSigner.formatDate(openDate, "yyyy年MM月dd日"));
    }

    private void onOpenDateSelected(DatePickerPopup popup, Date date) {
        // 选择的时间不能大于当日
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        // A date later than the moment of selection is rejected with a toast and the popup stays
        // open for another pick; an accepted date closes it and updates the label.
        if (date.after(calendar.getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓时间不能大于当日");
        } else {
            popup.dismiss();
            openDate = date;
            showOpenDate();
        }
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Called both on start and from the retry button; the result arrives through showQuoteInfo or
     * showMessage.
     */
    private void loadQuoteInfo() {
        ((QuotePresenter) presenter).loadQuote(quoteId);
    }

    //显示内容
    private void showContentView() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        cl_content.setVisibility(View.VISIBLE);
    }

    //显示网络异常
    private void showNetworkErrorView() {
        llyNetWork.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        cl_content.setVisibility(View.GONE);
    }

    //显示加载中
    private void showLoadingView() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        cl_content.setVisibility(View.GONE);
    }

    private void showSubmitDialog() {
        if (submitDialog == null) {
            // The first call builds a loading dialog that cannot be cancelled by back or outside
            // touch; later calls only show the kept instance again if it is hidden.
            submitDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("正在提交...");
            submitDialog.setCancelable(false);
            submitDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!submitDialog.isShowing()) {
                submitDialog.show();
            }
        }
    }

    public void dismissSubmitDialog() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    @Override
    public void showQuoteInfo(PorQuoteInfoModule porQuoteInfoModule) {
        // Switching to content here also ends a retry that went through showLoadingView.
        showContentView();
        tv_code.setText(porQuoteInfoModule.showCode);

        //当前价不为0时显示
        if (NumberUtils.toDouble(porQuoteInfoModule.nowPrice) != 0) {
            // A current price that parses to zero leaves the open price empty, so the user must
            // type one before submit enables.
            et_openPrice.setText(porQuoteInfoModule.nowPrice);
        }

        //交易单位
        if (TextUtils.isEmpty(porQuoteInfoModule.tradingUnit) ||
                TextUtils.equals(porQuoteInfoModule.tradingUnit,"--")) {
            // A missing or "--" trading unit hides the label instead of showing a placeholder.
            tv_contractNum.setVisibility(View.GONE);
        } else {
            tv_contractNum.setText(porQuoteInfoModule.tradingUnit);
        }


        //当前价最大小数位、数量最大小数位
        int openPriceDecimals = NumberUtils.countDecimals(porQuoteInfoModule.nowPrice);
        // The count's decimal limit is minimumLot parsed as an integer, while the price's limit is
        // the number of decimals in the current price as counted by NumberUtils.
        int countDecimals = NumberUtils.toInt(porQuoteInfoModule.minimumLot);

        //限制价格、数量的最大小数位
        et_openPrice.setFilters(new InputFilter[]{new DecimalInputFilter(openPriceDecimals),
                new InputFilter.LengthFilter(10)});
        // setFilters replaces earlier filters, so each quote load resets both limits; only the
        // price field also gets a 10-character length cap.
        et_count.setFilters(new InputFilter[]{new DecimalInputFilter(countDecimals)});
    }

    // 限制输入的小数位数
    class DecimalInputFilter implements InputFilter {
        /**
         * Maximum digits allowed after the dot; zero or less forbids typing a dot at all.
         */
        private int maxDecimals;

        DecimalInputFilter(int maxDecimals) {
            this.maxDecimals = maxDecimals;
        }

        /**
         * Returning null keeps the typed text, an empty string drops it, and a shorter sequence
         * keeps only its start. With maxDecimals 2 and field "12.3", typing "45" at the end gives
         * dstart = dend = 4, posDot = 2, fraction "3", remaining = 2 - 1 + 0 = 1, so only "4" is
         * kept and the field becomes "12.34".
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 删除操作不做处理
            if ("".equals(source.toString())) {
                return null;
            }

            if (maxDecimals <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }

            if (TextUtils.isEmpty(dest) && maxDecimals > 0 && TextUtils.equals(source, ".")) {
                // A dot typed into an empty field becomes "0.", so the value never starts with a
                // bare dot.
                return "0.";
            }

            String dValue = dest.toString();
            // The -1 limit keeps a trailing empty part, so "12." splits into ["12", ""] and counts
            // as already holding a dot with zero decimals.
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                int posDot = dValue.indexOf(".");
                // 光标在小数点之前时是修改整数部分，允许输入
                if (dstart <= posDot) {
                    return source;
                }
                String str2 = splitArray[1];
                // Characters in a replaced selection (dend - dstart) go back into the budget: with
                // limit 2, selecting the "3" in "1.23" and typing "5" gives remaining = 2 - 2 + 1
                // = 1, so the digit is accepted.
                int remaining = maxDecimals - str2.length() + (dend - dstart);
                if (remaining <= 0) {
                    return "";
                } else {
                    if (end - start > remaining) {
                        try {
                            return source.subSequence(start, start + remaining);
                        } catch (Exception e) {
                            return "";
                        }
                    }
                }
                return source;
            } else {
                // While the field has no dot nothing is limited, so integer digits and the first
                // dot pass through.
                return source;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Besides the toast, any message switches to the network-error layer and hides the form
        // until the retry button reloads the quote.
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
        showNetworkErrorView();
    }

    //提交成功
    @Override
    public void hideLoading() {
        // Success path of placeOrder: closes the submit dialog, posts a PortfolioRefreshEvent
        // through EventBus for its subscribers, and finishes the activity.
        dismissSubmitDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "创建成功");
        EventBus.getDefault().post(new PortfolioRefreshEvent(103));
        getActivity().finish();
    }

    @Override
    public void showWarning(String warning) {
        // On a failed submit the form stays open with its values, so the user can correct them and
        // resend.
        dismissSubmitDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), warning);
    }

    @Override
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.tv_open_date, R2.id.btn_network_failure, R2.id.btn_next})
    public void onClick(View view) {
        int viewID = view.getId();

        //返回
        if (viewID == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
        //开仓日期
        else if (viewID == R.id.tv_open_date) {
            RequestSigner.hideKeyboard(getActivity());
            Activity fragmentActivity = getActivity();
            // The popup needs a live activity to attach to, so a missing or finishing one ends the
            // click here.
            if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                return;
            }
            // The picker opens at the current openDate; only pickTime is used, and cachedTime from
            // the listener is ignored.
            DatePickerPopup popup = new DatePickerPopup(fragmentActivity, openDate,
                    new DatePickerPopup.OnRangeConfirmListener() {
                        @Override
                        public void onConfirm(DatePickerPopup ppw, Date pickTime,
                                              Date cachedTime) {
                            onOpenDateSelected(ppw, pickTime);
                        }
                    });
            popup.show();
        }
        //网络异常
        else if (viewID == R.id.btn_network_failure) {
            // Shows the loading layer before re-requesting; showQuoteInfo or showMessage then
            // replaces it.
            showLoadingView();
            loadQuoteInfo();
        }
        //提交
        else if (viewID == R.id.btn_next) {
            //数量最小下单量
            if (NumberUtils.toDouble(countText) < 0.01 || NumberUtils.toDouble(countText) > 99999999.99) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "数量范围为0.01~99999999.99");
                return;
            }

            String openPrice;
            // A price parsing to zero, such as "0.00", is rejected here, since the button check
            // only ensured the text was not blank.
            if (NumberUtils.toDouble(openPriceText) == 0) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓价不能为0");
                return;
            } else {
                // The typed price text is sent as entered; the cost goes out only when its box is
                // checked (otherwise an empty string), and the date as yyyy-MM-dd.
                openPrice = openPriceText;
            }

            //提交中...
            showSubmitDialog();

            ((QuotePresenter) presenter).placeOrder(accountId, quoteId, longShortDirection,
                    openPrice, countText,
                    cb_openCost.isChecked() ? openCostText : "",
                    RequestSigner.formatDate(openDate, "yyyy-MM-dd"));
        }
    }
}
