/*
 * Assembles the home header: a quotes header on top, then cards inflated in the cached
 * configuration order (or a default order), then a footer. After that it looks up the banner,
 * quick entry, calendar, rate, BOC entrance, ETF container and course-live card by id. Any of
 * these may be absent when its card was not configured, so every later use is null-checked. The
 * host drives the header through onResume, onPause, onStop and the scroll-idle flag, and each call
 * fans out to whichever child views exist. Banner data comes from AppInitializer's cache and is
 * reloaded when an EmptyModelH event arrives while the view is attached.
 */
package org.veltarel.finance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.veltarel.account.LoginNavigator;
import com.veltarel.calendar.MainCardController;
import com.veltarel.calendar.MainCardView;
import com.veltarel.calendar.event.CalendarBase;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.live.model.CourseLiveBean;
import com.veltarel.live.model.CourseLiveTip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.CardConfig;
import org.veltarel.finance.boc.accumulationgold.views.BocEntranceView;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelH;
import org.veltarel.finance.event.EmptyModelM;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.views.QuickEntryView;
import org.veltarel.finance.trade.widget.MainETFHeaderView;
import org.veltarel.finance.trade.widget.MainQuotesHeaderView;
import org.veltarel.finance.trade.widget.course_live.CourseLiveCardView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.convenientbanner.BannerViewHolder;
import org.veltarel.finance.view.convenientbanner.ConvenientBanner;
import org.veltarel.finance.view.convenientbanner.holder.HolderCreator;
import org.veltarel.finance.view.convenientbanner.listener.OnItemClickListener;

