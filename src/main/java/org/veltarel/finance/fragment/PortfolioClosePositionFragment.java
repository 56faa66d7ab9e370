/*
 * Screen for closing a portfolio position: it shows the position passed in by start, collects a
 * close price, quantity, optional fee and close date, checks them and submits them through
 * TradeSubmitPresenter. start packs the position into Intent extras; initViews reads them back
 * from the host Activity's Intent, fillViews renders them and sets the decimal filters, and
 * bindListeners wires the inputs last. Every edit runs refreshConfirmState, which overwrites the
 * closePrice, positionNum and closeCost fields with the trimmed inputs and toggles the submit
 * button, and onClick submits those cached fields. Results come back through hideLoading, which
 * treats the call as a success, or showMessage, and both close the progress dialog.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.welnolin.finance.mvp.Presenter;

import com.veltarel.device.info.DeviceGlobals;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.TradeSubmitPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.StatusView;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/**
 * Implements StatusView so the presenter can call hideLoading and showMessage on this instance,
 * which getViewCallback returns.
 */
public class PortfolioClosePositionFragment extends BaseFragment<TradeSubmitPresenter> implements StatusView {
    /**
     * Every view field below is assigned by PortfolioClosePositionFragment_ViewBinding from the
     * layout; cl_top_bg is the header whose background follows the sign of the profit.
     */
    @BindView(org.veltarel.finance.R.color.green)
    ConstraintLayout cl_top_bg;//上方头布局
    @BindView(org.veltarel.finance.R.color.my_accounting_item_red)
    EditText et_closePrice;
    @BindView(org.veltarel.finance.R.color.news_comment_input_bg)
    EditText et_count;
    @BindView(org.veltarel.finance.R.color.my_accounting_item_green)
    EditText et_closeCost;
    @BindView(org.veltarel.finance.R.color.default_line_indicator_selected_color)
    CheckBox cb_closeCost;
    @BindView(org.veltarel.finance.R.color.primary_text_default_material_dark)
    TextView tv_closeDate;
    @BindView(org.veltarel.finance.R.color.notification_icon_bg_color)
    TextView tv_openPrice;
    @BindView(org.veltarel.finance.R.color.emoji_send_btn_enable_bg_color)
    TextView tv_tradeUnit;
    @BindView(org.veltarel.finance.R.color.secondary_text_default_material_dark)
    TextView tv_count;
    @BindView(org.veltarel.finance.R.color.pf_trademine_risk_reminder_bg)
    TextView tv_percent;
    @BindView(org.veltarel.finance.R.color.public_blue_color_add2_20)
    TextView tv_profit;
    @BindView(org.veltarel.finance.R.color.switch_thumb_disabled_material_light)
    TextView tv_direction;
    @BindView(org.veltarel.finance.R.color.primary_text_disabled_material_dark)
    TextView tv_code;
    @BindView(org.veltarel.finance.R.color.abc_tint_switch_track)
    TextView tv_name;
    @BindView(org.veltarel.finance.R.color.abc_tint_edittext)
    TextView tv_newPrice;
    @BindView(org.veltarel.finance.R.color.bra_blue_gradient_end)
    CustomButton btn_next;
    /**
     * Label whose text switches to the average open price caption when no positionId was passed.
     */
    @BindView(org.veltarel.finance.R.color.highlighted_text_material_light)
    TextView tv_1;//如果没有positonId  说明是用户已有持仓

    private Typeface typeface;
    /**
     * Starts as the newPrice extra and is replaced by the trimmed price input on every edit.
     */
    private String closePrice = ""; // 平仓价
    /**
     * Quantity as text: the positionNum extra at first, then the trimmed quantity input after each
     * edit; onClick submits this value.
     */
    private String positionNum;
    /**
     * Held quantity, parsed once from the extra and never updated, so onClick can reject a close
     * quantity above the holding even after positionNum changes.
     */
    private double positionCount;
    private String closeCost = ""; //平仓费用
    private String accountId = ""; //交易账户accountId
    private String positionId = ""; //持仓ID
    Paint smallPaint;
    Paint largePaint;
    /**
     * Sent only on the submit path that has no positionId.
     */
    private String qid = "";
    /**
     * Direction extra as a string, for example "0"; like qid, it is sent only when there is no
     * positionId.
     */
    private String direction = ""; //仓位方向


    /**
     * Set to now in initViews and changed only by onDateSelected; submitted as yyyy-MM-dd.
     */
    private Date closeDate; //平仓时间

    /**
     * Created on the first showProgress call and reused for later submits.
     */
    private AlertDialog progressDialog;

