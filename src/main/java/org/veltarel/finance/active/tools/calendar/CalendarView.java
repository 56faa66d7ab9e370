/*
 * Shows one day's finance calendar as a pull-to-refresh list, with loading, error and empty
 * screens. loadData sends the view's date and the user's access token to the
 * GetFinanceCalendarList API. The background callback posts each good reply to the UI thread,
 * where it is stored and turned into dataList by filterData; onResponse then calls refreshAdapter,
 * which copies dataList into displayList, the list the adapter holds, and picks the list, empty or
 * error screen. filterData picks the indicator, event or holiday list by type, drops items below
 * the level threshold, adds group headings and sorts by each item's sort key. Every callback whose
 * request date no longer matches the view's date is ignored, so replies for an earlier day are
 * dropped.
 */
package org.veltarel.finance.active.tools.calendar;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.CalendarFilterEvent;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;
import org.veltarel.finance.trade.modules.FinanceCalendarModuleInfo;
import org.veltarel.finance.util.RequestSigner;
public class CalendarView extends FrameLayout {
    private Context context;

    private CalendarRecycleView recyclerView;

    private CalendarAdapter adapter;

    // 日历类型：0：指标日历 1：事件日历 2：假期日历
    private int type = 0;
    /**
     * Static, so a threshold set from anywhere is seen by every instance; filterData copies it
     * into localLevel before filtering, so a change takes effect on the next filter pass.
     */
    public static int sharedLevel;
    /**
     * Minimum level an item needs in order to be listed, read from Preferences at init. A value
     * above 1 also makes an empty filtered list show the filter-settings prompt instead of a plain
     * empty screen.
     */
    private int localLevel;
    /**
     * Set by a failed or non-1000 reply; updateEmptyState then lets showError cover the empty
     * screen.
     */
    private boolean hasNetworkError;

    private LinearLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private Button retryButton;
    private ImageView networkFailureImage;

    /**
     * Created on the constructing thread, normally the UI thread, so posted work runs where the
     * views and lists are read.
     */
    private Handler handler = new Handler();

    /**
     * Last accepted reply, kept so onTypeChange can filter again without a new request. Until a
     * good reply is stored, onResponse treats any reply as a failure.
     */
    private FinanceCalendarModuleInfo moduleInfo;
    /**
     * The adapter is bound to this very list instance, so it is only cleared and refilled, never
     * replaced; otherwise notifyDataSetChanged would not show the new contents.
     */
    private List<FinanceCalendarModule> displayList = new ArrayList<FinanceCalendarModule>();
    /**
     * Filtered and sorted output of filterData, copied into displayList by refreshAdapter.
     */
    private List<FinanceCalendarModule> dataList = new ArrayList<FinanceCalendarModule>();

    /**
     * Day to request, sent as the date parameter; each callback compares its request's copy with
     * this field to drop replies for an earlier day.
     */
    private String date = "";
    public int emptyStateIndexA, emptyStateIndexB, emptyStateIndexC;
    /**
     * True when the reply had a top item or any indicator or event entry before level filtering,
     * which lets the empty screen tell 'everything filtered out' from 'nothing at all'.
     */
    private boolean hasData;

    private int targetPosition;// 需要定位的项在列表中的索引
    private String specialId;// 需要定位的项ID

    public CalendarView(Context context) {
        super(context);
        this.context = context;
        // Falls back to the current day when no date is set; Calendar.MONTH counts from zero,
        // hence the + 1 before it is appended after the year.
        if (TextUtils.isEmpty(date)) {
            Calendar c = Calendar.getInstance();
            date += c.get(Calendar.YEAR);
            date += RequestSigner.padTwoDigits(c.get(Calendar.MONTH) + 1);
            date += RequestSigner.padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        }
        initView(true);

    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Same default-day logic as the one-argument constructor.
        if (TextUtils.isEmpty(date)) {
            Calendar c = Calendar.getInstance();
            date += c.get(Calendar.YEAR);
            date += RequestSigner.padTwoDigits(c.get(Calendar.MONTH) + 1);
            date += RequestSigner.padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        }

        initView(true);
    }

