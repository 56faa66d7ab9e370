/*
 * Displays one course live broadcast as a card: a cover image, a "nickname：title" line, a
 * start-date line, a status badge and a reservation count. The card stays hidden until bind stores
 * a CourseLiveBean and renders it. bindLiveStatus then updates the status from a tip, and refresh
 * re-renders from the stored bean. Status 0 is the reservation state, 1 is live and 2 is ended,
 * each with its own texts, colours and clock icon. A click opens CourseLiveActivity for a
 * logged-in user and the login screen otherwise.
 */
package org.veltarel.finance.trade.widget.course_live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.bumptech.glide.Glide;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.model.CourseLiveBean;
import com.veltarel.live.model.CourseLiveTip;

import java.text.ParseException;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.button.round.RoundRelativeLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.CourseLiveActivity;

public class CourseLiveCardView extends RoundRelativeLayout implements View.OnClickListener {
    private ImageView coverView;

    private ImageView livingStatusView;

    private TextView startDateView;

    private TextView titleView;

    private TextView orderNumView;

    private GradientLayout gradientLayout;

    private ImageView clockView;

    private TextView statusView;
    private LinearLayout statusLayout;


    /**
     * Reused for each start-date string and emptied by clearOrderText before every build.
     */
    private StringBuilder timeBuilder = new StringBuilder();

    /**
     * Null until bind; updateStatus and onClick do nothing while it is null.
     */
    private CourseLiveBean bean;

    public CourseLiveCardView(Context context) {
        this(context, null);
    }

