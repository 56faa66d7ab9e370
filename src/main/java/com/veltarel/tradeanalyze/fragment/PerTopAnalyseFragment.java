/*
 * Shows a summary of one member's trading account: total profit rate, total profit, trade
 * frequency and income text, with a loading state and an error state. initViews reads memberId and
 * uid from the arguments, sets up the retry link and the tips click, then calls loadData. loadData
 * switches to the loading state and asks the TradeAnalyzePresenter for account info. The presenter
 * answers through showAccountInfo or showAccountError, which toggle between the status area
 * (rlStatus with loadingView and tvError) and consContent. Tapping the title or the right icon
 * opens PerAnalyseFragment with the same memberId and uid.
 */
package com.veltarel.tradeanalyze.fragment;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;
import com.veltarel.tradeanalyze.presenter.TradeAnalyzePresenter;
import com.veltarel.tradeanalyze.view.TradeAnalyzeView;

import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

public class PerTopAnalyseFragment extends BaseFragment implements View.OnClickListener, TradeAnalyzeView {

    @BindView(R.color.dark_grey)
    ConstraintLayout consContent;

    @BindView(R.color.tr_white_color_32)
    RelativeLayout rlStatus;

    @BindView(com.veltarel.tradeanalyze.R.color.public_title_oneline)
    TextView tvCycle;

    @BindView(R.color.data_calendar_star_color)
    TextView tvIncome;

    @BindView(com.veltarel.tradeanalyze.R.color.sk_entry_color)
    TextView tvRate;

    @BindView(com.veltarel.tradeanalyze.R.color.public_title_tab_stroke_color)
    TextView tvError;

    @BindView(com.veltarel.data.R.color.tr_live_player_tv)
    TextView tvPercent;

    @BindView(com.veltarel.tradeanalyze.R.color.tr_search_bg)
    TextView tvIncomeTitle;

    @BindView(com.veltarel.tradeanalyze.R.color.skin_course_order_text_color)
    TextView tvFrag;

    @BindView(com.veltarel.me.R.color.tt_app_detail_bg)
    TextView tvFragTitle;

    @BindView(com.veltarel.tradeanalyze.R.color.abc_background_cache_hint_selector_material_light)
    TextView rlTips;


    @BindView(com.veltarel.tradeanalyze.R.color.chart_green_gradient_start)
    LoadingView loadingView;

    /**
     * Both ids are parsed from string arguments in initViews and stay null when the fragment has
     * no arguments. They are passed unchanged to the presenter and to PerAnalyseFragment.start.
     */
    private Integer uid;
    private Integer memberId;


    @Override
    protected int getLayoutId() {
        return com.veltarel.tradeanalyze.R.layout.tr_person_analyse_top;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }


    /**
     * Uses the application context, so the presenter does not hold the fragment's activity
     * context.
     */
    public TradeAnalyzePresenter newPresenter() {
        return new TradeAnalyzePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {

        if (getArguments() != null) {
            memberId = NumberUtils.parseInteger(getArguments().getString("memberId"));
            uid = NumberUtils.parseInteger(getArguments().getString("uid"));

        }

        // setupErrorLink reads tvError's current text, so it needs the bound views. loadData runs
        // last so that the first request starts from the loading state.
        setupErrorLink();
        setupTipsClick();
        loadData();


    }

    private void setupErrorLink() {
        // Tapping the link calls loadData again, which hides tvError and shows the loading view
        // until the presenter answers.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loadData();

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the blue colour with the default underline turned off.
                ds.setColor(getResources().getColor(com.veltarel.tradeanalyze.R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };


        // The part after the full-width comma acts as a retry link
        String errorStr = tvError.getText().toString();
        SpannableString spanStr = new SpannableString(errorStr);
        // The span starts just after the first full-width comma. For "AB，CD" the comma is at index
        // 2, so the span covers "CD". If there is no such comma, indexOf gives -1, the start
        // becomes 0, and the whole text is clickable.
        spanStr.setSpan(clickableSpan, errorStr.indexOf("，") + 1, errorStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvError.setText(spanStr);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvError.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void setupTipsClick() {
        rlTips.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Opens the activity class that the Router returns for this key and passes the
                // illustration URL as the "url" extra.
                Intent intent = new Intent(getActivity(), (Class<?>) (Router.getInstance().getTarget(100663297)));
                intent.putExtra("url", ServerUrls.dataIllustrateUrl);
                startActivity(intent);
            }
        });
    }


    @OnClick({2131493372, 2131493400})
    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only the title and the right icon navigate,
        // passing an empty string as the last argument.
        super.onClick(v);
        if (v.getId() == com.veltarel.tradeanalyze.R.id.tv_anlyse_title
                || v.getId() == com.veltarel.tradeanalyze.R.id.tv_icon_right) {

            PerAnalyseFragment.start(getContext(), memberId, uid, "");
        }
    }


