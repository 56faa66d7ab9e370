/*
 * Shows one day's finance calendar as a pull-to-refresh list, with loading, network-failure and
 * empty panels in the same frame. fetchNetData requests the day's modules; the async callback
 * posts to the handler, which stores the response in moduleInfo and calls buildDisplayList.
 * buildDisplayList filters rows by their level field, adds tag rows, sorts them into sourceList
 * and notes the row matching specialId. onListResponse shows the result only once moduleInfo is
 * set: it calls refreshAdapter, which copies sourceList into displayList, picks the list or an
 * empty panel and scrolls to the noted row. onTypeChange rebuilds from the cached response without
 * a new request, and the static sharedLevel carries the level filter across every instance.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.calendar.CalendarPreference;
import com.veltarel.calendar.R;
import com.veltarel.calendar.event.CalendarOptions;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.calendar.model.FinanceCalendarModuleInfo;
import com.veltarel.calendar.reminder.CalendarCommonItem;
import com.veltarel.calendar.reminder.CalendarTagItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class CalendarView extends FrameLayout {
    /**
     * Date sent with each request and compared with the date each response was sent for. The one-
     * and three-argument constructors fill it from today's date, the date constructor takes it as
     * given, and setDate replaces it.
     */
    private String date = "";
    /** The day shown, kept by the calendar page for paging to the days around it. */
    public int year;
    public int month;
    public int day;
    public int itemCount;
    public int headerCount;
    public int footerCount;
    private CalendarAdapter adapter;
    private Context context;
    private CalendarRecycleView listView;
    private LinearLayout networkFailureLayout;
    private LinearLayout loadingLayout;
    private Button retryButton;
    private FinanceCalendarModuleInfo moduleInfo;
    /**
     * Selects the source list in buildDisplayList (0 for data.calendar, 1 for data.finance, any
     * other value for data.wholiday) and the empty-state art in showEmptyView.
     */
    private int type = 0;
    /**
     * Backing list handed to the adapter itself, so clearing or refilling it changes what the
     * adapter shows after the next notify.
     */
    private List<FinanceCalendarModule> displayList = new ArrayList<>();
    /**
     * Rows built by buildDisplayList from moduleInfo; refreshAdapter copies them into displayList.
     */
    private List<FinanceCalendarModule> sourceList = new ArrayList<>();
    /**
     * True when the response had a top item or any calendar or finance item, even if the level
     * filter removed them all. Holiday items never set it. showEmpty uses it to tell rows that
     * were filtered out from a day with nothing in it.
     */
    private boolean hasContent;
    /**
     * Level filter shared by every instance; each init overwrites it from CalendarPreference, and
     * buildDisplayList copies it into locationLevel before filtering.
     */
    public static int sharedLevel;
    /**
     * Minimum level a row needs to be listed. Top, calendar and finance rows with a lower parsed
     * level are dropped; holiday rows are never filtered.
     */
    private int locationLevel;
    /**
     * Set by a failed or bad response and cleared by a good one; showEmpty ends with showError
     * while it is set.
     */
    private boolean loadFailed;
    /**
     * Id of a row to scroll to after loading; buildDisplayList records its index in
     * specialPosition and then sets this to "0".
     */
    private String specialId;
    /**
     * Index in sourceList of the specialId row; onListResponse scrolls to it and resets it to 0.
     */
    private int specialPosition;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    /**
     * Bound to the thread that builds the view, so the posted rebuilds of the lists run there.
     */
    private Handler handler = new Handler();

    public CalendarView(Context context) {
        super(context);
        this.context = context;
        // date still holds its initial value here, so this branch always runs and builds today's
        // date from year, month and day. java.util.Calendar counts months from 0, hence the +1:
        // June gives 5 + 1 = 6.
        if (TextUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();//得到日历
            date += calendar.get(Calendar.YEAR);
            date += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
            date += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        }
        init(true);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Same date building as the one-argument constructor.
        if (TextUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();//得到日历
            date += calendar.get(Calendar.YEAR);
            date += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
            date += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        }
        init(true);
    }

    /**
     * Uses the caller's date as given. With isRefresh false, no request is sent until onSelect,
     * retry or pull-to-refresh.
     */
    public CalendarView(Context context, String date, boolean isRefresh) {
        super(context);
        this.date = date;
        this.context = context;
        init(isRefresh);
    }

    /**
     * Inflates the layout, wires pull-to-refresh and the retry button, and optionally starts the
     * first load. The level preference is read first, so buildDisplayList filters with the current
     * setting.
     */
    private void init(boolean isRefresh) {
        Logger.logDebug("liming--init");
        locationLevel = CalendarPreference.getInstance().getCalendarLevel();
        // Writing the static copy here means the most recently built view sets the level that
        // every instance filters with on its next rebuild.
        sharedLevel = locationLevel;

        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar, null);
        addView(view);
        listView = (CalendarRecycleView) view.findViewById(R.id.listView_calendar);
        listView.setRefresh(true);
        // Pull-to-refresh fetches without the loading panel, so the current rows stay on screen.
        // The load-more callbacks are left empty, so only the whole day is ever requested.
        listView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                fetchNetData(false);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onAutoLoadMore() {
            }
        });


        networkFailureLayout = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        loadingLayout = (LinearLayout) view.findViewById(R.id.llyt_loading);
        retryButton = (Button) view.findViewById(R.id.btn_network_failure);
        // Retry shows the loading panel and refetches. showError later replaces this listener with
        // an equal one, and showEmpty may swap it for the filter-settings action.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNetData(true);
            }
        });
        networkFailureText = (TextView) view.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) view.findViewById(R.id.iv_network_failure);
        // Callers passing false must trigger the first fetch themselves, for example through
        // onSelect.
        if (isRefresh) {
            fetchNetData(true);
        }
    }

    /**
     * Takes effect at the next buildDisplayList, so it must be set before the day's response is
     * processed.
     */
    public void setSpecialId(String id) {
        Logger.logDebug("liming--setSpecialId:" + id);
        specialId = id;
    }

    //获取最新网络数据
    private void fetchNetData(boolean isLoad) {
        // isLoad true swaps the list for the loading panel; false, as used by pull-to-refresh,
        // leaves the list visible.
        Logger.logDebug("liming--getNetData");
        if (isLoad) {
            showLoading();
        }
        // Final so that both callbacks can read back the date this request carried. They drop
        // responses for a date the view has since moved away from, for example after setDate and a
        // new fetch.
        final RequestParams params = new RequestParams("GetFinanceCalendarList");
        params.put("date", date);
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        // The response is parsed into FinanceCalendarModuleInfo, and each callback casts its
        // result to that type.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, FinanceCalendarModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object result) {
                        onListAsyncResponse((FinanceCalendarModuleInfo) result);
                    }

                    @Override
                    public void onResponse(Object result) {
                        onListResponse((FinanceCalendarModuleInfo) result);
                    }

                    public void onListResponse(FinanceCalendarModuleInfo resp) {
                        Logger.logDebug("FinanceCalendarModuleInfo onResp: " + resp);
                        // Stale responses, whose request date no longer equals date, are ignored
                        // entirely, refresh spinner included.
                        if (TextUtils.equals(params.get("date"), date)) {
                            // moduleInfo is assigned only in the runnable posted by
                            // onListAsyncResponse, so until that runnable has run, this path
                            // reports a failure.
                            if (moduleInfo == null) {
                                loadFailed = true;
                                showError();
                            } else {
                                // The status check uses resp, this call's own result, while the
                                // rows shown come from moduleInfo as built by buildDisplayList.
                                if (resp.status == 1000 && resp.data != null) {
                                    loadFailed = false;
                                    refreshAdapter();
                                    if (listView != null) {
                                        // Scrolls one past the index noted for specialId, when
                                        // that position exists. specialPosition 3 gives 4, which
                                        // is used only when the adapter has at least 5 items; with
                                        // no special row it is 0, giving position 1.
                                        int newPosition = specialPosition + 1;
                                        if (newPosition < listView.getAdapter().getItemCount()) {
                                            listView.scrollToPosition(newPosition);
                                        }
                                    }
                                    // Reset so later refreshes do not scroll again unless a new
                                    // specialId matches.
                                    specialPosition = 0;
                                } else {
                                    loadFailed = true;
                                    showError();
                                }
                            }
                            // Ends the pull-to-refresh animation, reported as successful, for
                            // every response for the current date.
                            if (listView != null && listView.isRefreshing())
                                listView.stopRefresh(true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Returns early when the context or list is gone. Unlike the success path,
                        // this does not check the request date, so a late error for an old date
                        // still shows the error state.
                        if (getContext() == null || listView == null)
                            return;
                        loadFailed = true;
                        showError();
                        if (listView.isRefreshing())
                            listView.stopRefresh(false);
                    }

                    // The date check runs before anything is changed; the lists themselves are
                    // only touched inside the posted runnable.
                    public void onListAsyncResponse(final FinanceCalendarModuleInfo resp) {
                        if (!TextUtils.equals(params.get("date"), date))
                            return;
                        if (resp.status == 1000 && resp.data != null) {
                            // The lists are read on the UI thread, so they are rebuilt there too.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Storing moduleInfo before buildDisplayList lets onTypeChange
                                    // later rebuild from this response without a new request.
                                    moduleInfo = resp;
                                    buildDisplayList();
                                }
                            });
                        } else {
                            // loadFailed is set here directly; only the view update is posted.
                            loadFailed = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showError();
                                }
                            });
                        }
                    }
                });
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * If rows are already listed, keeps them and only shows a toast for the failure; if there are
     * none, shows the failure panel with a retry button.
     */
    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        if (displayList.size() > 0) {
            networkFailureLayout.setVisibility(GONE);
            AppUtils.showToastById(context.getApplicationContext(), R.string.public_network_fail);
        } else {
            networkFailureLayout.setVisibility(View.VISIBLE);
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(getResources().getString(R.string.public_network_fail));
            // Text and listener are reset because showEmpty may have turned this button into the
            // filter-settings action.
            retryButton.setText("重试");
            retryButton.setVisibility(View.VISIBLE);
            //重新加载
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchNetData(true);
                }
            });

        }
    }

    /**
     * Hides the list and fills the failure panel with an empty-state message chosen by type and
     * hasContent.
     */
    private void showEmpty() {
        if (listView.getVisibility() != View.GONE) listView.setVisibility(View.GONE);
        //空数据-市场筛选-有内容；用户筛选-无内容
        if (hasContent) {
            // Rows existed but the level filter removed them all. Above level 1, the button opens
            // filter settings; at level 1 or below nothing else changes here, so only the list is
            // hidden.
            if (locationLevel > 1) {
                loadingLayout.setVisibility(View.GONE);
                //判断无数据类型，显示空状态图
                showEmptyView(type, hasContent, networkFailureText, networkFailureImage);
                //设置重新加载界面显示
                networkFailureLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setText(getResources().getString(R.string.tr_filter_setting));
                //跳转过滤设置界面
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarOptions options = new CalendarOptions();
                        options.enabled = true;
                        // Posts CalendarOptions with enabled true on the default EventBus;
                        // whatever subscribes to CalendarOptions handles it.
                        EventBus.getDefault().post(options);
                    }
                });
            }
        } else { //空数据-市场筛选-无内容；用户筛选-无内容
            //设置数据显示状态
            loadingLayout.setVisibility(View.GONE);
            //判断无数据类型，显示空状态图
            showEmptyView(type, hasContent, networkFailureText, networkFailureImage);
            //设置重新加载界面显示
            networkFailureLayout.setVisibility(View.VISIBLE);
            // An empty listener makes the panel clickable, so taps on it are consumed and do not
            // reach views underneath.
            networkFailureLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // With nothing to retry or filter, the button is hidden.
            retryButton.setVisibility(View.GONE);
        }

        // A failed load overrides the empty panel. displayList is empty whenever refreshAdapter
        // calls this method, so showError shows the failure panel with retry.
        if (loadFailed)
            showError();
    }

    /**
     * 判断无数据类型，显示空状态图
     *
     * @param type       日历类型
     * @param hasContent true 表示当前市场有内容；false 表示当前市场无内容
     */
    private void showEmptyView(int type, boolean hasContent, TextView view, ImageView imageView) {
        switch (type) {
            case 0://指标
                imageView.setImageResource(R.drawable.public_empty_ic_zhibiao);
                if (hasContent)//当前市场有内容
                    view.setText(getResources().getString(R.string.tr_cf_index_filter_nocontent));
                else
                    view.setText(getResources().getString(R.string.tr_cf_index_nocontent));
                break;
            case 1://剧透
                imageView.setImageResource(R.drawable.public_empty_ic_julu);
                if (hasContent)//当前市场有内容
                    view.setText(getResources().getString(R.string.tr_cf_event_filter_nocontent));
                else
                    view.setText(getResources().getString(R.string.tr_cf_event_nocontent));
                break;
            case 2://假期
                imageView.setImageResource(R.drawable.public_empty_ic_holiday);
                if (hasContent)//当前市场有内容
                    view.setText(getResources().getString(R.string.tr_cf_filter_nocontent));
                else
                    view.setText(getResources().getString(R.string.tr_cf_holiday_nocontent));
                break;
            // Unknown types get the generic empty image and text, whatever hasContent is.
            default:
                imageView.setImageResource(R.drawable.public_empty_ic_empty);
                view.setText(getResources().getString(R.string.tr_network_null));
                break;
        }
    }

    /**
     * sourceList is copied into displayList before a panel is chosen, because showError inside
     * showEmpty checks displayList's size. The adapter is created once around displayList and is
     * only notified after that.
     */
    private void refreshAdapter() {
        Logger.logInfo("liming--refreshAdapter");
        displayList.clear();
        displayList.addAll(sourceList);
        if (displayList.size() <= 0) {
            showEmpty();
        } else {
            showList();
        }
        if (adapter == null) {
            adapter = new CalendarAdapter(displayList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the current rows without rebuilding or refetching them.
     */
    public void notifyDataChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    //设置显示日历类型
    public void setType(int type) {
        // Only stores the type; unlike onTypeChange it rebuilds nothing, so the new type takes
        // effect at the next buildDisplayList.
        Logger.logDebug("liming--setType:type:" + type);
        this.type = type;
    }

    /**
     * Switches type and rebuilds from the cached moduleInfo without a request. Before any
     * response, buildDisplayList returns at once and refreshAdapter shows the empty state from the
     * still-empty sourceList.
     */
    public void onTypeChange(int type) {
        Logger.logInfo("liming--onTypeChange: " + type);
        this.type = type;
        Logger.logDebug("CalendarView onTypeChange: " + type);
        buildDisplayList();
        refreshAdapter();
    }

    //设置日历所属日期
    public void setDate(String date) {
        // Only stores the date. No request is sent until onSelect, retry or pull-to-refresh, and
        // pending responses for the old date are then dropped.
        Logger.logDebug("liming--setDate");
        this.date = date;
    }

    public String getDate() {
        Logger.logDebug("liming--getDate");
        return date;
    }

    /**
     * Empties the shown rows at once so the old day's data is not visible while loading, then
     * refetches with the loading panel. isSelect is only logged.
     */
    public void onSelect(boolean isSelect) {
        Logger.logDebug("liming--onSelect:isSelect" + isSelect);
        if (displayList != null) {
            displayList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        fetchNetData(true);

    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * Feeds displayList to the header/footer adapter, using each row's viewType as its item type.
     */
    class CalendarAdapter extends HeaderFooterAdapter {

        @Override
        public Object getItemType(Object object) {
            return getViewType((FinanceCalendarModule) object);
        }

        public CalendarAdapter(List<FinanceCalendarModule> list) {
            super(list);
        }

        public Object getViewType(FinanceCalendarModule item) {
            return item.viewType;
        }

        @Override
        public ItemRenderer getRenderer(Object viewType) {

            ItemRenderer render = null;
            // Tag types 0 (from published rows) and 2 (from unpublished rows) share
            // CalendarTagItem, and 1 is an ordinary row; any other viewType gets null.
            switch ((Integer) viewType) {
                case 0:
                    render = new CalendarTagItem(getContext());
                    break;
                case 1:
                    render = new CalendarCommonItem(getContext());
                    break;
                case 2:
                    render = new CalendarTagItem(getContext());
                    break;
            }
            return render;
        }
    }


    /**
     * Rebuilds sourceList from moduleInfo for the current type and level. The module objects from
     * moduleInfo are added as they are and their display fields are overwritten in place,
     * including the holiday event text.
     */
    private void buildDisplayList() {
        // Picks up a level changed by another instance's init before filtering.
        if (locationLevel != sharedLevel) {
            Logger.logInfo("liming--refreshAdapter:share:" + sharedLevel + "loc:" + locationLevel);
            locationLevel = sharedLevel;
        }
        if (moduleInfo == null)
            return;
        sourceList.clear();
        // hasContent is recomputed on every build.
        hasContent = false;
        if (moduleInfo.data.top != null) {
            hasContent = true;
            moduleInfo.data.top.isPublishLastItem = false;
            moduleInfo.data.top.viewType = 1;
            moduleInfo.data.top.sort = 0;
            // A negative type falls back to calendar type 1.
            if (moduleInfo.data.top.type >= 0) {
                moduleInfo.data.top.calendarType = moduleInfo.data.top.type;
            } else {
                moduleInfo.data.top.calendarType = 1;
            }
            // Rows pass when their parsed level is at least locationLevel: level "2" passes at
            // locationLevel 2 and is dropped at 3.
            int level = NumberUtils.parseInt(moduleInfo.data.top.level);
            if (level >= locationLevel) {
                sourceList.add(moduleInfo.data.top);
            }
        }
        if (type == 0) {
            if (moduleInfo.data.calendar != null && moduleInfo.data.calendar.size() > 0) {
                int index = 0;
                // index and isAdd each allow only one tag row. A published tag (viewType 0, sort
                // 1) goes in before the first published row, and an unpublished tag (viewType 2,
                // sort 3) before the first unpublished one. Final placement comes from sort, not
                // from insertion order.
                boolean isAdd = false;
                for (FinanceCalendarModule module : moduleInfo.data.calendar) {
                    hasContent = true;
                    module.isPublishLastItem = false;
                    int level = NumberUtils.parseInt(module.level);
                    if (level >= locationLevel) {
                        module.calendarType = 0;
                        if (module.result_publish == 1) {
                            if (index == 0) {//已公布tagitem
                                FinanceCalendarModule item = new FinanceCalendarModule();
                                item.viewType = 0;
                                item.sort = 1;
                                sourceList.add(item);
                                index++;
                            }
                            module.viewType = 1;
                            module.sort = 2;
                        } else {
                            if (!isAdd) {//未公布tag item
                                FinanceCalendarModule item = new FinanceCalendarModule();
                                item.viewType = 2;
                                item.sort = 3;
                                sourceList.add(item);
                                isAdd = true;
                            }
                            module.viewType = 1;
                            module.sort = 4;
                        }
                        sourceList.add(module);
                    }
                }
            }
        } else if (type == 1) {
            // Finance rows are filtered by level but get no tag rows; they all share sort 2.
            if (moduleInfo.data.finance != null && moduleInfo.data.finance.size() > 0) {
                for (FinanceCalendarModule item :
                        moduleInfo.data.finance) {
                    hasContent = true;
                    if (NumberUtils.parseInt(item.level) >= locationLevel) {
                        item.calendarType = 1;
                        item.viewType = 1;
                        item.sort = 2;
                        sourceList.add(item);
                    }
                }
            }
        } else {
            // Holiday rows are neither filtered by level nor counted in hasContent.
            if (moduleInfo.data.wholiday != null && moduleInfo.data.wholiday.size() > 0) {
                for (FinanceCalendarModule module : moduleInfo.data.wholiday) {
                    module.calendarType = 2;
                    module.viewType = 1;
                    module.sort = 2;
                    if (module.event != null) {
                        // Splits event on spaces. The first word becomes title_holiday and the
                        // rest are joined with no spaces, so "A B C" gives title "A" and event
                        // "BC"; a single word is left unchanged.
                        String[] holiday = module.event.split(" ");
                        if (holiday != null) {
                            int length = holiday.length;
                            if (length >= 2) {
                                module.title_holiday = holiday[0];
                                String event = holiday[1];
                                int index = 2;
                                while (index < length) {
                                    event += holiday[index];
                                    index++;
                                }
                                module.event = event;
                            }
                        }
                    }
                    sourceList.add(module);
                }
            }

        }
        // Collections.sort is stable, so rows keep response order within a sort key. The result
        // runs top item (0), published tag (1), published rows (2), unpublished tag (3), then
        // unpublished rows (4); finance and holiday rows all use 2.
        if (sourceList.size() > 0) {
            Collections.sort(sourceList, new ModuleSortComparator());
        }
        // Flags the row just before the unpublished tag, in sorted order.
        for (int i = 1; i < sourceList.size(); i++) {
            // Starting at 1 guarantees a previous row exists; only the first viewType 2 row is
            // used.
            if (sourceList.get(i).viewType == 2) {
                sourceList.get(i - 1).isPublishLastItem = true;
                break;
            }
        }
        // Records specialId's position among the final sorted rows, which is the index that row
        // will have in displayList after refreshAdapter.
        if (!TextUtils.isEmpty(specialId)) {
            int index = 0;
            for (FinanceCalendarModule module :
                    sourceList) {
                if (TextUtils.equals(specialId, module.id)) {
                    specialPosition = index;
                    // Replaced after a match so later rebuilds do not record the same row again.
                    specialId = "0";
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Orders rows ascending by sort. Equal keys return 0, leaving their relative order to the
     * stable sort.
     */
    class ModuleSortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSort((FinanceCalendarModule) o1, (FinanceCalendarModule) o2);
        }

        public int compareSort(FinanceCalendarModule item1, FinanceCalendarModule item2) {
            if (item1.sort < item2.sort) {
                return -1;
            } else if (item1.sort > item2.sort) {
                return 1;
            } else {
                return 0;
            }

        }
    }
}
