/*
 * Edits an existing portfolio position: name, code, long/short direction, open price, quantity,
 * optional open cost and open date, all prefilled from intent extras, and submits the change
 * through TradeModifyPresenter. launch packs the values as extras and hands them to
 * EmptyActivityLauncher with this class's name. initViews reads them back, limits decimal input to
 * the precision of the passed values, and wires listeners. Each text, checkbox or direction change
 * runs refreshButtonState, which copies the trimmed inputs into shared fields and enables confirm
 * only when the required inputs are present. Confirm checks ranges, shows a non-cancelable loading
 * dialog and calls modifyOrder. showMessage or onModifySuccess hides the dialog again.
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

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.TradeModifyPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.EmptyView;
import org.veltarel.finance.widget.LongShortView;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/**
 * 修改持仓
 */

public class PortfolioUpdatePositionFragment extends BaseFragment<TradeModifyPresenter> implements EmptyView {

    /**
     * These fields are set by the PortfolioUpdatePositionFragment_ViewBinding constructor and
     * nulled by its unbind.
     */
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
    TextView tv_openDate;
    @BindView(R2.id.btn_next)
    CustomButton btn_next;

    /**
     * Created on the first showLoading call and reused after that.
     */
    private AlertDialog loadingDialog;
    /**
     * -1 means no side is selected. It is also the fallback when the extra is missing.
     * refreshButtonState keeps confirm disabled while the value is -1.
     */
    private int direction = -1;
    /**
     * These three fields hold the intent values until the first refreshButtonState call, and the
     * trimmed input text after it. onClick submits these copies instead of reading the views.
     */
    private String openPrice = "";
    private String positionNum = "";
    private String openCost = "";
    private String accountId = "";
    private String positionId = "";
    private Date openDate;

