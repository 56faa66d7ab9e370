/*
 * Shows the signed-in user's subscribed live rooms in a pull-to-refresh list. onCreate binds the
 * views, builds the adapter and listeners, starts a room load with the loading panel, and then
 * logs the user into the chat presenter. loadRooms keeps one request in the request field and
 * cancels the previous one first; its callback goes to showRooms, showEmpty or showNetworkError.
 * The networkError flag, set by those last two, decides what the shared failure/empty button does.
 * The rooms field keeps a copy of the last list shown, so a later failure can leave that list on
 * screen.
 */
package com.veltarel.live.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.AccountManager;
import com.veltarel.live.R;
import com.veltarel.live.R2;
import com.veltarel.live.model.RoomsBean;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.widget.LivingKindLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.ChatPresenter;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseListResponse;

/**
 * 直播间订阅
 */

public class LivingMySubscritionRoomActivity extends AbstractActivity {

    @BindView(R2.id.public_tb_tv_title)
    TextView  tbTvTitle;




    @BindView(R2.id.clv_living_room)
    PullToRefreshListView  pullToRefreshListView;


    /**
     * Built in initView with no data; rows arrive only through setRooms in showRooms.
     */
    private LivingRoomAdapter adapter;

    @BindView(R2.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R2.id.tv_network_failure)
    TextView  tvNetWork;

    @BindView(R2.id.btn_network_failure)
    Button  btnNetWork;

    @BindView(R2.id.rl_subscription_notice  )
    RelativeLayout rlNotice;


    /**
     * The one outstanding room request, cancelled before each new load and again in onDestroy.
     */
    private CallRequest request;

    /**
     * Read once in initView; bindRoom uses it to pick the night or day avatar placeholder.
     */
    boolean nightMode;

    /**
     * Copy of the rooms last passed to showRooms; showNetworkError checks its size to keep old
     * rows visible instead of the error page.
     */
    private ArrayList<RoomsBean> rooms = new ArrayList<>();


    private  ChatPresenter subscribePresenter = new ChatPresenter<>();


    Unbinder unbinder;


    /**
     * True after showNetworkError, false after showEmpty; the failure button retries when true and
     * opens the subscribe page when false.
     */
    private  boolean  networkError = false;


    /**
     * One button serves both the network-error page and the empty page, so its action depends on
     * networkError; the notice banner always goes to the subscribe page.
     */
    @OnClick({R2.id.btn_network_failure,R2.id.public_tb_tv_icon1_left,R2.id.rl_subscription_notice})
    public void click(View v){
        int id = v.getId();

        if (id==R.id.btn_network_failure){

            //当出现网络异常时，点击该按钮触发以下操作，否则跳转至底部首页作为立即订阅操作
            if (networkError){

                loadRooms(true);

            }else {

                // Opens the main screen with the query selecting the community tab and its live
                // sub-tab, then finishes so this screen is not left behind it.
                Router.getInstance().navigate(301989900,this, "PAGE", "org.veltarel.finance.MainActivity?cur_tab=community&tc_tab=live&selected=2",null);

                finish();
            }

        }else if (id==R.id.public_tb_tv_icon1_left){

            finish();

        }else if (id==R.id.rl_subscription_notice){

            Router.getInstance().navigate(301989900,this, "PAGE", "org.veltarel.finance.MainActivity?cur_tab=community&tc_tab=live&selected=2",null);

            finish();

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_living_room);

        unbinder = ButterKnife.bind(this);

        initView();

        setupListeners();

        // Passing true shows the loading panel and hides the list until the first response
        // arrives.
        loadRooms(true);


        // Runs after the room load has started and does not wait for it.
        loadSubscribeStatus();

    }

    private void initView() {

        String title = getIntent().getStringExtra("title");

        tbTvTitle.setText(title);

        nightMode = SkinManager.getInstance().isExternalSkin();

        // The adapter and its ListView are set up here, before setupListeners, because the item
        // click handler reads rows back through adapter.getItem.
        adapter = new LivingRoomAdapter(this, null, R.layout.adapter_item_living_room_test);

        ((ListView) pullToRefreshListView.getRefreshableView()).setAdapter(adapter);

    }

