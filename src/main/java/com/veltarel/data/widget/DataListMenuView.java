/*
 * Shows a side menu as a RecyclerView list whose entries are rendered by their type: -1 error, 0
 * loading, 1 to 3 menu items, 4 a footer. Construction reads the cached menu, marks the last
 * selected leaf (or the first leaf) as clicked and appends a footer; when nothing is cached, it
 * hands over to the presenter instead. The presenter calls back through the DataMenuView methods,
 * which clear and refill menuItems and notify the adapter. MenuItem, RetryEvent and
 * SkinChangeEvent arrive over EventBus to update click state, retry, and refresh colours.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veltarel.data.DataPreference;
import com.veltarel.data.R;
import com.veltarel.data.adapter.slide.NetErrorItem;
import com.veltarel.data.adapter.slide.RetryEvent;
import com.veltarel.data.adapter.slide.SlideBottomItem;
import com.veltarel.data.adapter.slide.SlideOneItem;
import com.veltarel.data.adapter.slide.SlideThreeItem;
import com.veltarel.data.adapter.slide.SlideTwoItem;
import com.veltarel.data.event.MenuItem;
import com.veltarel.data.model.DataSlideMenuModel;
import com.veltarel.data.presenter.DataTypeListPresenter;
import com.veltarel.data.view.DataMenuView;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/****
 * 综合列表页面 自定义
 *
 */
public class DataListMenuView extends ConstraintLayout implements DataMenuView {
    private TextView titleView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private HeaderFooterAdapter adapter;
    private Context context;
    /**
     * Reassigned in initViews from the cached menu before getAdapter runs; after that it is only
     * cleared and refilled in place.
     */
    private List<DataSlideMenuModel> menuItems = new ArrayList<>();
    private DataTypeListPresenter menuLoader;
    /**
     * The entry marked clicked during construction; null when no cached menu existed.
     */
    private DataSlideMenuModel initSlideModel;

    public DataListMenuView(Context context) {
        super(context);
        init(context);
    }

    public DataListMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataListMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        //初始化presenter
        menuLoader = new DataTypeListPresenter(context.getApplicationContext());
        menuLoader.attachView(this);
        initViews(context);

        // Must come after initViews, since initViews may replace menuItems and the adapter is
        // built on whatever list the field holds at this point.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_data_list_menu, this, true);
        titleView = findViewById(R.id.tv_title);
        ConstraintLayout parent = findViewById(R.id.parent);
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadingView = findViewById(R.id.loading);

        //读取本地保存的菜单结构
        menuItems = DataPreference.getInstance().getSlideMenu();
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        // When nothing is cached, the presenter's cancelRequests is called and the method returns
        // early. No row is marked, initSlideModel stays null, and no footer is appended.
        if (menuItems.size() == 0) {
            //开始网络请求->通知presenter
            menuLoader.cancelRequests();
            return;
        }
        //标记上次选中的类型
        String lastTypeId = DataPreference.getInstance().getLastType();

        // Scans only leaf entries (lastItem true). one keeps the index of the first leaf, and a
        // leaf whose id equals the stored last type is marked clicked and ends the scan. With
        // leaves at 2, 4 and 5 and a match at 4, entry 4 is clicked; with no match, entry 2 is. If
        // no entry is a leaf, entry 0 is used.
        DataSlideMenuModel model = null;
        boolean findItem = false;//上次选中的类型是否找到
        boolean oneItem = true;//是否还没有遇到第一个子类
        int one = 0;//第一个子类的位置
        for (int i = 0; i < menuItems.size(); i++) {
            model = menuItems.get(i);
            if (model != null && model.lastItem) {
                if (oneItem) {
                    one = i;
                }
                if (TextUtils.equals(lastTypeId, model.id)) {
                    model.clicked = true;
                    findItem = true;
                    break;
                } else {
                    oneItem = false;
                }
            }
        }

        if (!findItem) {
            //没有找到，默认显示第一个子类
            model = menuItems.get(one);
            model.clicked = true;
        }

        // This is the matched entry when the scan found one; otherwise it is the first leaf chosen
        // above.
        initSlideModel = model;

