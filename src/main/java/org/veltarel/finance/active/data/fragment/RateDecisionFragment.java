/*
 * Shows a pull-to-refresh list of data items loaded through a DataSharePresenter. It runs in one
 * of two modes: embedded in a parent DataNewFragment, whose slide menu supplies the item id, title
 * and image, or as a standalone page opened by the static start helpers. onCreate reads the keys,
 * initViews sets up EventBus, the title bar, the push channel and the top bar, onViewCreated
 * builds the list, and onResume requests data. Results arrive in showInfrastructure or onComplete,
 * which switch between the list and a retry panel. A push message whose value is in the codes from
 * the last result triggers a reload.
 */
package org.veltarel.finance.active.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.data.adapter.DataItemAdapter;
import com.veltarel.data.adapter.slide.RetryEvent;
import com.veltarel.data.event.MenuConstants;
import com.veltarel.data.model.DataSlideMenuModel;
import com.veltarel.data.model.InfrastructureData;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.presenter.DataSharePresenter;
import com.veltarel.data.view.InfrastructureView;
import com.veltarel.data.widget2.SlideViewToggler;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.appTips.AppTipsMessage;
import com.veltarel.tcpservice.appTips.AppTipsTcpBean;
import com.veltarel.tcpservice.appTips.TipsCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.AppTipsLoginBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.resource.IconFontTextView;

import cn.feng.skin.manager.loader.SkinManager;