    /**
     * One watcher is shared by the price, quantity and fee inputs, so a change in any of them
     * re-checks whether the submit button may be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断按钮是否可点击
            refreshConfirmState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public TradeSubmitPresenter createPresenter() {
        return newPresenter();
    }

    public TradeSubmitPresenter newPresenter() {
        return new TradeSubmitPresenter(getActivity().getApplicationContext());
    }


    /**
     * 打开平仓页面
     */
    public static void start(Context context, String accountId, String positionId, int direction, String qName, String qCode,
                             String newPrice, String openPrice, String count, String tradeUnit,
                             String profit, String percent, String qid) {

        // Every value travels as an Intent extra; direction is an int while the rest are strings,
        // and count is stored under the key positionNum, which initViews reads.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("positionId", positionId);
        intent.putExtra("direction", direction);
        intent.putExtra("qName", qName);
        intent.putExtra("qCode", qCode);
        intent.putExtra("newPrice", newPrice);
        intent.putExtra("openPrice", openPrice);
        intent.putExtra("positionNum", count);
        intent.putExtra("tradeUnit", tradeUnit);
        intent.putExtra("profit", profit);
        intent.putExtra("percent", percent);
        intent.putExtra("qid", qid);

        // The fragment is opened by class name; it later reads these extras through
        // getActivity().getIntent().
        EmptyActivityLauncher.startFragmentContext(context, PortfolioClosePositionFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_close_positon;
    }

    /**
     * Order matters: positionNum and closePrice must be set before fillViews uses them for display
     * and filters, and listeners are bound last, so the initial setText calls in fillViews do not
     * run refreshConfirmState.
     */
    @Override
    protected void initViews() {

        //默认隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Font applied to the numeric header views in fillViews.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf");
        accountId = getActivity().getIntent().getStringExtra("accountId");
        positionId = getActivity().getIntent().getStringExtra("positionId");

        positionNum = getActivity().getIntent().getStringExtra("positionNum");

        positionCount = NumberUtils.parseDouble(positionNum);

        //填充view
        closePrice = getActivity().getIntent().getStringExtra("newPrice");

        fillViews();


        // The close date defaults to the moment the screen opens.
        closeDate = new Date();
        updateCloseDate();

        bindListeners();
    }

    /**
     * 填充view
     */
    private void fillViews() {
        cb_closeCost.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.portfolio_check_box_bg));