    /**
     * Every value travels as a string extra except direction, which is an int. initViews parses
     * openDate with the pattern "yyyy-MM-dd HH:mm", so a caller must use that format or pass an
     * empty value.
     */
    public static void launch(Context context, String accountId, String positionId, int direction, String qname, String qCode,
                              String openPrice, String positionNum, String tradeUnit, String openCost, String openDate) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("positionId", positionId);
        intent.putExtra("direction", direction);
        intent.putExtra("qName", qname);
        intent.putExtra("qCode", qCode);
        intent.putExtra("openPrice", openPrice);
        intent.putExtra("positionNum", positionNum);
        intent.putExtra("tradeUnit", tradeUnit);
        intent.putExtra("openCost", openCost);
        intent.putExtra("openDate", openDate);
        EmptyActivityLauncher.startFragmentContext(context,
                PortfolioUpdatePositionFragment.class.getName(), intent);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_update_positon;
    }

    @Override
    public TradeModifyPresenter createPresenter() {
        return new TradeModifyPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Keeps the soft keyboard hidden when the screen opens, even though the form holds edit
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        accountId = getActivity().getIntent().getStringExtra("accountId");
        positionId = getActivity().getIntent().getStringExtra("positionId");
        direction = getActivity().getIntent().getIntExtra("direction", -1);
        longShortView.setSelect(direction);
        String openDateStr = getActivity().getIntent().getStringExtra("openDate");
        // A missing or empty openDate extra falls back to the current time. Otherwise the string
        // is parsed to minute precision.
        if(TextUtils.isEmpty(openDateStr))
            this.openDate = new Date();
        else
            this.openDate = RequestSigner.parseDate("yyyy-MM-dd HH:mm", openDateStr);
        updateOpenDateText();
        tv_name.setText(getActivity().getIntent().getStringExtra("qName"));
        tv_code.setText(getActivity().getIntent().getStringExtra("qCode"));
        openPrice = getActivity().getIntent().getStringExtra("openPrice");
        et_openPrice.setText(openPrice);
        positionNum = getActivity().getIntent().getStringExtra("positionNum");
        et_count.setText(positionNum);

        // decimal places allowed follow the values passed in
        int openPriceDecimals = NumberUtils.countDecimals(openPrice);
        int positionNumDecimals = NumberUtils.countDecimals(positionNum);

        // Android runs the filters in array order: the decimal limit first, then a 10-character
        // cap on the price. The quantity gets the decimal limit but no length cap.
        et_openPrice.setFilters(new InputFilter[]{new DecimalInputFilter(openPriceDecimals), new InputFilter.LengthFilter(10)  });
        et_count.setFilters(new InputFilter[]{new DecimalInputFilter(positionNumDecimals)});

        openCost = getActivity().getIntent().getStringExtra("openCost");
        // setChecked runs before bindListeners, so the change listener does not fire here. That is
        // why the field's enabled state and hint are set by hand. With no cost passed, the
        // checkbox and field keep their layout state.
        if (!TextUtils.isEmpty(openCost)) {
            cb_openCost.setChecked(true);
            et_openCost.setText(openCost);
            et_openCost.setEnabled(true);
            et_openCost.setHint("请输入开仓费用");
        }
        // The 10-character cap applies whether or not the checkbox is checked.
        et_openCost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        String contractNum = getActivity().getIntent().getStringExtra("tradeUnit");
        // A trade unit of "--" is treated like an absent one, and the row is hidden.
        if (TextUtils.isEmpty(contractNum) || TextUtils.equals(contractNum, "--")) {
            tv_contractNum.setVisibility(View.GONE);
        } else {
            tv_contractNum.setText(contractNum);
        }

        // Listeners are attached only after the prefill, so setting the initial text does not run
        // refreshButtonState. The confirm button keeps its initial state until the first change.
        bindListeners();

        cb_openCost.setButtonDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.portfolio_check_box_bg));
    }

    private void bindListeners() {
        longShortView.setSelectListener(new LongShortView.OnSelectListener() {
            @Override
            public void onSelect(int type) {
                direction = type;
                refreshButtonState();
            }
        });

        cb_openCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button state is refreshed first. Unchecking keeps any typed cost in the
                // field, but refreshButtonState stops requiring it and onClick sends an empty cost
                // instead.
                refreshButtonState();
                if (isChecked) {
                    et_openCost.setEnabled(true);
                    et_openCost.setHint("请输入开仓费用");
                    et_openCost.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                } else {
                    et_openCost.setEnabled(false);
                    et_openCost.setHint("如需输入费用请先勾选");
                    et_openCost.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
                }
            }
        });

        // One shared watcher serves all three fields, so any keystroke re-evaluates the whole
        // form.
        et_openPrice.addTextChangedListener(textWatcher);
        et_count.addTextChangedListener(textWatcher);
        et_openCost.addTextChangedListener(textWatcher);
    }

    /**
     * 设置按钮状态
     */
    private void refreshButtonState() {
        // Example: direction 0, price "12.5" and quantity "" leaves confirm disabled. Typing "100"
        // enables it. Checking the cost box with an empty cost disables it again, and typing "3"
        // enables it.
        openPrice = readText(et_openPrice);
        positionNum = readText(et_count);
        openCost = readText(et_openCost);

        if (direction != -1 && !TextUtils.isEmpty(openPrice)
                && !TextUtils.isEmpty(positionNum)
                && (!cb_openCost.isChecked() || !TextUtils.isEmpty(openCost))) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
    }

    /**
     * A null view yields an empty string. Otherwise the text is trimmed, so input made only of
     * spaces counts as empty.
     */
    public String readText(TextView tv) {
        if (tv != null) {
            return tv.getText().toString().trim();
        }
        return "";
    }

    private void updateOpenDateText() {
        // The display format carries year, month and day. The submitted value uses "yyyy-MM-dd"
        // instead, so the time of day never reaches modifyOrder.
        tv_openDate.setText(RequestSigner.formatDate(openDate, "yyyy年MM月dd日"));
    }

    private void onOpenDateSelected(DatePickerPopup datePicker, Date date) {
        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the current instant, so any picked date later than the current
        // moment is refused.
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        if (date.after(calendar.getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓时间不能大于当日");
            // On refusal the popup stays open and openDate is unchanged, so the user can pick
            // again.
            return;
        }
        datePicker.dismiss();
        this.openDate = date;
        updateOpenDateText();
    }

    private void showLoading() {
        // The first call builds the dialog. Later calls re-show it only if it is hidden. Cancel
        // and outside-touch are disabled, so only showMessage or onModifySuccess can hide it.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("正在提交...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.tv_open_date, R2.id.btn_next})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.public_tb_tv_icon1_left) {//返回
            getActivity().finish();
        } else if (i == R.id.tv_open_date) { //开仓时间
            // The keyboard is hidden before the activity check, then the popup opens only for a
            // live, non-finishing activity.
            RequestSigner.hideKeyboard(getActivity());
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The popup is seeded with the current openDate and reports a range, but only its
            // start date is used.
            DatePickerPopup datePicker = new DatePickerPopup(activity, openDate, new DatePickerPopup.OnRangeConfirmListener() {
                @Override
                public void onConfirm(DatePickerPopup datePicker, Date startDate, Date endDate) {
                    onOpenDateSelected(datePicker, startDate);
                }
            });
            datePicker.show();

        } else if (i == R.id.btn_next) {//确定
            // 9.999999999E7 equals 99999999.99, matching the toast. For example, "0.005" is
            // rejected and "1" passes. Both checks parse the stored copy, not the field.
            if (NumberUtils.parseDouble(positionNum) < 0.01 || NumberUtils.parseDouble(positionNum) > 9.999999999E7) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "数量范围为0.01~99999999.99");
                return;
            }
            // Only an exact zero is refused here. Emptiness is already prevented because confirm
            // stays disabled without a price.
            if (NumberUtils.parseDouble(openPrice) == 0) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "开仓价不能为0");
                return;
            }

            showLoading();
            // The cost is sent only while the checkbox is checked, otherwise an empty string is
            // sent. The date is reduced to its day part.
            presenter.modifyOrder(accountId, positionId, direction, openPrice, positionNum,
                    cb_openCost.isChecked() ? openCost : "", RequestSigner.formatDate(openDate, "yyyy-MM-dd"));
        }
    }

    @Override
    public void showMessage(String msg) {
        // This is the failure path. The loading dialog closes and the form stays open for another
        // attempt.
        hideLoading();
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
    }

    @Override
    public void onModifySuccess() {
        hideLoading();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "修改成功");
        // The screen closes only after a successful modification.
        getActivity().finish();
    }

    /**
     * A field initializer runs when the fragment is constructed, so this watcher already exists
     * when bindListeners attaches it. Only onTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Caps the digits after the decimal point at decimalPlaces and refuses a typed "." when
     * decimalPlaces is zero or less.
     */
    class DecimalInputFilter implements InputFilter {

        private int decimalPlaces;

        DecimalInputFilter(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion. Returning null accepts it unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            if (decimalPlaces <= 0) {// 没有小数，不能输入小数点
                if (TextUtils.equals(source, ".")) {
                    return "";
                }
            }
            // Typing "." into an empty field inserts "0." instead, so the value never starts with
            // a bare dot.
            if (TextUtils.isEmpty(dest) && decimalPlaces > 0 && TextUtils.equals(source, ".")) {
                return "0.";
            }
            String dValue = dest.toString();
            // Splitting on a literal dot gives more than one part once the text has a dot.
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                int indexOfDecimal = dValue.indexOf(".");
                // Only edits placed after the existing dot are limited. Edits before it, such as
                // in the integer part, pass through.
                if (dstart > indexOfDecimal) {//有一个小数点
                    String dotValue = splitArray[1];
                    // diff is the number of decimal digits still allowed: the limit minus the
                    // current decimal digits plus the characters being replaced. With 2 places and
                    // dest "12.3", typing at the end gives 2-1+0=1, so pasting "45" keeps only
                    // "4". With dest "12.34" the result is 0, and the input is refused.
                    int diff = decimalPlaces - dotValue.length() + (dend - dstart);
                    if (diff > 0) {
                        if (end - start > diff) {
                            try {
                                return source.subSequence(start, start + diff);
                            } catch (Exception e) {
                                return "";
                            }

                        } else {
                            return source;
                        }

                    } else {
                        return "";
                    }
                } else {
                    return source;
                }

            } else {
                return source;
            }
        }

    }


}