public class HeaderView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts true and is forwarded to the children each time setIsScrollIdle is called.
     */
    private boolean scrollIdle = true;

    private ConvenientBanner banner;
    public QuickEntryView quickEntry;
    private BocEntranceView bocEntrance;
    private CourseLiveCardView courseLiveCard;
    private MainQuotesHeaderView quotesHeader;
    private MainETFHeaderView etfHeader;
    private FrameLayout etfContainer;

    private MainCardView mainCardView;
    private HeaderCurRateView rateView; //当前汇率

    /**
     * The list currently given to the banner; the show-screen listener reads this field, so it
     * always sees the latest list.
     */
    private ArrayList<ImgModule> bannerImages;

    /**
     * Created only when the calendar card layout is present, which makes it the null guard for all
     * calendar calls.
     */
    private MainCardController calendarCard;

    /**
     * Must be set before loadBanners runs, since loadBanners reads the cached banners from it.
     */
    private AppInitializer homeDataManager;

    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // An 8dp margin is converted to pixels and applied as left and right padding only.
        int margin = org.ellalix.utils.AppUtils.dpToPx(context, 8);
        setPadding(margin, 0, margin, 0);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Inflated with attachToRoot false so the returned view is the header itself; it is then
        // added first, above every card.
        quotesHeader = (MainQuotesHeaderView) inflater.inflate(R.layout.view_header, this, false);
        addView(quotesHeader);

        // Cards must be added before the findViewById calls below, because those views exist only
        // inside the inflated cards.
        addCards(this);//动态添加卡片

        banner = (ConvenientBanner) findViewById(R.id.cb_banner);
        quickEntry = (QuickEntryView) findViewById(R.id.hqev_quick_entry);
        // A cached row count of zero or less falls back to 2; with the fixed 5 columns, that
        // default gives two rows of five.
        int rowCount = CacheData.getInstance(getContext().getApplicationContext()).getQuickEntryRows();
        if (rowCount <= 0) {
            rowCount = 2;
        }
        if(quickEntry != null){
            quickEntry.setRowCount(rowCount);
            quickEntry.setColumnCount(5);
            quickEntry.refresh();
        }
        if (banner != null) {
            // Turning off clip-to-padding on the pager lets pages draw into its padding area.
            banner.getViewPager().setClipToPadding(false);
            // Two indicator colours are passed in this order: the 60 text colour first, then the
            // plain white text colour.
            banner.setIndicatorColors(new int[]{getContext().getResources()
                    .getColor(R.color.public_white_text_color_60), getContext().getResources().getColor(R.color.public_white_text_color)});
        }


        mainCardView = (MainCardView) findViewById(R.id.main_card_view);
        rateView = (HeaderCurRateView) findViewById(R.id.crv_rate);
        bocEntrance = (BocEntranceView) findViewById(R.id.view_BocEntrance);
        if (bocEntrance != null) {
            // The BOC entrance is shown only when the switch equals exactly 1; any other value
            // hides it.
            if (Preferences.getInstance(HeaderView.this.context.getApplicationContext()).getIndexBocgoldSwitch() == 1) {
                bocEntrance.setVisibility(View.VISIBLE);
            } else {
                bocEntrance.setVisibility(View.GONE);
            }
        }

        etfContainer = (FrameLayout) findViewById(R.id.fl_etf_view);


        if (mainCardView != null) {
            calendarCard = new MainCardController(context, mainCardView);
        }

        homeDataManager = AppInitializer.getInstance(context.getApplicationContext());


        loadBanners();

        // The ETF view is inflated asynchronously, so etfHeader stays null until the callback
        // runs.
        loadEtfView();

        courseLiveCard = (CourseLiveCardView) findViewById(R.id.card_course_live);
    }

    /**
     * Card names are matched exactly, except the rate card, which matches any name containing its
     * text. Unknown names are skipped. A repeated name adds the same card twice, and the later
     * findViewById calls return the first match. The footer is always appended last.
     */
    private void addCards(LinearLayout root) {

        List<CardConfig> cards = CacheData.getInstance(getContext().getApplicationContext()).getCardConfigs();
        // A null or empty configuration falls back to this fixed default order.
        if (cards == null || cards.size() == 0) {
            addCourseLiveCard(root);
            addBocCard(root);
            addRateCard(root);
            addAdCard(root);
            addCalendarCard(root);
            addEtfCard(root);
            addConvenientCard(root);
        } else {
            for (CardConfig cardConfig : cards) {
                if (TextUtils.equals("快捷入口", cardConfig.getName())) {
                    addConvenientCard(root);
                } else if (TextUtils.equals("积利金", cardConfig.getName())) {
                    addBocCard(root);
                } else if (!TextUtils.isEmpty(cardConfig.getName()) && cardConfig.getName().contains("恐惧贪婪指数")) {
                    addRateCard(root);
                } else if (TextUtils.equals("广告位", cardConfig.getName())) {
                    addAdCard(root);
                } else if (TextUtils.equals("财经日历", cardConfig.getName())) {
                    addCalendarCard(root);
                } else if (TextUtils.equals("ETF报告", cardConfig.getName())) {
                    addEtfCard(root);
                } else if(TextUtils.equals("直播活动", cardConfig.getName())){
                    addCourseLiveCard(root);
                }
            }
        }

        View footer = inflater.inflate(R.layout.item_complex_footer, root, false);
        root.addView(footer);
    }

    private void addCalendarCard(LinearLayout root) {

        // Each add method inflates with root only to get layout params (attachToRoot false) and
        // then appends, so cards keep the order of the calls.
        View container = inflater.inflate(R.layout.item_complex_calendar_view, root, false);
        root.addView(container);
    }

    private void addRateCard(LinearLayout root) {

        View container = inflater.inflate(R.layout.item_complex_header_rate_view, root, false);
        root.addView(container);
    }

    private void addAdCard(LinearLayout root) {

        View container = inflater.inflate(R.layout.item_complex_advertisement_view, root, false);
        root.addView(container);
    }

    private void addBocCard(LinearLayout root) {

        View container = inflater.inflate(R.layout.item_complex_boc_entrance_view, root, false);
        root.addView(container);
    }

    private void addConvenientCard(LinearLayout root) {

        View container = inflater.inflate(R.layout.item_complex_convenient_view, root, false);
        root.addView(container);
    }

    private void addEtfCard(LinearLayout root) {

        View container = inflater.inflate(R.layout.item_complex_etf_view, root, false);
        root.addView(container);
    }

    private void addCourseLiveCard(LinearLayout root){

        View container = inflater.inflate(R.layout.item_course_live_card_view, root, false);
        root.addView(container);
    }

    private void loadEtfView() {
        // AsyncLayoutInflater inflates off the main thread and delivers the result on the main
        // thread. No parent is given, so the root keeps default layout params.
        new AsyncLayoutInflater(context)
                .inflate(R.layout.layout_etf_view, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                        // Without the ETF card in the configuration there is no container, so the
                        // inflated view is discarded.
                        if (etfContainer == null) {
                            return;
                        }

                        // Clearing old children keeps repeated inflations from stacking views in
                        // the container.
                        if (etfContainer.getChildCount() > 0) {
                            etfContainer.removeAllViews();
                        }

                        etfContainer.addView(view);
                        // etfHeader is assigned only here, so onPause and onResume skip the ETF
                        // view until inflation finishes.
                        etfHeader = (MainETFHeaderView) view.findViewById(R.id.etf_view);
                        etfHeader.refreshSkin();
                    }
                });
    }

    private void loadBanners() {

        // The context is assigned in initView before this call, so this guard only returns early
        // if it was never set.
        if (context == null) {
            return;
        }
        // The cached list replaces the current one and may be empty; a null cache is kept as an
        // empty list. showBanners and the listener below handle that.
        ArrayList<ImgModule> cached = homeDataManager.getCachedBanners();
        // Keeping a non-null list here lets the show-screen listener call size() without its own
        // null check.
        bannerImages = cached != null ? cached : new ArrayList<ImgModule>();
        showBanners(bannerImages);

        if (banner == null) {
            return;
        }
        // The listener is set again on every reload, replacing the earlier one.
        banner.setShowScreenListener(new ConvenientBanner.ShowScreenListener() {
            @Override
            public void onShowScreen(int position) {

                // The position is bounds-checked because the list may have changed since the
                // banner page was laid out.
                if (bannerImages.size() > position) {
                    trackGalleryDisplay(bannerImages.get(position).mark);
                }

            }
        });
    }

    /**
     * The mark is appended to a fixed prefix, so mark "a1" becomes "display_gallary_a1". The same
     * name is sent to both analytics services.
     */
    public void trackGalleryDisplay(String gallery_mark) {

        String eventName = "display_gallary_" + gallery_mark;
        MobclickAgent.onEvent(getContext(), eventName);
        StatService.onEvent(getContext(), eventName, "click");
    }


    /**
     * An empty or null list stops and hides the banner. A single image hides the indicator and
     * disables looping and auto-turning. Two or more images show the indicator, loop, and turn
     * pages every 5000 ms.
     */
    private HeaderView showBanners(final ArrayList<ImgModule> banners) {
        if (banner == null) {
            return this;
        }
        if (banners == null || banners.size() <= 0) {
            banner.stopTurning();
            banner.setVisibility(GONE);
        } else {
            if (banners.size() <= 1) {
                banner.setPointsVisible(false);
                banner.setCanLoop(false);
                banner.stopTurning();
            } else {
                banner.setPointsVisible(true);
                banner.setCanLoop(true);
                banner.startTurning(5 * 1000);
            }
            // The creator builds a fresh BannerViewHolder for each page it is asked for.
            banner.setPages(new HolderCreator() {
                @Override
                public Object createHolder() {
                    return createBannerHolder();
                }

                public BannerViewHolder createBannerHolder() {
                    return new BannerViewHolder();
                }
            }, banners)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The click handler captures the list passed in here, not the field,
                            // and ignores positions past its end.
                            if (position < banners.size()) {
                                ImgModule module = banners.get(position);
                                openModule(module, false);
                            }
                        }
                    });
            banner.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Login is checked before phone binding. For example, with isLogin=0 and isPhone=1, a user
     * with no token is still sent to login. A logged-in user without a bound phone gets the bind
     * dialog, using module.remind when it is non-empty and the default text otherwise. Only a
     * module that passes both checks reaches onGalleryItemClick, and that cast requires the
     * context to be an Activity.
     */
    private void openModule(ImgModule module, boolean isSystemNotice) {
        if (module == null) {
            return;
        }

        //是否需要登录和认证
        if (module.isLogin == 1 && TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
            showLogin();
            return;
        }

        if (module.isPhone == 1 && !UserData.getInstance(context.getApplicationContext()).getUserBean().phoneValide) {
            if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
                showLogin();
            } else if (!TextUtils.isEmpty(module.remind)) {
                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), module.remind);
            } else {
                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_default));
            }
            return;
        }
        // Banner clicks always pass isSystemNotice as false.
        AppUtils.onGalleryItemClick((Activity) context, module, isSystemNotice);
    }

    public void setIsScrollIdle(boolean isIdle) {
        this.scrollIdle = isIdle;
        // quotesHeader is created in initView and needs no null check; the other children may be
        // absent.
        quotesHeader.setIsScrollIdle(scrollIdle);
        if (bocEntrance != null) {
            bocEntrance.setIsScrollIdle(scrollIdle);
        }
        if (rateView != null) {
            rateView.setIsScrollIdle(scrollIdle);
        }
        if (banner != null) {
            banner.setIsScrollIdle(scrollIdle);
        }
    }

    public void onPause() {
        if (context == null) {
            return;
        }
        // This requests fresh banner data from AppInitializer and reloads the quotes, BOC, ETF and
        // calendar data.
        homeDataManager.loadBanner();
        quotesHeader.reloadCustomQuotes();
        if (bocEntrance != null) {
            bocEntrance.restartQuotes();
        }
        if (etfHeader != null) {
            etfHeader.reload();
        }
        if (calendarCard != null) {
            calendarCard.refreshMainCard();
        }
    }

    public void stopCalendar() {
        if (calendarCard != null) {
            calendarCard.stopMainCardTimer();
        }
    }

    /**
     * Banner turning restarts at 5000 ms here whatever the banner count, and each optional child
     * resumes its subscription or reload.
     */
    public void onResume() {
        if (context == null) {
            return;
        }

        placeholder();

        if (banner != null) {
            banner.startTurning(5 * 1000);
        }
        if (calendarCard != null) {
            calendarCard.reloadCard();
        }
        if (bocEntrance != null) {//积利金订阅
            bocEntrance.startQuotes();
        }
        quotesHeader.refreshOnResume();
        if (rateView != null) {
            rateView.subscribe();
        }
        if (quickEntry != null) {
            // The quick-entry grid is rebuilt only if its source data changed.
            quickEntry.reloadIfUpdated();
        }

        if(etfHeader != null){
            etfHeader.refreshSkin();
        }
    }

    public void startBanner() {
        if (banner != null) {
            banner.startTurning(5 * 1000);
        }
    }

    public void stopBanner() {
        if(banner != null){
            banner.stopTurning();
        }
    }

    /**
     * This stops the banner, the calendar timer and the quote and rate subscriptions that onResume
     * started.
     */
    public void onStop() {
        if (context == null) {
            return;
        }
        if (banner != null) {
            banner.stopTurning();
        }
        if (calendarCard != null) {
            calendarCard.stopMainCardTimer();
        }
        quotesHeader.unsubscribeQuotes();
        if (bocEntrance != null) {
            bocEntrance.unregisterQuotes();
        }
        if (rateView != null) {
            rateView.unsubscribe();
        }
    }

    public void refreshQuotes() {
        if (quotesHeader != null) {
            quotesHeader.subscribeQuotes();
        }
        if (rateView != null) {
            rateView.saveRates();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to the time the
        // view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot EventBus, the MainThread suffix delivers this handler on the main thread,
     * which loadBanners needs because it touches views.
     */
    public void onEventMainThread(EmptyModelH modelH) {
        loadBanners();
    }

    /**
     * A plain onEvent handler runs on the posting thread; a calendar event only refreshes the
     * calendar card.
     */
    public void onEvent(CalendarBase calendarBase) {
        if (calendarCard != null) {
            calendarCard.refreshMainCard();
        }
    }

    public void onEvent(EmptyModelM modelM) {
        if (calendarCard != null) {
            calendarCard.refreshMainCard();
        }
    }

    /**
     * Calendar data pushed over TCP is ignored when the calendar card is not present.
     */
    public void setMainCardByTcp(FinanceCalendarModule calendarModel) {
        if (calendarCard != null) {
            calendarCard.updateFromTcp(calendarModel);
        }
    }

    // Bind phone.-------------------------------------------------------------------------------

    private AlertDialog dialog;

    /**
     * The empty string and -1 are passed to the login screen unchanged.
     */
    private void showLogin() {
        LoginNavigator.openLogin(context, "", -1);
    }

    /**
     * The confirm button dismisses the dialog through the field and opens the bind-phone screen;
     * the cancel button has no listener. The context must be an Activity.
     */
    private void showBindPhoneDialog(String btnOk, String content) {
        dialog = DialogHelper.create2((Activity) context)
                .showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title), content, btnOk, getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        HeaderView.this.dialog.dismiss();
                        LoginNavigator.openBindPhone(context);
                    }
                }, null);
    }

    //-------------------------------------------------------------------------------
    public void onCourseLiveTcp(CourseLiveTip tip) {
        // upOrDown 0 hides the course-live card and 1 binds the live status; any other value is
        // logged and ignored.
        Logger.logInfo("AppTipCourseLive", "==tcp==onCourseLiveConfig=" + tip.getUpOrDown());
        if (courseLiveCard != null) {
            if (tip.getUpOrDown() == 0) {
                courseLiveCard.hide();
            } else if (tip.getUpOrDown() == 1) {
                courseLiveCard.bindLiveStatus(tip);
            }
        }
    }

    /**
     * Same rules as the TCP path, but a value of 1 binds the whole HTTP bean.
     */
    public void onCourseLiveHttp(CourseLiveBean bean) {
        Logger.logInfo("AppTipCourseLive", "=http==onCourseLiveConfig=" + bean.getUpOrDown());
        if (courseLiveCard != null) {
            if (bean.getUpOrDown() == 0) {
                courseLiveCard.hide();
            } else if (bean.getUpOrDown() == 1) {
                courseLiveCard.bind(bean);
            }
        }
    }

    public void refreshCourseLive() {

        if(courseLiveCard != null){
            courseLiveCard.refresh();
        }
    }

    private void placeholder() {
    }
}
