/*
 * Builds the font-size popup for a news detail screen, with buttons that raise or lower the text
 * size and a favourite row. createPopup inflates the layout, keeps the size it is given and sets
 * the button icons. Each up or down tap moves that size by 2, saves it with NewsDataManager and
 * reports it to the FontSizeListener. The favourite row runs a Router action with the source and
 * title from setDetailData, but only if a user is logged in. That login check uses the Activity
 * from setActivity, not the one passed to createPopup.
 */
package com.veltarel.news.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsDetailData;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ScreenUtils;
import org.veltarel.finance.common.data.UserData;

import cn.feng.skin.manager.loader.SkinManager;

public class FontSizePopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private FontSizeListener listener;
    /**
     * Current size, first taken from createPopup; the up button adds 2 only while it is below 30
     * and the down button subtracts 2 only while it is above 10, so an even start from 10 to 30
     * stays in that range.
     */
    private int fontSize;

    private ImageView textUpIcon;
    private ImageView textDownIcon;
    private TextView favText;
    private ImageView favIcon;

    private String source;
    private NewsDetailData detail;

    private Activity activity;

    public void setDetailData(NewsDetailData detail, String source) {
        this.detail = detail;
        this.source = source;
    }

    public void createPopup(final Activity activity, int fontSize, FontSizeListener listener) {
        this.listener = listener;
        this.fontSize = fontSize;

        int width = ScreenUtils.getScreenWidth(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.news_ppt_news_detail, null);

        // Half the screen width wide and 145dp tall, built as a focusable popup.
        popupWindow = new PopupWindow(view, width / 2, AppUtils.dpToPxword(activity, 145.0F), true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set alongside setOutsideTouchable so that a touch outside can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        favText = (TextView) view.findViewById(R.id.tv_fav);

        textUpIcon = (ImageView) view.findViewById(R.id.tv_text_up);
        textDownIcon = (ImageView) view.findViewById(R.id.tv_text_down);

        favIcon = (ImageView) view.findViewById(R.id.iv_fav);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_fav);

        // 字号已达上限或下限时切换按钮图标
        if (fontSize >= 30) {
            textUpIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_information_btn_big_p));
        }
        if (fontSize <= 10) {
            textDownIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_information_btn_small_p));
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {

                    // When checkLogin fails, it has already opened the login screen (if an
                    // Activity is set), so nothing is routed here.
                    if (checkLogin()) {
                        Router.getInstance().doAction(318767107, source, detail.getTitle(),"", activity.getApplicationContext());
                    }
                }
                // Dismissed after every favourite tap, whether or not the action ran.
                popupWindow.dismiss();
            }
        });

        textUpIcon.setOnClickListener(this);
        textDownIcon.setOnClickListener(this);
    }

    /**
     * Returns true only when setActivity has supplied an Activity and the stored access token is
     * non-empty; with no token it starts login and returns false, and with no Activity it returns
     * false without starting login.
     */
    private boolean checkLogin() {
        if (activity == null) {
            return false;
        }

        if (TextUtils.isEmpty(UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken)) {

            LoginNavigator.startLogin(activity, "", -1);

            return false;
        }

        return true;
    }

    public void showAsDropDown(View view) {
        // Does nothing before createPopup has run or while the popup is already showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_text_up) {
            // Any up tap means the size will not be at the lower bound, so the down icon goes back
            // to normal first, even when the size is already 30 and the method returns.
            textDownIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_sl_pop_text_down));

            if (fontSize >= 30) return;

            // Checked before adding: from 28, 30 - 28 = 2, so the up icon switches to its limit
            // image and the size becomes 30; the next tap stops at the 30 check.
            if (30 - fontSize <= 2) {
                textUpIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_information_btn_big_p));
            }else {
                textUpIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_sl_pop_text_up));
            }

            fontSize += 2;
            NewsDataManager.getInstance().setNewsTextSize(fontSize);

            if (listener != null) {
                listener.onFontSizeIncreased(fontSize);
            }
        } else if (v.getId() == R.id.tv_text_down) {
            textUpIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_sl_pop_text_up));

            if (fontSize <= 10) return;

            // From 12, 12 - 10 = 2, so the down icon switches to its limit image and the size
            // becomes 10.
            if (fontSize - 10 <= 2) {
                textDownIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_information_btn_small_p));
            }else {
                textDownIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_sl_pop_text_down));
            }

            fontSize -= 2;
            NewsDataManager.getInstance().setNewsTextSize(fontSize);

            if (listener != null) {
                listener.onFontSizeDecreased(fontSize);
            }
        }
    }

    /**
     * Called with the new size after it has been saved to NewsDataManager.
     */
    public interface FontSizeListener {
        void onFontSizeIncreased(int fontSize);

        void onFontSizeDecreased(int fontSize);
    }

    /**
     * Must be called before a favourite tap, or checkLogin returns false and nothing happens.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


}