    private void setupListeners() {

        // Guards against a failed view binding, so no listener is attached.
        if (pullToRefreshListView == null){
            return;
        }
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull refresh has its own indicator, so the loading panel is not shown and the
                // list stays visible.
                loadRooms(false);

            }
        });

        ((ListView) pullToRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list position 0 as a non-data row, so position 1 maps to adapter
                // item 0 and a tap on position 0 is ignored.
                int pos = position - 1;
                if (pos>=0){
                RoomsBean rooms = (RoomsBean) adapter.getItem(pos);

                Intent i = new Intent();
                i.setClass(LivingMySubscritionRoomActivity.this, LivePlayerActivity.class);
                // The player screen gets the room's category and id; for example a video room with
                // id 12 sends category 1 and roomId 12.
                i.putExtra("category", rooms.category);
                i.putExtra("roomId", rooms.room_id);

                startActivity(i);

                // The analytics event is sent only when the room has a mark; mark "abc" sends
                // event "click_zbj_abc".
                if (!TextUtils.isEmpty(rooms.mark)){
                    MobclickAgent.onEvent(getApplicationContext(), "click_zbj_" + rooms.mark);
                }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pullToRefreshListView != null){
            // Stops any refresh indicator that was still running when the screen was paused.
            pullToRefreshListView.onRefreshComplete();
        }

    }

    /**
     * 加载订阅状态
     */
    private void loadSubscribeStatus(){

        // With no user id there is nothing to log in, so the presenter is not called.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().uid)){
            return;
        }
        subscribePresenter.login(getApplicationContext(),
                false,
                UserData.getInstance(getApplicationContext()).getUserBean().uid,
                false,
                null);
    }

    private void showRooms(List<RoomsBean> rooms) {

        if (pullToRefreshListView == null || rooms == null){
            return;
        }

        int count = rooms.size();

        // The subscription notice shows while the list is short: 2 rooms shows it, 4 rooms hides
        // it.
        if (count<=3){

            rlNotice.setVisibility(View.VISIBLE);

        }else {

            rlNotice.setVisibility(View.GONE);
        }

        // Ends the pull indicator whether the load came from a pull or from onCreate.
        pullToRefreshListView.onRefreshComplete();

        if(adapter != null){

            // The copy is replaced rather than appended, so it always matches what the adapter
            // shows.
            this.rooms.clear();

            this.rooms.addAll(rooms);

            pullToRefreshListView.setVisibility(View.VISIBLE);

            // setRooms replaces the adapter's own list; notifyDataSetChanged then redraws the
            // rows.
            adapter.setRooms((ArrayList<RoomsBean>) rooms);

            adapter.notifyDataSetChanged();

        }


    }

    /**
     * When rooms are already on screen, a failed reload only stops the pull indicator and keeps
     * the old rows instead of showing the error page.
     */
    private void showNetworkError(){

        networkError = true;

        if (pullToRefreshListView != null){
            pullToRefreshListView.onRefreshComplete();
        }
        if (rooms.size()>0){
            return;
        }

        // Swaps the loading panel and list for the error page with its retry button; the flag set
        // above makes that button reload.
        if (llyNetWork != null){

            llyloading.setVisibility(View.GONE);

            llyNetWork.setVisibility(View.VISIBLE);

            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);

            tvNetWork.setText(getResources().getString(R.string.public_network_fail));

            btnNetWork.setVisibility(View.VISIBLE);

            pullToRefreshListView.setVisibility(View.GONE);

        }

    }

    /**
     * Hides both the list and the error/empty page so only the loading panel shows while a load
     * runs.
     */
    private void showLoading() {

        Logger.logWarning("xwz---------------------------------------------->");
        if (pullToRefreshListView == null || llyloading == null || llyNetWork == null){

            return;
        }

        pullToRefreshListView.setVisibility(View.GONE);

        llyloading.setVisibility(View.VISIBLE);

        llyNetWork.setVisibility(View.GONE);

    }




    @Override
    protected void onDestroy() {

        // Releases the views bound in onCreate, then cancels any room request still outstanding.
        if (unbinder!=null){
            unbinder.unbind();
        }

        super.onDestroy();

        cancelRequest();
    }

    /**
     * Fills each row from a RoomsBean and keeps its list in sync with the activity's rooms through
     * setRooms.
     */
    class LivingRoomAdapter extends BaseRecyclerAdapter {

        /**
         * One circle-crop transform is shared by every row's avatar load.
         */
        private CircleCrop  glideOptions;

        public LivingRoomAdapter(Context context, List list, int layoutItemId) {

            super(context, list, layoutItemId);

            glideOptions = new CircleCrop();
        }



        @Override
        public void convert(int position, ViewHolder holder, Object object) {

            bindRoom(position, holder, (RoomsBean) object);

        }

        /**
         * A null list is ignored and the old rows stay; otherwise the contents are fully replaced.
         */
        public void setRooms(ArrayList<RoomsBean> rooms) {

            if (rooms != null && mDatas != null) {

                mDatas.clear();

                mDatas.addAll(rooms);
            }

        }




        /**
         * Every view is filled only when the room has at least one teacher; rooms with no teachers
         * leave the row's views as they are.
         */
        public void bindRoom(final int position, ViewHolder holder, RoomsBean room) {
            TextView tvStatus = holder.getView(R.id.tv_living_status);
            ImageView ivGif = holder.getView(R.id.iv_gif);
            TextView tvCategory = holder.getView(R.id.tv_living_category);
            ImageView ivLivingCategory = holder.getView(R.id.iv_living_category);

            ImageView ivEnd = holder.getView(R.id.iv_end);
            LinearLayout llytStatus = holder.getView(R.id.llyt_living_status);
            LinearLayout llyStatus = holder.getView(R.id.ll_living_status);

            ImageView ivAvatar = holder.getView(R.id.iv_teacher_avatar);


            if (room.teachers != null && room.teachers.size() > 0) {
                // The first teacher's state picks the label: 0 shows "not started" with a still
                // icon, and any other value shows "live" with an animated image loaded with a
                // cross-fade.
                if (room.teachers.get(0).state == 0) {
                    tvStatus.setText("未开始");
                    ivGif.setImageResource(R.drawable.living_status_pause);
                } else {
                    tvStatus.setText("直播中");
                    ImageLoader.loadWithTransition(mContext, R.drawable.boxian, ivGif, new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build(), ImageLoader.options().dontAnimate());
                }

                holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
                // Category 0 shows the text label and icon, 1 the video label and icon, and any
                // other value hides the label while the icon view is left unchanged.
                if (room.category == 0) {
                    holder.setText(R.id.tv_living_category, "文字");
                    ivLivingCategory.setImageResource(R.drawable.living_text);
                } else if (room.category == 1) {
                    holder.setText(R.id.tv_living_category, "视频");
                    ivLivingCategory.setImageResource(R.drawable.living_video);
                } else {
                    holder.setVisibility(R.id.tv_living_category, View.GONE);
                }

                ImageView ivCover = (ImageView) holder.getView(R.id.iv_item_living_room);
                ImageLoader.load(getBaseContext(), room.room_photo, ivCover,
                        ImageLoader.options().placeholder(R.drawable.living_default_image));

                // The topic is wrapped in hash signs, so topic "gold" shows as "#gold#".
                holder.setText(R.id.tv_title, "#" + room.room_topic + "#");
                if (nightMode) {
                    ImageLoader.load(getApplicationContext(), room.teachers.get
                                    (0).avatar, ivAvatar,
                            ImageLoader.options().placeholder(R.drawable.tr_living_head_night).transform(glideOptions));
                } else {
                    ImageLoader.load(getApplicationContext(), room.teachers.get(0).avatar, ivAvatar,
                            ImageLoader.options().placeholder(R.drawable.tr_living_head).transform(glideOptions));
                }

                holder.setText(R.id.tv_teacher_name, room.teachers.get(0).nickname);
                LivingKindLayout livingKindLayout = holder.getView(R.id.tv_oil);
                livingKindLayout.setViewData(room.room_types);

                Logger.logDebug("xwz---->" + position + "位置是否完结：" + room.state);

                // A room state of 0 hides the end marker and shows both status bars; any other
                // state shows the end marker and hides the status bars.
                if (room.state == 0) {
                    ivEnd.setVisibility(View.GONE);
                    llytStatus.setVisibility(View.VISIBLE);
                    llyStatus.setVisibility(View.VISIBLE);
                } else {
                    ivEnd.setVisibility(View.VISIBLE);
                    llytStatus.setVisibility(View.GONE);
                    llyStatus.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * showProgress is true for the first load and for a retry, and false for a pull refresh.
     */
    private  void loadRooms(final boolean showProgress){

        if (showProgress){

            showLoading();

        }

        String userId = AccountManager.getInstance().getUserId();

        // Cancels the earlier request so only one load can report back.
        cancelRequest();

        request = LiveRequestCenter.getStuOrders(userId,new ResponseCallback<BaseListResponse<RoomsBean>>() {
            @Override
            public void onSuccess(BaseListResponse<RoomsBean> data) {

                if (data != null) {

                    // Only status 1000 with a non-null list counts as success; any other response,
                    // or a null one, shows a toast and then the error handling.
                    if (data.status == 1000 && data.data != null) {

                        // The loading panel is hidden only when this call showed it.
                        if (showProgress && llyloading != null){
                            llyloading.setVisibility(View.GONE);
                        }

                        // A successful but empty list shows the empty page instead of the list.
                        if (data.data != null && data.data.size() > 0) {

                            showRooms(data.data);

                        } else {

                           showEmpty();

                        }


                    } else {
                        AppUtils.showShortToast(getApplicationContext(),"数据出错，请重试");

                        showNetworkError();
                    }

                }else {
                    AppUtils.showShortToast(getApplicationContext(),"数据出错，请重试");
                    showNetworkError();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                AppUtils.showShortToast(getApplicationContext(),"数据出错，请重试");
                showNetworkError();

            }
        });



    }


    /**
     * Does nothing when no request has been made yet.
     */
    private  void  cancelRequest(){

        if (request!=null){

            request.cancel();

        }

    }


    /**
     * Uses the same page as the network error, but with the subscribe text, icon and button;
     * clearing networkError makes that button open the subscribe page.
     */
    private  void  showEmpty(){

        networkError = false;

        if (llyNetWork != null){

            llyNetWork.setVisibility(View.VISIBLE);

            btnNetWork.setVisibility(View.VISIBLE);

            btnNetWork.setText("立即订阅");

            ivNetWor.setImageResource(R.drawable.public_empty_ic_zhibiao);

            tvNetWork.setText(getResources().getString(R.string.tr_my_subcription_content));

            pullToRefreshListView.setVisibility(View.GONE);

        }


    }


}
