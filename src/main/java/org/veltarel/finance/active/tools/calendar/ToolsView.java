/*
 * Builds a panel with a grid of tool shortcuts and four market figures: the exchange rate, the
 * silver and gold premiums, and the gold-silver ratio. Building the view fills seven built-in tool
 * slots and lays module settings saved in preferences over them. It then shows the cached figures
 * and fires the rate request and the tool-settings request. A successful rate reply caches the new
 * rate and starts a batch-quotes request; that reply reaches the handler, which computes the
 * premiums and the ratio from usdRate as it stands then. A tool-settings reply changes the shared
 * items in the async callback and saves them, and the main-thread callback redraws the grid.
 */
package org.veltarel.finance.active.tools.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.veltarel.account.AccountHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.log.Logger;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LivingRoomActivity;
import org.veltarel.finance.active.tools.conversion.ConversionActivity;
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.active.tools.entity.EntityActivity;
import org.veltarel.finance.active.tools.etf.ETFActivity;
import org.veltarel.finance.active.tools.td.TDActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

import org.veltarel.finance.util.RequestSigner;
public class ToolsView extends FrameLayout {

    private Context context;

    private View rootView;
    /**
     * 高度
     */
    public int height;

    private LinearLayout contentLayout;
    // 当前美金汇率、 银价、金价、金银比
    private TextView rateText, silverText, goldText, ratioText;
    /**
     * Built over items; handleTools redraws it after handleToolsAsync has changed fields of those
     * same ToolItem objects.
     */
    private ToolsAdapter adapter;
    //首界面自定义模块项数
    private ArrayList<ToolItem> items = new ArrayList<>(8);
    /**
     * Last module list applied, either parsed from preferences or taken from the server;
     * handleToolsAsync replaces it and goes ahead only while it is non-null.
     */
    private ArrayList<ToolsModuleInfo.ToolsModule> modules = new ArrayList<>();

    /**
     * Stores the four displayed figures so getData can show them before any network reply arrives;
     * it must be set before getData first reads it.
     */
    private CacheData cacheData;

    /**
     * 美金汇率默认值
     */
    private double usdRate = 6.11;
    /**
     * 格兰与盎司转换倍率值
     */
    private double gramsPerOunce = 31.1035;

    //格式化价格保留两位小数
    private DecimalFormat priceFormat = new DecimalFormat("0.00");


    /**
     * One grid slot: a built-in icon and target activity, whose name, image, type and link server
     * modules may override; a non-empty androidUrl switches both the click target and the icon to
     * the server module.
     */
    static class ToolItem {
        public int iconRes;
        public Class activityClass;

        public String name = "";
        public String eventId = "";
        public String url = "";
        public String androidUrl = "";
        public String imageUrl = "";
        public String type = "";
    }


    public ToolsView(Context context) {
        this(context,null);
    }

    public ToolsView(Context context,AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * All setup runs in this constructor, so both network requests start as soon as the view is
     * created.
     */
    public ToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setTag("0");
        initView();
    }