public class RateDecisionFragment extends BaseFragment implements View.OnClickListener, SlideViewToggler.ToggleListener, InfrastructureView,
        PullToRefreshRecycleView.ScrollListener
{

    /**
     * Holds the codes from the latest result, and push messages are matched against it. It stays
     * null until the first result arrives, so pushes received before that never trigger a reload.
     */
    private List<String> dataCodes;

    @BindView(R.color.sk_kline_bottom)
    public PullToRefreshRecycleView rvDataNews;

    @BindView(R.color.material_blue_grey_800)
    TitleBar tbTitle;

    @BindView(R.color.public_white_color_90)
    TextView tvDataTitle;

    @BindView(R.color.th_white_night)
    ImageView ivDataIcon;

    @BindView(R.color.tr_tactic_order)
    public LinearLayout llyNetWork;

    @BindView(R.color.tr_bg_yellow)
    public ImageView ivNetWor;

    @BindView(R.color.boc_entrance_tips_text)
    public TextView tvNetWork;

    @BindView(R.color.public_blue_color_12)
    IconFontTextView tvTopLeftMore;

    @BindView(R.color.tr_remind_pop_txt)
    LinearLayout llTopRightShare;

    @BindView(R.color.tr_word_type_context)
    LoadingLayout llYtLoading;

    @BindView(R.color.known_red)
    ConstraintLayout clTitle;

    @BindView(R.color.downLoadTextPressed)
    public Button btnNetWork;

    @BindView(R.color.sk_main_text_30alph)
    View vTitleLine;

    private DataItemAdapter adapter;

    private DataSlideMenuModel slideMenuModel;

    /**
     * Holds the id of the item to load and share. It comes from the arguments or intent, and in
     * embedded mode bindMenuModel overwrites it with the menu item's id.
     */
    private String typeKeyId = "";

    /**
     * Holds the menu root id in embedded mode. Besides being passed to shareData, it picks the
     * adapter display mode in initRecyclerView.
     */
    private String parentId = "";

    private String typeKey = "";

    private String dataTitle = "";

    /**
     * Holds the share title from the latest result, so a share made before the first load sends an
     * empty title.
     */
    private String shareTitle = "";

    private String imgUrl = "";

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return getDataPresenter();
    }

    private String eventKey = "";// 事件key
    private String countryKey = "";// 国家key

    /**
     * Becomes true only through the start helpers, which put is_act_key into the intent. It
     * decides between the own title bar and the top layout tied to the parent fragment.
     */
    private boolean isAct = false;// 是否以独立页面打开
    private AppTipsClient<AppTipsTcpBean> appTipsManager;
    /**
     * Set in onStop so that onResume re-subscribes only after an unsubscribe. The first onResume
     * therefore does not add a second subscription on top of the one made in initTcpListener.
     */
    private boolean tipsUnsubscribed = false;

    /**
     * The three helpers differ only in which extras they put into the intent. Any key a helper
     * leaves out is later read as null in onCreate.
     */
    public static void startWithEventKey(Context context, String eventKey, String countryKey) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("event_key", eventKey);
        intent.putExtra("country_key", countryKey);
        intent.putExtra("is_act_key", true);
        EmptyActivityLauncher.startFragmentContext(context, RateDecisionFragment.class.getName(), intent);
    }

    public static void startWithTypeKeyId(Context context, String typeKey, String parentId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type_key_id", typeKey);
        intent.putExtra("is_act_key", true);
        intent.putExtra("parentId", parentId);
        EmptyActivityLauncher.startFragmentContext(context, RateDecisionFragment.class.getName(), intent);
    }

    public static void startWithTypeKey(Context context, String typeKey, String title) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type_key", typeKey);
        intent.putExtra("is_act_key", true);
        intent.putExtra("title", title);
        EmptyActivityLauncher.startFragmentContext(context, RateDecisionFragment.class.getName(), intent);
    }

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read after the arguments, so its extras win. Each getString replaces the
        // field even when the key is absent, giving null. For example, startWithEventKey leaves
        // typeKeyId and parentId null.
        Intent intent = getActivity().getIntent();
        if (getArguments() != null) {
            typeKeyId = getArguments().getString("type_key_id");
            isAct = getArguments().getBoolean("is_act_key", false);
            parentId = getArguments().getString("parentId");
        }
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                typeKeyId = bundle.getString("type_key_id");
                isAct = bundle.getBoolean("is_act_key", false);
                eventKey = bundle.getString("event_key");
                countryKey = bundle.getString("country_key");
                typeKey = bundle.getString("type_key");
                parentId = bundle.getString("parentId");
                title = bundle.getString("title");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.data.R.layout.fragment_rate_decision;
    }

    public DataSharePresenter getDataPresenter() {
        return new DataSharePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Prevents registering the same instance twice when the views are initialised again. The
        // matching unregister happens in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(RateDecisionFragment.this);
        }
        // initTitleBar and initTopLayout both branch on isAct, which onCreate has already set by
        // this point.
        initTitleBar();
        initTcpListener();
        initTopLayout();
    }

    private void initTitleBar() {
        // In embedded mode the toolbar and its divider are hidden. In standalone mode the left
        // icon finishes the activity and the right icon shares using the current field values.
        if (!isAct) {
            tbTitle.setVisibility(View.GONE);
            vTitleLine.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(title)) {
                // This is the fallback title when no title extra is present. Only startWithTypeKey
                // passes one.
                tbTitle.setTitle("数据详情");
            } else {
                tbTitle.setTitle(title);
            }
            tbTitle.setVisibility(View.VISIBLE);
            vTitleLine.setVisibility(View.VISIBLE);
            tbTitle.findViewById(com.veltarel.data.R.id.public_tb_tv_icon1_left)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
            tbTitle.findViewById(com.veltarel.data.R.id.public_tb_tv_icon1_right)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DataSharePresenter) presenter).shareData(getActivity(), shareTitle, typeKeyId,
                                    parentId, eventKey, countryKey, typeKey, dataTitle, imgUrl, isAct);
                        }
                    });
        }
    }

    private void initTopLayout() {
        // A standalone page has no DataNewFragment parent, so it returns before the casts of
        // getParentFragment below.
        if (isAct) {
            return;
        }
        updateSkin();
        clTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataNewFragment) getParentFragment()).hideMenu();
            }
        });
        llTopRightShare.setOnClickListener(this);
    }

    private void initTcpListener() {
        // The listener runs for every push. Only msg pushes of the data-collection type whose
        // value is in dataCodes lead to a reload without the loading overlay.
        appTipsManager = AppTipsClient.create(getActivity(), AppTipsTcpBean.class);
        appTipsManager.setListener(new TipsCallback<AppTipsTcpBean>() {
            @Override
            public void onData(AppTipsTcpBean bean) {
                Logger.logVerbose("TestTip", "==tip==onAsyncTcpDataChanged==content: " + bean.type);
                // 第一步判断是不是 msg 消息
                if (TextUtils.equals(bean.type, "msg")) {
                    // 将json串转换成类
                    AppTipsMessage msgTcp = new AppTipsMessage(bean.content);
                    // 数据变化只关注 data_collection_message
                    if (TextUtils.equals(msgTcp.type, "data_collection_message")) {
                        // 是否跟显示的列表code匹配
                        if (dataCodes != null && dataCodes.contains(msgTcp.value)) {
                            // 是： 请求 加载指标
                            refreshData();
                        }
                    }
                }
            }
        });

        // Subscribes with isLogin false, so the request carries an empty access token.
        appTipsManager.subscribe(buildRequest(getActivity(), false));
    }

    /**
     * Builds the subscription request from the OAID and the app version name, serialised to JSON.
     * Only when isLogin is true does it add the stored user's access token; otherwise it uses an
     * empty string.
     */
    public RequestParams buildRequest(Context context, boolean isLogin) {

        // 上传参数为固定格式的json
        AppTipsLoginBean.ParamBean paramBean = new AppTipsLoginBean.ParamBean(OaidProvider.getInstance().getOaid(),
                AppUtils.getVersionName(context));

        String json = GsonHolder.getGson().toJson(paramBean);

        RequestParams request = new RequestParams();
        if (isLogin) {
            UserData userData = UserData.getInstance(context);
            request.put("accessToken", userData.getAccessToken());
        } else {
            request.put("accessToken", "");
        }

        try {
            // The serialised bean is parsed back into a JSONObject. If parsing fails, the stack
            // trace is printed and the request is returned holding only accessToken.
            request.put("param", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Starts the refresh indicator and creates the adapter with no items. The display mode is
     * chosen only when neither eventKey nor typeKey is set. For example, an embedded menu with
     * rootId "1009" gives mode 1009.
     */
    private void initRecyclerView() {
        initRefreshListener();
        rvDataNews.setRefresh(true);
        rvDataNews.startRefreshing();
        rvDataNews.setScrollChangeListener(this);

        adapter = new DataItemAdapter(null, getActivity());

        if (TextUtils.isEmpty(eventKey) && TextUtils.isEmpty(typeKey)) {
            // parentId is null when the intent lacked it, and a switch on a null String throws
            // NullPointerException. Replacing it with "" sends it to the default branch.
            if (TextUtils.isEmpty(parentId)) {
                parentId = "";
            }
            loadDataByType(parentId);
        }
        rvDataNews.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (!isAct) {
            clTitle.setVisibility(View.VISIBLE);
        } else {
            clTitle.setVisibility(View.GONE);
        }

        rvDataNews.setAdapter(adapter);
    }

    /**
     * 根据父类型设置列表的显示模式
     */
    private void loadDataByType(String type) {
        // Each of the four listed ids selects the display mode with the same number. Any other id,
        // including "", falls back to mode 1008.
        switch (type) {
            case "1001":
                adapter.setDisplayMode(1001);
                break;
            case "1008":
                adapter.setDisplayMode(1008);
                break;
            case "1009":
                adapter.setDisplayMode(1009);
                break;
            case "1005":
                adapter.setDisplayMode(1005);
                break;
            default:
                adapter.setDisplayMode(1008);
                break;
        }
    }

    private void initRefreshListener() {
        rvDataNews.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Pull-down reloads without showing the loading overlay, unlike requestData.
                // onLoadMore and onLoadEnd do nothing.
                refreshData();
            }

            @Override
            public void onLoadEnd() {

            }
        });

        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 非独立页面且还没有侧边栏数据时，通知重新加载侧边栏
                if (!isAct && slideMenuModel == null) {
                    // RetryEvent asks for the side menu to be loaded again, because without a menu
                    // model there is no id to request.
                    EventBus.getDefault().post(new RetryEvent());
                } else {// 刷新列表数据
                    requestData();
                }
            }
        });
    }


    /**
     * Shows the loading overlay, which showInfrastructure or onComplete hides again. refreshData
     * sends the same request without the overlay.
     */
    private void requestData() {
        llYtLoading.setVisibility(View.VISIBLE);
        ((DataSharePresenter) presenter).loadDataInfrastructure(typeKeyId, eventKey, typeKey, countryKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In embedded mode it registers with the parent for menu toggles. A menu model stored
        // earlier through setMenuModel is applied here because the views now exist. This must run
        // before initRecyclerView, which reads the parentId set by bindMenuModel.
        if (!isAct) {
            ((DataNewFragment) getParentFragment()).setMenuListener((SlideViewToggler.ToggleListener) this);
            if (slideMenuModel != null) {
                bindMenuModel(slideMenuModel);
            }
        }
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list. This reload comes on top of the initial refresh indicator
        // started in initRecyclerView.
        requestData();
        // 恢复在 onStop 中注销的长链订阅
        if (tipsUnsubscribed && appTipsManager != null) {
            appTipsManager.subscribe(buildRequest(getActivity(), false));
            tipsUnsubscribed = false;
        }
        Logger.logVerbose("TestRate", "===onResume===");
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onScrolled(View view, int dx, int dy) {

    }

    /**
     * Only stores the model. It is applied to the views and keys in onViewCreated.
     */
    public void setMenuModel(DataSlideMenuModel dataSlideMenuModel) {
        this.slideMenuModel = dataSlideMenuModel;
    }

    private void refreshData() {
        Logger.logVerbose("TestTip", "==tip==getInvitationListData==");
        ((DataSharePresenter) presenter).loadDataInfrastructure(typeKeyId, eventKey, typeKey, countryKey);
    }

    /**
     * Copies the menu item into the keys used for loading and sharing, then fills the title and
     * icon if those views are bound. Standalone pages ignore the call.
     */
    private void bindMenuModel(DataSlideMenuModel dataSlideMenuModel) {
        if (!isAct) {
            parentId = dataSlideMenuModel.rootId;
            this.typeKeyId = dataSlideMenuModel.id;
            dataTitle = dataSlideMenuModel.title;
            imgUrl = dataSlideMenuModel.img;

            if (tvDataTitle != null) {
                tvDataTitle.setText(dataSlideMenuModel.title);
            }
            if (ivDataIcon != null) {
                Glide.with(getActivity()).load(dataSlideMenuModel.img).into(ivDataIcon);
            }
        }
    }

    /**
     * 更新title的皮肤
     */
    private void updateSkin() {
        if (tvDataTitle != null) {
            tvDataTitle.setTextColor(SkinManager.getInstance().getColor(
                    com.veltarel.data.R.color.sk_main_text));
        }
        // Reads the parent's menu state so the more-icon glyph matches whether the menu is open.
        boolean menuShown = ((DataNewFragment) getParentFragment()).isMenuShown();
        Logger.logVerbose("TestFuck", "====setHeardViewSkin====" + menuShown);
        updateMoreIcon(menuShown);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only llTopRightShare is registered with this listener, in initTopLayout.
        if (i == com.veltarel.data.R.id.ll_top_right_share) {
            // 点击分享
            ((DataSharePresenter) presenter).shareData(getActivity(), shareTitle, typeKeyId, parentId, eventKey,
                    countryKey, typeKey, dataTitle, imgUrl, isAct);
        }
    }

    /**
     * Reloads without the loading overlay.
     */
    public void onEvent(MenuConstants event) {// 刷新接口
        refreshData();
        Logger.logVerbose("TestAAA", "===RefreshDataListEvent==");
    }

    /**
     * 皮肤切换，刷新列表数据
     */
    public void onEvent(SkinChangeEvent changeEvent) {
        updateSkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表数据
     */
    public void onEvent(EmptyModelJ event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInfrastructure(InfrastructureData entity) {
        // Stored first so that later pushes are matched against the new codes.
        dataCodes = entity.codes;// 接口codes更新
        shareTitle = entity.shareTitle;
        rvDataNews.setVisibility(View.VISIBLE);
        rvDataNews.completeLoading(true);
        llYtLoading.setVisibility(View.GONE);
        if (entity.mapList != null && entity.mapList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            // Appends a marker item of type "lastDataItem" to the returned list itself, so the
            // adapter gets one extra trailing row. For example, 5 items become 6 rows. This
            // happens only for a non-empty list.
            InfrastructureItem dataItemBean = new InfrastructureItem();
            dataItemBean.setType("lastDataItem");
            entity.mapList.add(dataItemBean);
            adapter.setItems(entity.mapList);
            adapter.refresh();
        } else {
            // A null or empty list shows the retry panel with the no-data text, while the list
            // itself stays visible.
            llyNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.tr_network_null));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Hides the list and shows the network-failure text with the retry button. It also stops
        // the pull-to-refresh indicator.
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.public_network_fail));
        rvDataNews.setVisibility(View.GONE);
        rvDataNews.completeLoading(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logVerbose("TestRate", "===onStop===");
        if (adapter != null) {
            // Releases the adapter's resources on every stop. The adapter is rebuilt only in
            // initRecyclerView.
            adapter.releaseAll();
        }
        // 注销长链返回值
        appTipsManager.unsubscribeAll();
        // Lets onResume know it must subscribe again.
        tipsUnsubscribed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initViews, so a rebuilt view registers afresh.
        if (EventBus.getDefault().isRegistered(RateDecisionFragment.this)) {
            EventBus.getDefault().unregister(RateDecisionFragment.this);
        }
    }

    @Override
    public void onToggle(boolean isMoreShow) {
        // Called by the parent fragment when its menu opens or closes.
        updateMoreIcon(isMoreShow);
    }

    /**
     * 更新字体图标
     */
    private void updateMoreIcon(boolean isMoreShow) {
        // Shows the retract glyph while the menu is shown and the open glyph otherwise. Nothing
        // happens while the view is unbound.
        if (tvTopLeftMore != null) {
            if (isMoreShow) {
                tvTopLeftMore.setText(getResources().getString(com.veltarel.data.R.string.ic_data_retract));
            } else {
                tvTopLeftMore.setText(getResources().getString(com.veltarel.data.R.string.ic_data_open));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("TestDestroy", "====onDestroy====");
    }
}