    public CourseLiveCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseLiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.card_course_live_view, this);
        bindViews();
        hide();
        setOnClickListener(this);
    }

    private void bindViews() {
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        livingStatusView = (ImageView) findViewById(R.id.iv_living_status);
        titleView = (TextView) findViewById(R.id.tv_title);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        gradientLayout = (GradientLayout) findViewById(R.id.gradientLayout);
        clockView = (ImageView) findViewById(R.id.iv_clock);
        statusView = (TextView) findViewById(R.id.tv_status);
        statusLayout = (LinearLayout) findViewById(R.id.ll_course_status);
    }

    /**
     * 根据直播状态绑定bean
     *
     * @param bean
     */
    public void bindLiveStatus(CourseLiveTip bean) {
        // Shows the card even before any bind, but then updateStatus returns early and nothing
        // else changes. Only the live status is copied into the stored bean, so a later refresh
        // keeps the new status but shows the bean's own forward count.
        setVisibility(VISIBLE);
        if (this.bean != null) {
            this.bean.setLiveStatus(bean.getLiveStatus());
        }
        updateStatus(bean.getLiveStatus(), bean.getForwardNum());
    }


    public void bind(CourseLiveBean bean) {
        setVisibility(VISIBLE);

        this.bean = bean;

        titleView.setText(buildTitle(bean));
        Glide.with(getContext()).load(bean.getHomeImg()).into(coverView);
        updateStatus(bean.getLiveStatus(), bean.getForwardNum());


    }


    private String buildTitle(CourseLiveBean bean) {
        // Nickname and group title are joined with a full-width colon.
        return bean.getTeaNick() + "："
                + bean.getGroupTitle();
    }

    /**
     * 显示开播时间
     *
     * @param date
     */
    private void setCourseOrderTime(String date) {
        // For a date that is today this builds "今天" plus the formatted time plus "开播". On a
        // ParseException the stack trace is printed and the date line keeps its previous text.
        try {
            clearOrderText();
            if (DateUtils2.isToday(date)) {
                timeBuilder.append("今天");
            } else if (DateUtils2.isTomorrow(date)) {
                timeBuilder.append("明天");
            } else {
                timeBuilder.append(DateUtils2.formatDate(date));
            }

            timeBuilder.append(DateUtils2.formatTime(date));
            timeBuilder.append("开播");

            startDateView.setText(timeBuilder.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void clearOrderText() {
        if (timeBuilder.length() > 0) {
            timeBuilder.delete(0, timeBuilder.length());
        }
    }

    private void showLivingText() {
        startDateView.setText("直播进行中");
    }

    private void showEndedText() {
        startDateView.setText("直播已结束");
    }

    /**
     * 根据状态更新状态显示
     *
     * @param liveStatus
     */
    private void updateStatus(int liveStatus, int peopleNum) {

        Logger.logVerbose("TAG===", "liveStatus=" + liveStatus + " peopleNum=" + peopleNum);

        // Nothing is drawn until bind has stored a bean, and this includes bindLiveStatus calls.
        if (bean == null) return;

        // Runs first. For statuses 0, 1 and 2, the status text colour it sets is then replaced by
        // the colour set in the matching branch below.
        applyStatusStyle(liveStatus);

        // Each call that gets this far starts from the same reset: the clock is visible, its image
        // is cleared through ImageLoader, and the cover's status image has no background. For
        // status values other than 0, 1 and 2, no branch below runs after this reset.
        clockView.setVisibility(VISIBLE);

        ImageLoader.clear(getContext(), clockView);

        livingStatusView.setBackgroundResource(0);
        if (liveStatus == 0) {
            statusView.setText("预约中");
            // The reservation count shown is the bean's or tip's forwardNum.
            orderNumView.setText(String.format("%d人已预约", peopleNum));

            clockView.setBackgroundResource(R.drawable.ic_order);
            // Clock size is set in each branch that shows it, because layout params persist
            // between statuses. The static order icon wraps its content, while status 1 fixes 10
            // by 9 dp for the GIF.
            ViewGroup.LayoutParams layoutParams = clockView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                clockView.setLayoutParams(layoutParams);
            }

            statusView.setTextColor(getColor2(R.color.public_red_text_color));
            statusLayout.setBackgroundColor(getColor2(R.color.quote_red_color_add1_alpha10));

            if (bean != null) {
                setCourseOrderTime(bean.getBeginTime());
            }
        } else if (liveStatus == 1) {
            livingStatusView.setBackgroundResource(R.drawable.ic_course_cover_living_play);

            statusView.setText("直播中");

            ViewGroup.LayoutParams layoutParams = clockView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = AppUtils.dpToPx(getContext(), 10.0F);
                layoutParams.height = AppUtils.dpToPx(getContext(), 9.0F);
                clockView.setLayoutParams(layoutParams);
            }
            // The order icon was set as a background, so it is cleared here and only the loaded
            // GIF shows.
            clockView.setBackgroundResource(0);
            // An external skin uses a separate GIF resource; both are decoded as GifDrawable.
            if (SkinManager.getInstance().isExternalSkin()) {
                ImageLoader.loadResource(getContext(), R.drawable.couse_living_gif_night,
                        clockView, null, ImageLoader.options().decode(com.bumptech.glide.load.resource.gif.GifDrawable.class));
            } else {
                ImageLoader.loadResource(getContext(), R.drawable.course_living_gif,
                        clockView, null, ImageLoader.options().decode(com.bumptech.glide.load.resource.gif.GifDrawable.class));
            }

            statusView.setTextColor(getColor2(R.color.public_blue_text_color));
            statusLayout.setBackgroundColor(getColor2(R.color.public_blue_color_add2_10));

            showLivingText();
        } else if (liveStatus == 2) {
            // The ended state hides the clock and keeps the cover overlay cleared by the reset
            // above.
            clockView.setVisibility(GONE);
            statusView.setText("已结束");
            statusView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            statusLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color_20));

            showEndedText();

        }
    }


    /**
     * Resolves a plain resource color, unlike the lookups through SkinManager used elsewhere.
     */
    private int getColor2(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }


    /**
     * 根据状态改变样式
     *
     * @param liveStatus
     */
    private void applyStatusStyle(int liveStatus) {
        // Sets the title, date and status colours and whether the gradient and reservation count
        // show; other status values change nothing.
        if (liveStatus == 0) {
            gradientLayout.setVisibility(VISIBLE);
            orderNumView.setVisibility(VISIBLE);

            titleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            startDateView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            if (SkinManager.getInstance().isExternalSkin()) {
                // These hex colours are fixed per skin instead of being read through SkinManager.
                statusView.setTextColor(Color.parseColor("#FF5D4C"));
            } else {
                statusView.setTextColor(Color.parseColor("#FF2B23"));
            }
        } else if (liveStatus == 1) {
            gradientLayout.setVisibility(GONE);
            orderNumView.setVisibility(GONE);

            titleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            startDateView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            if (SkinManager.getInstance().isExternalSkin()) {
                statusView.setTextColor(Color.parseColor("#6FB0FF"));
            } else {
                statusView.setTextColor(Color.parseColor("#1874E3"));
            }
        } else if (liveStatus == 2) {
            // The ended state dims the title and date and hides the gradient, count and clock.
            titleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_70alph));
            startDateView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_70alph));
            statusView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            gradientLayout.setVisibility(GONE);
            orderNumView.setVisibility(GONE);
            clockView.setVisibility(GONE);
        }
    }


    public void hide() {
        setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        // Clicks before bind do nothing.
        if (bean != null) {
            if (LoginNavigator.isLogin()) {
                CourseLiveActivity.start(getContext());
            } else {
                LoginNavigator.toLogin(getContext(), "", -1);
            }

        }
    }

    public void refresh() {
        // Re-runs updateStatus with the stored bean, which for status 0 also rebuilds the
        // start-date line against the current day.
        if (bean != null) {
            //更新
            updateStatus(bean.getLiveStatus(), bean.getForwardNum());
        }
    }

}
