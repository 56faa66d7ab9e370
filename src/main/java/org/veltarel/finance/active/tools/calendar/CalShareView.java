/*
 * Builds the shareable card that SharePreActivity shows for a calendar indicator or an ETF.
 * setData sets title and time, then branches on formKind (1 calendar, 2 ETF) and curType (1 versus
 * any other value). Each branch toggles views and loads bitmaps from static fields of
 * CalendarDetailFragment and ETFDetailFragment. Those fields must already hold the wanted
 * snapshots when setData runs, because this view only reads them. Other formKind values change
 * just the title and time.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.active.tools.etf.ETFDetailFragment;
import org.veltarel.finance.trade.modules.CalendarShareModule;
import org.veltarel.finance.view.ETFDetailBottomView;
import org.ellalix.widget.button.round.RoundRelativeLayout;

/**支持日历和etf分享内容展示
 */
public class CalShareView extends LinearLayout {

    private Context context;
    private ImageView rotateIcon;
    private LinearLayout etfDescLayout;
    private TextView titleView;
    private TextView timeView;
    private ImageView topDesIcon;
    private ImageView etfTopIcon;
    private ImageView bottomDesIcon;
    private RelativeLayout detailContent;
    private ImageView pullListIcon;
    private ImageView topIcon;
    private ImageView etfBottomIcon; //ETF底部介绍图片
    private ConstraintLayout calLayout;
    private RoundRelativeLayout etfDetailBottomLayout;
    private ETFDetailBottomView etfDetailBottom;
    private int viewState = 0;


    public CalShareView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CalShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CalShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this, so all view references are set before setData can run.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_share, this);
        rotateIcon = view.findViewById(R.id.iv_ratation);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_kind_time);
        topDesIcon = view.findViewById(R.id.cons_des_top);
        bottomDesIcon = view.findViewById(R.id.cons_des_bottom);
        detailContent = view.findViewById(R.id.detail_content);
        pullListIcon = view.findViewById(R.id.pul_list);
        topIcon = view.findViewById(R.id.iv_top);
        calLayout = view.findViewById(R.id.cons_cal);
        etfBottomIcon = view.findViewById(R.id.iv_eft_bottom);
        etfTopIcon = view.findViewById(R.id.iv_etf_top);
        etfDetailBottom = view.findViewById(R.id.detail_bottom);
        etfDetailBottomLayout = view.findViewById(R.id.rl_etf_detail_bottom);
        etfDescLayout = view.findViewById(R.id.ll_etf_desc);

    }

    /**
     * A null module leaves the inflated layout untouched.
     */
    public void setData(CalendarShareModule sourceData){
        if (sourceData != null){
            titleView.setText(sourceData.title);
            timeView.setText(sourceData.time);
            // The calendar branch only hides the ETF parts; calLayout keeps the visibility it has
            // in the layout.
            if (sourceData.formKind == 1){//日历
                etfDetailBottomLayout.setVisibility(GONE); //隐藏etf内容图
                etfDescLayout.setVisibility(GONE);//隐藏etf图文信息图
                // curType 1 shows the two calendar snapshots in their own image views; any other
                // value puts the top snapshot in topIcon and the bottom one inside detailContent.
                if (sourceData.curType == 1) { //屏幕
                    rotateIcon.setImageResource(R.drawable.ic_calendar_data);
                    bottomDesIcon.setVisibility(View.VISIBLE);
                    topDesIcon.setVisibility(View.VISIBLE);
                    bottomDesIcon.setImageBitmap(CalendarDetailFragment.shareBottomBitmap);
                    topDesIcon.setImageBitmap(CalendarDetailFragment.shareTopBitmap);
                    detailContent.setVisibility(GONE);
                } else {
                    rotateIcon.setImageResource(R.drawable.ic_calendar_des);
                    topIcon.setImageBitmap(CalendarDetailFragment.shareTopBitmap);
                    bottomDesIcon.setVisibility(GONE);
                    topDesIcon.setVisibility(GONE);
                    detailContent.setVisibility(View.VISIBLE);
                    pullListIcon.setImageBitmap(CalendarDetailFragment.shareBottomBitmap);
                }
            }else if (sourceData.formKind == 2){//etf
                // The ETF branch hides the calendar block, and curType decides which ETF parts
                // show.
                calLayout.setVisibility(GONE);
                if (sourceData.curType == 1) { //屏幕
                    rotateIcon.setImageResource(R.drawable.ic_calendar_data);
                    // A null snapshot keeps whatever image the layout already has.
                    if (ETFDetailFragment.snapshotBitmap != null){
                        etfTopIcon.setImageBitmap(ETFDetailFragment.snapshotBitmap);
                    }
                    etfDescLayout.setVisibility(GONE);
                    // The detail list layout is hidden, and the background image set, only when a
                    // background snapshot exists; otherwise that layout keeps its inflated
                    // visibility.
                    if (ETFDetailFragment.backgroundBitmap != null){
                        etfDetailBottomLayout.setVisibility(GONE);
                        etfBottomIcon.setImageBitmap(ETFDetailFragment.backgroundBitmap);
                    }
                } else {
                    // Any curType other than 1 shows the detail list and text description; the
                    // list is filled from etfBeans only when they are present.
                    etfDetailBottomLayout.setVisibility(View.VISIBLE);
                    etfDescLayout.setVisibility(View.VISIBLE);
                    rotateIcon.setImageResource(R.drawable.ic_calendar_des);
                    if (ETFDetailFragment.snapshotBitmap != null){
                        etfTopIcon.setImageBitmap(ETFDetailFragment.snapshotBitmap);
                    }
                    if (sourceData.etfBeans != null){
                        etfDetailBottom.setDatas(sourceData.etfBeans);
                    }
                }

            }
        }
    }
}
