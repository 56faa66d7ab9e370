/*
 * Shows a side menu list in a RecyclerView, filled from a cached list or, when the cache is empty,
 * through DataMenuPresenter, to which this view is attached as its DataMenuView. A single
 * menuModels list backs the adapter, each entry's type picks its holder, and a trailing type-4
 * entry adds a spacer. Selection is kept in each entry's clicked flag and changed through
 * MenuSelectEvent. MenuRefreshEvent requests the menu again, and SkinChangeEvent recolors the
 * title and background. EventBus registration and the presenter link follow attach and detach.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.event.MenuRefreshEvent;
import org.veltarel.finance.active.data.event.MenuSelectEvent;
import org.veltarel.finance.active.data.adapter.ChartHolder;
import org.veltarel.finance.active.data.adapter.DataSlideHolder;
import org.veltarel.finance.active.data.adapter.SpacerHolder;
import org.veltarel.finance.active.data.adapter.StatusHolder;
import org.veltarel.finance.active.data.adapter.TitleHolder;
import org.veltarel.finance.active.data.presenter.DataMenuPresenter;
import org.veltarel.finance.active.data.view.DataMenuView;
import org.veltarel.finance.active.data.models.DataSlideMenuModel;
import org.veltarel.finance.common.Preferences;

/**
 * 数据列表的菜单
 */
public class DataListMenuView extends ConstraintLayout implements DataMenuView {
    private Context context;

    private TextView titleView;//标题

    private DataMenuPresenter presenter;

    private RecyclerView recyclerView;//菜单列表
    private HeaderFooterAdapter<DataSlideMenuModel> adapter;//菜单列表的adapter

    private LoadingView loadingView;//加载布局

    private DataSlideMenuModel initSlideModel;//初始选中的菜单项

    private List<DataSlideMenuModel> menuModels = new ArrayList<>();

    private ConstraintLayout parentLayout;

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

        // Attached before loadMenu, because loadMenu calls presenter.requestMenu when the cache is
        // empty.
        presenter = new DataMenuPresenter(context.getApplicationContext());
        presenter.attachView(this);

        loadMenu(context);
        // getAdapter passes the current menuModels, so it runs after loadMenu has decided which
        // list that is. Later updates change this same list in place.
        adapter = getAdapter();

