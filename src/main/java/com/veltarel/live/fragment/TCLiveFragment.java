/*
 * Shows the list of live rooms in a pull-to-refresh RecyclerView, with loading, empty and
 * network-failure panels. The presenter loads room data and answers through showRoomData or one of
 * the state callbacks. Loads are forced when there is no data yet, when the stored refresh time
 * for this class has expired, or when retry is tapped, and unforced on pull-to-refresh. Hiding the
 * tab stores a refresh time in LiveDataManager; showing, resuming or confirming runs
 * refreshIfNeeded. Each row's renderer fills in status, category, cover, title, first teacher and
 * tags, and a tap opens LivePlayerActivity with the room's extras.
 */
package com.veltarel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.LiveDataManager;
import com.veltarel.live.R;
import com.veltarel.live.model.LivingRoomData;
import com.veltarel.live.model.RoomsBean;
import com.veltarel.live.presenter.LivingRoomPresenter;
import com.veltarel.live.view.LivingRoomView;
import com.veltarel.live.widget.LivingKindLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.ChatPresenter;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.LivePlayerActivity;

/**
 * 直播列表
 */
public class TCLiveFragment extends BaseFragment implements LivingRoomView,ActionCallback{
    /**
     * Looked up by hand in initViews rather than bound by annotation.
     */
    PullToRefreshRecycleView recyclerView;
    private HeaderFooterAdapter adapter;
    /**
     * Last result from the presenter. While it is null, refreshIfNeeded forces a load whatever the
     * stored refresh time.
     */
    private LivingRoomData livingRoomData;
    /**
     * Shared with the adapter, which wraps this same list, so changes need notifyDataSetChanged. A
     * result with no rooms leaves the previous rooms in place.
     */
    private ArrayList<RoomsBean> rooms = new ArrayList<>();

    @BindView(org.veltarel.finance.R.color.tr_yuanbao_dj)
    NestedScrollView llyNetWork;
    @BindView(R.color.public_form_red_point_bg_color)
    LinearLayout llyloading;

    @BindView(org.veltarel.finance.R.color.downLoadBackNomal)
    Button btnNetWork;

    @BindView(R.color.sk_analyse_tab_bg)
    TextView tvNetWork;

    @BindView(org.veltarel.finance.R.color.tr_mine_jyq_item)
    ImageView ivNetWor;

    /**
     * The activity, stored in initViews; used by the row renderer and refreshUserInfo.
     */
    private Context context;

    /**
     * Used only by refreshUserInfo to log the current user in.
     */
    private ChatPresenter roomCache = new ChatPresenter<>();
    /**
     * Read once in initViews from the skin manager's external-skin flag, and used to pick the
     * avatar placeholder. A SkinChangeEvent does not update it.
     */
    boolean isNightMode ;


    @Override
    public Presenter createPresenter() {
        return createLivePresenter();
    }

    @OnClick( R.id.btn_network_failure)
    public void OnClickLister(View v) {
          // Retry forces a load, like the first load of the tab.
          if(v.getId() == R.id.btn_network_failure) {
              ((LivingRoomPresenter) presenter).loadRoomData(true);
          }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tc_live;
    }

    public LivingRoomPresenter createLivePresenter() {
        return new LivingRoomPresenter(getActivity()
                .getApplicationContext());
    }

    @Override
    protected void initViews() {
        recyclerView = (PullToRefreshRecycleView) rootView
                .findViewById(R.id.recycler_view);
        // Pull-to-refresh is on and load-more is off, so only onRefresh in setupRefresh does any
        // work.
        recyclerView.setRefresh(true);
        recyclerView.setLoadMore(false);
        context = getActivity();
        isNightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(rooms);
        recyclerView.setAdapter(adapter);
        // The failure panel takes its background colour from the skin manager; onEvent applies it
        // again when the skin changes.
        llyNetWork.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        setupRefresh();
    }

