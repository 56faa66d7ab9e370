/*
 * Builds four shortcut tiles from cached jump entries and opens an entry's link when its tile is
 * tapped. init reads entry i from the cache into items and binds it to child i of the container,
 * so a list index always equals a tile slot. onClick maps the tile ids ll_1 to ll_4 onto indexes 0
 * to 3. openEntry then applies the entry's login and phone-binding requirements before opening the
 * link, and it logs an analytics event for the slot in every case.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.ExplorerItemModule;
import org.veltarel.finance.util.AppUtils;

// The layout holds four fixed entry slots.
public class HeaderQuickEntryView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The row inflated from view_header_quick_entry; its first four children are the tiles.
     */
    LinearLayout itemContainer;

    /**
     * Filled once in init, in slot order, with exactly one entry per tile.
     */
    ArrayList<ExplorerItemModule> items = new ArrayList<>();

    public HeaderQuickEntryView(Context context) {
        super(context);
        init(context);
    }

    public HeaderQuickEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderQuickEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_header_quick_entry, this, true);
        ExplorerItemModule item;
        CacheData cacheData = CacheData.getInstance(context);
        itemContainer = (LinearLayout) view.findViewById(R.id.ll_root);
        // The loop expects ll_root to have at least four LinearLayout children, each with an
        // ImageView at index 0 and a TextView at index 1.
        for (int i = 0; i < 4; i++) {
            item = cacheData.getMainJump(i);
            items.add(item);
            LinearLayout linearLayout = (LinearLayout) itemContainer.getChildAt(i);
            linearLayout.setOnClickListener(this);
            // An icon value that starts with "http" is loaded as a remote image, using icon_night
            // while an external skin is active. Any other value is parsed as a number and used as
            // a drawable id through the skin manager.
            if (item.icon.startsWith("http")) {
                ImageLoader.loadImage(context, cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? item.icon_night : item.icon, (ImageView) linearLayout.getChildAt(0), ImageLoader.options().placeholder(R.drawable.public_round_bg_default_place));
            } else {
                ((ImageView) linearLayout.getChildAt(0)).setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(NumberFormatter.toInt(item.icon)));
            }
            ((TextView) linearLayout.getChildAt(1)).setText(item.text);
        }
    }

    /**
     * The isLogin and isPhone flags each require a check only when they equal 1. For example, with
     * isLogin=1 and isPhone=1, checkLogin runs first and then checkPhoneBound, which checks login
     * again. The analytics event fires even when a check blocks the link, so a tap on slot 2
     * always logs "click_main_fast_2".
     */
    void openEntry(int itemIndex) {
        ExplorerItemModule itemModule = items.get(itemIndex);
        if (itemModule.isLogin == 1) {
            if (checkLogin()) {
                if (itemModule.isPhone == 1) {
                    if (checkPhoneBound()) {
                        AppUtils.openLink(context, itemModule.action, itemModule.action_detail, null);
                    }
                } else {
                    AppUtils.openLink(context, itemModule.action, itemModule.action_detail, null);
                }
            }
        } else {
            if (itemModule.isPhone == 1) {
                if (checkPhoneBound()) {
                    AppUtils.openLink(context, itemModule.action, itemModule.action_detail, null);
                }
            } else {
                AppUtils.openLink(context, itemModule.action, itemModule.action_detail, null);
            }
        }
        MobclickAgent.onEvent(context.getApplicationContext(), "click_main_fast_" + itemIndex);
    }

    @Override
    public void onClick(View v) {
        // Taps on views with any other id are ignored.
        switch (v.getId()) {
            case R.id.ll_1:
                openEntry(0);
                break;
            case R.id.ll_2:
                openEntry(1);
                break;
            case R.id.ll_3:
                openEntry(2);
                break;
            case R.id.ll_4:
                openEntry(3);
                break;
        }
    }


    /**
     * An empty or missing access token counts as logged out. In that case the login screen is
     * opened and false is returned, so the caller stops.
     */
    private boolean checkLogin(){
        if(TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)){
            LoginNavigator.openLogin(context, "", -1);
            return false;
        }
        return true;
    }

    /**
     * This check needs login first, so it may open the login screen instead. For a logged-in user
     * without a validated phone, it opens the bind-phone screen, shows a toast and returns false.
     */
    private boolean checkPhoneBound(){
        if(checkLogin()){
            boolean isBound = UserData.getInstance(context).getUserBean().phoneValide;
            if(isBound){
                return true;
            }else{
                LoginNavigator.openBindPhone(context);
                org.ellalix.utils.AppUtils.showToast(context,"请先绑定手机号");
                return false;
            }
        }
        return false;
    }

}
