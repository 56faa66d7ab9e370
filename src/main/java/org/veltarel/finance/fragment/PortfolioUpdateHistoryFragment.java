/*
 * Screen for editing one recorded position: the instrument, direction, open and close dates,
 * prices, quantity and optional open and close fees, which are sent through TradeOrderPresenter.
 * start puts the values into Intent extras by key and opens EmptyActivity with this fragment;
 * initViews reads the same keys back, fills the form and only then attaches listeners. Every edit,
 * fee-checkbox toggle or direction change runs updateNextButton, which copies the trimmed field
 * texts into the string fields that the submit click sends. The presenter's hideLoading callback
 * is handled as success and refreshes the portfolio and closes the screen; showMessage closes the
 * progress dialog and shows the text.
 */
package org.veltarel.finance.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.TradeOrderPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ErrorView;
import org.veltarel.finance.widget.LongShortView;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/**
 * 持仓修改历史记录
 */
public class PortfolioUpdateHistoryFragment extends BaseFragment implements ErrorView {

    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_code)
    TextView tv_code;
    @BindView(R2.id.tv_contract_num)
    TextView tv_contractNum;
    @BindView(R2.id.longShortView)
    LongShortView longShortView;

    @BindView(R2.id.tv_open_date)
    TextView tv_openDate;
    @BindView(R2.id.tv_close_date)
    TextView tv_closeDate;
    @BindView(R2.id.et_openPrice)
    EditText et_openPrice;
    @BindView(R2.id.et_closePrice)
    EditText et_closePrice;
    @BindView(R2.id.et_count)
    EditText et_count;

    @BindView(R2.id.cb_openCost)
    CheckBox cb_openCost;
    @BindView(R2.id.et_openCost)
    EditText et_openCost;
    @BindView(R2.id.cb_closeCost)
    CheckBox cb_closeCost;
    @BindView(R2.id.et_closeCost)
    EditText et_closeCost;

    @BindView(R2.id.btn_next)
    CustomButton btn_next;

    private Date openDate;
    private Date closeDate;
    /**
     * -1 means no long/short side is chosen yet; updateNextButton keeps the submit button disabled
     * while it stays -1.
     */
    private int direction = -1;
    /**
     * These strings are first filled from the Intent and later overwritten by updateNextButton;
     * the submit click sends whatever they hold at that moment.
     */
    private String openPrice = "";
    private String closePrice = "";
    private String positionNum = "";
    private String openCost = "";
    private String closeCost = "";
    private String accountId = "";
    private String positionId = "";

    /**
     * Created on the first submit and reused for every later one.
     */
    private AlertDialog progressDialog;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // onClick casts the inherited presenter to TradeOrderPresenter, so this must keep
        // returning that type.
        return buildPresenter();
    }

    /**
     * All values travel as Intent extras under the keys below. initViews reads them back by the
     * same names, so renaming a key on only one side leaves that value null on the screen.
     */
    public static void start(Context context, String accountId, String positionId, int direction,
                             String qName, String qCode, String openPrice, String closePrice,
                             String positionNum, String tradeUnit, String openCost, String closeCost, String openDate, String closeDate) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("positionId", positionId);
        intent.putExtra("direction", direction);
        intent.putExtra("qName", qName);
        intent.putExtra("qCode", qCode);
        intent.putExtra("openPrice", openPrice);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("positionNum", positionNum);
        intent.putExtra("tradeUnit", tradeUnit);
        intent.putExtra("openCost", openCost);
        intent.putExtra("closeCost", closeCost);
        intent.putExtra("openDate", openDate);
        intent.putExtra("closeDate", closeDate);
        EmptyActivityLauncher.startFragmentContext(context, PortfolioUpdateHistoryFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_update_history;
    }

    public TradeOrderPresenter buildPresenter() {
        return new TradeOrderPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Stops the soft keyboard from opening by itself, even though the screen starts with
        // editable fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        accountId = getActivity().getIntent().getStringExtra("accountId");
        positionId = getActivity().getIntent().getStringExtra("positionId");
        direction = getActivity().getIntent().getIntExtra("direction", -1);
        longShortView.setSelect(direction);

        String openDateString = getActivity().getIntent().getStringExtra("openDate");
        String closeDateString = getActivity().getIntent().getStringExtra("closeDate");
        // An empty or absent date extra falls back to the current moment.
        if (TextUtils.isEmpty(openDateString)) {
            openDate = new Date();
        } else {
            // The incoming date text is expected in the form yyyy-MM-dd HH:mm, for example
            // 2020-03-05 09:30.
            openDate = RequestSigner.parseDate("yyyy-MM-dd HH:mm", openDateString);
        }
        if (TextUtils.isEmpty(closeDateString)) {
            closeDate = new Date();
        } else {
            closeDate = RequestSigner.parseDate("yyyy-MM-dd HH:mm", closeDateString);
        }
        updateOpenDateText();
        updateCloseDateText();

        tv_name.setText(getActivity().getIntent().getStringExtra("qName"));
        tv_code.setText(getActivity().getIntent().getStringExtra("qCode"));

        openPrice = getActivity().getIntent().getStringExtra("openPrice");
        closePrice = getActivity().getIntent().getStringExtra("closePrice");
        et_openPrice.setText(openPrice);
        et_closePrice.setText(closePrice);

        positionNum = getActivity().getIntent().getStringExtra("positionNum");
        et_count.setText(positionNum);

        // The decimal count of the incoming open price sets how many decimals both price fields
        // accept, and the quantity's own count sets the limit for the quantity field. For example,
        // an open price of 12.345 allows three decimals in both price fields.
        int openPriceDigits = NumberUtils.getDecimalCount(openPrice);
        int countDigits = NumberUtils.getDecimalCount(positionNum);
        // Setting filters replaces any filters already on the field, so the length limit of 10 is
        // passed again together with the decimal filter.
        et_openPrice.setFilters(new InputFilter[]{new AmountInputFilter(openPriceDigits), new InputFilter.LengthFilter(10)});
        et_closePrice.setFilters(new InputFilter[]{new AmountInputFilter(openPriceDigits), new InputFilter.LengthFilter(10)});
        et_count.setFilters(new InputFilter[]{new AmountInputFilter(countDigits)});


        openCost = getActivity().getIntent().getStringExtra("openCost");
        closeCost = getActivity().getIntent().getStringExtra("closeCost");
        // A non-empty incoming fee turns on its checkbox and enables its field. This runs before
        // bindListeners, so the checkbox listener does not fire here and the hint is set by hand.
        if (!TextUtils.isEmpty(openCost)) {
            cb_openCost.setChecked(true);
            et_openCost.setText(openCost);
            et_openCost.setEnabled(true);
            et_openCost.setHint("请输入开仓费用");
        }
        if (!TextUtils.isEmpty(closeCost)) {
            cb_closeCost.setChecked(true);
            et_closeCost.setText(closeCost);
            et_closeCost.setEnabled(true);
            et_closeCost.setHint("请输入平仓费用");
        }
        et_openCost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        et_closeCost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        String tradeUnit = getActivity().getIntent().getStringExtra("tradeUnit");
        // The text "--" counts as no trade unit, and the view is hidden just as for an empty
        // value.
        if (!TextUtils.isEmpty(tradeUnit) && !TextUtils.equals(tradeUnit, "--")) {
            tv_contractNum.setText(tradeUnit);
        } else {
            tv_contractNum.setVisibility(View.GONE);
        }

        // Listeners are attached only after the form is filled, so the setText and setChecked
        // calls above do not run updateNextButton.
        bindListeners();

        cb_closeCost.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.portfolio_check_box_bg));
        cb_openCost.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.portfolio_check_box_bg));
    }

    private void bindListeners() {
        longShortView.setSelectListener(new LongShortView.OnSelectListener() {
            @Override
            public void onSelect(int direction) {
                PortfolioUpdateHistoryFragment.this.direction = direction;
                updateNextButton();
            }
        });
        cb_openCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked fee box with an empty fee field disables the submit button, so the
                // button state is rechecked on every toggle.
                updateNextButton();
                if (isChecked) {
                    et_openCost.setEnabled(true);
                    et_openCost.setHint("请输入开仓费用");
                    et_openCost.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                } else {
                    // An unchecked fee field is disabled but keeps its text; the submit click
                    // sends an empty fee for it whatever the field holds.
                    et_openCost.setEnabled(false);
                    et_openCost.setHint("如需输入费用请先勾选");
                    et_openCost.setTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
                }
            }
        });

        cb_closeCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
                if (isChecked) {
                    et_closeCost.setEnabled(true);
                    et_closeCost.setHint("请输入平仓费用");
                    et_closeCost.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                } else {
                    et_closeCost.setEnabled(false);
                    et_closeCost.setHint("如需输入费用请先勾选");
                    et_closeCost.setTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
                }
            }
        });

        et_openPrice.addTextChangedListener(textWatcher);
        et_closePrice.addTextChangedListener(textWatcher);
        et_count.addTextChangedListener(textWatcher);
        et_openCost.addTextChangedListener(textWatcher);
        et_closeCost.addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged does work, so the button state follows every keystroke in any of the five
     * fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            updateNextButton();
        }
    };

    /**
     * 更新下一步按钮的enable状态
     */
    private void updateNextButton() {
        openPrice = getTextOf(et_openPrice);
        closePrice = getTextOf(et_closePrice);
        positionNum = getTextOf(et_count);
        openCost = getTextOf(et_openCost);
        closeCost = getTextOf(et_closeCost);
        // The button is enabled only when a side is chosen, both prices and the quantity are
        // non-empty, and each checked fee box has a fee typed. Value ranges are not checked here;
        // the submit click checks them.
        if (direction == -1 || TextUtils.isEmpty(openPrice) || TextUtils.isEmpty(closePrice) ||
                TextUtils.isEmpty(positionNum)
                || (cb_openCost.isChecked() && TextUtils.isEmpty(openCost))
                || (cb_closeCost.isChecked() && TextUtils.isEmpty(closeCost))) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }
    }

    /**
     * Text is trimmed, so a field holding only spaces counts as empty; a null view gives "".
     */
    public String getTextOf(TextView tv) {
        if (tv != null) {
            return tv.getText().toString().trim();
        } else {
            return "";
        }
    }

    private void updateOpenDateText() {
        // The date is shown without the time of day, while submitOrder sends the full date and
        // time.
        tv_openDate.setText(RequestSigner.formatDate(openDate, "yyyy年MM月dd日"));
    }

    private void updateCloseDateText() {
        tv_closeDate.setText(RequestSigner.formatDate(closeDate, "yyyy年MM月dd日"));
    }

    /**
     * A date after the current moment or on a later day than closeDate is rejected (picked days
     * carry the time of day), and the popup stays open so the user can choose again.
     */
    private void setOpenDate(DatePickerPopup popup, Date date) {
        if (date.after(Calendar.getInstance().getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓时间不能大于当日");
        } else if (RequestSigner.formatDate(date, "yyyyMMdd").compareTo(RequestSigner.formatDate(closeDate, "yyyyMMdd")) > 0) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓时间不能大于平仓时间");
        } else {
            popup.dismiss();
            openDate = date;
            updateOpenDateText();
        }
    }

    /**
     * Rejects a future date, and a date before openDate compared down to the time, not only the
     * day; in both cases the popup stays open. An accepted date closes the popup and updates the
     * label.
     */
    private void setCloseDate(DatePickerPopup popup, Date date) {
        if (date.after(Calendar.getInstance().getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓时间不能大于当日");
        } else if (date.before(openDate)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓时间不能小于开仓时间");
        } else {
            popup.dismiss();
            closeDate = date;
            updateCloseDateText();
        }
    }

    /**
     * Limits how many decimals can be typed into an amount field. Returning null accepts the edit
     * as typed, returning "" rejects it, and any other text replaces the typed text.
     */
    class AmountInputFilter implements InputFilter {
        private int decimalDigits;

        AmountInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // Deletions arrive with an empty source and are always allowed.
            if ("".equals(source.toString())) {
                return null;
            }

            // With a limit of 0 or less, a decimal point cannot be typed at all.
            if (decimalDigits <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }

            // A point typed into an empty field becomes "0.", so the value never starts with a
            // bare point.
            if (TextUtils.isEmpty(dest) && decimalDigits > 0 && TextUtils.equals(source, ".")) {
                return "0.";
            }

            String dValue = dest.toString();
            // Splitting on the point gives more than one part only when at least one digit already
            // follows it, so the limit below applies only from the first decimal digit on.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // Only text inserted after the point is limited; typing in the integer part is
                // left alone.
                if (dstart > dValue.indexOf(".")) {
                    //小数点后的位数不能超过 decimalDigits
                    int diff = decimalDigits - dotValue.length();
                    // For a limit of 2 with "12.34" in the field, diff is 0 and any further
                    // decimal is rejected.
                    if (diff <= 0) {
                        return "";
                    }
                    // Longer input is cut to what still fits: for a limit of 2 with "12.3" in the
                    // field and "45" pasted at the end, diff is 1, only "4" is kept, and the field
                    // reads "12.34".
                    if (end - start > diff) {
                        try {
                            return source.subSequence(start, start + diff);
                        } catch (Exception e) {
                            return "";
                        }
                    }
                }
            }
            return source;
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The dialog is built on the first call only; later calls show the same dialog again
            // if it is hidden.
            progressDialog = DialogHelper.create(getContext()).showLoadingDialogWithTips("正在提交...");
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Used as the success callback: it posts a PortfolioRefreshEvent with code 101 so that
        // subscribers can reload, then dismisses the progress dialog, shows a toast and closes the
        // screen.
        EventBus.getDefault().post(new PortfolioRefreshEvent(101));
        dismissProgress();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "修改成功");

        getActivity().finish();
    }

    @Override
    public void showMessage(String msg) {
        // Any message from the presenter ends the wait, so the progress dialog is dismissed before
        // the toast.
        dismissProgress();
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
    }

    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.tv_open_date, R2.id.tv_close_date, R2.id.btn_next})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (i == R.id.tv_open_date) {
            RequestSigner.hideKeyboard(getActivity());
            Activity activity = getActivity();
            // The popup needs a live activity, so nothing opens while the activity is missing or
            // finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The popup opens on the current openDate. Only the start date of the confirmed range
            // is used, and setOpenDate decides whether the popup closes.
            DatePickerPopup popup = new DatePickerPopup(activity, openDate,
                    new DatePickerPopup.OnRangeConfirmListener() {
                        @Override
                        public void onConfirm(DatePickerPopup popup, Date startDate, Date endDate) {
                            setOpenDate(popup, startDate);
                        }
                    });
            popup.show();
        } else if (i == R.id.tv_close_date) {
            RequestSigner.hideKeyboard(getActivity());

            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            DatePickerPopup popup = new DatePickerPopup(activity, closeDate,
                    new DatePickerPopup.OnRangeConfirmListener() {
                        @Override
                        public void onConfirm(DatePickerPopup popup, Date startDate, Date endDate) {
                            setCloseDate(popup, startDate);
                        }
                    });
            popup.show();

        } else if (i == R.id.btn_next) {
            // The quantity must lie between 0.01 and 99999999.99 inclusive; for example, 0.005 is
            // refused with a toast and nothing is sent.
            if (NumberUtils.toDouble(positionNum) < 0.01 ||
                    NumberUtils.toDouble(positionNum) > 99999999.99) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "数量范围为0.01~99999999.99");
                return;
            }
            // 开仓价和平仓价不能为0
            if (NumberUtils.toDouble(openPrice) == 0d) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓价不能为0");
                return;
            }
            if (NumberUtils.toDouble(closePrice) == 0d) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓价不能为0");
                return;
            }

            // The progress dialog stays up until the presenter calls hideLoading or showMessage.
            showProgress();

            ((TradeOrderPresenter) presenter).submitOrder(accountId, positionId, direction, openPrice, closePrice, positionNum,
                    cb_openCost.isChecked() ? openCost : "", cb_closeCost.isChecked() ? closeCost : "",
                    RequestSigner.formatDate(openDate, "yyyy-MM-dd HH:mm:ss"),
                    RequestSigner.formatDate(closeDate, "yyyy-MM-dd HH:mm:ss"));
        }
    }


}