    /**
     * The order matters: initTools must fill items before the adapter is built over them, and
     * cacheData must be set before getData reads the cached figures.
     */
    private void initView() {
        initTools();
        cacheData = CacheData.getInstance(context.getApplicationContext());
        rootView = LayoutInflater.from(context).inflate(R.layout.popview_main_tools, null);
        addView(rootView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_content);

        rateText = (TextView) rootView.findViewById(R.id.textView_curRate);
        silverText = (TextView) rootView.findViewById(R.id.textView_sliverYijia);
        goldText = (TextView) rootView.findViewById(R.id.textView_goldYijia);
        ratioText = (TextView) rootView.findViewById(R.id.textView_jinyinbi);
        GridView gridView = (GridView) rootView.findViewById(R.id.gridview_tools);
        adapter = new ToolsAdapter(context, items, R.layout.adapter_item_main_tools);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-empty androidUrl from the server settings wins: the module is opened by
                // its type and link, and the built-in activity and event handling are skipped.
                if (!TextUtils.isEmpty(((ToolItem) adapter.getItem(position)).androidUrl)) {
                    org.veltarel.finance.util.AppUtils.openModule(context.getApplicationContext(), ((ToolItem) adapter.getItem(position)).type, ((ToolItem) adapter.getItem(position)).androidUrl, null);
                } else {
                    Class cls = ((ToolItem) adapter.getItem(position)).activityClass;

                    // The two slots with these event ids need a logged-in user with a validated
                    // phone; an empty token sends the user to login and an unbound phone to the
                    // bind-phone screen, and in both cases nothing is launched.
                    if ("click_tools_wp".equals(((ToolItem) adapter.getItem(position)).eventId) || "click_tools_ywp".equals(((ToolItem) adapter.getItem(position)).eventId)) {
                        if (TextUtils.isEmpty(UserData.getInstance(context).getToken())) {
                            //跳转到用户登入界面
                            AccountHelper.startLogin(context, "", -1);
                            return;
                        } else if (!UserData.getInstance(context).getUserInfo().phoneValide) {
                            AppUtils.showToast(context.getApplicationContext(), "您还未绑定手机号，请先绑定！");
                            AccountHelper.startBindPhone(context);
                            return;
                        }
                        MobclickAgent.onEvent(context.getApplicationContext(),"wp_all_click");
                        if ("click_tools_wp".equals(((ToolItem) adapter.getItem(position)).eventId)) {
                            MobclickAgent.onEvent(context.getApplicationContext(),"");
                            StatService.onEvent(context.getApplicationContext(), "", "click");
                        }
                    }

                    // The slot's own event id is reported for every built-in launch, once the
                    // checks above have passed.
                    MobclickAgent.onEvent(context.getApplicationContext(), ((ToolItem) ToolsView.this.adapter.getItem(position)).eventId);

                    // Only the click_tools_ywp slot, whose class comes from the router, gets url
                    // and title extras; every other slot starts its activity with a bare intent.
                    if ("click_tools_ywp".equals(((ToolItem) adapter.getItem(position)).eventId)) {
                        Intent intent = new Intent(context, cls);
                        intent.putExtra("url", ((ToolItem) ToolsView.this.adapter.getItem(position)).url);
                        intent.putExtra("title", ((ToolItem) ToolsView.this.adapter.getItem(position)).name);
                        context.startActivity(intent);
                        MobclickAgent.onEvent(context.getApplicationContext(),"");
                        StatService.onEvent(context.getApplicationContext(), "", "click");
                    } else {
                        context.startActivity(new Intent(context, cls));
                    }
                }
            }
        });


        // Shows the cached figures and starts the rate request, which in turn starts the quotes
        // request.
        getData();

        //从服务器更新自定义模块项数据
        getTools();
    }

    private void initTools() {
        ToolItem liveItem = new ToolItem();
        liveItem.iconRes = R.drawable.tr_tools_ic_kdzb;
        liveItem.name = "";
        liveItem.activityClass = LivingRoomActivity.class;
        liveItem.eventId = "click_tools_kdzb";
        items.add(liveItem);

        ToolItem etfItem = new ToolItem();
        etfItem.iconRes = R.drawable.tr_tools_ic_etf;
        etfItem.name = "";
        etfItem.activityClass = ETFActivity.class;
        etfItem.eventId = "click_tools_etf";
        items.add(etfItem);

        ToolItem deferItem = new ToolItem();
        deferItem.iconRes = R.drawable.tr_tools_ic_dy;
        deferItem.name = "";
        deferItem.activityClass = DeferActivity.class;
        deferItem.eventId = "click_tools_dyfx";
        items.add(deferItem);

        ToolItem wp = new ToolItem();
        wp.iconRes = R.drawable.tr_tools_ic_wp;
        wp.name = "";
        wp.url = "https://quotes.example/FinanceQuoteServer/client.action/YUE_WP_URL";
        // The activity class for this slot is looked up from the router by a numeric id rather
        // than named directly.
        wp.activityClass = (Class) Router.getInstance().getActivityClass(100663297);
        wp.eventId = "click_tools_ywp";
        items.add(wp);

        ToolItem entityItem = new ToolItem();
        entityItem.iconRes = R.drawable.tr_tools_ic_swjj;
        entityItem.name = "";
        entityItem.activityClass = EntityActivity.class;
        entityItem.eventId = "click_tools_swjj";
        items.add(entityItem);

        ToolItem conversionItem = new ToolItem();
        conversionItem.iconRes = R.drawable.tr_tools_ic_dwhs;
        conversionItem.name = "";
        conversionItem.activityClass = ConversionActivity.class;
        conversionItem.eventId = "click_tools_dwhs";
        items.add(conversionItem);

        ToolItem tdItem = new ToolItem();
        tdItem.iconRes = R.drawable.tr_tools_ic_td;
        tdItem.name = "";
        tdItem.activityClass = TDActivity.class;
        tdItem.eventId = "click_tools_td";
        items.add(tdItem);

        // Saved server settings are applied only once all seven defaults exist, so their indices
        // can match.
        applyCachedModules();
    }

    public void applyCachedModules() {
        String str = Preferences.getInstance(context.getApplicationContext()).getToolsSetting();
        if (!TextUtils.isEmpty(str)) {
            modules = GsonHolder.getGson().fromJson(str, ToolsModuleInfo.class).data;
            int len = modules.size();
            for (int i = 0; i < len; i++) {
                ToolsModuleInfo.ToolsModule module = modules.get(i);
                int index = module.line * 4 + module.row;
                if (index >= 0 && index < items.size()) {
                    items.get(index).name = module.name;
                    items.get(index).imageUrl = module.image;
                    items.get(index).type = module.type;
                    items.get(index).androidUrl = module.android_url;
                }
            }
        }
    }

    /**
     * Shows cached values first; the rate falls back to usdRate when none is cached, while the
     * other three texts keep their layout values when their cache is empty. Then asks the server
     * for a fresh rate.
     */
    public void getData() {
        if (!TextUtils.isEmpty(cacheData.getRmbExchangeRate())) {
            rateText.setText("" + cacheData.getRmbExchangeRate());
        } else {
            rateText.setText("" + usdRate);
        }
        if (!TextUtils.isEmpty(cacheData.getTdPremium())) {
            silverText.setText("" + cacheData.getTdPremium());
        }
        if (!TextUtils.isEmpty(cacheData.getGoldTdPremium())) {
            goldText.setText("" + cacheData.getGoldTdPremium());
        }
        if (!TextUtils.isEmpty(cacheData.getBullionRatio())) {
            ratioText.setText("" + cacheData.getBullionRatio());
        }
        getRate();
    }

    /**
     * Asks the quote server for the exchange rate; only the main-thread callback acts on the
     * reply, and an error leaves the shown rate as it is.
     */
    private void getRate() {
        RequestParams request = new RequestParams("GetExchangeRate");
        VolleyRequestManager.getInstance().doRequest(0, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(context, request), request, RateModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    public void onAsyncResponse(Object response) {
                        handleRateAsync((RateModuleInfo) response);
                    }

                    public void onResponse(Object response) {
                        handleRate((RateModuleInfo) response);
                    }

                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
    }

    private void handleRateAsync(RateModuleInfo info) {

    }

    /**
     * Starts the batch-quotes request first, then turns commas into dots and rounds the rate to
     * four places before parsing it back; for example 6.8734567 is formatted as 6.8735, then
     * cached and shown.
     */
    private void handleRate(RateModuleInfo info) {
        if (info.data != null) {
            getUsd();
            String numberRate = new DecimalFormat("0.0000").format(NumberUtils.toDouble(String.valueOf(info.data.rate).replace(",", ".")));
            usdRate = NumberUtils.toDouble(numberRate);
            cacheData.saveRmbExchangeRate("" + usdRate, true);
            rateText.setText("" + usdRate);
        }
    }

    /**
     * Fetches the static tool settings; the async callback applies and saves them, the main-thread
     * callback only redraws, and an error keeps whatever settings came from preferences.
     */
    private void getTools() {
        VolleyRequestManager.getInstance().doStaticRequest(0, "https://tools.example/api/tools_setting.static.json", RequestSigner.getRequestParams(context, (RequestParams) null), null, ToolsModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleToolsAsync((ToolsModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTools((ToolsModuleInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
    }

    /**
     * 更新工具自定义项目异步刷新方法
     * @param info
     */
    private void handleToolsAsync(ToolsModuleInfo info) {
        // Status 1000 counts as success here and in handleQuotes; the new list replaces modules
        // and uses the same line * 4 + row mapping as applyCachedModules.
        if (info != null && info.status == 1000 && info.data != null && modules != null) {
            modules = info.data;
            int len = modules.size();
            for (int i = 0; i < len; i++) {
                ToolsModuleInfo.ToolsModule module = modules.get(i);
                int index = module.line * 4 + module.row;
                if (index >= 0 && index < items.size()) {
                    items.get(index).name = module.name;
                    items.get(index).imageUrl = module.image;
                    items.get(index).type = module.type;
                    items.get(index).androidUrl = module.android_url;
                }
            }
            // The whole reply is saved, so the next view built starts from these settings through
            // applyCachedModules.
            Preferences.getInstance(context.getApplicationContext()).setToolsSetting(GsonHolder.getGson().toJson(info));
        }
    }

    /**
     * 工具自定义项目刷新方法
     * @param info
     */
    private void handleTools(ToolsModuleInfo info) {
        // Only redraws; handleToolsAsync has already updated the item fields.
        if (info != null && info.status == 1000 && info.data != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the last non-zero measured height, so a pass that measures zero does not overwrite
        // a known size.
        if (this.getMeasuredHeight() != 0) {
            this.height = this.getMeasuredHeight();
        }
        Logger.d("VerticalPagerView ToolsView onMeasure: " + getMeasuredHeight() + " ; height: " + getHeight());
    }


    /**
     * Asks for six quotes in one batch; the handler reads the reply list by position, using
     * entries 0 to 3.
     */
    private void getUsd() {
        if (context == null) {
            return;
        }
        RequestParams request = new RequestParams("GetBatchQuotes");
        JSONArray array = new JSONArray();
        array.put("12");
        array.put("13");
        array.put("5");
        array.put("6");
        array.put("65");
        array.put("85");
        request.put("ids", array.toString());
        request.put("from", "ToolsView");
        VolleyRequestManager.getInstance().doRequest(1, ServerUrls.baseApiUrl, RequestSigner.getRequestParams(context.getApplicationContext(), request), request,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    public void onAsyncResponse(Object response) {
                        handleQuotesAsync((QuotesModelInfo) response);
                    }

                    public void onResponse(Object response) {
                        handleQuotes((QuotesModelInfo) response);
                    }

                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(3273, RequestSigner.getNetErrorMessage()).sendToTarget();
                    }
                }
        );
    }

    private void handleQuotesAsync(QuotesModelInfo info) {

    }

    /**
     * Turns the reply into handler messages: 3272 carries the quote list when status is 1000 and
     * the list is non-empty, and 3273 carries an error text in every other case, including a null
     * reply.
     */
    private void handleQuotes(QuotesModelInfo info) {
        if (info != null) {
            if (info.status == 1000 && info.data != null) {
                if (info.data.size() <= 0) {
                    handler.obtainMessage(3273, "获取不到数据").sendToTarget();
                } else {
                    handler.obtainMessage(3272, info.data).sendToTarget();
                }
            } else {
                handler.obtainMessage(3273, info.desc).sendToTarget();
            }
        } else {
            handler.obtainMessage(3273, RequestSigner.getNetErrorMessage()).sendToTarget();
        }
    }

    /**
     * Uses the looper of the thread that created the view; it drops messages once the context is
     * not an Activity or the Activity is finishing, and it acts only on 3272.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 3272:
                    ArrayList<QuotesBean> mDatas = (ArrayList<QuotesBean>) msg.obj;

                    // Entries 0 and 1 are ounce prices, converted to per-gram prices at the
                    // current usdRate; entries 2 and 3 are the gold and silver TD prices.
                    double goldOunce = mDatas.get(0).getDoubleSell();
                    double sliver = mDatas.get(1).getDoubleSell();
                    String sliverPrice = toGramPrice(sliver);
                    String goldPrice = toGramPrice(goldOunce);

                    double sliverTDPrice = mDatas.get(3).getDoubleSell();
                    double goldTDPrice = mDatas.get(2).getDoubleSell();

                    double gold = mDatas.get(0).getDoubleSell();
                    double sliverValue = mDatas.get(1).getDoubleSell();

                    Logger.d("Main gold:" + gold);
                    Logger.d("Main sliver:" + sliverValue);
                    Logger.d("Main sliverTD:" + sliverTDPrice);

                    //金银比
                    String BullionRatio = priceFormat.format(gold / sliverValue);
                    Logger.d("Main BullionRatio:" + BullionRatio);
                    // The silver premium is the silver TD price minus the per-gram silver price
                    // times 1000, and the gold premium is the gold TD price minus the per-gram
                    // gold price. The ratio above divides the two ounce prices: gold 1900 and
                    // silver 25 give 76.00.
                    double silverPrice = sliverTDPrice - NumberUtils.toDouble(sliverPrice) * 1000;
                    String format = priceFormat.format(silverPrice);
                    double goldPriceTemp = goldTDPrice - NumberUtils.toDouble(goldPrice);
                    String format2 = priceFormat.format(goldPriceTemp);

                    silverText.setText("" + format);
                    goldText.setText("" + format2);
                    ratioText.setText("" + BullionRatio);

                    // Cached so that the next getData shows these figures before any network
                    // reply.
                    cacheData.saveTdPremium(format, true);
                    cacheData.saveGoldTdPremium(format2, true);
                    cacheData.saveBullionRatio(BullionRatio, true);
                    break;
            }

        }
    };

    //盎司价格按美金汇率换算为克价格
    private String toGramPrice(double priceOunce) {
        // Converts an ounce price at the current usdRate and 31.1035 grams per ounce: 1900 × 6.11
        // / 31.1035 is about 373.24 per gram.
        double price = (priceOunce * usdRate) / gramsPerOunce;
        String result = new DecimalFormat("").format(price);
        return result;
    }


    /**
     * Binds each ToolItem: a slot with an androidUrl loads its server image, with the built-in
     * icon as placeholder; any other slot shows the icon resource directly. The name is set for
     * every slot.
     */
    static class ToolsAdapter extends BaseRecyclerAdapter {
        public ToolsAdapter(Context context, List dates, int layoutResId) {
            super(context, dates, layoutResId);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (ToolItem) item);
        }

        public void bindItem(int position, ViewHolder holder, ToolItem item) {
            if (!TextUtils.isEmpty(item.androidUrl)) {
                Glide.with(mContext).load(item.imageUrl).placeholder(item.iconRes).dontAnimate().into((ImageView) holder.getView(R.id.imgv_icon));
            } else {
                holder.setImageResource(R.id.imgv_icon, item.iconRes);
            }
            holder.setText(R.id.textview_name, item.name);
        }
    }

}
