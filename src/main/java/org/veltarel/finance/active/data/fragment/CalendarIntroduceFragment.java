/*
 * Shows the description of one calendar event (publishing institution, frequency, method, impact
 * and meaning), fetched by CalendarIntroducePresenter using the event name and country from the
 * host activity's intent. onCreate reads those extras; initViews sets up the title bar and retry
 * button and starts loading. The presenter answers through the CalendarIntroduceView callbacks,
 * which switch between the loading layout, the content, and the failure or empty panel.
 */
package org.veltarel.finance.active.data.fragment;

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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.presenter.CalendarIntroducePresenter;
import org.veltarel.finance.active.data.view.CalendarIntroduceView;
import org.veltarel.finance.bean.CalendarDescribBean;

public class CalendarIntroduceFragment extends BaseFragment implements CalendarIntroduceView {

    /**
     * These fields are assigned from the layout by CalendarIntroduceFragment_ViewBinding; they
     * stay null until binding and return to null after unbind.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_published_institutions)
    TextView tvInstitutions;
    @BindView(R.id.tv_institutions_content)
    TextView tvInstitutionsContent;
    @BindView(R.id.tv_method)
    TextView tvMethod;
    @BindView(R.id.tv_method_content)
    TextView tvMethodContent;
    @BindView(R.id.tv_paraphrase)
    TextView tvParaphrase;
    @BindView(R.id.tv_paraphrase_content)
    TextView tvParaphraseContent;
    @BindView(R.id.tv_data_impact)
    TextView tvDataImpact;
    @BindView(R.id.tv_data_impact_content)
    TextView tvDataImpactContent;
    @BindView(R.id.tv_data_focus)
    TextView tvDataFocus;
    @BindView(R.id.tv_data_focus_content)
    TextView tvDataFocusContent;
    @BindView(R.id.tv_data_frequency)
    TextView tvDataFrequency;
    @BindView(R.id.tv_data_frequency_content)
    TextView tvDataFrequencyContent;
    @BindView(R.id.tv_dotted_line1)
    TextView tvDottedLine1;
    @BindView(R.id.tv_dotted_line2)
    TextView tvDottedLine2;
    @BindView(R.id.tv_dotted_line3)
    TextView tvDottedLine3;
    @BindView(R.id.tv_dotted_line4)
    TextView tvDottedLine4;
    @BindView(R.id.tv_dotted_line5)
    TextView tvDottedLine5;
    @BindView(R.id.llyt_loading)
    LoadingLayout llYtLoading;
    @BindView(R.id.lly_network_failure)
    public LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    public TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    public ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    public Button btnNetWork;

    /**
     * Each starts empty, but Bundle.getString returns null for a missing key, so it may become
     * null; loadData checks with TextUtils.isEmpty, which treats null and empty alike.
     */
    String eventName = "";
    String country = "";
    String calendarId = "";
    private TextView titleText;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createView() {
        return getViewCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent rather than fragment arguments, so the activity must be
        // started with these extras.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                eventName = bundle.getString("event");
                calendarId = bundle.getString("calendarId");
                country = bundle.getString("country");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_introduce;
    }

    public CalendarIntroducePresenter newPresenter() {
        // Gives the presenter the application context instead of the activity.
        return new CalendarIntroducePresenter(getActivity().getApplicationContext());
    }

    protected CalendarIntroduceView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // initTitleBar has to run before loadData, because loadData writes to titleText, which
        // initTitleBar assigns.
        initData();
        initTitleBar();
        loadData();
    }

    private void initData() {

    }

    private void initTitleBar() {
        titleBar.findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleText = (TextView) titleBar.findViewById(R.id.public_tb_tv_title);
        // Retry reruns the same load with the stored event name and country.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Requests data only when both event name and country are present; the presenter cast
        // relies on createPresenter having built a CalendarIntroducePresenter. Otherwise the empty
        // panel shows at once with retry hidden, since retrying would use the same missing values.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(country)) {
            titleText.setText(eventName);
            llYtLoading.setVisibility(View.VISIBLE);
            ((CalendarIntroducePresenter) presenter).requestData(eventName, country);
        } else {
            llYtLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText("暂无数据");
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(CalendarDescribBean data) {
        // Hides both the loading and failure panels first, so a null result leaves a blank content
        // area.
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        if (data != null) {
            //设置发布机构   data.institutions
            setItemText(data.institutions, tvDottedLine1, tvInstitutions, tvInstitutionsContent);
            //设置数据频率  data.frequency
            setItemText(data.frequency, tvDottedLine2, tvDataFrequency, tvDataFrequencyContent);
            //设置计算方法  data.method
            setItemText(data.method, tvDottedLine3, tvMethod, tvMethodContent);
            //数据影响  data.impact
            setItemText(data.impact, tvDottedLine4, tvDataImpact, tvDataImpactContent);
            // 数据释义  data.paraphrase
            setItemText(data.paraphrase, null, tvParaphrase, tvParaphraseContent);
        }
    }

    /**
     * Shows the divider and label and puts the text into the content view, skipping any view
     * passed as null; the paraphrase row passes no divider. Any row's divider, label and content
     * can be passed here.
     */
    private void setItemText(String data, TextView tvDottedLine1, TextView tvInstitutions, TextView tvInstitutionsContent) {

        if (tvDottedLine1 != null) {
            tvDottedLine1.setVisibility(View.VISIBLE);
        }
        if (tvInstitutions != null) {
            tvInstitutions.setVisibility(View.VISIBLE);
        }
        if (tvInstitutionsContent != null) {
            tvInstitutionsContent.setText(data);
        }
    }

    @Override
    public void showNetworkError() {
        // Shows the wifi image and the network-failure string, and leaves the retry button's
        // visibility as it was; only the empty paths hide it.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        llyNetWork.setVisibility(View.VISIBLE);
        llYtLoading.setVisibility(View.GONE);
        String netWorStr = getResources().getString(R.string.public_network_fail);
        tvNetWork.setText(netWorStr);
    }

    @Override
    public void showEmptyView() {
        // Shows the same panel as the no-arguments path in loadData: empty image, empty text and
        // hidden retry.
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText("暂无数据");
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }
}
