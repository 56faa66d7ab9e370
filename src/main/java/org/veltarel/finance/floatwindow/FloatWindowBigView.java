/*
 * Builds the expanded floating panel from the float_window_big layout and routes every tap on it.
 * The card is either anchored to the bottom with no margins or centered vertically with 12dp side
 * margins, as SettingData.isBottom decides. Tapping a quote row opens a quote screen for that row
 * and passes along a trimmed id-and-name copy of the whole list; the shortcut entries open the
 * community, news, price-alert, tactics or settings screens. Each launch, a tap outside the card,
 * and the Back or Home key post EnabledFlag(true) on the default EventBus.
 */
package org.veltarel.finance.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tactics.TacticsRoomsActivity;
import org.veltarel.finance.active.markets.quotes.QuotesKChartActivity;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.me.remind.RemindActivity;
import org.veltarel.finance.active.me.setting.SettingQuoteNotifyActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EnabledFlag;


/**
 * 大屏幕的浮动窗口的布局,回调各个跳转页面处理击中效果.
 *
 */

public class FloatWindowBigView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept by reference, not copied, so row taps read whatever the caller's list holds at tap
     * time; a null list makes every row tap do nothing.
     */
    private ArrayList<QuotesBean> quotes;
    /**
     * Context used to inflate the layout, build intents, read settings and user data, and record
     * analytics.
     */
    private Context context;

    public FloatWindowBigView(final Context context, ArrayList<QuotesBean> quoteBeans) {
        super(context);
        this.context = context;
        this.quotes = quoteBeans;
        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        View view = findViewById(R.id.big_window_layout);
        LinearLayout iViewFloatBig = (LinearLayout) view.findViewById(R.id.llyt_float_big);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iViewFloatBig.getLayoutParams();
        // Bottom mode aligns the card to the parent's bottom edge, uses its own background and
        // sets no margins; the other mode centers the card vertically.
        boolean isBottom = SettingData.getInstance(context).isBottom();
        if (isBottom) {
            iViewFloatBig.setBackgroundResource(R.drawable.tr_floatwindow_bg);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, 0);
        } else {
            // 12dp converted to pixels, for example 36 px at a density of 3.0, and used for the
            // left and right margins.
            int dp = AppUtils.dpToPx(context, 12.0F);
            iViewFloatBig.setBackgroundResource(R.drawable.tr_floatwindow_bg_content);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(dp, 0, dp, 0);
        }
        // Setting the params back makes the view lay out again with the changed rule and margins.
        iViewFloatBig.setLayoutParams(params);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageButton iBtnSetting = (ImageButton) findViewById(R.id.ibtn_setting);
        ListView lvContent = (ListView) findViewById(R.id.lv_content);
        // The four shortcut rows, the outside area and the settings button all route to onClick
        // below.
        findViewById(R.id.lly_float_circle).setOnClickListener(this);
        findViewById(R.id.lly_float_live).setOnClickListener(this);
        findViewById(R.id.lly_float_PriceAlert).setOnClickListener(this);
        findViewById(R.id.lly_float_tactics).setOnClickListener(this);
        findViewById(R.id.llyt_other).setOnClickListener(this);
        iBtnSetting.setOnClickListener(this);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row index must exist in the current list, so index 4 with only 4 quotes is
                // ignored; in that case nothing launches and nothing is posted.
                if (quotes != null && quotes.size() > index) {
                    Intent intent;
                    // The global fpsErrorFlag switches the target from the trade screen to the
                    // K-chart screen.
                    if (GloableData.fpsErrorFlag) {
                        intent = new Intent(context, QuotesKChartActivity.class);
                    } else {
                        intent = new Intent(context, QuotesTradeActivity.class);
                    }
                    // Every intent this view builds carries launchTag s_p.
                    intent.putExtra("launchTag", "s_p");
                    QuotesBean bean = quotes.get(index);
                    // A null entry at the tapped position launches nothing and posts no event.
                    if (bean != null) {
                        intent.putExtra("id", quotes.get(index).id);
                        intent.putExtra("quote_name", quotes.get(index).name);
                        // Copies each quote into a new bean that holds only id and name, so five
                        // rows give five light beans. The tapped quote is passed whole as
                        // quotesBean, together with its index.
                        ArrayList<QuotesBean> entities = new ArrayList<QuotesBean>();
                        for (int i = 0; i < quotes.size(); i++) {
                            QuotesBean tempQuote = new QuotesBean();
                            QuotesBean innerBean = quotes.get(i);
                            tempQuote.id = innerBean.id;
                            tempQuote.name = innerBean.name;
                            entities.add(tempQuote);
                        }
                        intent.putParcelableArrayListExtra("beans", entities);
                        // The cast picks the Parcelable overload of putExtra; the list extra above
                        // only compiles because QuotesBean is Parcelable.
                        intent.putExtra("quotesBean", (Parcelable) quotes.get(index));
                        intent.putExtra("index", index);
                        intent.putExtra("view", "FloatWindowBigView");
                        // NEW_TASK lets an activity start from a context that is not an Activity.
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // instead of stacking a new one, and EXCLUDE_FROM_RECENTS keeps the task
                        // out of Recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The prepared intent goes to openSplash instead of being started here.
                        org.veltarel.finance.util.AppUtils.openSplash(context, intent);
                        EventBus.getDefault().post(new EnabledFlag(true));
                    }
                }

            }
        });
    }

    /**
     * Each entry posts EnabledFlag(true) after acting. Entries that open a screen go through
     * org.veltarel.finance.util.AppUtils.openSplash, except settings.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_float_circle:
                // Analytics are recorded on the application context before each launch, and each
                // entry uses its own event key.
                MobclickAgent.onEvent(context.getApplicationContext(), "xfc_jyq");
                Intent intent = new Intent(context, MainActivity.class);
                // The extras name the tab and sub-tab; the live entry below differs only in these
                // values and in its analytics key.
                intent.putExtra("cur_tab", "community");
                intent.putExtra("tc_tab", "circle");
                intent.putExtra("launchTag", "s_p");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                org.veltarel.finance.util.AppUtils.openSplash(context, intent);
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            case R.id.lly_float_live:
                MobclickAgent.onEvent(context.getApplicationContext(), "xfc_live");
                Intent intent1 = new Intent(context, MainActivity.class);
                intent1.putExtra("cur_tab", "news");
                intent1.putExtra("nq_tab", "news");
                intent1.putExtra("launchTag", "s_p");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                org.veltarel.finance.util.AppUtils.openSplash(context, intent1);
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            case R.id.lly_float_PriceAlert:
                Intent intent7;
                // A null user bean or an empty uid counts as not logged in, and Router then
                // supplies the target class for a numeric key. The analytics event is recorded
                // only on the logged-in path.
                if (UserData.getInstance(context).getUserBean() == null ||
                        TextUtils.isEmpty(UserData.getInstance(context).getUserBean().uid)) {
                    Router router = Router.getInstance();
                    Object target = router.getTargetClass(16777228);
                    intent7 = new Intent(context, (Class<?>) target);
                } else {
                    MobclickAgent.onEvent(context.getApplicationContext(), "xfc_bjtx");
                    intent7 = new Intent(context, RemindActivity.class);
                }
                // Both paths share the same extras and flags, so the Router target also opens
                // through openSplash.
                intent7.putExtra("launchTag", "s_p");
                intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent7.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                org.veltarel.finance.util.AppUtils.openSplash(context, intent7);
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            case R.id.lly_float_tactics:
                MobclickAgent.onEvent(context.getApplicationContext(), "xfc_djcl");
                // This one tap records two analytics events.
                MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                Intent intent2 = new Intent(context, TacticsRoomsActivity.class);
                intent2.putExtra("launchTag", "s_p");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                org.veltarel.finance.util.AppUtils.openSplash(context, intent2);
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            case R.id.llyt_other:
                // Tapping outside only posts the event and opens nothing.
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            case R.id.ibtn_setting:
                // Settings records no analytics event.
                Intent intent3 = new Intent(context, SettingQuoteNotifyActivity.class);
                intent3.putExtra("launchTag", "s_p");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Unlike the other entries, settings calls startActivity directly and skips
                // org.veltarel.finance.util.AppUtils.openSplash.
                context.startActivity(intent3);
                EventBus.getDefault().post(new EnabledFlag(true));
                break;
            default:
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and Home are consumed without checking the key action, so one press, which delivers
        // both a down and an up event, posts EnabledFlag(true) twice. All other keys go through
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            EventBus.getDefault().post(new EnabledFlag(true));
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
