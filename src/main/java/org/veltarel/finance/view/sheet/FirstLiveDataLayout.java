/*
 * Renders one live-feed entry from a WallStreetLivesBean into an inflated row layout. Every
 * constructor runs initViews, which inflates the layout into this view, caches the child views,
 * and reads the skin mode and three skin colors once. setFirstLivesData then fills those cached
 * views. Entries of type "data" show a data block with a country image, the previous, forecast and
 * published values, a star rating and an effect tag that also colors the time. Other entries show
 * only a colored title. The date header appears only when the entry's day differs from today's.
 */
package org.veltarel.finance.view.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.HashSet;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.WallStreetLivesBean;

public class FirstLiveDataLayout extends LinearLayout {

    /**
     * Kept from initViews for the Glide load and the resource color lookups in setFirstLivesData.
     */
    private Context context;

    private View normalView;
    private TextView dateText;
    private TextView titleText;
    private TextView contextText;
    private TextView lastValueText;
    private TextView forecastText;
    private TextView resultText;
    private TextView createTimeText;

    // 数据行
    private RelativeLayout dataLayout;
    /**
     * Views inside the data block, which is visible only for entries whose type is "data".
     */
    private ImageView countryImage;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView effectText;

    /**
     * The last non-null entry bound; each setFirstLivesData call with a non-null argument replaces
     * it.
     */
    public WallStreetLivesBean livesBean;

    /**
     * Today's day of the month (1 to 31), captured on each bind and compared with the entry's
     * getDate().
     */
    int today;

    HashSet<Integer> idSet = new HashSet<Integer>();

    /**
     * Static, so all instances share one value, and any instance running initViews overwrites it.
     * It is read only by the -1, 0 and 1 effect cases, to pick their night backgrounds.
     */
    private static boolean nightMode;

    public FirstLiveDataLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FirstLiveDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public FirstLiveDataLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from each constructor. Inflating with this as root attaches the layout's children
     * straight to this LinearLayout, which is why findViewById on the returned view finds them.
     * The skin colors are read only here, so a skin change after construction does not reach
     * greenColor, redColor or mainTextColor.
     */
    protected void initViews(Context context) {
        this.context = context;
        nightMode = SkinManager.getInstance().isExternalSkin();
        View view = LayoutInflater.from(context).inflate(R.layout.item_first_lives_data, this);
        dateText = view.findViewById(R.id.tv_live_date);
        normalView = view.findViewById(R.id.view_normal);
        createTimeText = view.findViewById(R.id.text_createtime);
        titleText = view.findViewById(R.id.itemlive_title);
        dataLayout = view.findViewById(R.id.rlyt_data);
        contextText = view.findViewById(R.id.tv_context);
        forecastText = view.findViewById(R.id.tv_forecast);
        lastValueText = view.findViewById(R.id.tv_lastvalue);
        resultText = view.findViewById(R.id.tv_result);

        star1 = view.findViewById(R.id.iv_star1);
        star2 = view.findViewById(R.id.iv_star2);
        star3 = view.findViewById(R.id.iv_star3);
        star4 = view.findViewById(R.id.iv_star4);
        star5 = view.findViewById(R.id.iv_star5);

        countryImage = view.findViewById(R.id.imageView_country);
        effectText = view.findViewById(R.id.tv_effect);
        this.greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        this.redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        this.mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

    }

    /**
     * Skin colors filled by initViews and used for the effect, time and title coloring below.
     */
    private int greenColor;
    private int redColor;
    private int mainTextColor;