    private void loadData() {
        // Showing the loading state before the request also hides a previous error when this runs
        // as a retry.
        showLoading();
        ((TradeAnalyzePresenter) presenter).loadAccountInfo(true, memberId, uid);

    }

    public void showLoading() {
        rlStatus.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        consContent.setVisibility(View.GONE);
    }


    @Override
    public void showAccountInfo(TradeAnalyzeAccoutInfo data) {
        loadingView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        rlStatus.setVisibility(View.GONE);
        consContent.setVisibility(View.VISIBLE);

        showRate(data.getTotalProfitRate());
        // A boxed total is concatenated to a string before parsing, so a null total becomes the
        // text "null". The parsed value is formatted to 2 decimals.
        tvCycle.setText(NumberFormatter.format(NumberUtils.parseDouble("" + data.getTotalProfit()), 2, true));
        showFrequency(data.frequencyDesc);
        showIncome(data.amountDesc);
        // Must run after the texts are set, because it measures them.
        alignRightMargins();

    }


    // Keeps both titles clear of the wider of the two value texts
    private void alignRightMargins() {
        float incomTitleW = tvIncome.getPaint().measureText(tvIncome.getText().toString());
        float tradingTitleW = tvFrag.getPaint().measureText(tvFrag.getText().toString());
        float drawabWidth = RequestSigner.dpToPx(getContext(), 18.0F);
        float margin = RequestSigner.dpToPx(getContext(), 4.0F);
        // The frequency text gets an extra 18dp allowance. If the income text is 60px, the
        // frequency text is 40px, and 18dp and 4dp convert to 36px and 8px, the margin is max(60,
        // 40+36)+8 = 84.
        float max = Math.max(incomTitleW, tradingTitleW + drawabWidth) + margin;

        ConstraintLayout.LayoutParams frgLp = (ConstraintLayout.LayoutParams) (tvFragTitle.getLayoutParams());
        // The cast to int drops the fractional pixel.
        frgLp.rightMargin = (int) max;
        tvFragTitle.setLayoutParams(frgLp);

        ConstraintLayout.LayoutParams freLp = (ConstraintLayout.LayoutParams) (tvIncomeTitle.getLayoutParams());
        freLp.rightMargin = (int) max;
        tvIncomeTitle.setLayoutParams(freLp);


    }

    @Override
    public void showAccountError(String msg, int code) {
        loadingView.setVisibility(View.GONE);
        // Code 1010 shows the content area instead of the error, without filling in any values.
        // Any other code shows the status area with the error text and its retry link.
        if (code == 1010) {
            tvError.setVisibility(View.GONE);
            rlStatus.setVisibility(View.GONE);
            consContent.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rlStatus.setVisibility(View.VISIBLE);
            consContent.setVisibility(View.GONE);
        }
    }

    /**
     * A positive rate is coloured red and gets a "+". A negative rate is coloured green, and its
     * minus sign comes from the formatted number. Zero uses the main text colour. A null rate
     * shows "--", hides the percent sign and leaves the earlier colour in place.
     */
    private void showRate(Double rate) {
        String value = "";
        if (rate != null) {
            tvPercent.setVisibility(View.VISIBLE);
            if (rate > 0.0) {
                int color = SkinManager.getInstance().getColor(com.veltarel.tradeanalyze.R.color.quote_red_color);
                tvRate.setTextColor(color);
                tvPercent.setTextColor(color);
                value = "+";
            } else if (rate < 0.0) {
                int color = SkinManager.getInstance().getColor(com.veltarel.tradeanalyze.R.color.quote_green_color);
                tvRate.setTextColor(color);
                tvPercent.setTextColor(color);
            } else {
                tvRate.setTextColor(SkinManager.getInstance().getColor(com.veltarel.tradeanalyze.R.color.sk_main_text));
                tvPercent.setTextColor(SkinManager.getInstance().getColor(com.veltarel.tradeanalyze.R.color.sk_main_text));
            }
            // The rate is a fraction scaled to percent: 0.1234 becomes "+12.34". "--" is passed as
            // the formatter's fallback text.
            value += NumberUtils.format(rate * 100.0, "#0.00", "--");
            tvRate.setText(value);
        } else {
            tvRate.setText("--");
            tvPercent.setVisibility(View.GONE);
        }

    }

    private void showIncome(String amount) {
        // Both null and empty text show the "--" placeholder.
        if (TextUtils.isEmpty(amount)) {
            tvIncome.setText("--");
        } else {
            tvIncome.setText(amount);
        }

    }

    private void showFrequency(String frequencyDesc) {
        if (TextUtils.isEmpty(frequencyDesc)) {
            tvFrag.setText("--");
        } else {
            tvFrag.setText(frequencyDesc);
        }
    }

    /**
     * The statistics callbacks of TradeAnalyzeView are left empty; this fragment only uses the
     * account info.
     */
    @Override
    public void showStatistics(List<TradeDayStatistics> data) {

    }

    @Override
    public void showStatisticsError(String msg, int code) {

    }
}