    /**
     * Uses the given date as it is; with isNow false no request is made until a refresh, a retry
     * or onDateSelect.
     */
    public CalendarView(Context context, String date, boolean isNow) {
        super(context);
        this.date = date;
        this.context = context;
        initView(isNow);
    }

    /**
     * 初始化View
     * isNow 为 true 时立即请求网络数据
     */
    private void initView(boolean isNow) {
        Logger.debug("lisi--init");

        // Every new view resets the static sharedLevel to the stored preference.
        localLevel = Preferences.getInstance(context.getApplicationContext()).getCalendarLevel();
        sharedLevel = localLevel;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_tools_calendar, null);
        this.addView(rootView);

        recyclerView = (CalendarRecycleView) rootView.findViewById(R.id.listView_calendar);
        recyclerView.setRefresh(true);
        // Pull-to-refresh reloads without the full-screen loading layout, so the current list
        // stays visible while the request runs.
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onLoadComplete() {

            }
        });

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llyt_loading);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        // Retry shows the loading layout again before requesting.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        if (isNow) {
            loadData(true);
        }
    }

    /**
     * Id of an item to scroll to; it is matched against item ids on the next filterData pass.
     */
    public void setSpecialId(String id) {
        Logger.debug("lisi--setSpecialId:" + id);
        this.specialId = id;
    }

    private void loadData(final boolean show) {
        Logger.debug("lisi--getNetData");
        if (show) {
            showLoading();
        }

        final RequestParams request = new RequestParams("GetFinanceCalendarList");
        request.put("date", date);
        request.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.getRequestParams(context, request), request, FinanceCalendarModuleInfo.class, new VolleyRequestManager.RequestCallback<FinanceCalendarModuleInfo>() {
            @Override
            public void onAsyncResponse(final FinanceCalendarModuleInfo moduleInfo) {
                // Skips replies whose request date differs from the current date, for example
                // after setDate has moved the view to another day.
                if (TextUtils.equals(request.get("date"), date)) {
                    // This stores the response and builds dataList only. The views are updated
                    // later in onResponse, which also shows any error.
                    if (moduleInfo.status == 1000 && moduleInfo.data != null) {
                        // dataList is read on the UI thread, so it is rebuilt there too.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                CalendarView.this.moduleInfo = moduleInfo;
                                filterData();
                            }
                        });
                    } else {
                        // Only flags the failure here; the screens are changed in onResponse.
                        hasNetworkError = true;
                    }
                }
            }

            @Override
            public void onResponse(FinanceCalendarModuleInfo moduleInfo) {
                Logger.debug("FinanceCalendarModuleInfo onResp: " + moduleInfo);
                if (TextUtils.equals(request.get("date"), date)) {
                    // No stored reply yet, so there is nothing to build the list from and the
                    // error screen is shown.
                    if (CalendarView.this.moduleInfo == null) {
                        hasNetworkError = true;
                        showError();
                    } else {
                        if (moduleInfo.status == 1000 && moduleInfo.data != null) {
                            hasNetworkError = false;
                            refreshAdapter();
                            // Scrolls to the matched item's dataList index plus one, only when
                            // that stays below the bound adapter's item count. targetPosition is
                            // then reset to 0, so a later reply scrolls to position 1 unless a new
                            // match is found.
                            if (recyclerView != null && targetPosition + 1 < recyclerView.getAdapter().getItemCount()) {
                                recyclerView.scrollToPosition(targetPosition + 1);
                            }
                            targetPosition = 0;
                        } else {
                            hasNetworkError = true;
                            showError();
                        }
                    }
                    // Ends the pull-to-refresh indicator for every matching reply; true reports
                    // success, whatever screen was chosen.
                    if (recyclerView != null && recyclerView.isRefreshing()) {
                        recyclerView.stopRefresh(true);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Also requires the view to still have a context and a list before touching the
                // screens.
                if (getContext() != null && recyclerView != null && TextUtils.equals(request.get("date"), date)) {
                    hasNetworkError = true;
                    showError();
                    if (recyclerView.isRefreshing()) {
                        recyclerView.stopRefresh(false);
                    }
                }
            }
        });
    }

    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        networkFailureLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    private void showList() {
        loadingLayout.setVisibility(GONE);
        networkFailureLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void showError() {
        loadingLayout.setVisibility(GONE);
        // 如果列表已经存在数据并且刷新失败，则不重置列表，而是Toast错误信息
        // 如果列表为空，则显示错误页面
        if (displayList.size() > 0) {
            networkFailureLayout.setVisibility(GONE);
            AppUtils.showToast(context.getApplicationContext(), R.string.public_network_fail);
        } else {
            networkFailureLayout.setVisibility(VISIBLE);
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(getResources().getString(R.string.public_network_fail));
            retryButton.setText("重试");
            retryButton.setVisibility(VISIBLE);
            // The retry button is bound again because updateEmptyState may have replaced its
            // action with the filter prompt.
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    }

    /**
     * Runs when displayList is empty after a refresh. With data present and a level above 1 it
     * offers the filter settings; with data present and a level of 1 or below it only hides the
     * list. A failed last reply ends in showError, which can cover either screen.
     */
    private void updateEmptyState() {
        if (recyclerView.getVisibility() != GONE) {
            recyclerView.setVisibility(GONE);
        }
        // 如果原始数据有数据
        if (hasData) {
            // 筛选过后没有数据
            if (localLevel > 1) {
                loadingLayout.setVisibility(GONE);
                showEmptyView(type, hasData, networkFailureText, networkFailureImage);
                networkFailureLayout.setVisibility(VISIBLE);
                retryButton.setVisibility(VISIBLE);
                retryButton.setText(getResources().getString(R.string.tr_filter_setting));
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarFilterEvent event = new CalendarFilterEvent();
                        event.showFilter = true;
                        // Posts a CalendarFilterEvent with showFilter set on the default EventBus;
                        // whatever subscribes to that event handles opening the filter.
                        EventBus.getDefault().post(event);
                    }
                });
            }
        } else// 没有数据
        {
            loadingLayout.setVisibility(GONE);
            showEmptyView(type, hasData, networkFailureText, networkFailureImage);
            networkFailureLayout.setVisibility(VISIBLE);
            // An empty click listener makes the failure layout clickable, so it consumes taps
            // instead of passing them to views beneath it.
            networkFailureLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            retryButton.setVisibility(GONE);
        }
        // 加载失败，显示网络失败布局
        if (hasNetworkError) {
            showError();
        }
    }

    // 显示空布局
    private void showEmptyView(int type, boolean hasData, TextView textView, ImageView imageView) {
        switch (type) {
            case 0:
                imageView.setImageResource(R.drawable.public_empty_ic_zhibiao);
                if (hasData) {
                    textView.setText(getResources().getString(R.string.tr_cf_index_filter_nocontent));
                } else {
                    textView.setText(getResources().getString(R.string.tr_cf_index_nocontent));
                }
                break;
            case 1:
                imageView.setImageResource(R.drawable.public_empty_ic_order);
                if (hasData) {
                    textView.setText(getResources().getString(R.string.tr_cf_event_filter_nocontent));
                } else {
                    textView.setText(getResources().getString(R.string.tr_cf_event_nocontent));
                }
                break;
            case 2:
                imageView.setImageResource(R.drawable.public_empty_ic_holiday);
                if (hasData) {
                    textView.setText(getResources().getString(R.string.tr_cf_filter_nocontent));
                } else {
                    textView.setText(getResources().getString(R.string.tr_cf_holiday_nocontent));
                }
                break;
            default:
                imageView.setImageResource(R.drawable.public_empty_ic_empty);
                textView.setText(getResources().getString(R.string.tr_network_null));
                break;
        }
    }

    /**
     * Copies dataList into displayList and chooses the empty or list screen, then creates the
     * adapter on the first call and only notifies it on later calls.
     */
    private void refreshAdapter() {
        Logger.info("lisi--refreshAdapter");
        displayList.clear();
        displayList.addAll(dataList);
        if (displayList.size() <= 0) {
            updateEmptyState();
        } else {
            showList();
        }

        if (adapter == null) {
            adapter = new CalendarAdapter(displayList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows already in displayList without filtering again or sending a request.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the type; unlike onTypeChange it neither filters nor redraws, so it takes effect
     * at the next filterData pass.
     */
    public void setType(int type) {
        Logger.debug("lisi--setType:type:" + type);
        this.type = type;
    }

    /**
     * Filters the stored reply again for the new type and redraws with no request; without a
     * stored reply, dataList keeps its old contents.
     */
    public void onTypeChange(int type) {
        Logger.info("lisi--onTypeChange: " + type);
        this.type = type;
        Logger.debug("CalendarView onTypeChange: " + type);
        filterData();
        refreshAdapter();
    }

    public void setDate(String date) {
        Logger.debug("lisi--setDate");
        this.date = date;
    }

    public String getDate() {
        Logger.debug("lisi--getDate");
        return date;
    }

    /**
     * Empties the shown list at once, then requests the current date with the loading layout;
     * isSelect is only logged. setDate has to come first for a new day to be fetched.
     */
    public void onDateSelect(boolean isSelect) {
        Logger.debug("lisi--onSelect:isSelect" + isSelect);
        if (displayList != null) {
            displayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadData(true);
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    /**
     * Rebuilds dataList from moduleInfo and does nothing while no reply is stored. Sort keys are 0
     * for the top item, 1 for the published heading, 2 for published items, 3 for the pending
     * heading and 4 for pending items; event and holiday items use 2.
     */
    private void filterData() {
        // Picks up a level that was changed through the static field.
        if (localLevel != sharedLevel) {
            Logger.info("lisi--refreshAdapter:share:" + sharedLevel + "loc:" + localLevel);
            localLevel = sharedLevel;
        }
        if (moduleInfo != null) {
            dataList.clear();
            hasData = false;
            // The top item is kept for every type and is placed first by sort 0, if its level
            // passes.
            if (moduleInfo.data.top != null) {
                hasData = true;
                moduleInfo.data.top.viewType = 1;
                moduleInfo.data.top.sort = 0;
                // 数据类型，0：指标周历数据，1：财金事件数据；2：假期数据
                if (moduleInfo.data.top.dataType >= 0) {
                    moduleInfo.data.top.calendarType = moduleInfo.data.top.dataType;
                } else {
                    // A negative dataType falls back to the event calendar type.
                    moduleInfo.data.top.calendarType = 1;
                }
                // Levels arrive as strings and are parsed; for example, level "3" passes with
                // localLevel 2 and level "1" is dropped.
                if (NumberUtils.parseInt(moduleInfo.data.top.level) >= localLevel) {
                    dataList.add(moduleInfo.data.top);
                }
            }
            if (type == 0) {
                if (moduleInfo.data.calendar != null && moduleInfo.data.calendar.size() > 0) {
                    // Each group heading is added once, just before the first item of its group
                    // that passes the level check, so a group with no passing item gets no
                    // heading.
                    boolean hasResultHeading = false;
                    boolean hasNoResultHeading = false;
                    for (FinanceCalendarModule module : moduleInfo.data.calendar) {
                        hasData = true;
                        if (NumberUtils.parseInt(module.level) >= localLevel) {
                            module.calendarType = 0;
                            // result_publish 1 puts an item in the first group, with heading
                            // viewType 0; every other value puts it in the second group, with
                            // heading viewType 2.
                            if (module.result_publish == 1) {
                                if (!hasResultHeading) {
                                    FinanceCalendarModule headingModule = new FinanceCalendarModule();
                                    headingModule.viewType = 0;
                                    headingModule.sort = 1;
                                    dataList.add(headingModule);
                                    hasResultHeading = true;
                                }
                                module.viewType = 1;
                                module.sort = 2;

                            } else {
                                if (!hasNoResultHeading) {
                                    FinanceCalendarModule headingModule = new FinanceCalendarModule();
                                    headingModule.viewType = 2;
                                    headingModule.sort = 3;
                                    dataList.add(headingModule);
                                    hasNoResultHeading = true;
                                }
                                module.viewType = 1;
                                module.sort = 4;
                            }
                            dataList.add(module);
                        }
                    }
                }
            } else if (type == 1) {
                if (moduleInfo.data.finance != null && moduleInfo.data.finance.size() > 0) {
                    for (FinanceCalendarModule module : moduleInfo.data.finance) {
                        hasData = true;
                        if (NumberUtils.parseInt(module.level) >= localLevel) {
                            module.calendarType = 1;
                            module.viewType = 1;
                            module.sort = 2;
                            dataList.add(module);
                        }
                    }
                }
            } else {
                // Holiday entries are not level-filtered and do not set hasData.
                if (moduleInfo.data.wholiday != null && moduleInfo.data.wholiday.size() > 0) {
                    for (FinanceCalendarModule module : moduleInfo.data.wholiday) {
                        module.calendarType = 2;
                        module.viewType = 1;
                        module.sort = 2;

                        if (module.event != null) {
                            // Splits the event on spaces: the first word becomes title_holiday and
                            // the remaining words are joined with no separator. For example, "A B
                            // C" gives the title "A" and the event "BC"; a single word is left
                            // unchanged.
                            String[] titles = module.event.split(" ");
                            if (titles != null) {
                                int i = titles.length;
                                if (i >= 2) {
                                    module.title_holiday = titles[0];
                                    String eventRes = titles[1];
                                    for (int h = 2; h < i; h++) {
                                        eventRes += titles[h];
                                    }
                                    module.event = eventRes;
                                }
                            }
                        }
                        dataList.add(module);
                    }
                }
            }

            // Collections.sort is stable, so items with equal sort values keep the reply's order
            // within their group.
            if (dataList.size() > 0) {
                // 排序
                Collections.sort(dataList, new ModuleSortComparator());
            }

            // Records the first index whose id matches; specialId is then overwritten, so later
            // passes no longer look for the requested id.
            if (!TextUtils.isEmpty(specialId)) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(specialId, dataList.get(i).id)) {
                        targetPosition = i;
                        specialId = "0";
                        break;
                    }
                }
            }
        }
    }

    /**
     * 最外面填充View的适配器
     */
    class CalendarAdapter extends HeaderFooterAdapter<FinanceCalendarModule> {

        public CalendarAdapter(List<FinanceCalendarModule> models) {
            super(models);
        }

        /**
         * viewType selects the renderer: 0 and 2 are headings and 1 is an item row.
         */
        @Override
        public Object getItemType(FinanceCalendarModule model) {
            return model.viewType;
        }

        @Override
        public ItemRenderer createItemRenderer(Object type) {
            // Types other than 0, 1 and 2 get no renderer.
            ItemRenderer<FinanceCalendarModule> itemRenderer = null;
            switch ((int) type) {
                case 0:
                    itemRenderer = new CalendarTitleRenderer(CalendarView.this.getContext());
                    break;
                case 1:
                    itemRenderer = new CalendarItemRenderer(CalendarView.this.getContext());
                    break;
                case 2:
                    itemRenderer = new CalendarTitleRenderer(CalendarView.this.getContext());
                    break;
                default:
                    break;
            }
            return itemRenderer;
        }
    }

    /**
     * Orders only by the sort field, ascending. It is a raw Comparator, so each compared object is
     * cast to FinanceCalendarModule.
     */
    class ModuleSortComparator implements Comparator {

        @Override
        public int compare(Object oldObject, Object newObject) {
            return compareSort((FinanceCalendarModule) oldObject, (FinanceCalendarModule) newObject);
        }

        // 按 sort 升序排列
        public int compareSort(FinanceCalendarModule oldModule, FinanceCalendarModule newModule) {
            if (oldModule.sort < newModule.sort) {
                return -1;
            } else if (oldModule.sort > newModule.sort) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
