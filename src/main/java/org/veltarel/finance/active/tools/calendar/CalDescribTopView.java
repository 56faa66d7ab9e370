/*
 * Upper half of the calendar/ETF detail panel, with three value rows for organ, frequency and
 * method. The content block is inflated hidden and shows only after setVisible is called. setData
 * and setETFData fill the rows from different beans, and null beans or empty fields show the "暂无"
 * placeholder.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.CalendarDescribBean;
import org.veltarel.finance.bean.ETFDescribBean;

public class CalDescribTopView extends ConstraintLayout {


    private View rootView;
    private Context context;
    private ConstraintLayout contentLayout;
    TextView organView;
    TextView frequencyView;
    TextView methodView;


    public CalDescribTopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CalDescribTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CalDescribTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_calendar_des_top, this);
        contentLayout = rootView.findViewById(R.id.cons_parent);
        // Hidden until a caller passes View.VISIBLE to setVisible.
        contentLayout.setVisibility(GONE);
        organView = rootView.findViewById(R.id.des_organ_value);
        frequencyView = rootView.findViewById(R.id.des_freq_value);
        methodView = rootView.findViewById(R.id.des_method_value);
    }

    //设置资讯数据
    public void setData(CalendarDescribBean data) {
        // A null bean resets all three rows to the placeholder.
        if (data == null) {
            clearData();
        } else {
            organView.setText(valueOrDefault(data.institutions));
            frequencyView.setText(valueOrDefault(data.frequency));
            methodView.setText(valueOrDefault(data.method));
        }
    }

    //设置etf数据
    public void setETFData(ETFDescribBean data) {
        if (data == null) {
            clearData();
        } else {
            // ETF fields fill the same rows: announcement agency, announcement frequency, and data
            // impact in the method row.
            organView.setText(valueOrDefault(data.AnnouncementAgency));
            frequencyView.setText(valueOrDefault(data.AnnouncementFrequency));
            methodView.setText(valueOrDefault(data.DataImpact));
        }
    }


    public void clearData() {
        organView.setText(valueOrDefault(""));
        frequencyView.setText(valueOrDefault(""));
        methodView.setText(valueOrDefault(""));
    }

    /**
     * Same rule as the bottom view: null or empty becomes "暂无".
     */
    public String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? "暂无" : value;

    }

    /**
     * Takes a View visibility constant and applies it only to the inner content block, not to this
     * view.
     */
    public void setVisible(int visibile) {
        contentLayout.setVisibility(visibile);
    }
}
