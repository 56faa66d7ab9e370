/*
 * Lets the user reorder, remove and review their saved quotes, and switch the home quote display
 * between list and grid. onCreate loads the stored quotes into selectedQuotes and into parallel
 * ChannelItem views in the flow layout. Long-press dragging reorders the views, and resetData
 * copies that view order back into both lists. A tap unselects an item through updateChannel,
 * which guards itself with isUpdating and may play a short overlay animation before redrawing.
 * onPause writes the resulting order back to CustomQuotesData and uploads it only when the id
 * sequence differs from the snapshot taken in onCreate.
 */
package org.veltarel.finance.active.markets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.ToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteSearchVarietyFragment;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.subscribe.base.app.CateDragListener;
import org.veltarel.finance.view.subscribe.base.app.CategoryFlowLayout;
import org.veltarel.finance.view.subscribe.base.app.ChannelItem;

/**
 * 自选编辑页：排序、移除自选及切换列表/宫格视图。
 */

public class CustomQuoteEditActivity extends AbstractActivity implements CateDragListener {
    protected static final String TAG = "CustomQuoteEditActivity";
    protected boolean channelChanged;
    protected CategoryFlowLayout mFvMyChannel;
    LayoutInflater inflater;
    private TextView backButton, addButton;
    private ToggleButton showTypeSwitch;
    private ScrollView scrollView;
    private Preferences preferences;
    private LinearLayout loadingLayout;

    private View categoryLayout;

    private CustomQuotesData customQuotesData;

    /**
     * One ChannelItem per selected quote, kept in the same order as selectedQuotes and as the
     * child views of mFvMyChannel.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    /**
     * Unselected items grouped by type index; updateChannel reads it with selectedTypeIndex or the
     * index from getTypeIndex as the key.
     */
    private HashMap<Integer, List<ChannelItem>> unSelectedTypes = new HashMap<>();

    /**
     * Reused window-coordinate buffers for the overlay animation: startLocation is the tapped view
     * and endLocation is the last child or the layout itself.
     */
    private int[] startLocation = new int[2];
    private int[] endLocation = new int[2];
    /**
     * Set while a tap is being processed so a second tap is ignored; it is cleared in the posted
     * runnable or when the animation ends.
     */
    private boolean isUpdating;
    /**
     * Compared with the tapped quote's type index to decide whether the overlay animation plays.
     */
    private int selectedTypeIndex = 0;

    //用来存储服务器返回的商品对象，用来作为数据交换源
    private ArrayList<TypeBean> dataFromNet = new ArrayList<>();
    /**
     * Quotes grouped by type index; updateChannel appends or replaces a group when an item moves
     * out of or back into the selection.
     */
    private final HashMap<Integer, ArrayList<QuotesBean>> quotesByType =
            new HashMap<Integer, ArrayList<QuotesBean>>();
    /**
     * Maps a quote id to its type index; getTypeIndex returns -1 for any id missing from this map.
     */
    private HashMap<String, Integer> typeIndexMap = new HashMap<>();
    //待移除的商品列表
    private ArrayList<QuotesBean> removedQuotes = new ArrayList<>();