        //尾部填充布局
        model = new DataSlideMenuModel();
        model.type = 4;
        menuItems.add(model);
    }

    public DataSlideMenuModel getInitSlideModel() {
        return initSlideModel;
    }

    /**
     * 更新布局
     *
     * @param items 侧边栏实体列表
     */
    @Override
    public void showMenu(List<DataSlideMenuModel> items) {
        // Replaces the list with the given items plus a footer. When there are at least two items,
        // a MenuItem for position 1 is posted, and this view's own MenuItem handler then marks
        // that position clicked.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        menuItems.clear();
        menuItems.addAll(items);

        DataSlideMenuModel model = new DataSlideMenuModel();
        model.type = 4;
        menuItems.add(model);
        adapter.notifyDataSetChanged();
        // The item at index 1 is announced when the list has one.
        if (items.size() > 1) {
            EventBus.getDefault().post(new MenuItem(1, items.get(1)));
        }
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            return;
        }
        // Replaces the whole list with one type 0 entry, which createItem renders as a
        // NetErrorItem in its loading mode. The separate loading view stays hidden.
        loadingView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        DataSlideMenuModel model = new DataSlideMenuModel();
        model.type = 0;
        menuItems.clear();
        menuItems.add(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * 网络错误状态
     */
    @Override
    public void onRefresh() {
        // Like showLoading, but the single entry has type -1 and is rendered as a NetErrorItem in
        // its error mode.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        DataSlideMenuModel model = new DataSlideMenuModel();
        model.type = -1;
        menuItems.clear();
        menuItems.add(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示加载控件
     */
    @Override
    public void hideLoading() {
        // Shows the separate loading view and hides the list; unlike the other callbacks it has no
        // null check.
        loadingView.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }


    private HeaderFooterAdapter<DataSlideMenuModel> getAdapter() {
        return new HeaderFooterAdapter<DataSlideMenuModel>(menuItems) {
            @Override

            public Object getItemType(DataSlideMenuModel item) {
                return getViewType(item);
            }
            public Object getViewType(DataSlideMenuModel item) {
                return item.type;
            }

            @Override
            public ItemRenderer createItem(Object viewType) {
                // Type -1 and type 0 both use NetErrorItem, differing only in its flag; types 1 to
                // 3 also receive the adapter; type 4 is the footer. Any other value falls back to
                // SlideOneItem.
                int type = (int) viewType;
                if (type == -1) {//无网状态
                    return new NetErrorItem(DataListMenuView.this.context, false);
                } else if (type == 0) {//加载中
                    return new NetErrorItem(DataListMenuView.this.context, true);
                } else if (type == 1) {
                    return new SlideOneItem(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } else if (type == 2) {
                    return new SlideTwoItem(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } else if (type == 3) {
                    return new SlideThreeItem(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } if (type == 4) {
                    return new SlideBottomItem();
                } else {
                    return new SlideOneItem(DataListMenuView.this.context, DataListMenuView.this.adapter);
                }
            }
        };
    }

    /**
     * 接收菜单点击事件，更新状态,通知每个item的点击状态
     *
     * @param menuItem
     */
    public void onEvent(MenuItem menuItem) {
        // Marks as clicked only the position whose index equals menuItem.type and clears every
        // other entry, the footer included. For example, type 3 marks menuItems.get(3).
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItem.type == i) {
                menuItems.get(i).clicked = true;
            } else {
                menuItems.get(i).clicked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 网络重试
     *
     * @param event
     */
    public void onEvent(RetryEvent event) {
        // A retry is delegated to the presenter's cancelRequests.
        if (menuLoader != null)
            menuLoader.cancelRequests();
    }

    /**
     * 皮肤切换事件
     *
     * @param event
     */
    public void onEvent(SkinChangeEvent event) {
        // The title colour is set directly, then the adapter is notified so every row is rebound.
        if (titleView != null) {
            titleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers and reattaches the presenter, because onDetachedFromWindow unregisters this
        // view and detaches the presenter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (menuLoader != null)
            menuLoader.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in init or onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        if (menuLoader != null)
            menuLoader.detachView();
    }
}
