/*
 * Shows the description of one calendar event named in the host activity's intent, as rows for
 * publishing institution, statistical frequency, method, data impact and term explanation.
 * onCreate reads the event name and country. initViews wires the title bar and retry button and
 * then calls loadData, which either shows the empty state or asks CalendarDescribPresenter to
 * load. The presenter answers through the CalendarView2 callbacks implemented here: showDescribe
 * fills the rows, while showNetworkError and showEmpty swap in the shared failure panel. The
 * loading layout and that failure panel are the shared visual state these callbacks switch
 * between.
 */
package com.veltarel.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.data.presenter.CalendarDescribPresenter;
import com.veltarel.data.view.CalendarView2;
import com.veltarel.data.model.CalendarDescribBean;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;

/**
 * 日历介绍
 */
public class CalendarIntroduceFragment extends BaseFragment implements CalendarView2{
    /**
     * Defaults are empty strings, but onCreate can overwrite them with null when an extra is
     * absent; loadData treats null and empty alike through TextUtils.isEmpty.
     */
    String eventName = "";
    String country = "";
    String calendarId = "";
    @BindView(com.veltarel.data.R.color.sk_calendar_card_desc_line)
    TextView tvDataFocus;
    @BindView(com.veltarel.data.R.color.sk_main_text_56alph)
    TextView tvDataFocusContent;
    @BindView(com.veltarel.data.R.color.sk_circle_deal_text_bottom)
    TextView tvParaphrase;
    @BindView(com.veltarel.data.R.color.sk_main_text_10alph)
    TextView tvParaphraseContent;
    @BindView(R.color.etf_holder_down_choose)
    TextView tvDataImpact;
    @BindView(R.color.etf_holder_down_normal)
    TextView tvDataImpactContent;
    @BindView(R.color.etf_grid)
    TextView tvDataFrequency;
    @BindView(R.color.etf_high_line)
    TextView tvDataFrequencyContent;
    @BindView(R.color.xjy_select_bg)
    TextView tvInstitutions;
    @BindView(R.color.setting_quota_up)
    TextView tvInstitutionsContent;
    @BindView(R.color.setting_quota_bias)
    TextView tvMethod;
    @BindView(com.veltarel.data.R.color.sk_analyse_pointer_bg)
    TextView tvMethodContent;
    @BindView(R.color.tr_vote_bg)
    TextView tvDottedLine1;
    @BindView(R.color.tr_vote_border)
    TextView tvDottedLine2;
    @BindView(R.color.tr_vote_rect_bg)
    TextView tvDottedLine3;
    @BindView(R.color.boc_current_apr_text)
    TextView tvDottedLine4;
    @BindView(R.color.boc_main_color)
    TextView tvDottedLine5;
    @BindView(R.color.boc_entrance_tips_text)
    public TextView tvNetWork;
    @BindView(R.color.tr_bg_yellow)
    public ImageView ivNetWor;
    @BindView(R.color.downLoadTextPressed)
    public Button btnNetWork;
    @BindView(R.color.tr_tactic_order)
    public LinearLayout llyNetWork;
    @BindView(com.veltarel.data.R.color.primary_material_light)
    TitleBar titleBar;
    @BindView(com.veltarel.live.R.color.tr_word_type_context)
    LoadingLayout llYtLoading;
    /**
     * Found inside titleBar by initTitleBar; loadData writes the event name into it, so it must be
     * assigned before loadData runs.
     */
    private TextView titleText;
    @Override
    public Presenter createPresenter() {
        // loadData casts the base presenter back to CalendarDescribPresenter, so what is returned
        // here must stay of that type.
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        // Hands this fragment to the base class as the view the presenter reports results to.
        return getCalendarView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the host activity's intent, not from fragment arguments, so whichever
        // activity hosts this fragment must carry the extras.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                eventName = extras.getString("event");
                calendarId = extras.getString("calendarId");//没用到
                country = extras.getString("country");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.data.R.layout.fragment_calendar_introduce;
    }
    public CalendarDescribPresenter newPresenter() {
        // Built on the application context rather than on the activity.
        return new CalendarDescribPresenter(getActivity().getApplicationContext());
    }
    @Override
    protected void initViews() {
        // Order matters: initTitleBar assigns titleText, which the non-empty branch of loadData
        // dereferences.
        initPlaceholder();
        initTitleBar();
        loadData();
    }

    private void initTitleBar() {
        View backView = titleBar.findViewById(com.veltarel.data.R.id.public_tb_tv_icon1_left);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        titleText = (TextView) titleBar.findViewById(com.veltarel.data.R.id.public_tb_tv_title);
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the same request with the current event name and country.
                loadData();
            }
        });
    }

    private void loadData() {
        // Either value null or empty, for example a missing country extra: show the empty panel
        // without a retry button and make no request.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(country)) {
            llYtLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText("暂无数据");
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_empty);
        } else {
            // The title is only set when a request is actually made.
            titleText.setText(eventName);
            llYtLoading.setVisibility(View.VISIBLE);
            ((CalendarDescribPresenter) presenter).loadCalendarDescrib(eventName, country);
        }
    }

    @Override
    public void showDescribe(CalendarDescribBean calendarDescribBean) {
        // Loader and failure panel are hidden first, so a null bean leaves the rows as they were
        // with neither panel nor loader showing.
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        if (calendarDescribBean != null) {
            //发布机构
            fillRow(calendarDescribBean.institutions, tvDottedLine1,tvInstitutions,tvInstitutionsContent);
            //统计频率
            fillRow(calendarDescribBean.frequency, tvDottedLine2,tvDataFrequency,tvDataFrequencyContent);
            //统计方法
            fillRow(calendarDescribBean.method, tvDottedLine3,tvMethod,tvMethodContent);
            //数据影响
            fillRow(calendarDescribBean.impact, tvDottedLine4,tvDataImpact,tvDataImpactContent);
            //名词解释
            fillRow(calendarDescribBean.paraphrase, null,tvParaphrase,tvParaphraseContent);
        }

    }

    /**
     * 填充每行的内容
     */
    private void fillRow(String content, TextView dottedline,TextView label,TextView val) {
        // Reveals the separator and label, then writes the text; each null view is skipped, as
        // with the term-explanation row, which passes no separator. A null content is passed to
        // setText unchanged.
        if (dottedline != null) {
            dottedline.setVisibility(View.VISIBLE);
        }
        if (label != null) {
            label.setVisibility(View.VISIBLE);
        }
        if (val != null) {
            val.setText(content);
        }
    }

    /**
     * Left empty; retries go through btnNetWork, whose click listener calls loadData.
     */
    @Override
    public void onRetry() {

    }

    /**
     * 提示网络错误
     */
    @Override
    public void showNetworkError() {
        // Unlike showEmpty, this leaves btnNetWork's visibility untouched, so the retry button
        // keeps whatever state it already had.
        ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_wifi);
        llyNetWork.setVisibility(View.VISIBLE);
        llYtLoading.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.public_network_fail));
    }

    @Override
    public void showEmpty() {
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText("暂无数据");
        ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void initPlaceholder() {
    }

    /**
     * Returns this fragment for getViewCallback; being protected, a subclass can override it to
     * supply another CalendarView2.
     */
    protected CalendarView2 getCalendarView() {
        return this;
    }
}