    boolean orderChanged = false;
    /**
     * Id sequence read in onCreate, before any edit, against which saveChannels checks whether the
     * order changed.
     */
    JSONArray savedCodes;
    ActivityHandler handler = null;
    /**
     * contains matches by id instead of by object equality, so two QuotesBean instances with the
     * same id count as the same quote.
     */
    private ArrayList<QuotesBean> selectedQuotes = new ArrayList<QuotesBean>() {
        @Override
        public boolean contains(Object o) {
            for (QuotesBean bean : selectedQuotes) {
                if (TextUtils.equals(((QuotesBean) o).id, bean.id)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * activity in memory. Messages are ignored once it is finishing.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CustomQuoteEditActivity> activityRef;

        ActivityHandler(CustomQuoteEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomQuoteEditActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 3191 shows the loading layout and hides the list; 3192 stores the type list
                // carried in msg.obj and reverses that; 3193 shows an error toast.
                case 3191:
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.scrollView.setVisibility(View.INVISIBLE);
                    break;
                case 3192:
                    // The unchecked cast assumes the sender put an ArrayList of TypeBean in
                    // msg.obj. initArray later reads this list to fill in missing type names.
                    activity.dataFromNet=(ArrayList<TypeBean>)msg.obj;
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.scrollView.setVisibility(View.VISIBLE);

                    break;
                    case 3193:
                        AppUtils.showShortToast(activity.getApplicationContext(),"加载错误");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_quote_edit);
        // Guarded so a second registration on the same instance does not throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new ActivityHandler(this);
        preferences = Preferences.getInstance(this.getApplicationContext());
        customQuotesData = CustomQuotesData.getInstance(getApplicationContext());
        // Taken before any editing, so saveChannels can tell a real change from an unchanged
        // order.
        savedCodes = customQuotesData.getQuoteIds();
        inflater = LayoutInflater.from(this);
        showTypeSwitch = findViewById(R.id.fm_show_type).findViewById(R.id.fm_right_switch);
        showTypeSwitch.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tr_togglebtn_change));
        // The switch starts from the stored preference rather than from its layout default.
        showTypeSwitch.setChecked(preferences.isShowListView());
        showTypeSwitch.setOnClickListener(this);

        backButton = findViewById(R.id.public_tb_tv_icon1_left);
        backButton.setOnClickListener(this);
        loadingLayout = findViewById(R.id.llyt_loading);
        scrollView = findViewById(R.id.scrollView);

        ((TextView) findViewById(R.id.tv_zixuan_count)).setText("自选在首页仅支持显示排序靠前的" + preferences.getMaxQSize() + "个报价");

        mFvMyChannel = findViewById(R.id.my_category);

        categoryLayout = findViewById(R.id.category_layout);
        mFvMyChannel.setOnCateDragListener(this);
        addButton = findViewById(R.id.tv_add);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EmptyActivityLauncher.startEmptyActivity(CustomQuoteEditActivity.this, QuoteSearchVarietyFragment.class.getName());
            }
        });

        // initArray has to fill channelItems before initChannelView turns them into views.
        initArray();

        initChannelView(this.channelItems, this.mFvMyChannel, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // With nothing selected, nothing is saved, so the stored list is left as it was.
        if (selectedQuotes.size() == 0) {
            return;
        }
        saveChannels();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Rebuilds selectedQuotes and channelItems from the stored quotes in their stored order and
     * numbers the items 0, 1, 2, and so on. A quote with an empty type name takes the name of the
     * first group in dataFromNet that contains its id.
     */
    public void initArray() {

        if (selectedQuotes != null) {
            selectedQuotes.clear();
        }

        if (channelItems != null) {
            channelItems.clear();
        }

        LinkedHashMap<String, QuotesBean> quotesMap = new LinkedHashMap<>();
        quotesMap = customQuotesData.getQuotes();

        if (quotesMap.size() > 0) {
            Iterator keyIterator = quotesMap.keySet().iterator();
            int position = 0;

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                QuotesBean quote = quotesMap.get(key);

                if (quote.getTname().equals("")) {
                    for (int i = 0; i < dataFromNet.size(); i++) {
                        ArrayList<QuotesBean> quotesBeans = dataFromNet.get(i).getQuotesList();
                        for (int j = 0; j < quotesBeans.size(); j++) {
                            if (TextUtils.equals(quote.id, quotesBeans.get(j).id)) {
                                quote.setTname(dataFromNet.get(i).getTypeName());
                                // This only leaves the inner loop. The isEmpty check below stops
                                // the outer search once a name has been found.
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(quote.getTname())) {
                            break;
                        }
                    }
                }

                selectedQuotes.add(quote);
                // The key, icon and image strings are fixed; only the name and position depend on
                // the quote.
                ChannelItem item = new ChannelItem("news_local", quote.getName(), "dfd", "dd", position);
                item.isMine = true;
                item.quote = quote;
                this.channelItems.add(item);
                position = position + 1;
            }
        }
    }

    /**
     * Builds an id-keyed LinkedHashMap so that duplicate ids collapse to one entry at the first
     * one's position while the order is kept. The ids are then compared in order with savedCodes.
     * If the sequences differ, the stored quotes are replaced, the fragment's static changed flag
     * is raised, and the list is uploaded.
     */
    private void saveChannels() {
        // 保存自选
        LinkedHashMap<String, QuotesBean> saveQuotes = new LinkedHashMap<String, QuotesBean>();

        for (QuotesBean quotesBean : selectedQuotes) {
            saveQuotes.put(quotesBean.getId(), quotesBean);
        }

        JSONArray codes = new JSONArray();

        if (saveQuotes.size() > 0) {
            Iterator keyIterator = saveQuotes.keySet().iterator();

            while (keyIterator.hasNext()) {
                String code = (String) keyIterator.next();
                codes.put(code);
            }
        }

        // For example, stored ids [a, b, c] dragged into [b, a, c] do not compare equal, so the
        // store is rewritten and uploaded. An unchanged [a, b, c] skips both.
        if (codes.equals(this.savedCodes)) {
            this.orderChanged = false;
        } else {
            this.orderChanged = true;
            ComplexQuotesFragment.customQuotesChanged = true;
            this.customQuotesData.clearQuotes();
            this.customQuotesData.putAllQuotes(saveQuotes);
            this.customQuotesData.saveMap(saveQuotes);
        }

        if (this.orderChanged) {
            CustomQuotesSync.uploadCustomQuotes(getApplicationContext());
        }
    }


    /**
     * The switch flips the stored list/grid preference and mirrors it in the toggle's checked
     * state. The back icon finishes the activity, which runs onPause and so the save.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fm_right_switch:
                if (preferences.isShowListView()) {
                    preferences.setShowListView(false);
                    this.showTypeSwitch.setChecked(false);
                    AppUtils.showShortToast(this, "自选切换为宫格视图");
                } else {
                    preferences.setShowListView(true);
                    this.showTypeSwitch.setChecked(true);

                    AppUtils.showShortToast(this, "自选切换为列表视图");
                }
                break;


            case R.id.public_tb_tv_icon1_left:
                this.finish();
                break;

            default:
                break;
        }
    }


    /**
     * Returns -1 for an id with no type mapping; updateChannel treats that as a quote to drop
     * outright.
     */
    private int getTypeIndex(String code) {
        if (this.typeIndexMap.containsKey(code)) {
            return typeIndexMap.get(code).intValue();
        }

        return -1;
    }


    /**
     * 数据初始化更新频道项
     *
     * @param allData
     * @param quoteChannel
     * @param isMine       我的频道
     */
    protected void initChannelView(List<ChannelItem> allData, ViewGroup quoteChannel, boolean isMine) {
        // When isMine is true all children are removed first, so getChildAt returns null and every
        // item gets a freshly inflated, bound view. When it is false, existing children are kept
        // and neither rebound nor re-added, so only visibility and layout are updated.
        if (quoteChannel != null && allData != null) {

            if (isMine) {
                quoteChannel.removeAllViews();
            }

            int quoteChannelLength = allData.size();

            for (int channleItemIndex = 0; channleItemIndex < quoteChannelLength; ++channleItemIndex) {
                ChannelItem channelItem = allData.get(channleItemIndex);

                if (channelItem != null) {
                    View channelView = quoteChannel.getChildAt(channleItemIndex);

                    if (channelView == null) {
                        channelView = getLayoutInflater().inflate(R.layout.item_custom_quote_edit, null, false);
                        channelView.setDrawingCacheEnabled(true);
                    }
                    if (isMine) {
                        View iconNew = channelView.findViewById(R.id.icon_new);
                        iconNew.setVisibility(channelItem.isNew ? View.VISIBLE : View.GONE);
                        TextView textItem = (TextView) channelView.findViewById(R.id.text_item);
                        textItem.setText(getDisplayName(channelItem), BufferType.SPANNABLE);
                        channelView.setTag(channelItem);
                        quoteChannel.addView(channelView);

                        // An item keyed "__all__" is disabled and gets no click or long-click
                        // handler.
                        if ("__all__".equals(channelItem.key)) {
                            channelView.setEnabled(false);
                        } else {
                            channelView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ChannelItem channelItem = (ChannelItem) v.getTag();
                                    // Refuses to unselect the last remaining quote so the
                                    // selection never becomes empty through a tap.
                                    if (channelItems.size() == 1 && channelItem.isMine) {
                                        AppUtils.showShortToast(CustomQuoteEditActivity.this, "至少保留一个自选行情");
                                        return;
                                    }

                                    // Makes the posted runnable in updateChannel send its delayed
                                    // message once.
                                    pendingMessage = true;
                                    updateChannel(v, mFvMyChannel.indexOfChild(v));
                                }
                            });

                            if (channelItem.isMine) {
                                channelView.setOnLongClickListener(new OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View view) {
                                        // The long press hands the view to the flow layout's drag
                                        // handling, which reports progress back through onDrag.
                                        mFvMyChannel.startDrag(view);
                                        view.setSelected(true);
                                        view.setEnabled(true);
                                        Object tag = view.getTag();

                                        if (tag instanceof ChannelItem) {
                                            Logger.logDebug("", "drag_mine_" + ((ChannelItem) tag).key);
                                        }

                                        return true;
                                    }
                                });
                            }

                        }
                    }

                }
            }

            // An empty list hides the layout entirely.
            quoteChannel.setVisibility(quoteChannelLength > 0 ? View.VISIBLE : View.GONE);
            quoteChannel.requestLayout();
        }
    }

    /**
     * State 1 hides the dragged item's text over its item background. If that text view is
     * missing, it falls through to default and returns false. State 2 tries to move the item.
     * States 3 and 4 restore the text and rebuild the lists from the current view order through
     * resetData.
     */
    @Override
    public boolean onDrag(int dragState, View targetView, View dragView) {
        boolean handled = false;
        TextView textItem = null;
        RelativeLayout itemBackground = null;
        if (dragView != null) {
            textItem = dragView.findViewById(R.id.text_item);
            itemBackground = dragView.findViewById(R.id.rlyt_bg);
        }

        handled = true;
        switch (dragState) {
            case 1:
                if (textItem != null) {
                    itemBackground.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_home_bg_zixuan_item));
                    textItem.setVisibility(View.INVISIBLE);
                    return handled;
                }
            default:
                handled = false;
                break;
            case 2:
                handled = this.handleMoveDrag(dragView, targetView);
                break;
            case 3:
            case 4:
                if (textItem != null) {
                    textItem.setVisibility(View.VISIBLE);
                    itemBackground.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_home_bg_zixuan_item));
                }

                this.resetData(this.mFvMyChannel, this.channelItems);
                if (dragView != null) {
                    dragView.setSelected(false);
                }
                break;
        }

        return handled;
    }

    /**
     * Takes onDrag's dragged view as dropView and the target view as dragView. It passes them
     * crossed again to handleChangeLocation, so in the end the dragged view moves to the target's
     * index. It only moves items that are different views and both marked as mine.
     */
    protected boolean handleMoveDrag(View dropView, View dragView) {
        ChannelItem dragTag = null;

        ChannelItem dropTag = null;

        if (dropView != null && dropView.getTag() instanceof ChannelItem) {
            dropTag = (ChannelItem) dropView.getTag();
        }

        if (dragView != null && dragView.getTag() instanceof ChannelItem) {
            dragTag = (ChannelItem) dragView.getTag();
        }

        if (dropTag != null && dragTag != null && (!dragView.equals(dropView)) && dropTag.isMine == dragTag.isMine) {
            if (dropTag.isMine) {
                return this.handleChangeLocation(dragView, dropView, this.mFvMyChannel);
            }
        }

        return false;
    }

    /**
     * Here dropView is the drag target and dragView is the dragged child. The dragged child is
     * removed and re-inserted at the target's old index. For example, children [A, B, C, D] with A
     * dropped on C give dropIndex 2, then [B, C, D], then [B, C, A, D].
     */
    protected boolean handleChangeLocation(View dropView, View dragView, ViewGroup group) {
        boolean changed = false;
        if (group != null && dropView != null && dragView != null) {
            int childCount = group.getChildCount();
            if (childCount > 0) {
                View foundView = null;
                int dropIndex = -1;

                for (int index = 0; index < childCount; ++index) {
                    View child = group.getChildAt(index);
                    if (child.equals(dropView)) {
                        dropIndex = index;
                    }

                    if (child.equals(dragView)) {
                        foundView = child;
                    }
                }

                // Both views must be children of the group; otherwise nothing moves and false is
                // returned.
                if (dropIndex >= 0 && foundView != null) {
                    dragView.setSelected(true);
                    dragView.setEnabled(true);
                    group.removeView(dragView);
                    group.addView(dragView, dropIndex);
                    this.channelChanged = true;
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * 拖动后根据新频道的数据改变排序，并更新整个view
     */
    protected boolean resetData(ViewGroup group, List<ChannelItem> list) {
        // Clears and refills both the item list and selectedQuotes from the child tags in
        // on-screen order, so a drag reorders the data that saveChannels persists. An empty list
        // or a group with no children returns false and leaves the data unchanged.
        boolean reset = false;
        if (group != null && !list.isEmpty()) {
            int childCount = group.getChildCount();
            if (childCount <= 0) {
                return reset;
            }

            list.clear();
            this.selectedQuotes.clear();

            for (int index = 0; index < childCount; ++index) {
                View child = group.getChildAt(index);
                Object tag;
                if (child != null && (tag = child.getTag()) instanceof ChannelItem) {
                    ChannelItem item = (ChannelItem) tag;
                    list.add(item);
                    this.selectedQuotes.add(item.quote);
                }
            }

            // With isMine false this does not re-inflate or rebind the reordered views.
            this.initChannelView(list, group, false);
            reset = true;
        }

        return reset;
    }

    private void removeChannelView(int index) {
        // An index past the last child is ignored.
        if (this.mFvMyChannel != null && this.mFvMyChannel.getChildCount() > index) {
            this.mFvMyChannel.removeViewAt(index);
        }

    }


    private boolean pendingMessage = false;

    /**
     * Flips the item's isMine flag and moves its data according to its type index. Without a type
     * mapping the item is dropped from channelItems, and the quote at the same position is dropped
     * from selectedQuotes. Re-selected items come back from removedQuotes; unselected ones go to
     * their type group. The on-screen update is posted so that it runs after layout.
     */
    private void updateChannel(final View channelView, final int position) {
        if (this.isUpdating) {
            return;
        }

        Logger.logDebug("updateChannel----isUpdating true--->" + this.isUpdating);
        this.isUpdating = true;
        Object tag = channelView.getTag();
        if (!(tag instanceof ChannelItem)) {
            Logger.logDebug("updateChannel----isUpdating false--->" + this.isUpdating);
            this.isUpdating = false;
            return;
        }
        final ChannelItem channelItem = (ChannelItem) tag;


        channelItem.isMine = !channelItem.isMine;
        int typeIndex = getTypeIndex(channelItem.quote.id);
        // position is the view's index in mFvMyChannel. Removing by that index relies on
        // selectedQuotes being in the same order as the child views.
        if (typeIndex < 0) {
            Logger.logDebug("从服务器返回的品种tname中，找不到当前品种，直接移除");
            this.channelItems.remove(channelItem);
            if (this.selectedQuotes != null && position < this.selectedQuotes.size()) {
                this.selectedQuotes.remove(position);
            }

        } else if (channelItem.isMine) {
            // Re-selecting takes the quote at the same index from removedQuotes and stores the
            // shortened list under this type index.
            this.channelItems.add(channelItem);
            this.unSelectedTypes.get(selectedTypeIndex).remove(channelItem);

            if (this.removedQuotes.size() > position) {
                QuotesBean removed = this.removedQuotes.get(position);
                this.removedQuotes.remove(position);
                this.quotesByType.put(typeIndex, removedQuotes);
                this.selectedQuotes.add(removed);
            }
        } else {
            // A type index without a group stops the update here.
            List<ChannelItem> typeItems = this.unSelectedTypes.get(typeIndex);
            if (typeItems == null) {
                Logger.logDebug("updateChannel----isUpdating 657 false--->" + this.isUpdating);
                return;
            }

            this.channelItems.remove(channelItem);
            typeItems.add(channelItem);

            // Moves the quote at the view's index into its type's group. An out-of-range index
            // clears isUpdating and stops before the view is touched.
            if (this.selectedQuotes != null && this.selectedQuotes.size() > position) {
                QuotesBean quote = this.selectedQuotes.get(position);
                this.selectedQuotes.remove(position);
                ArrayList<QuotesBean> typeOfQuotes = this.quotesByType.get(typeIndex);
                typeOfQuotes.add(quote);
                this.quotesByType.put(typeIndex, typeOfQuotes);
            } else {
                this.isUpdating = false;
                Logger.logDebug("updateChannel----isUpdating 671 false--->" + this.isUpdating);
                return;
            }
        }

        // Records the tapped view's window position before the posted code runs, since later
        // layout changes can move it.
        channelView.getLocationInWindow(this.startLocation);
        final ViewGroup channelGroup = this.mFvMyChannel;
        channelGroup.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout pass, so the last child's position is current.
                // With no children the layout's own position is used as the end point.
                int childCount = channelGroup.getChildCount();
                if (childCount > 0) {
                    View lastChild = channelGroup.getChildAt(childCount - 1);
                    if (lastChild != null) {
                        lastChild.getLocationInWindow(endLocation);
                    }
                } else {
                    channelGroup.getLocationInWindow(endLocation);
                }

                CustomQuoteEditActivity activity = CustomQuoteEditActivity.this;
                // Window coordinates include the status bar, so its height is subtracted from both
                // y values before they are passed to the animation.
                int statusBarHeight = activity.getStatuBarHeight();
                int currentTypeIndex = activity.getTypeIndex(channelItem.quote.id);

                // A match plays the overlay animation, and isUpdating stays set until that
                // animation ends. Any other index hides the overlay, removes the tapped view if it
                // is no longer mine, and clears isUpdating at once.
                if (currentTypeIndex == selectedTypeIndex) {
                    activity.starChannelAnim(categoryLayout, startLocation[0], startLocation[1] - statusBarHeight, endLocation[0], endLocation[1] - statusBarHeight);
                    categoryLayout.setVisibility(View.VISIBLE);
                    TextView textItem = channelView.findViewById(R.id.text_item);
                    if (textItem != null) {
                        textItem.setVisibility(View.INVISIBLE);
                    }
                } else if (currentTypeIndex < 0) {
                    CustomQuoteEditActivity.this.categoryLayout.setVisibility(View.GONE);
                    if (!channelItem.isMine) {
                        CustomQuoteEditActivity.this.removeChannelView(position);
                    }

                    CustomQuoteEditActivity.this.channelChanged = true;
                    CustomQuoteEditActivity.this.isUpdating = false;
                } else {
                    CustomQuoteEditActivity.this.categoryLayout.setVisibility(View.GONE);
                    if (!channelItem.isMine) {
                        CustomQuoteEditActivity.this.removeChannelView(position);
                    }

                    CustomQuoteEditActivity.this.channelChanged = true;
                    CustomQuoteEditActivity.this.isUpdating = false;
                }


                // Sends a message with what 0 after 300 ms, at most once per tap.
                if (CustomQuoteEditActivity.this.pendingMessage) {
                    CustomQuoteEditActivity.this.pendingMessage = false;
                    Message msg = handler.obtainMessage();
                    msg.what = 0x0;
                    handler.sendMessageDelayed(msg, 300L);
                }
            }
        });
    }

    /**
     * Moves the overlay from the start point to the end point over 300 ms. When it ends, the
     * overlay is hidden, the whole list is re-inflated from channelItems, and isUpdating is
     * cleared to accept the next tap.
     */
    protected void starChannelAnim(final View view, float startX, float startY, float endX, float endY) {
        // ABSOLUTE makes the from and to values pixel positions, not fractions of the view's size.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX,
                Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
        animation.setDuration(300L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CustomQuoteEditActivity.this.categoryLayout.setVisibility(View.GONE);
                initChannelView(CustomQuoteEditActivity.this.channelItems, CustomQuoteEditActivity.this.mFvMyChannel, true);
                CustomQuoteEditActivity.this.channelChanged = true;
                CustomQuoteEditActivity.this.isUpdating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        animation.startNow();
    }

    /**
     * A null item shows as an empty label.
     */
    protected String getDisplayName(ChannelItem item) {
        return item == null ? "" : item.name;
    }

    /**
     * Reads the status bar dimension id by reflection from the platform's internal resource class
     * and converts it to pixels. On any exception it logs the stack trace and returns 38.
     */
    public int getStatuBarHeight() {
        // 获取状态栏高度
        int height = 38;
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            String idText = dimenClass.getField("status_bar_height").get(dimen).toString();
            int resourceId = NumberUtils.toInt(idText);
            height = this.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus when the stored quotes change elsewhere. It reloads from the store and
     * re-inflates every view, which drops any unsaved on-screen reordering.
     */
    public void onEvent(CustomQuotesChangedEvent event) {
        if (event == null) {
            return;
        }
        initArray();
        initChannelView(this.channelItems, this.mFvMyChannel, true);
    }


}
