/*
 * Shows the trading-discussion live rooms as a list and opens a room's player when a row is
 * tapped. LivingRoomPresenter does the loading and calls back into this fragment through
 * showLoading, showRoomList, showNetworkError and onLoadError. Loading is gated by isUserVisible,
 * which setUserVisibleHint sets. The first load happens while livingRoomData is still null, and
 * later loads happen only when the preference keyed by the class's simple name reports expiry.
 * Each result refills the shared rooms list, switches between the list and an empty panel, may
 * show a one-time record notice, and, when a uid is stored, logs that user into the
 * LiveRoomManager.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LiveRoomManager;
import org.veltarel.finance.bean.LivingRoomData;
import org.veltarel.finance.bean.RecordBean;
import org.veltarel.finance.bean.RoomsBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.listener.ChildVisibilityListener;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.events.LiveRoomEvent;
import org.veltarel.finance.trade.presenters.LivingRoomPresenter;
import org.veltarel.finance.trade.views.LivingRoomListView;
import org.veltarel.finance.view.LivingKindLayout;

/**
 * 交易讨论直播
 */
public class TCLiveFragment extends BaseFragment implements ChildVisibilityListener, LivingRoomListView {


    /**
     * The generated TCLiveFragment_ViewBinding fills these bound views. llyNetWork is one panel
     * reused for both the empty state and the failure state, and the views inside it are changed
     * to suit each case.
     */
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.nested_network_failure)
    NestedScrollView llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;


    /**
     * Not bound by annotation; initViews looks it up in rootView.
     */
    RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;

    /**
     * The adapter is given this instance in initViews, so showRoomList clears and refills it in
     * place instead of reassigning it. The row click handler also reads rooms from it by position.
     */
    private ArrayList<RoomsBean> rooms = new ArrayList();
    private LiveRoomManager roomManager = new LiveRoomManager();
    /**
     * Stays null until the first showRoomList; loadRoomList treats null as "never loaded" and then
     * fetches without checking expiry.
     */
    private LivingRoomData livingRoomData;

    private Context context;
    private AlertDialog alertDialog;
    private Preferences preferences;
    boolean isNightMode;
    /**
     * Mirrors the last setUserVisibleHint value. It starts false, so no list is requested until
     * the fragment has been reported visible.
     */
    private boolean isUserVisible = false;


    private boolean hasRoomList = false;

    /**
     * The retry button passes true, as the first and expired loads in loadRoomList do; refresh()
     * is the only caller shown that passes false.
     */
    @OnClick(R.id.btn_network_failure)
    public void OnClickLister(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                ((LivingRoomPresenter) presenter).loadLivingRoomList(true);
                break;
        }
    }


    /**
     * Builds the presenter through createPresenter, so presenter is always a LivingRoomPresenter
     * and the casts below hold.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tc_live;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The context must be set before preferences is read and before any row is bound, because
        // both use it.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        context = getActivity();
        preferences = Preferences.getInstance(context.getApplicationContext());
        // Read once here, so rows choose their avatar placeholder from this snapshot;
        // SkinChangeEvent only recolours the failure panel and does not update this flag.
        isNightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(rooms);
        recyclerView.setAdapter(adapter);
        // The same colour is applied again on SkinChangeEvent.
        llyNetWork.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_bg));
    }

    /**
     * Unlike loadRoomList, this skips both the visibility check and the expiry check and always
     * requests.
     */
    public void refresh() {
        ((LivingRoomPresenter) presenter).loadLivingRoomList(false);
    }

    public LivingRoomPresenter createPresenter() {
        return new LivingRoomPresenter(getActivity().getApplicationContext());
    }


    /**
     * Each row gets its own RoomItemHolder from createItem, so any per-row state such as the
     * avatar transform is not shared between rows.
     */
    private HeaderFooterAdapter<RoomsBean> createAdapter(ArrayList<RoomsBean> rooms) {
        return new HeaderFooterAdapter<RoomsBean>(rooms) {
            @Override
            public ItemRenderer createItem(Object holder) {
                return new RoomItemHolder();
            }
        };
    }

    // 面板可见时按需重新拉取直播间列表
    @Override
    public void onChildShow() {
        loadRoomList();
    }

    @Override
    public void onChildHide() {
        // Records the hide time under the class's simple name, just as setUserVisibleHint(false)
        // does; loadRoomList later checks expiry under the same key.
        preferences.setNewsCircleTime(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "living_room_list_show");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The living flag is set only after loading, and only when both the parent TCFragment and
        // this tab are visible.
        loadRoomList();
        if (isTabSelected()) {
            preferences.setLivingFlag(true);
        }
    }

    // 上级面板为TCFragment且其可见、当前面板也可见时返回true
    private boolean isTabSelected() {
        boolean isTabSelected;
        if (getParentFragment() != null && getParentFragment() instanceof TCFragment
                && ((TCFragment) getParentFragment()).isTradeVisible() && isUserVisible) {
            Logger.log("lifeCycle:", getClass().getSimpleName(), "is resume");
            isTabSelected = true;
        } else {
            Logger.log("lifeCycle:", getClass().getSimpleName(), "is not resume");
            isTabSelected = false;
        }
        return isTabSelected;
    }

    /**
     * 拉取列表方法，只有当前面板可见时才拉取：尚无数据时直接拉取，否则按记录判断是否需要刷新
     */
    protected void loadRoomList() {
        // The route is sent before the visibility check, so it goes out on every call, including
        // from onResume while this tab is hidden.
        sendTabSelectedEvent();
        if (isUserVisible) {
            if (livingRoomData == null) {// 首次加载
                ((LivingRoomPresenter) presenter).loadLivingRoomList(true);
            } else {
                if (preferences.isNewsCircleExpired(getClass().getSimpleName())) {
                    ((LivingRoomPresenter) presenter).loadLivingRoomList(true);
                }
            }
        }
    }

    /**
     * isUserVisible is assigned before anything else, so the loadRoomList call below sees the new
     * value. The isAdded and presenter checks skip work when the hint arrives before the fragment
     * is attached or before a presenter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isUserVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && isAdded()) {
            preferences.setNewsCircleTime(getClass().getSimpleName());
        }
        if (isVisibleToUser && isAdded()) {
            if (presenter!=null){
                loadRoomList();
            }
        }
    }

    /**
     * Shows at most one dialog per updatetime value. For example, with 100 stored and a record at
     * 120 that has content, the dialog appears and 120 is stored; a later record still at 120
     * shows nothing. An empty-content record still stores its time, so it is marked as seen
     * without a dialog.
     */
    private void showRecordNotice(RecordBean recordBean) {
        if (preferences.getRecordUpdateTime() != recordBean.updatetime) {    // 已提示过的不再提示,未提示过的提示，并记录
            if (!TextUtils.isEmpty(recordBean.content)) {    // 空内容的不进行提示
                SpannableString spannableString = new SpannableString(recordBean.content);
                alertDialog = DialogHelper.getInstance(context)
                        .showAlertDialog("直播信息变动提醒", spannableString.toString(), "确认", null);
            }
            preferences.setRecordUpdateTime(recordBean.updatetime);
        }
    }

    /**
     * bindViews and setViews do nothing; all of the binding happens in handleData on each bind,
     * because the holder is only known at that point.
     */
    class RoomItemHolder implements ItemRenderer<RoomsBean> {
        private HeaderFooterAdapter.ItemViewHolder holder;

        private CircleTransform avatarTransform = new CircleTransform(context);

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_item_living_room_test;
        }

        @Override
        public void bindViews(View view) {

        }

        @Override
        public void setViews() {

        }

        @Override
        public void handleData(Object h, final RoomsBean data, final int position) {
            holder = (HeaderFooterAdapter.ItemViewHolder) h;
            TextView livingStatus = (TextView) holder.getView(R.id.tv_living_status);
            ImageView gifLivingStatus = (ImageView) holder.getView(R.id.iv_gif);
            TextView categoryTv = (TextView) holder.getView(R.id.tv_living_category);
            ImageView categoryIv = (ImageView) holder.getView(R.id.iv_living_category);
            // Status, avatar and name all come from the first teacher, so rows without teachers
            // are hidden.
            if (data.teachers == null || data.teachers.size() == 0) {// 没有老师信息时不绑定
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // Only state 0 counts as not started; any other value shows the live label and
                // loads the animated drawable.
                if (data.teachers.get(0).state == 0) {//未开始
                    livingStatus.setText("未开始");
                    gifLivingStatus.setImageResource(R.drawable.living_status_pause);
                } else {//已开始
                    livingStatus.setText("直播中");
                    Glide.with(context).asGif().load(Integer.valueOf(R.drawable.boxian))
                            .diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(gifLivingStatus);
                }
                holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
                // Category 0 is text and 1 is video; any other value hides the category label.
                if (data.category == 0) {
                    holder.setText(R.id.tv_living_category, "文字");
                    categoryIv.setImageResource(R.drawable.living_text);
                } else if (data.category == 1) {
                    holder.setText(R.id.tv_living_category, "视频");
                    categoryIv.setImageResource(R.drawable.living_video);
                } else {
                    holder.setVisibility(R.id.tv_living_category, View.GONE);
                }
                ImageView room_photo = (ImageView) holder.getView(R.id.iv_item_living_room);
                Glide.with(getActivity())
                        .load(data.room_photo)
                        .placeholder(R.drawable.living_default_image_live)
                        .into(room_photo);

                holder.setText(R.id.tv_title, "#" + data.room_topic + "#");
                ImageView imageView = (ImageView) holder.getView(R.id.iv_teacher_avatar);
                if (isNightMode) {
                    Glide.with(getActivity())
                            .load(data.teachers.get(0).avatar)
                            .transform(new BitmapTransformation[]{avatarTransform})
                            .placeholder(R.drawable.tr_living_head_night)
                            .into(imageView);
                } else {
                    Glide.with(getActivity())
                            .load(data.teachers.get(0).avatar)
                            .transform(new BitmapTransformation[]{avatarTransform})
                            .placeholder(R.drawable.tr_living_head)
                            .into(imageView);
                }
                holder.setText(R.id.tv_teacher_name, data.teachers.get(0).nickname);
                LivingKindLayout livingKindLayout = (LivingKindLayout) holder.getView(R.id.tv_oil);
                // The tag layout is only hidden when there are no types, but setViewData still
                // receives the list in both branches.
                if (data.room_types == null || data.room_types.size() == 0) {//无标签
                    livingKindLayout.setVisibility(View.GONE);
                } else {
                    livingKindLayout.setVisibility(View.VISIBLE);
                }
                livingKindLayout.setViewData(data.room_types);
                // A new listener is set on every bind, which replaces whatever listener the
                // recycled view had.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the room by the bound position at click time and passes its
                        // category, id, name and mark to LivePlayerActivity.
                        RoomsBean data = rooms.get(position);
                        Intent intent = new Intent();
                        intent.setClass(context, LivePlayerActivity.class);
                        intent.putExtra("category", data.category);
                        intent.putExtra("roomId", data.room_id);
                        intent.putExtra("roomName", data.room_name);
                        intent.putExtra("mark", data.mark);
                        startActivity(intent);
                        Logger.d("tester", System.currentTimeMillis() + "");
                        // The analytics event name is suffixed with the room's mark, and the event
                        // is sent only when a mark exists.
                        if (!TextUtils.isEmpty(data.mark)) {
                            MobclickAgent.onEvent(context.getApplicationContext(), "click_zbj_" + data.mark);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showRoomList(LivingRoomData data) {
        livingRoomData = data;
        // 首先确定是否有列表展示
        rooms.clear();
        if (data.roomList != null && data.roomList.size() > 0) {
            hasRoomList = true;
            rooms.addAll(data.roomList);
        }
        if (rooms.size() == 0) {
            // 空页面
            showEmptyView();
            // Notifying here as well clears rows that were shown by an earlier, non-empty result.
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        if (data.record != null) {
            showRecordNotice(data.record);
        }
        // Runs after every result, empty or not; it does nothing unless a uid is stored.
        loadRoomsForUser();
    }

    @Override
    public void showLoading() {
        // Hides both the list and the failure panel so that only the loading indicator shows;
        // hideLoading does not restore either of them.
        recyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        llyloading.setVisibility(View.GONE);
    }

    // 空状态
    private void showEmptyView() {
        // Reuses the failure panel with the empty icon and text, and hides the retry button
        // because there is nothing to retry.
        recyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
    }

    // 拉取失败提示一个toast
    @Override
    public void onLoadError() {
        AppUtils.showToast(getActivity().getApplicationContext(), "数据出错，请重试");
        showNetworkError();
    }

    @Override
    public void showNetworkError() {
        // The failure panel with its retry button appears only when no rooms are held; after a
        // successful load, a later failure leaves the list as it is.
        if (rooms.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(LiveRoomEvent event) {
        // Only events of type 1 trigger the user room login; other types and null are ignored.
        if (event != null && event.type == 1) {
            loadRoomsForUser();
        }
    }

    // 换肤事件
    public void onEvent(SkinChangeEvent event) {
        llyNetWork.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_bg));
    }

    // 已登录时获取用户的直播间信息
    private void loadRoomsForUser() {
        if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUser().uid)) {
            roomManager.login(context.getApplicationContext(), false, UserData.getInstance(context.getApplicationContext()).getUser().uid, false, null);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending list request by its tag before the fragment is torn down, so no
        // callback reaches views that are gone.
        if (getActivity() != null) {
            VolleyRequestManager.getInstance().cancel("getLivingRoomList");
        }
        super.onDestroy();
    }

    /**
     * Returns true when there is no list yet or when the list cannot scroll further up
     * (canScrollVertically(-1) is false).
     */
    public boolean isScrollToTop() {
        boolean isScrollToTop = true;
        if (recyclerView != null) {
            Logger.d("isScrollToTop " + !recyclerView.canScrollVertically(-1));
            if (recyclerView.canScrollVertically(-1)) {
                isScrollToTop = false;
            }
        }
        return isScrollToTop;
    }

    public void sendTabSelectedEvent() {
        // Routes the "TAB_LIVE_SELECTED" message with this fragment's context; loadRoomList calls
        // it on each load attempt.
        Router.getInstance().route(419430400, getContext(), "TAB_LIVE_SELECTED");
    }

}