        recyclerView.setAdapter(adapter);
    }

    /**
     * 读取本地存储的菜单并显示，没有则请求菜单
     */
    private void loadMenu(Context context) {
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_data_list_menu, this, true);

        titleView = (TextView) parent.findViewById(R.id.tv_title);
        parentLayout = (ConstraintLayout) parent.findViewById(R.id.parent);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        loadingView = (LoadingView) parent.findViewById(R.id.loading);

        // A null cache is replaced with an empty list, which leads to presenter.requestMenu below.
        menuModels = Preferences.getInstance(context).getDataSlideMenuList();
        if (menuModels == null) {
            menuModels = new ArrayList<>();
        }

        if (menuModels.size() != 0) {
            String selectedId = Preferences.getInstance(context).getDataSlideSelectedId();//上次选中的菜单id
            boolean isFind = false;//是否有找到选中的对象
            int firstSubPosition = 0;

            DataSlideMenuModel model = null;
            boolean isFirstSubMenu = true;
            // Only lastItem entries can be selected. The first lastItem index is remembered as the
            // fallback, and the entry whose id equals the saved selectedId is marked and ends the
            // search. For [title, A, B] with a saved id of B, B is selected; with an unknown id, A
            // at index 1 is.
            for (int i = 0; i < menuModels.size(); i++) {
                model = menuModels.get(i);
                if (model == null) {
                    continue;
                }

                if (model.lastItem) {//只有lastItem可以被选中
                    if (isFirstSubMenu) {
                        firstSubPosition = i;
                        isFirstSubMenu = false;
                    }

                    if (TextUtils.equals(selectedId, model.id)) {
                        model.clicked = true;
                        isFind = true;
                        break;
                    }
                }
            }

            // If no lastItem exists, firstSubPosition stays 0 and the first entry is marked.
            if (!isFind) {//没有找到选中项，就选中第一个lastItem
                model = menuModels.get(firstSubPosition);
                model.clicked = true;
            }

            // Kept so callers can read the initial selection through getInitSlideModel.
            initSlideModel = model;

            // A type-4 entry is appended so the list ends with a spacer row.
            DataSlideMenuModel slideMenuModel = new DataSlideMenuModel();
            slideMenuModel.type = 4;
            menuModels.add(slideMenuModel);

        } else {
            presenter.requestMenu();//请求菜单
        }


    }

    /**
     * 初始选中的菜单项
     */
    public DataSlideMenuModel getInitSlideModel() {
        return initSlideModel;
    }

    /**
     * @param menuModels 动态主菜单数据
     */
    @Override
    public void setMenuData(List<DataSlideMenuModel> menuModels) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Cleared and refilled in place rather than replaced, so the list given to the adapter
        // stays the one that is updated.
        this.menuModels.clear();
        this.menuModels.addAll(menuModels);

        DataSlideMenuModel slideModel = new DataSlideMenuModel();
        slideModel.type = 4;//增加最后的一个空项目
        this.menuModels.add(slideModel);

        adapter.notifyDataSetChanged();

        // Posted as a MenuSelectEvent so this view's onEvent marks index 1. The list passed in
        // needs at least two entries for get(1).
        EventBus.getDefault().post(new MenuSelectEvent(1, menuModels.get(1)));//选中第二个
    }

    @Override
    public void showEmpty() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A single type-0 entry replaces the list. The adapter renders it with a StatusHolder
        // built with true.
        DataSlideMenuModel model = new DataSlideMenuModel();
        model.type = 0;
        this.menuModels.clear();
        this.menuModels.add(model);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showError() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Works like showEmpty but uses type -1, which is rendered by a StatusHolder built with
        // false.
        DataSlideMenuModel model = new DataSlideMenuModel();
        model.type = -1;
        this.menuModels.clear();
        this.menuModels.add(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private HeaderFooterAdapter<DataSlideMenuModel> getAdapter() {
        return new HeaderFooterAdapter(menuModels) {
            @Override
            public Object typeOf(Object o) {
                return typeOfModel((DataSlideMenuModel) o);
            }

            public Object typeOfModel(DataSlideMenuModel model) {
                return model.type;
            }

            // Maps the entry type to its holder: -1 and 0 to StatusHolder, 1 to DataSlideHolder, 2
            // to TitleHolder, 3 to ChartHolder and 4 to SpacerHolder. Any other type falls back to
            // DataSlideHolder.
            @Override
            public ItemRenderer createHolder(Object o) {
                int type = (Integer) o;

                if (type == -1) {
                    return new StatusHolder(DataListMenuView.this.context, false);
                } else if (type == 0) {
                    return new StatusHolder(DataListMenuView.this.context, true);
                } else if (type == 1) {
                    return new DataSlideHolder(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } else if (type == 2) {
                    return new TitleHolder(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } else if (type == 3) {
                    return new ChartHolder(DataListMenuView.this.context, DataListMenuView.this.adapter);
                } else if(type==4){
                    return new SpacerHolder();
                }
                return new DataSlideHolder(DataListMenuView.this.context, DataListMenuView.this.adapter);
            }
        };
    }

    /**
     * 切换选中项
     */
    public void onEvent(MenuSelectEvent event) {

        // Marks exactly the entry at event.position and clears all others. A position outside the
        // list leaves no entry marked.
        for (int i = 0; i < menuModels.size(); i++) {
            if (event.position == i) {
                menuModels.get(i).clicked = true;
            } else {
                menuModels.get(i).clicked = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the presenter for the menu again; nothing happens if no presenter exists.
     */
    public void onEvent(MenuRefreshEvent event) {
        if (presenter != null) {
            presenter.requestMenu();
        }
    }

    public void onEvent(SkinChangeEvent event) {
        // Returns if the layout has not been inflated yet. Otherwise the title, background and
        // rows are recolored, the rows by rebinding through notifyDataSetChanged.
        if(titleView==null){
            return;
        }
        titleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        parentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.data_slide_bg));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Re-attaches the presenter that onDetachedFromWindow detached, so a view that returns to
        // a window has its presenter link back.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This balances the register call in init or onAttachedToWindow and releases the
        // presenter's reference to this view.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