        String profit = getActivity().getIntent().getStringExtra("profit");
        // percent arrives as a ratio and is scaled by 100 to two decimals, e.g. 0.0523 becomes
        // 5.23.
        String percent = NumberFormatter.format(NumberUtils.parseDouble(getActivity().getIntent().getStringExtra("percent")) * 100, 2, false);
        // Only the sign of profit picks the styling: positive gets a plus prefix and red, negative
        // the formatted value with no added prefix and green, and zero fixed 0.00 texts in gray,
        // whatever percent holds.
        if (NumberUtils.parseDouble(profit) > 0) {
            tv_profit.setText("+" + NumberFormatter.formatAmount(profit));
            tv_percent.setText("+" + percent + "%");
            tv_profit.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            tv_percent.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));

            cl_top_bg.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_red));
        } else if (NumberUtils.parseDouble(profit) < 0) {
            tv_profit.setText(NumberFormatter.formatAmount(profit));
            tv_percent.setText(percent + "%");
            tv_profit.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            tv_percent.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));

            cl_top_bg.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_green));
        } else {
            tv_profit.setText("0.00");
            tv_percent.setText("0.00%");
            tv_profit.setTextColor(SkinManager.getInstance().getColor(R.color.tr_main_color_gray));
            tv_percent.setTextColor(SkinManager.getInstance().getColor(R.color.tr_main_color_gray));

            cl_top_bg.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_blue));
        }

        tv_count.setText(positionNum);
        // The quantity input starts at the full held quantity.
        et_count.setText(positionNum);

        qid = getActivity().getIntent().getStringExtra("qid");

        tv_code.setText(getActivity().getIntent().getStringExtra("qCode"));

        // A direction of 0, also the default when the extra is missing, shows as long (多) in red;
        // any other value shows as short (空) in green.
        direction = String.valueOf(getActivity().getIntent().getIntExtra("direction", 0));
        if (getActivity().getIntent().getIntExtra("direction", 0) == 0) {
            tv_direction.setText("多");
            tv_direction.setTextColor(SkinManager.getInstance().getColor(R.color.portfolio_direction_red));
        } else {
            tv_direction.setText("空");
            tv_direction.setTextColor(SkinManager.getInstance().getColor(R.color.portfolio_direction_green));
        }


        // A price that parses to 0 shows -- and leaves the price input empty for the user to fill.
        if (NumberUtils.parseDouble(closePrice) == 0) {
            tv_newPrice.setText("--");
        } else {
            tv_newPrice.setText(closePrice);
            et_closePrice.setText(closePrice);
        }
        tv_openPrice.setText(getActivity().getIntent().getStringExtra("openPrice"));
        tv_tradeUnit.setText(getActivity().getIntent().getStringExtra("tradeUnit"));


        tv_profit.setTypeface(typeface);
        tv_percent.setTypeface(typeface);
        tv_newPrice.setTypeface(typeface);
        tv_openPrice.setTypeface(typeface);
        tv_direction.setTypeface(typeface);

        //限制输入框小数位数
        int pricePoint = NumberUtils.getDecimalPlaces(closePrice);
        int positionNumPoint = NumberUtils.getDecimalPlaces(positionNum);

        // The price input also caps total length at 10 characters; the quantity input only limits
        // decimals.
        et_closePrice.setFilters(new InputFilter[]{
                new DecimalInputFilter(pricePoint),
                new InputFilter.LengthFilter(10)
        });

        et_count.setFilters(new InputFilter[]{
                new DecimalInputFilter(positionNumPoint)
        });


        // The name is fitted to the width left beside the quantity text.
        fitNameText(tv_name, getActivity().getIntent().getStringExtra("qName"), positionNum);

        // With no positionId the label switches to the average open price caption (开仓均价).
        if (TextUtils.isEmpty(positionId)) {
            tv_1.setText("开仓均价");
        }


    }

    private void bindListeners() {
        /**
         * 平仓费用是选项
         */
        cb_closeCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshConfirmState();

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
        et_closePrice.addTextChangedListener(textWatcher);
        et_count.addTextChangedListener(textWatcher);
        et_closeCost.addTextChangedListener(textWatcher);
    }

    private void updateCloseDate() {
        // The label uses a Chinese year-month-day pattern, while submission uses yyyy-MM-dd.
        tv_closeDate.setText(RequestSigner.formatDate(closeDate, "yyyy年MM月dd日"));
    }


    /**
     * 说明：当股票名称的长度过长的时候 ,进行字体缩放处理
     */
    private void fitNameText(TextView tv_name, String templateText, String countText) {

        // These paints only measure text: smallPaint at 13dp stands in for the quantity text and
        // largePaint starts at the 20dp name size.
        smallPaint = new Paint();
        smallPaint.setTextSize(AppUtils.dpToPx(getContext(), 13));
        smallPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        largePaint = new Paint();
        largePaint.setTextSize(AppUtils.dpToPx(getContext(), 20));
        largePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 左右内边距
        float paddingLeft = AppUtils.dpToPx(getContext(), 138);
        float paddingRight = AppUtils.dpToPx(getContext(), 27);
        //数量的宽度
        float countTextWidth = smallPaint.measureText(countText);

        // Example: a 1080px screen at density 3 with a 60px count text gives 1080 - 414 - 81 - 60
        // = 525px.
        float maxWidth = DeviceGlobals.screenWidth - paddingLeft - paddingRight - countTextWidth;
        tv_name.setMaxWidth((int) maxWidth);

        //用当前的textview的长度来套，如果没有超过最大值，则进行正常显示
        float needWidth = largePaint.measureText(templateText);
        // Only when the 20dp size overflows does the loop shrink it 1px at a time until the name
        // fits, then apply that size in pixels; otherwise the TextView keeps its layout size.
        if (needWidth > maxWidth) {
            //对字号进行缩放，再测试一次
            while (needWidth > maxWidth) {
                //重复减
                largePaint.setTextSize(largePaint.getTextSize() - 1);
                needWidth = largePaint.measureText(templateText);
            }

            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, largePaint.getTextSize());
        }

        tv_name.setText(templateText);
    }


    /**
     * Besides toggling the button it caches the current inputs that onClick submits. && binds
     * tighter than ||, so an empty fee blocks the button only while the fee box is ticked.
     */
    private void refreshConfirmState() {
        closePrice = getTrimmedText(et_closePrice);
        positionNum = getTrimmedText(et_count);
        closeCost = getTrimmedText(et_closeCost);

        if (TextUtils.isEmpty(closePrice) || TextUtils.isEmpty(positionNum) || cb_closeCost.isChecked() && TextUtils.isEmpty(closeCost)) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }
    }

    public String getTrimmedText(TextView tv) {
        // A null view yields an empty string, so callers can test the result with
        // TextUtils.isEmpty.
        return tv != null ? tv.getText().toString().trim() : "";
    }

    @Override
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.tv_close_date, R2.id.btn_next})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.tv_close_date) {
            // The keyboard is hidden before the date popup opens, and the popup starts at the
            // current closeDate.
            RequestSigner.hideKeyboard(getActivity());

            //选择日期
            DatePickerPopup datePickerPopup = new DatePickerPopup(getActivity(), closeDate, (popup, date, oldDate) -> onDateSelected(popup, date));
            datePickerPopup.show();
        } else if (id == R.id.btn_next) {
            // Checks run in order: not above the held quantity, inside 0.01 to 99999999.99, and a
            // nonzero price; the first failure shows a toast and stops. E.g. holding 100 and
            // entering 150 fails the first check.
            if (NumberUtils.parseDouble(positionNum) > positionCount) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓数量不得超过持仓数量");
                return;
            } else if (NumberUtils.parseDouble(positionNum) < 0.01 || NumberUtils.parseDouble(positionNum) > 99999999.99) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "数量范围为0.01~99999999.99");
                return;
            } else if (NumberUtils.parseDouble(closePrice) == 0) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓价不能为0");
                return;
            }

            // The dialog stays up until hideLoading or showMessage is called.
            showProgress();
            // Without a positionId, qid and direction describe the holding; with one, positionId
            // identifies it. In both cases the fee is sent only when the box is ticked and is null
            // otherwise.
            if (TextUtils.isEmpty(positionId)) { // 用户自有持仓，将持仓id设置为空

                // 如果没有勾选平仓费用 就不传递
                presenter.submitTrade(accountId, closePrice, positionNum,
                        cb_closeCost.isChecked() ? closeCost : null,
                        RequestSigner.formatDate(closeDate, "yyyy-MM-dd"), qid, direction);
            } else {
                // 如果没有勾选平仓费用 就不传递
                presenter.submitTrade(accountId, positionId, closePrice, positionNum,
                        cb_closeCost.isChecked() ? closeCost : null,
                        RequestSigner.formatDate(closeDate, "yyyy-MM-dd"));
            }

        }
    }

    private void onDateSelected(DatePickerPopup popup, Date date) {
        // Adding 0 days leaves the calendar at the current moment, so any date later than now gets
        // a toast and the popup stays open; an accepted date closes it and updates the label.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);

        if (date.after(calendar.getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(),"查询日期不能超过今天，请您重选");
        } else {
            popup.dismiss();

            closeDate = date;
            updateCloseDate();
        }

    }

    private void showProgress() {
        // The first call builds a loading dialog that cannot be cancelled by back or outside
        // touches; later calls only reshow that same dialog if it is hidden, so submits never
        // stack dialogs.
        if (progressDialog == null) {
            progressDialog = DialogHelper.create(getContext()).showLoadingDialogWithTips("正在提交...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Success path: posts PortfolioRefreshEvent(100) on the default EventBus, closes the
        // dialog, toasts success and finishes the Activity.
        EventBus.getDefault().post(new PortfolioRefreshEvent(100));
        hideProgress();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "平仓成功");
        getActivity().finish();
    }

    @Override
    public void showMessage(String msg) {
        // Hides the dialog and shows msg but keeps the screen open, so the inputs stay as entered.
        hideProgress();
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * 限制输入框小数位数
     **/
    class DecimalInputFilter implements InputFilter {
        /**
         * Maximum digits after the point; 0 or less means whole numbers only, and '.' is refused.
         */
        private int decimalPlaces;

        DecimalInputFilter(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, and returning null accepts it unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            // 验证小数位精度是否正确
            if (decimalPlaces <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }
            // A '.' typed into an empty field becomes "0.", e.g. typing . with two decimals
            // allowed shows 0.
            if (TextUtils.isEmpty(dest) && decimalPlaces > 0 && TextUtils.equals(source, ".")) {
                return "0.";
            }
            String dValue = dest.toString();
            // Limit -1 keeps a trailing empty part, so "12." still splits into two parts and
            // counts as having a point.
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                // Only edits right of the point are limited. diff is the room left, adding back
                // replaced characters: with a limit of 2 and dest 1.2, diff = 2 - 1 + 0 = 1, so
                // one digit fits; with 1.23, diff is 0 and input is dropped.
                if (dstart > dValue.indexOf(".")) {
                    String dPoint = splitArray[1];
                    int diff = decimalPlaces - dPoint.length() + (dend - dstart);
                    if (diff <= 0) {
                        return "";
                    }
                    // Pasted text longer than the room left is cut to its first diff characters,
                    // e.g. pasting 456 with diff 1 keeps 4.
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

}