    /**
     * A null argument changes nothing, and every view keeps its previous state. Only day-of-month
     * numbers are compared for the header: with today the 15th and an entry date of 14, the header
     * shows getFormatDate2(); with an entry date of 15, the header is hidden.
     */
    public void setFirstLivesData(WallStreetLivesBean wsLive) {
        // Date.getDate() gives the day of the month in the default time zone.
        today = new Date().getDate();
        if (null != wsLive) {
            this.livesBean = wsLive;
            int date = livesBean.getDate();
            StringBuilder sb = new StringBuilder();
            if (today != date) {
                dateText.setVisibility(VISIBLE);
                sb.append(livesBean.getFormatDate2());
                dateText.setText(sb.toString());
            } else {
                dateText.setVisibility(GONE);
            }

            // The time text is set for every entry; its color is chosen later by the effect switch
            // or the text-color branch.
            createTimeText.setText(livesBean.getFormatDate1());

            // Calling equals on the constant means a null type safely takes the text-row branch.
            if ("data".equals(livesBean.getType())) {

                // Glide loads livesBean.image asynchronously, so the flag may appear after this
                // method returns.
                Glide.with(context).load(livesBean.image).into(countryImage);
                // 数据行
                titleText.setVisibility(GONE);
                dataLayout.setVisibility(VISIBLE);
                contextText.setText(livesBean.getNode_title());
                lastValueText.setText("前值:" + livesBean.getLastValue());
                forecastText.setText("预测值:" + livesBean.getForecast());
                resultText.setText("公布值:" + livesBean.getResult());
                // A level of "1" through "5" makes all five star views visible, and the chain
                // below picks each one's image. Any other level, null included, hides all five.
                if (TextUtils.equals("5",
                        livesBean.getLevel())
                        || TextUtils.equals("4", livesBean.getLevel())
                        || TextUtils.equals("3", livesBean.getLevel())
                        || TextUtils.equals("2", livesBean.getLevel())
                        || TextUtils.equals("1", livesBean.getLevel())) {
                    star1.setVisibility(VISIBLE);
                    star2.setVisibility(VISIBLE);
                    star3.setVisibility(VISIBLE);
                    star4.setVisibility(VISIBLE);
                    star5.setVisibility(VISIBLE);
                } else {
                    star1.setVisibility(GONE);
                    star2.setVisibility(GONE);
                    star3.setVisibility(GONE);
                    star4.setVisibility(GONE);
                    star5.setVisibility(GONE);
                }
                // A null level falls through to the last branch.
                // Level n paints the first n stars blue and the rest gray, so "3" gives three blue
                // and two gray.
                if ("1".equals(livesBean.getLevel())) {
                    star1.setImageResource(R.drawable.ic_star_blue);
                    star2.setImageResource(R.drawable.ic_star_gray);
                    star3.setImageResource(R.drawable.ic_star_gray);
                    star4.setImageResource(R.drawable.ic_star_gray);
                    star5.setImageResource(R.drawable.ic_star_gray);
                } else if ("2".equals(livesBean.getLevel())) {
                    star1.setImageResource(R.drawable.ic_star_blue);
                    star2.setImageResource(R.drawable.ic_star_blue);
                    star3.setImageResource(R.drawable.ic_star_gray);
                    star4.setImageResource(R.drawable.ic_star_gray);
                    star5.setImageResource(R.drawable.ic_star_gray);
                } else if ("3".equals(livesBean.getLevel())) {
                    star1.setImageResource(R.drawable.ic_star_blue);
                    star2.setImageResource(R.drawable.ic_star_blue);
                    star3.setImageResource(R.drawable.ic_star_blue);
                    star4.setImageResource(R.drawable.ic_star_gray);
                    star5.setImageResource(R.drawable.ic_star_gray);
                } else if ("4".equals(livesBean.getLevel())) {
                    star1.setImageResource(R.drawable.ic_star_blue);
                    star2.setImageResource(R.drawable.ic_star_blue);
                    star3.setImageResource(R.drawable.ic_star_blue);
                    star4.setImageResource(R.drawable.ic_star_blue);
                    star5.setImageResource(R.drawable.ic_star_gray);
                } else if ("5".equals(livesBean.getLevel())) {
                    star1.setImageResource(R.drawable.ic_star_blue);
                    star2.setImageResource(R.drawable.ic_star_blue);
                    star3.setImageResource(R.drawable.ic_star_blue);
                    star4.setImageResource(R.drawable.ic_star_blue);
                    star5.setImageResource(R.drawable.ic_star_blue);
                } else {
                    star1.setImageResource(R.drawable.ic_star_gray);
                    star2.setImageResource(R.drawable.ic_star_gray);
                    star3.setImageResource(R.drawable.ic_star_gray);
                }


                // The content color is set on every bind, so it always matches the cached main
                // text color.
                contextText.setTextColor(mainTextColor);
                // 利多利空（正数为利多金银，负数为利空金银，0为影响较小）
                switch (livesBean.getEffect()) {
                    case -2:
                        effectText
                                .setBackgroundResource(R.drawable.tr_new_effect_bg_green_solid);
                        effectText.setTextColor(context.getResources().getColor(
                                R.color.public_white_color));
                        effectText.setText("利空金银");
                        createTimeText.setTextColor(greenColor);
                        break;
                    // The -1, 0 and 1 cases choose their background by nightMode and color the tag
                    // text instead of using white.
                    case -1:
                        if (nightMode) {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_green_night);
                        } else {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_green);
                        }
                        effectText.setTextColor(context.getResources().getColor(
                                R.color.public_green_color));
                        effectText.setText("利空金银");
                        createTimeText.setTextColor(greenColor);
                        break;
                    case 0:
                        if (nightMode) {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_blue_night);
                            effectText.setTextColor(context.getResources().getColor(
                                    R.color.tr_less_impact_night));
                        } else {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_blue);
                            effectText.setTextColor(context.getResources().getColor(
                                    R.color.sk_less_impact));
                        }
                        effectText.setText("影响较小");
                        createTimeText.setTextColor(context.getResources().getColor(
                                R.color.public_blue_color));
                        break;
                    case 1:
                        if (nightMode) {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_orange_night);
                        } else {
                            effectText
                                    .setBackgroundResource(R.drawable.tr_new_effect_bg_orange);
                        }
                        effectText.setTextColor(context.getResources().getColor(
                                R.color.public_red_color));
                        effectText.setText("利多金银");
                        createTimeText.setTextColor(redColor);
                        break;
                    case 2:
                        effectText
                                .setBackgroundResource(R.drawable.tr_new_effect_bg_orange_solid);
                        effectText.setTextColor(context.getResources().getColor(
                                R.color.public_white_color));
                        effectText.setText("利多金银");
                        createTimeText.setTextColor(redColor);
                        break;

                }

            } else {
                // 文本行
                titleText.setVisibility(VISIBLE);
                dataLayout.setVisibility(GONE);
                titleText.setText(livesBean.getNode_title());
                if ("红色".equals(livesBean.getText_color())) {
                    titleText.setTextColor(redColor);
                    createTimeText.setTextColor(redColor);
                } else if ("蓝色".equals(livesBean.getText_color())) {
                    titleText.setTextColor(context.getResources().getColor(
                            R.color.public_blue_color));
                    createTimeText.setTextColor(context.getResources().getColor(
                            R.color.public_blue_color));
                } else {
                    titleText.setTextColor(mainTextColor);
                    createTimeText.setTextColor(context.getResources().getColor(
                            R.color.public_blue_color));
                }
            }
        }
    }

}
