/*
 * Lets the user pick up to five quotes to compare, choosing from category tabs fetched from the
 * server plus a first tab built from the user's custom quote list. The first resume requests the
 * quote types. On success the handler builds the tabs, fills the selected strip from the stored
 * comparison set, and fills each tab's grid with quotes not yet selected. Tapping an item updates
 * the stored set, moves its ChannelItem between the selected list and the per-tab lists, and may
 * play a slide animation; isUpdating lets only one move run at a time. Dragging reorders the
 * strip, which is read back from the view tags when the drag ends.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesTypesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.subscribe.base.app.CateDragListener;
import org.veltarel.finance.view.subscribe.base.app.CategoryFlowLayout;
import org.veltarel.finance.view.subscribe.base.app.ChannelItem;
import org.veltarel.finance.view.subscribe.ui.GridFlowLayout;

public class QuotesPKEditActivity extends AbstractActivity implements CateDragListener {
    //标签
    protected static final String TAG = CustomQuoteEditActivity.class.getSimpleName();
    /**
     * Receives the network results and the delayed tab re-enable message. It is created in
     * onCreate on the main thread, so every UI change it makes runs there.
     */
    private ActivityHandler handler;
    LayoutInflater inflater;
    /**
     * One flag per tab, sized in initTypeData. loadTypeChannels builds a tab's ChannelItems only
     * while that tab's flag is still false.
     */
    private boolean[] typeLoaded;
    //自选列表数据
    private List<ChannelItem> channelItems = new ArrayList<>();
    //其他分类列表数据
    private SparseArray<List<ChannelItem>> channelItemsByType = new SparseArray<>();
    private TextView itemText;
    private View categoryLayout;
    /**
     * Set when an add or remove starts and cleared once the views are rebuilt. While it is true,
     * item taps are ignored.
     */
    private boolean isUpdating;
    /**
     * Window coordinates of the tapped item, captured before the move and used as the animation's
     * start point.
     */
    private int[] startLocation = new int[2];
    /**
     * Window coordinates of the placeholder appended to the destination group, filled in after
     * layout and used as the animation's end point.
     */
    private int[] endLocation = new int[2];
    private LinearLayout llyt;
    private LinearLayout failNetWorkLly;
    protected CategoryFlowLayout mFvMyChannel;
    FrameLayout contentLayout;
    private ScrollView scrollView;

    /**
     * One grid per tab, in the same order as all and tabItems, so index i in each of these refers
     * to the same category.
     */
    private ArrayList<GridFlowLayout> v1 = new ArrayList<GridFlowLayout>();
    private int currentTab = 0;
    private ArrayList<TypeBean> all = new ArrayList<>();
    private TabScrollButton mTabScrollButton;
    private ArrayList<TextRange> tabItems;
    /**
     * Per-tab copy of the quotes not yet selected, kept in step with channelItemsByType as items
     * move in and out of the selection.
     */
    private final SparseArray<ArrayList<QuotesBean>> typeQuotes = new SparseArray<>();
    private final SparseArray<ArrayList<QuotesBean>> allTypeQuotes = new SparseArray<>();
    /**
     * Maps a quote id to the index of a non-first tab. Tabs are loaded in index order, so an id
     * found in tabs 2 and 3 ends up mapped to 3. The next map holds ids from tab 0 only, always
     * with value 0.
     */
    private HashMap<String, Integer> quotesType = new HashMap<>();
    private HashMap<String, Integer> quotesAllType = new HashMap<>();

    private CustomPKQuotesData pkQuotesData;
    JSONArray localQuotesJson;

    /**
     * The current tab's entry in typeQuotes, set in switchTab. updateChannel reads it with the
     * tapped item's grid position.
     */
    private ArrayList<QuotesBean> currentQuotes = new ArrayList<>();
    //自选是否修改
    boolean qutoesChanged = false;
    private Button pk_button;
    private Button btn_network_failure;
    private boolean needsDataLoad = true;
    /**
     * Compares by id instead of by reference, so a stored bean and a freshly parsed bean with the
     * same id count as a match. The argument is cast to QuotesBean, so anything else throws. Its
     * order must match channelItems, because removal in updateChannel looks up the same index in
     * both lists.
     */
    private ArrayList<QuotesBean> selectedQuotes = new ArrayList<QuotesBean>() {
        @Override
        public boolean contains(Object object) {
            //重写 contains 方法, 按id判断
            for (QuotesBean bean : selectedQuotes) {
                if (TextUtils.equals(((QuotesBean) object).id, bean.id)) {
                    return true;
                }
            }
            return false;
        }
    };
    protected boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetches the stored comparison set and wires the views. No data is requested here; the
        // request starts in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_pk_edit);
        handler = new ActivityHandler(this);
        pkQuotesData = CustomPKQuotesData.getInstance(getApplicationContext());
        localQuotesJson = pkQuotesData.getQuoteNames();

        mTabScrollButton = (TabScrollButton) findViewById(R.id.segment_button);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        pk_button = (Button) findViewById(R.id.btn_pk);
        pk_button.setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inflater = LayoutInflater.from(this);
        // Makes the first onResume start the request. Later resumes skip it, and a retry goes
        // through the failure button.
        needsDataLoad = true;
        llyt = (LinearLayout) findViewById(R.id.llyt_loading);
        failNetWorkLly = (LinearLayout) findViewById(R.id.lly_network_failure);
        btn_network_failure = (Button) findViewById(R.id.btn_network_failure);
        btn_network_failure.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        mFvMyChannel = (CategoryFlowLayout) findViewById(R.id.my_category);
        //获取拖动显示文字所在TextView控件。
        itemText = (TextView) findViewById(R.id.text_item);
        //获取自选布局“≡”控件，布局用于做分类缓动动画使用。
        categoryLayout = findViewById(R.id.category_layout);
        //设置自选拖拽监听类
        mFvMyChannel.setOnCateDragListener(this);
        // The compare button is enabled only while the stored set holds at least two quotes. Each
        // item tap repeats this check, so the button stays in step as items are added or removed.
        if (CustomPKQuotesData.getInstance(this).getQuotes().size() >= 2) {
            pk_button.setClickable(true);
            pk_button.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            pk_button.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
            pk_button.setClickable(false);
        }

    }

    /**
     * Builds one tab label and one grid per TypeBean in all. The grids are stacked in one
     * FrameLayout, and only visibility decides which one shows.
     */
    private void populateTabs() {
        v1.clear();
        contentLayout.removeAllViews();
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }
        int typeCount = all.size();
        for (int i = 0; i < typeCount; i++) {
            TextRange textRange = new TextRange();
            textRange.text = all.get(i).getTypeName();
            tabItems.add(textRange);
            // Inflated with no parent, then added to the FrameLayout, so each grid takes that
            // layout's default parameters.
            GridFlowLayout gridLayout = (GridFlowLayout) inflater
                    .inflate(R.layout.custom_quote_gridflowlayout, null);
            contentLayout.addView(gridLayout);
            v1.add(gridLayout);
        }
        mTabScrollButton.setContentArray(tabItems);
        mTabScrollButton.refresh();
        // A tab change only swaps the visible grid and rebuilds it from channelItemsByType. No new
        // request is made.
        mTabScrollButton
                .setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(int tabPosition, TextRange r) {
                        switchTab(tabPosition);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Clearing the flag first keeps a quick second resume from sending a duplicate request.
        if (needsDataLoad) {
            needsDataLoad = false;
            requestQuoteTypes();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (qutoesChanged) {
        }
    }

    /**
     * 请求服务器获取行情列表数据
     */
    @SuppressWarnings("unchecked")
    private void requestQuoteTypes() {
        // Posts message 3191 first, so the loading view shows before the request goes out. The
        // outcome reaches the handler as 3192 with the TypeBean list, or as 3193.
        RequestParams params = new RequestParams("GetQuoteTypes");
        params.put("v", "3.2.8");
        handler.sendEmptyMessage(3191);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(),
                        params), params, QuotesTypesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        // The parsed model is used in the async callback, and all UI work is
                        // handed to the handler instead of being done here.
                        QuotesTypesModelInfo model = (QuotesTypesModelInfo) response;
                        if (model != null) {
                            // Only status 1000 with non-null data counts as success. Any other
                            // status sends the server's desc with message 3193.
                            if (model.status == 1000 && model.data != null) {
                                for (TypeBean typeBean : model.data) {
                                    if (typeBean.quotes != null) {
                                        for (QuotesBean quotesBean : typeBean.quotes) {
                                            // Copies qid into id on every quote, because every
                                            // match in this class, including
                                            // selectedQuotes.contains, compares the id field.
                                            quotesBean.id = quotesBean.qid;
                                        }
                                    }
                                }
                                handler.obtainMessage(3192, model.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3193, model.desc).sendToTarget();
                            }
                        } else {
                            // A null model and a network error both send the signer's error text.
                            // The handler's 3193 case shows its own fixed toast and does not read
                            // msg.obj.
                            handler.obtainMessage(3193, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(3193, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Must run after initArray. selectedQuotes is full by then, so loadTypeChannels can leave
     * already selected quotes out of each grid.
     */
    @SuppressWarnings("unchecked")
    private void initTypeData() {
        // Both id maps are cleared before loadTypeChannels fills them again in tab order.
        quotesType.clear();
        quotesAllType.clear();
        if (all == null || all.size() <= 0) {
            return;
        }
        typeLoaded = new boolean[all.size()];
        int size = all.size();
        for (int i = 0; i < size; i++) {
            ArrayList<QuotesBean> list = all.get(i).getQuotesList();
            //不能只穿地址 会连带修改 需要重新new
            ArrayList listCopy = new ArrayList(list);
            typeQuotes.put(i, listCopy);
            // Called once per tab in ascending order. A later tab overwrites an earlier one's
            // entry in quotesType.
            loadTypeChannels(i);
        }
    }

    /**
     * Rebuilds the selected strip from the stored set in its LinkedHashMap order, which becomes
     * the strip's left-to-right order.
     */
    public void initArray() {
        LinkedHashMap<String, QuotesBean> pkQuotes = pkQuotesData.getQuotes();
        int id = 0;
        if (pkQuotes.size() > 0) {
            Iterator iterator = pkQuotes.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                QuotesBean bean = pkQuotes.get(key);
                // A stored quote with an empty category name gets the name of the first tab whose
                // list contains its id. For example, an id found in tabs 1 and 3 takes tab 1's
                // name.
                if (bean.getTname().equals("")) {
                    for (int i = 0, size = all.size(); i < size; i++) {
                        ArrayList<QuotesBean> list3 = all.get(i).getQuotesList();
                        for (int j = 0; j < list3.size(); j++) {
                            if (TextUtils.equals(bean.id, list3.get(j).id)) {
                                bean.setTname(all.get(i).getTypeName());
                                break;
                            }
                        }
                        // Stops scanning later tabs once a name has been found.
                        if (!TextUtils.isEmpty(bean.getTname())) {
                            break;
                        }
                    }
                }
                selectedQuotes.add(bean);
                // Each item gets the next position number (0, 1, 2, and so on). isLocal marks it
                // as part of the selection.
                ChannelItem channelItem = new ChannelItem("news_local",
                        bean.getName(), "dfd", "dd", id++);
                channelItem.isLocal = true;
                channelItem.quote = bean;
                channelItems.add(channelItem);
            }
        }
    }

    /**
     * Puts the custom list at index 0. getCustomTypeIndex relies on that index, so this must run
     * before populateTabs and initTypeData.
     */
    public void dealWithCustom() {
        TypeBean typeBean = new TypeBean();
        typeBean.tname = "我的自选";
        typeBean.tid = "1024";
        typeBean.quotes = CustomQuotesData.getInstance(getApplicationContext()).getQuoteList();
        all.add(0, typeBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pk:
                // Hands the stored comparison list, not the on-screen order, to the comparison
                // screen.
                ArrayList<QuotesBean> data = CustomPKQuotesData.getInstance(this).getQuoteList();
                Intent intent = new Intent(this, QuotesPKActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
                MobclickAgent.onEvent(getApplicationContext(), "click_trend_comp");
                break;
            case R.id.btn_network_failure:
                // 点击从新加载
                requestQuoteTypes();
                pk_button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击tab 切换
     *
     * @param position
     */
    private void switchTab(int position) {
        // Ignores tab changes before the tabs and grids have been built.
        if (v1.size() <= 0 || tabItems.size() <= 0) {
            return;
        }
        // Hides the old grid before currentTab changes. Otherwise the old tab's grid would stay
        // visible under the new one.
        v1.get(currentTab).setVisibility(View.GONE);
        currentQuotes = typeQuotes.get(position);
        currentTab = position;
        v1.get(currentTab).setVisibility(View.VISIBLE);
        // Rebuilds the new tab's grid, so changes made while another tab was showing appear here.
        initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
    }

    /**
     * On the first call for a tab, this records each quote's tab in the id maps and turns each
     * unselected quote into a ChannelItem. It then removes the selected quotes from typeQuotes, so
     * typeQuotes and channelItemsByType list the same quotes in the same order.
     */
    private void loadTypeChannels(int type) {
        ArrayList<QuotesBean> quotes = typeQuotes.get(type);

        ArrayList<QuotesBean> quotesBeen = new ArrayList<>();
        if (!typeLoaded[type]) {
            List<ChannelItem> channelItems = new ArrayList<>();
            for (QuotesBean quote : quotes) {
                if (type == 0) {
                    quotesAllType.put(quote.id, type);
                } else {
                    quotesType.put(quote.id, type);
                }
                // Uses the id-based contains of selectedQuotes, so a quote already in the strip
                // gets no grid item in this tab.
                if (!selectedQuotes.contains(quote)) {
                    String name = quote.getName();
                    ChannelItem channelItem = new ChannelItem("sdf",
                            name, "dfd", "dd", type);
                    channelItem.quote = quote;
                    channelItems.add(channelItem);
                    channelItemsByType.put(type, channelItems);
                } else {
                    quotesBeen.add(quote);
                }
            }
            // Stores an empty list when the tab has no unselected quotes. This way get(type) still
            // returns a list that later adds and removes can use.
            if (channelItemsByType.get(type) == null) {
                channelItemsByType.put(type, channelItems);
            }
            initChannelView(channelItems, v1.get(type), true);
            // Removing the selected quotes afterwards keeps positions in typeQuotes aligned with
            // child positions in the grid.
            quotes.removeAll(quotesBeen);
            typeQuotes.put(type, quotes);
            typeLoaded[type] = true;
        }
        // Shows only the current tab's grid. The others are hidden, because all the grids share
        // one FrameLayout.
        if (type == currentTab) {
            v1.get(type).setVisibility(View.VISIBLE);
        } else {
            v1.get(type).setVisibility(View.GONE);
        }
    }

    /**
     * Removes only the first quote with a matching id, and does nothing when none matches.
     */
    private void removeQuoteById(ArrayList<QuotesBean> quotes, String id) {
        Iterator<QuotesBean> iterator = quotes.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().id, id)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns -1 for an id that appears only in the custom tab or in no tab.
     */
    private int getTypeIndex(String id) {
        if (quotesType.containsKey(id)) {
            return quotesType.get(id);
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 when the id is in the custom tab, and -1 otherwise.
     */
    private int getCustomTypeIndex(String id) {
        if (quotesAllType.containsKey(id)) {
            return quotesAllType.get(id);
        } else {
            return -1;
        }
    }


    /****添加、取消自选拖动方法****/
    /**
     * 初始化分类和更多栏目view
     *
     * @param subscribeList     数据
     * @param subscribeGridView 容器
     * @param fromX             是否重新添加子view
     */
    protected void initChannelView(List<ChannelItem> subscribeList, ViewGroup subscribeGridView, boolean fromX) {
        // When fromX is true, every child is dropped and re-created from the list. When it is
        // false, the loop changes no child, and only the visibility and layout request below take
        // effect.
        if (subscribeGridView == null || subscribeList == null) return;
        if (fromX) {
            subscribeGridView.removeAllViews();
        }
        int count = subscribeList.size();
        for (int i = 0; i < count; i++) {
            ChannelItem item = subscribeList.get(i);
            if (null == item) {
                continue;
            }
            // Right after removeAllViews this returns null, so a fresh view is inflated for each
            // item.
            View childView = subscribeGridView.getChildAt(i);
            if (childView == null) {
                childView = getLayoutInflater().inflate(
                        R.layout.item_custom_quote_edit, null, false);
                //设置childview可以缓存排版。
                childView.setDrawingCacheEnabled(true);
            }
            if (fromX) {
                childView.findViewById(R.id.icon_new).
                        setVisibility(item.isNew ? View.VISIBLE : View.GONE);
                ((TextView) childView.findViewById(R.id.text_item)).
                        setText(getDisplayName(item), TextView.BufferType.SPANNABLE);
                // The ChannelItem is kept as the view's tag. resetData, handleMoveDrag and
                // updateChannel all read the item back from the tag.
                childView.setTag(item);
                subscribeGridView.addView(childView);
                // An item with this key is shown disabled and gets no click listener.
                if ("__all__".equals(item.key)) {
                    childView.setEnabled(false);
                } else {
                    final View syncView = childView;
                    final int index = i;
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drops taps while a previous move is still running, so two moves
                            // never change the shared lists at once.
                            if (isUpdating) {
                                return;
                            }
                            ChannelItem tag2 = (ChannelItem) v.getTag();
                            // Adding is refused once the strip holds five items, while removing is
                            // still allowed. With five selected, tapping a grid item only shows
                            // the toast.
                            if (channelItems.size() >= 5 && !tag2.isLocal) {
                                AppUtils.showShortToast(QuotesPKEditActivity.this, "至多添加5个");
                                return;
                            }
                            // The stored set changes before the views move, so the button check
                            // below reads the new count.
                            if (tag2.isLocal && tag2.quote != null) {
                                CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).removeQuote(tag2.quote.id);
                            }
                            if (!tag2.isLocal && tag2.quote != null) {
                                CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).putQuote(tag2.quote.id, tag2.quote);
                            }
                            if (CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).getQuotes().size() >= 2) {
                                pk_button.setClickable(true);
                                pk_button.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                            } else {
                                pk_button.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                                pk_button.setClickable(false);
                            }
                            // Tab changes are blocked until handler message 0 turns them back on,
                            // 300 ms after the move has been set up.
                            mTabScrollButton.setIsClick(false);
                            shouldNotify = true;
                            // i is the child's position in this grid, and updateChannel uses it as
                            // the index into currentQuotes.
                            updateChannel(syncView, index);
                        }
                    });
                }
            }
        }
        subscribeGridView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        subscribeGridView.requestLayout();
    }

    //点击后是否需要延时恢复Tab可点击
    private boolean shouldNotify = false;

    /**
     * 拖拽监听方法。
     *
     * @param event
     * @param itemView
     * @param dragView
     * @return
     */
    @Override
    public boolean onDrag(int event, View itemView, View dragView) {
        // The dragged view's text and background are looked up once here, for the start and end
        // cases below.
        RelativeLayout bg = null;
        TextView textView = null;
        boolean retValue = true;
        if (dragView != null) {
            textView = (TextView) dragView.findViewById(R.id.text_item);
            bg = (RelativeLayout) dragView.findViewById(R.id.rlyt_bg);
        }
        switch (event) {
            case 1:                                      //拖拽开始
                if (textView != null) {
                    // Hides the label of the dragged view while it is being dragged.
                    bg.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_home_bg_zixuan_item));
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    // Reports false when the dragged view has no label view.
                    retValue = false;
                }
                break;
            case 2:                                      //拖拽进行中
                // itemView is the view under the pointer and dragView is the one being dragged.
                // handleMoveDrag returns whether a reorder happened.
                retValue = handleMoveDrag(dragView, itemView);
                break;
            case 3:
            case 4:                                      //拖拽结束
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    bg.setBackgroundDrawable(
                            SkinManager.getInstance().getDrawable(R.drawable.tr_home_bg_zixuan_item));
                }
                // Reads the strip's order back into channelItems and selectedQuotes, so later
                // removals index both lists the same way.
                resetData(mFvMyChannel, channelItems);
                if (dragView != null) {
                    dragView.setSelected(false);
                }
                break;
            default:
                retValue = false;
                break;
        }
        return retValue;
    }

    /**
     * 处理移动
     *
     * @param stopView
     * @param selectView
     * @return
     */
    protected boolean handleMoveDrag(View stopView, View selectView) {
        // Reorders only within one group: both items must be selected, or both unselected, and
        // they must be different views.
        ChannelItem sourceItem = null;
        ChannelItem targetItem = null;
        if (selectView != null
                && selectView.getTag() instanceof ChannelItem) {
            sourceItem = (ChannelItem) selectView.getTag();
        }
        if (stopView != null
                && stopView.getTag() instanceof ChannelItem) {
            targetItem = (ChannelItem) stopView.getTag();
        }

        // 本频道内的移动
        if ((sourceItem != null && targetItem != null) && (!selectView.equals(stopView))
                && (sourceItem.isLocal == targetItem.isLocal)) {
            if (sourceItem.isLocal) {
                // Arguments are passed so that the dragged view is moved to the index of the view
                // under the pointer.
                return handleChangeLocation(selectView, stopView, mFvMyChannel);
            }
            // Grid reorders change only the views. resetData at drag end reads only the selected
            // strip.
            return handleChangeLocation(selectView, stopView, v1.get(currentTab));
        }
        return false;
    }


    /**
     * 重新调整viewgroup顺序，把sourceView移动到stopView所在的位置
     *
     * @param stopView
     * @param sourceView
     * @param targetView
     * @return
     */
    protected boolean handleChangeLocation(View stopView, View sourceView,
                                           ViewGroup targetView) {
        // Here stopView's index is the destination and sourceView is the view that moves there.
        // Both must be children of targetView.
        if (null == targetView || null == stopView || null == sourceView) {
            return false;
        }
        int childrenCount = targetView.getChildCount();
        if (childrenCount <= 0) {
            return false;
        }
        int targetIndex = -1;
        View foundView = null;
        // Finds the destination index and confirms the moving view is a child in a single pass.
        for (int i = 0; i < childrenCount; i++) {
            View checkView = targetView.getChildAt(i);
            // 寻找目标位置的索引
            if (checkView.equals(stopView)) {
                targetIndex = i;
            }
            // 寻找源View
            if (checkView.equals(sourceView)) {
                foundView = checkView;
            }
        }
        if (targetIndex < 0 || foundView == null) {
            return false;
        }
        sourceView.setSelected(true);
        sourceView.setEnabled(true);
        // Removes the view and then inserts it. With children [A, B, C], moving A to index 2 gives
        // [B, C] and then [B, C, A]. Moving C to index 0 gives [C, A, B].
        targetView.removeView(sourceView);
        targetView.addView(sourceView, targetIndex);
        //拖拽需要顺向调整，所以直接可以按照索引生产数据。
        needsRefresh = true;
        return true;
    }

    /**
     * 根据Tag重新渲染自选数据 频道
     *
     * @param viewGroup
     * @param channelList
     * @return
     */
    protected boolean resetData(ViewGroup viewGroup, List<ChannelItem> channelList) {
        // An empty list returns early and leaves both lists untouched.
        if (null == viewGroup || channelList.isEmpty()) {
            return false;
        }
        View tempView = null;
        int childCount = viewGroup.getChildCount();
        if (childCount <= 0) {
            return false;
        }
        Object tagObj = null;
        // Clearing both lists and refilling them in child order keeps selectedQuotes index-aligned
        // with channelItems.
        channelList.clear();
        selectedQuotes.clear();
        for (int i = 0; i < childCount; i++) {
            tempView = viewGroup.getChildAt(i);
            if (tempView != null) {
                tagObj = tempView.getTag();
                if (tagObj instanceof ChannelItem) {
                    channelList.add((ChannelItem) tagObj);
                    selectedQuotes.add(((ChannelItem) tagObj).quote);
                }
            }
        }
        // fromX is false, so this re-renders nothing and only updates the strip's visibility and
        // layout.
        initChannelView(channelList, viewGroup, false);
        return true;
    }

    /**
     * 添加和删除器更新调整。
     *
     * @param v
     * @param position
     */
    private void updateChannel(final View v, final int position) {
        //控制触摸响应为，一次一个的点击
        if (isUpdating) {
            return;
        }
        Logger.logDebug("updateChannel----isUpdating true--->" + isUpdating);
        // Set before the tag check. Every path below must clear it, either directly or when the
        // animation ends.
        isUpdating = true;
        Object tagObj = v.getTag();
        if (!(tagObj instanceof ChannelItem)) {
            Logger.logDebug("updateChannel----isUpdating false--->" + isUpdating);
            isUpdating = false;
            return;
        }
        final ChannelItem channelItem = (ChannelItem) tagObj;
        // Flips the selection state. From here on, true means the item is being added to the
        // strip.
        channelItem.isLocal = !channelItem.isLocal;
        //得到该行情id所在的分类。
        int typeIndex = getTypeIndex(channelItem.quote.id);
        int customTypeIndex = getCustomTypeIndex(channelItem.quote.id);

        if (channelItem.isLocal) {  //true, 进行添加操作
            channelItems.add(channelItem);
            // Adding from the custom tab also removes the matching item, found by id, from the
            // quote's category tab list.
            if (currentTab == 0) {
                channelItemsByType.get(currentTab).remove(channelItem);
                if (typeIndex > 0) {
                    List<ChannelItem> channelItems1 = channelItemsByType.get(typeIndex);
                    Iterator<ChannelItem> iterator = channelItems1.iterator();
                    while (iterator.hasNext()) {
                        ChannelItem next = iterator.next();
                        if (TextUtils.equals(next.quote.id, channelItem.quote.id)) {
                            channelItems1.remove(next);
                            break;
                        }
                    }
                }
            } else {
                // Adding from a category tab also removes the matching item from the custom tab's
                // list, if the quote is in it.
                channelItemsByType.get(currentTab).remove(channelItem);
                if (customTypeIndex == 0) {
                    List<ChannelItem> channelItems2 = channelItemsByType.get(customTypeIndex);
                    Iterator<ChannelItem> iterator = channelItems2.iterator();
                    while (iterator.hasNext()) {
                        ChannelItem next = iterator.next();
                        if (TextUtils.equals(next.quote.id, channelItem.quote.id)) {
                            channelItems2.remove(next);
                            break;
                        }
                    }
                }
            }
            // position matches the index in currentQuotes because the grid and typeQuotes list the
            // same quotes in the same order. Tapping the third grid item removes currentQuotes[2].
            if (currentQuotes.size() > position) {
                QuotesBean beanTemp = currentQuotes.get(position);
                currentQuotes.remove(position);
                // Removes the quote from any other tab's typeQuotes list, so it no longer appears
                // in that tab's grid.
                if (typeIndex >= 0 && typeIndex != currentTab) {
                    removeQuoteById(typeQuotes.get(typeIndex), channelItem.quote.id);
                }
                if (customTypeIndex == 0 && currentTab != 0) {
                    removeQuoteById(typeQuotes.get(customTypeIndex), channelItem.quote.id);
                }
                selectedQuotes.add(beanTemp);
            }
        } else {  //取消自选
            // The index is read before the item is removed, because the same index is used in
            // selectedQuotes below.
            int selIndex = channelItems.indexOf(channelItem);
            channelItems.remove(channelItem);
            if (currentTab == 0) {
                if (customTypeIndex == 0) {
                    // The removed item goes back to every tab that lists its quote, so one
                    // ChannelItem can end up in two lists.
                    channelItemsByType.get(currentTab).add(channelItem);
                }
                if (typeIndex >= 0) {
                    channelItemsByType.get(typeIndex).add(channelItem);
                }
            } else {
                if (customTypeIndex == 0) {
                    channelItemsByType.get(customTypeIndex).add(channelItem);
                }
                if (typeIndex >= 0) {
                    channelItemsByType.get(typeIndex).add(channelItem);
                }
            }
            // On removal, the item's index in channelItems is used against selectedQuotes, which
            // keeps the same order. An out-of-range index must clear isUpdating here, or every later
            // click would be ignored.
            if (selectedQuotes == null || selIndex < 0 || selectedQuotes.size() <= selIndex) {
                isUpdating = false;
                Logger.logDebug("updateChannel----isUpdating 671 false--->" + isUpdating);
                initChannelView(channelItems, mFvMyChannel, true);
                for (int i = 0; i < v1.size(); i++) {
                    initChannelView(channelItemsByType.get(i), v1.get(i), true);
                    if (i != currentTab) {
                        v1.get(i).setVisibility(View.GONE);
                    }
                }
                needsRefresh = true;
                if (shouldNotify) {
                    shouldNotify = false;
                    handler.sendEmptyMessageDelayed(0, 300);
                }
                return;
            }

            QuotesBean bean = selectedQuotes.get(selIndex);

            selectedQuotes.remove(selIndex);
            // The bean is appended to the end of each owning tab's list, matching where its
            // ChannelItem was appended above.
            if (customTypeIndex == 0) {
                ArrayList<QuotesBean> quoteTemp = typeQuotes.get(customTypeIndex);
                quoteTemp.add(bean);
                typeQuotes.put(customTypeIndex, quoteTemp);
            }
            if (typeIndex >= 0) {
                ArrayList<QuotesBean> quoteTemp = typeQuotes.get(typeIndex);
                quoteTemp.add(bean);
                typeQuotes.put(typeIndex, quoteTemp);
            }
        }
        // Sets the label of the floating view that the animation moves.
        itemText.setText(getDisplayName(channelItem));
        v.getLocationInWindow(startLocation);
        // 获取终点所在的布局
        final ViewGroup channelGroup = channelItem.isLocal ? mFvMyChannel : v1.get(currentTab);
        // A placeholder with hidden text is appended to the destination group. Once laid out, its
        // position is the animation's landing point.
        View tab = getLayoutInflater().inflate(R.layout.item_custom_quote_edit, null, false);
        TextView tV = (TextView) tab.findViewById(R.id.text_item);
        tV.setText(getDisplayName(channelItem), TextView.BufferType.SPANNABLE);
        channelGroup.addView(tab);
        tab.setSelected(true);
        tab.setEnabled(true);

        tV.setVisibility(View.INVISIBLE);
        tab.findViewById(R.id.icon_new).setVisibility(channelItem.isNew ? View.VISIBLE : View.INVISIBLE);
        // Posted so that it runs after layout. Otherwise endLocation would not yet reflect the
        // placeholder.
        channelGroup.post(new Runnable() {

            @Override
            public void run() {
                int childCount = channelGroup.getChildCount();
                if (childCount > 0) {
                    View lastChild = channelGroup.getChildAt(childCount - 1);
                    if (lastChild != null) {
                        lastChild.getLocationInWindow(endLocation);
                    }
                } else {
                    channelGroup.getLocationInWindow(endLocation);
                }

                // Subtracts the status bar height from the window coordinates before passing them
                // to the animation.
                int statuBarHeight = getStatuBarHeight();
                final int typeIndex = getTypeIndex(channelItem.quote.id);
                final int customTypeIndex = getCustomTypeIndex(channelItem.quote.id);
                // The animation runs only when the item belongs to the current tab: the custom tab
                // while tab 0 is showing, or typeIndex equal to currentTab otherwise. In every
                // other case the views are rebuilt at once and isUpdating is cleared here.
                if (currentTab == 0) {
                    if (customTypeIndex == 0) {
                        starChannelAnim(categoryLayout,
                                startLocation[0], startLocation[1] - statuBarHeight,
                                endLocation[0], endLocation[1] - statuBarHeight);
                        categoryLayout.setVisibility(View.VISIBLE);
                        TextView text = (TextView) v.findViewById(R.id.text_item);
                        if (text != null) {
                            text.setVisibility(View.INVISIBLE);
                        }
                    } else if (customTypeIndex < 0) {
                        categoryLayout.setVisibility(View.GONE);

                        initChannelView(channelItems, mFvMyChannel, true);
                        initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
                        needsRefresh = true;
                        isUpdating = false;
                    } else {
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(channelItems, mFvMyChannel, true);
                        initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
                        // Also rebuilds the quote's category grid, then hides it again, because
                        // initChannelView makes a non-empty grid visible.
                        initChannelView(channelItemsByType.get(typeIndex), v1.get(typeIndex), true);
                        v1.get(typeIndex).setVisibility(View.GONE);
                        needsRefresh = true;
                        isUpdating = false;
                    }
                } else {
                    if (typeIndex == currentTab) { //在当前页面添加自选时，隐藏已经添加了的item
                        starChannelAnim(categoryLayout,
                                startLocation[0], startLocation[1] - statuBarHeight,
                                endLocation[0], endLocation[1] - statuBarHeight);
                        categoryLayout.setVisibility(View.VISIBLE);
                        TextView text = (TextView) v.findViewById(R.id.text_item);
                        if (text != null) {
                            text.setVisibility(View.INVISIBLE);
                        }
                    } else if (typeIndex < 0) {
                        categoryLayout.setVisibility(View.GONE);

                        initChannelView(channelItems, mFvMyChannel, true);
                        initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
                        needsRefresh = true;
                        isUpdating = false;
                    } else {  //刷新该行情所在的分类并隐藏
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(channelItems, mFvMyChannel, true);
                        initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
                        initChannelView(channelItemsByType.get(typeIndex), v1.get(typeIndex), true);
                        v1.get(typeIndex).setVisibility(View.GONE);
                        needsRefresh = true;
                        isUpdating = false;
                    }
                }
                // Re-enables tab clicks 300 ms later through handler message 0.
                if (shouldNotify) {
                    shouldNotify = false;
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 300);
                }
            }
        });
    }


    /**
     * 执行动画
     *
     * @param moveChannelView
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    protected void starChannelAnim(View moveChannelView, float startX, float startY, float endX, float endY) {
        // The values are pixel offsets from the moving view's own laid-out position, run over 300
        // ms.
        int mDuration = 300;
        TranslateAnimation mTranslateAnimation =
                new TranslateAnimation(Animation.ABSOLUTE, startX,
                        Animation.ABSOLUTE, endX,
                        Animation.ABSOLUTE, startY,
                        Animation.ABSOLUTE, endY);
        mTranslateAnimation.setDuration(mDuration);
        mTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the floating view, rebuilds the strip and the current grid, and clears
                // isUpdating. This is where an animated move finishes.
                categoryLayout.setVisibility(View.GONE);
                initChannelView(channelItems, mFvMyChannel, true);
                initChannelView(channelItemsByType.get(currentTab), v1.get(currentTab), true);
                needsRefresh = true;
                isUpdating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        moveChannelView.setAnimation(mTranslateAnimation);
        mTranslateAnimation.startNow();
    }

    /**
     * 获取控件的显示文字。
     *
     * @param item
     * @return
     */
    protected String getDisplayName(ChannelItem item) {
        // Returns an empty string for a null item.
        String displayName = "";
        if (item != null) {
            displayName = item.displayName;
            if (item.key.equals("news_local")) {
            }
        }
        return displayName;
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity alive.
     * Messages that arrive after finishing are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<QuotesPKEditActivity> activityRef;

        public ActivityHandler(QuotesPKEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesPKEditActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 3191:
                    activity.llyt.setVisibility(View.VISIBLE);
                    activity.scrollView.setVisibility(View.INVISIBLE);
                    activity.failNetWorkLly.setVisibility(View.GONE);
                    activity.pk_button.setVisibility(View.GONE);
                    break;
                // Order matters here. dealWithCustom makes the custom list tab 0 before the tabs
                // are built, and initArray fills selectedQuotes before initTypeData filters the
                // grids.
                case 3192:
                    // 解析数据并初始化分类视图
                    activity.all = (ArrayList<TypeBean>) msg.obj;
                    activity.dealWithCustom();
                    activity.populateTabs();
                    activity.initArray();
                    //初始化自选
                    activity.initChannelView(activity.channelItems, activity.mFvMyChannel, true);
                    activity.initChannelView(activity.channelItemsByType.get(0), activity.v1.size() > 0 ? activity.v1.get(0) : null, true);
                    activity.pk_button.setVisibility(View.VISIBLE);
                    activity.llyt.setVisibility(View.GONE);
                    activity.scrollView.setVisibility(View.VISIBLE);
                    // Builds every tab's items and grid, then switchTab(0) shows the first tab.
                    activity.initTypeData();
                    activity.switchTab(0);
                    break;
                case 3193:
                    // Shows the failure layout with its retry button. The compare button stays
                    // hidden.
                    AppUtils.showShortToast(activity, "加载错误");
                    activity.llyt.setVisibility(View.GONE);
                    activity.scrollView.setVisibility(View.GONE);
                    activity.failNetWorkLly.setVisibility(View.VISIBLE);
                    activity.pk_button.setVisibility(View.GONE);
                    break;
                case 0:
                    // Ends the tab lock set by an item tap.
                    activity.mTabScrollButton.setIsClick(true);
                    break;
                default:
                    break;
            }
        }
    }


    public int getStatuBarHeight() {
        try {
            // Reads the status bar dimension id by reflection, then converts it to pixels. If any
            // step throws, 38 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = NumberUtils.toInt(c.getField("status_bar_height").get(obj).toString());
            return getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 38;
    }
}
