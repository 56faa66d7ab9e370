/*
 * Shows one dismissible guide banner, chosen from a stored list of guidance configs and skipping
 * ids the user has already closed. loadGuidance walks the configs in order and shows the first one
 * that yields a model. showGuide fills in the texts and records a display event. The button
 * records a click and then opens either login or the configured link, and the close icon stores
 * the id so that later loads skip it. While the view is attached, every StringIntPair event on
 * EventBus repeats the selection unless this instance has been closed.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.veltarel.account.LoginNavigator;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.models.StringIntPair;
import org.veltarel.finance.trade.modules.HomeGuidanceConfigModel;
import org.veltarel.finance.trade.modules.HomeGuidanceModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import cn.feng.skin.manager.loader.SkinManager;

public class OpenAccountGuideView extends FrameLayout {

    private TextView descView;
    private TextView operateView;
    private ImageView closeView;
    private View parentView;

    private HomeGuidanceModel guidance;

    /**
     * Set by the close icon and never cleared, so every later loadGuidance call returns at once
     * and this instance stays hidden, even if other configs could still show.
     */
    private boolean isClosed = false;

    /**
     * Id of the config whose model was picked. It is appended to the stored closed list and used
     * in every analytics event name, e.g. "GUIDE_CLOSE_" + id.
     */
    private String guideId = "";

    public OpenAccountGuideView(Context context) {
        this(context, null);
    }

    public OpenAccountGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenAccountGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first selection runs here in the constructor, before the view is attached and before
        // it can receive any events.
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = View.inflate(context, R.layout.layout_open_account_guide, this);

        descView = view.findViewById(R.id.tv_guide_desc);
        operateView = view.findViewById(R.id.tv_guide_operate);
        closeView = view.findViewById(R.id.iv_open_account_close);
        parentView = view.findViewById(R.id.guide_parent);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClosed = true;
                parentView.setVisibility(View.GONE);
                // The stored list is read, extended and written back as a whole; loadGuidance
                // reads the same list, which is how a closed config is skipped later.
                List<String> ids = Preferences.getInstance(getContext().getApplicationContext()).getHomeGuidanceClosedIds();
                ids.add(guideId);
                Preferences.getInstance(getContext().getApplicationContext()).setHomeGuidanceClosedIds(ids);
                // Both analytics calls use the same event name, so each close is counted once in
                // each service.
                MobclickAgent.onEvent(getContext().getApplicationContext(), "GUIDE_CLOSE_" + guideId);
                StatService.onEvent(getContext().getApplicationContext(), "GUIDE_CLOSE_" + guideId, "click");
            }
        });

        operateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null when no config produced a model, and then the button does nothing.
                if (guidance == null) {
                    return;
                }

                MobclickAgent.onEvent(getContext().getApplicationContext(),
                        "GUIDE_CLICK_" + guideId);
                StatService.onEvent(getContext().getApplicationContext(), "GUIDE_CLICK_" + guideId, "click");

                // For a model flagged isLogin and an empty access token, only the login screen
                // opens; the guide's link is not opened afterwards by this code.
                if (guidance.isLogin && TextUtils.isEmpty(UserData.getInstance(getContext().getApplicationContext()).getUserBean().accessToken)) {
                    LoginNavigator.openLogin(getContext(), "", -1);
                } else {
                    AppUtils.openLink(getContext(), guidance.action, guidance.action_url_android, null);
                }
            }
        });

        loadGuidance();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids registering twice if the view is attached again; the matching
        // unregister in onDetachedFromWindow means events only arrive while attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    private void updateBackground() {
        Logger.logDebug("OpenAccountGuideView", "update background color");
        if (SkinManager.getInstance().isExternalSkin()) {
            parentView.setBackgroundColor(getResources().getColor(R.color.home_open_account_guide_bg_night));
        } else {
            parentView.setBackgroundColor(getResources().getColor(R.color.home_open_account_guide_bg_day));
        }
    }

    public void loadGuidance() {
        if (isClosed) {
            return;
        }

        List<HomeGuidanceConfigModel> configs = Preferences.getInstance(getContext().getApplicationContext()).getHomeGuidanceConfig();
        // With no configs stored, the banner is hidden and the previous guidance and guideId are
        // left unchanged.
        if (configs == null || configs.size() == 0) {
            parentView.setVisibility(View.GONE);
            return;
        }

        List<String> readIds = Preferences.getInstance(getContext().getApplicationContext()).getHomeGuidanceClosedIds();

        // Cleared so that an earlier pick cannot survive a reload in which nothing matches.
        guidance = null;
        for (HomeGuidanceConfigModel config : configs) {
            if (readIds.contains(config.id)) {
                continue;
            }

            // For a type 1 config, a logged-out user or one without trade accounts gets td. A
            // logged-in user with trade accounts whose future account is not ready gets future.
            // When the future account is also ready, guidance stays null and the loop moves on to
            // the next config. Any other type always uses normal.
            if (config.type == 1) {
                if (TextUtils.isEmpty(UserData.getInstance(getContext().getApplicationContext()).getUserBean().accessToken)
                        || !AccountBindHelper.hasTradeAccounts(getContext())) {
                    guideId = config.id;
                    guidance = config.td;
                } else if (!AccountBindHelper.isFutureAccountReady(getContext())) {
                    guideId = config.id;
                    guidance = config.future;
                }
            } else {
                guideId = config.id;
                guidance = config.normal;
            }

            // The first config whose chosen model is non-null wins; configs after it are not
            // looked at.
            if (guidance != null) {
                showGuide();
                return;
            }
        }

        // no guide can show, hide
        parentView.setVisibility(View.GONE);
    }

    private void showGuide() {
        updateBackground();
        parentView.setVisibility(View.VISIBLE);

        descView.setText(guidance.title);
        descView.setSelected(true);

        operateView.setText(guidance.btn_text);

        // Runs on every showGuide call, so each reload that picks a guide records another display.
        MobclickAgent.onEvent(getContext().getApplicationContext(),
                "GUIDE_DISPLAY_" + guideId);
        StatService.onEvent(getContext().getApplicationContext(), "GUIDE_DISPLAY_" + guideId, "show");
    }

    /**
     * Called by EventBus for StringIntPair events; the payload is ignored and only triggers a new
     * selection.
     */
    public void onEvent(StringIntPair event) {
        loadGuidance();
    }
}