    private void setupRefresh() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onRefresh() {
                loadRooms();
            }
        });
    }

    /**
     * Pull-to-refresh asks for an unforced load.
     */
    public void loadRooms() {
        ((LivingRoomPresenter) presenter).loadRoomData(false);
    }

    /**
     * getRenderer returns a new RoomListItem for every type, so all rows share one layout.
     */
    private HeaderFooterAdapter<RoomsBean> createAdapter(
            ArrayList<RoomsBean> list) {
        HeaderFooterAdapter<RoomsBean> adapter = new HeaderFooterAdapter<RoomsBean>(list) {
            @Override
            public ItemRenderer<RoomsBean> getRenderer(
                    Object type) {
                return new RoomListItem();
            }
        };
        return adapter;
    }

    @Override
    public void onRoomRefresh() {
        refreshIfNeeded();
    }

    /**
     * The tab is shown again: refreshes when there is no data yet or it has expired.
     */
    @Override
    public void onConfirm() {
        refreshIfNeeded();
    }

    /**
     * Stores the refresh time under this class's simple name, the same key that refreshIfNeeded
     * checks for expiry.
     */
    @Override
    public void onCancel() {
        LiveDataManager.getInstance().setRefreshTime(getClass().getSimpleName());
    }

    /**
     * Taken from LoginNavigator in onViewCreated; onResume compares it with the current user id.
     */
    boolean isLoggedIn;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MobclickAgent.onEvent(getActivity()
                .getApplicationContext(), "living_room_list_show");
        isLoggedIn = LoginNavigator.isLoggedIn();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();

        // Example: not logged in at creation and a user id present now, so it refreshes user info
        // and sets true. On the next resume the else branch sets it back to false, so a later
        // resume with a user id refreshes user info again.
        if(!isLoggedIn && !TextUtils.isEmpty(AccountManager.getInstance().getUserId())){
            refreshUserInfo();
            isLoggedIn = true;
        }else{
            isLoggedIn = false;
        }
    }


    /**
     * The tab-selected dispatch runs on every call, even when the tab is hidden; loading runs only
     * while isUserVisible is true. Data that has already arrived reloads only when LiveDataManager
     * reports the refresh time for this class's simple name as expired.
     */
    protected void refreshIfNeeded() {
        selectLiveTab();
        if(!isUserVisible){
            return;
        }
        if(livingRoomData == null) {
            ((LivingRoomPresenter) presenter).loadRoomData(true);
        }else {
            if(LiveDataManager.getInstance().isRefreshExpired(this.getClass().getSimpleName())) {
                ((LivingRoomPresenter) presenter).loadRoomData(true);
            }
        }
    }

   /**
    * Stays false until setUserVisibleHint(true) arrives, so onResume alone does not load data
    * before that.
    */
   boolean isUserVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Updated before anything else, because refreshIfNeeded below reads it.
        isUserVisible = isVisibleToUser ;
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against a hint that arrives while the fragment is not attached. The
        // presenter check skips refreshing before the presenter exists.
        if(!isVisibleToUser && isAdded()){
            //同步时间
            LiveDataManager.getInstance().setRefreshTime(this.getClass().getSimpleName());
        }

        if(isVisibleToUser && isAdded() && (presenter != null)) {
            refreshIfNeeded();
        }
    }

    boolean dataLoaded = false;
    @Override
    public void showRoomData(LivingRoomData roomData) {
        this.livingRoomData = roomData;
        if (roomData.roomList != null && roomData.roomList.size() > 0) {
            dataLoaded = true;
            rooms.clear();
            rooms.addAll(livingRoomData.roomList);
        }

        if (rooms.size() == 0) {
           showEmptyState();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        recyclerView.stopRefresh(true);
        refreshUserInfo();
    }

    @Override
    public void onRoomLoading() {
        recyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the loading panel; the empty panel itself comes from showRoomData when rooms is
     * empty.
     */
    @Override
    public void onRoomEmpty() {
         llyloading.setVisibility(View.GONE);
    }

    /**
     * Reuses the failure panel with the empty icon and text, and hides the retry button.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.stopRefresh(true);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
    }

    /**
     * The toast shows on every error, but the failure panel replaces the list only when no rooms
     * are loaded.
     */
    @Override
    public void onRoomError() {
        recyclerView.stopRefresh(false);
        AppUtils.showShortToast(getActivity().getApplicationContext(), "数据出错，请重试");
        this.showNetworkFailure();
    }

    public void showNetworkFailure() {
         // Keeps the rooms already shown; only an empty list switches to the failure panel.
         if(rooms.size() > 0){
              return;
         }
         recyclerView.stopRefresh(false);
         recyclerView.setVisibility(View.GONE);
         llyNetWork.setVisibility(View.VISIBLE);
         ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
         tvNetWork.setText(getResources().getString(R.string.public_network_fail));
         btnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Event handler with the onEvent name; it reapplies the skin colour to the failure panel
     * background.
     */
    public void onEvent(SkinChangeEvent skinChangeEvent){
        llyNetWork.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
    }

    private void refreshUserInfo(){
        // Runs only when the stored user has a non-empty uid, and passes that uid to the chat
        // login with the application context.
        if (!TextUtils.isEmpty(UserData.getInstance(context
                .getApplicationContext()).getUserBean().uid)) {
            roomCache.login(context.getApplicationContext(),
                    false,
                    UserData.getInstance(context
                            .getApplicationContext()).getUserBean().uid, false,null);
        }
    }

    @Override
    public void onDestroy() {
        if(getActivity() != null) {
            // Cancels list requests still pending under the "getLivingRoomList" tag before the
            // fragment goes away.
            VolleyRequestManager.getInstance().cancelRequests("getLivingRoomList");
        }
        super.onDestroy();
    }

    /**
     * Renders one room row. The adapter creates a new instance for each getRenderer call, and each
     * instance keeps one CircleCrop for the teacher avatar.
     */
    class RoomListItem implements ItemRenderer<RoomsBean> {
        private HeaderFooterAdapter.ItemViewHolder holder;
        private CircleCrop circleTransform ;

        public RoomListItem(){
             circleTransform=new CircleCrop();
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_item_living_room_test;
        }

        @Override
        public void initItemView(View v) {
        }

        @Override
        public void onBind(
                Object viewHolder, final RoomsBean item, final int position) {
            // The holder is cast to HeaderFooterAdapter.ItemViewHolder, which provides findView,
            // setText and setVisibility by id.
            holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            TextView tvLivingStatus = (TextView) holder.findView(R.id.tv_living_status);
            ImageView tvGif = (ImageView) holder.findView(R.id.iv_gif);
            TextView tvLivingCategory = (TextView) holder.findView(R.id.tv_living_category);
            ImageView ivLivingCategory = (ImageView) holder.findView(R.id.iv_living_category);

            // Rows without teachers show the not-started state with no avatar or name. Only the
            // first teacher's state, avatar and name are ever shown.
            boolean hasTeacher = item.teachers != null && item.teachers.size() > 0;

            // A first teacher with state 0 shows the paused icon; any other state loads the live
            // drawable with a cross-fade.
            if (!hasTeacher || item.teachers.get(0).state == 0) {
                tvLivingStatus.setText("未开始");
                tvGif.setImageResource(R.drawable.living_status_pause);
            } else {
                tvLivingStatus.setText("直播中");
                ImageLoader.loadWithTransition(context, R.drawable.boxian, tvGif,
                        new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
                                .build(),
                        ImageLoader.defaultOptions().dontAnimate()
                                .centerCrop());
            }

            //类型为0是文字，1是视频
            holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
            if (item.category == 0) {
                holder.setText(R.id.tv_living_category, "文字");
                ivLivingCategory.setImageResource(R.drawable.living_text);
            } else if (item.category == 1) {
                holder.setText(R.id.tv_living_category, "视频");
                ivLivingCategory.setImageResource(R.drawable.living_video);
            } else {
                // Any category other than 0 or 1 hides the label.
                holder.setVisibility(R.id.tv_living_category, View.GONE);
            }
            ImageView imgLiving = (ImageView) holder.findView(R.id.iv_item_living_room);
            // The cover uses a placeholder while room_photo loads.
            ImageLoader.load(getActivity(), item.room_photo, imgLiving,
                    ImageLoader.defaultOptions().placeholder(R.drawable.living_default_image_live));
            holder.setText(R.id.tv_title, "#" + item.room_topic + "#");
            ImageView ivTeacherAvatar = (ImageView) holder.findView(R.id.iv_teacher_avatar);
            // Both branches load the first teacher's avatar, or null when there is none, cropped
            // to a circle; only the placeholder differs by night mode.
            if(isNightMode) {
                ImageLoader.load(getActivity(), hasTeacher ? item.teachers.get(0).avatar : null, ivTeacherAvatar,
                        ImageLoader.defaultOptions().placeholder(R.drawable.tr_living_head_night).transform(circleTransform));
            }else{
                ImageLoader.load(getActivity(), hasTeacher ? item.teachers.get(0).avatar : null, ivTeacherAvatar,
                        ImageLoader.defaultOptions().placeholder(R.drawable.tr_living_head).transform(circleTransform));
            }
            holder.setText(R.id.tv_teacher_name, hasTeacher ? item.teachers.get(0).nickname : "");

            LivingKindLayout livingKindLayout = (LivingKindLayout) holder.findView(R.id.tv_oil);
            // The tag layout is hidden when room_types is null or empty, yet setViewData still
            // receives that value.
            if (item.room_types == null || item.room_types.size() == 0) {
                livingKindLayout.setVisibility(View.GONE);
            } else {
                livingKindLayout.setVisibility(View.VISIBLE);
            }
            livingKindLayout.setViewData(item.room_types);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomsBean roomsBean = rooms.get(position-1);
                    // The player receives category, room id, room name and mark as extras. The
                    // analytics event is sent only when mark is non-empty, named "click_zbj_"
                    // followed by the mark.
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayerActivity.class);
                    intent.putExtra("category", roomsBean.category);
                    intent.putExtra("roomId", roomsBean.room_id);
                    intent.putExtra("roomName", roomsBean.room_name);
                    intent.putExtra("mark", roomsBean.mark);
                    startActivity(intent);
                    Logger.logWarning("jdoe",""+System.currentTimeMillis() );
                    if (!TextUtils.isEmpty(roomsBean.mark)) {
                        MobclickAgent.onEvent(context.getApplicationContext(),
                                "click_zbj_" + roomsBean.mark);
                    }
                }
            });
        }

        @Override
        public void release() {
        }
    }

    /**
     * Dispatches "TAB_LIVE_SELECTED" through the Router with the current context.
     */
    public void selectLiveTab() {
        Router.getInstance().dispatch(0x19000000,getContext(), "TAB_LIVE_SELECTED");
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
