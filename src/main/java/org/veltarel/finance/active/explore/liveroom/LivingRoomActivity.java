/*
 * Shows a pull-to-refresh list of live rooms loaded through VolleyRequestManager, and opens
 * LivePlayerActivity for the room that is tapped. onCreate binds views, sets up the list and calls
 * requestRooms. A successful response flows into showRooms, showRecordDialog and loadRooms, while
 * a failure goes to showNetworkError. The rooms list holds the last loaded rooms and decides
 * whether an error is shown over an empty screen. One panel, llyNetWork with its button, icon and
 * text, serves as both the empty state and the network error state, and each path sets all four
 * parts it needs.
 */
package org.veltarel.finance.active.explore.liveroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.GroupAndRoomListBean;
import org.veltarel.finance.bean.LivingRoomData;
import org.veltarel.finance.bean.RecordBean;
import org.veltarel.finance.bean.RoomsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.events.LiveRoomEvent;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.LivingKindLayout;

public class LivingRoomActivity extends AbstractActivity {

    @BindView(R.id.public_tb_tv_title)
    TextView tbTvTitle;

    /**
     * Captured once in initList from the skin manager; only the avatar placeholder choice in the
     * adapter reads it.
     */
    boolean isNightMode;
    @BindView(R.id.clv_living_room)
    PullToRefreshListView pullToRefreshListView;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    Unbinder unbinder;
    private RoomListAdapter adapter;
    /**
     * Holds its own copy of the last loaded rooms, separate from the adapter's data;
     * showNetworkError checks its size.
     */
    private ArrayList<RoomsBean> rooms = new ArrayList<>();
    private LiveRoomManager roomLoader = new LiveRoomManager<>();
    private AlertDialog dialog;

    /**
     * The back icon closes the activity; the retry button reloads with the loading panel shown.
     */
    @OnClick({R.id.public_tb_iv_left, R.id.btn_network_failure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.btn_network_failure:
                requestRooms(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_room);
        unbinder = ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        tbTvTitle.setText(title);
        initList();
        // The first load shows the loading panel; pull-to-refresh reloads without it.
        requestRooms(true);
        MobclickAgent.onEvent(getApplicationContext(), "living_room_list_show");
    }

    /**
     * Shows the record notice at most once per updatetime value. The dialog appears only for
     * non-empty content, but the new time is saved either way, so an empty record also counts as
     * seen.
     */
    private void showRecordDialog(RecordBean recordbean) {
        // 判断之前记录获取的更新时间
        if (Preferences.getInstance(getApplicationContext()).getRecordUpdateTime() != recordbean.updatetime) {
            // 判断更新内容是否为空
            if (!TextUtils.isEmpty(recordbean.content)) {
                SpannableString spannableString = new SpannableString(recordbean.content);
                dialog = DialogHelper.with(this)
                        .showConfirmDialog("直播信息变动提醒", spannableString.toString(), "", null);
            }
            Preferences.getInstance(getApplicationContext()).setRecordUpdateTime(recordbean.updatetime);
        }
    }

    private void initList() {
        isNightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        // The adapter starts with a null list; rooms are filled in later through updateRooms.
        adapter = new RoomListAdapter(this, null, R.layout.adapter_item_living_room_test);
        ((ListView) pullToRefreshListView.getRefreshableView()).setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestRooms(false);
            }
        });

        if (pullToRefreshListView != null) {
            ((ListView) pullToRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Click positions are one ahead of the adapter index, so position 0 is ignored
                    // and position 3 opens adapter item 2.
                    if (position - 1 >= 0) {
                        RoomsBean item = (RoomsBean) adapter.getItem(position - 1);
                        Intent intent = new Intent();
                        intent.setClass(LivingRoomActivity.this, LivePlayerActivity.class);
                        // LivePlayerActivity receives the room's category, id and name as extras.
                        intent.putExtra("category", item.category);
                        intent.putExtra("roomId", item.room_id);
                        intent.putExtra("roomName", item.room_name);
                        startActivity(intent);
                        // Sends an analytics event named from the room's mark only when a mark is
                        // set; mark "a" gives click_zbj_a.
                        if (!TextUtils.isEmpty(item.mark)) {
                            MobclickAgent.onEvent(getApplicationContext(), "click_zbj_" + item.mark);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the same living flag as LivingContentActivity, and stops any refresh indicator left
        // running when the screen comes back.
        Preferences.getInstance(getApplicationContext()).setLivingFlag(true);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Only events of type 1 trigger loadRooms; null events and other types are ignored.
     */
    public void onEvent(LiveRoomEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            loadRooms();
        }
    }

    private void loadRooms() {
        // Skipped when the user bean has no uid.
        if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().uid)) {
            roomLoader.login(getApplicationContext(), false, UserData.getInstance(getApplicationContext()).getUserBean().uid, false, null);
        }
    }

    /**
     * Replaces rooms with the response's list, then either shows the empty state when there are no
     * rooms or pushes the list to the adapter. Nothing changes when the list view or the adapter
     * is missing.
     */
    private void showRooms(LivingRoomData livingRoomData) {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
            if (adapter != null) {
                rooms.clear();
                if (livingRoomData.roomList != null) {
                    rooms.addAll(livingRoomData.roomList);
                }
                // The empty state uses the empty icon and hides the retry button.
                if (rooms.size() == 0) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    btnNetWork.setVisibility(View.GONE);
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
                    tvNetWork.setText(R.string.tr_network_null);
                } else {
                    // The adapter gets the response list itself, not the rooms copy;
                    // notifyDataSetChanged is needed because updateRooms only changes the data.
                    adapter.updateRooms(livingRoomData.roomList);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Always stops the refresh indicator. The error panel with its retry button appears only when
     * no rooms have been loaded, so a failed refresh leaves an existing list on screen.
     */
    private void showNetworkError() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (rooms.size() <= 0) {
            if (llyNetWork != null) {
                llyNetWork.setVisibility(View.VISIBLE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
                tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                btnNetWork.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unbinds the ButterKnife views before the superclass teardown, then cancels any pending
        // room request under the tag requestRooms uses.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        VolleyRequestManager.getInstance().cancelRequest("getLivingRoomList");
    }


    /**
     * Binds a RoomsBean to each row; the circle transform is built once per adapter and reused for
     * every avatar.
     */
    class RoomListAdapter extends BaseRecyclerAdapter {
        private CircleTransform avatarTransform;

        public RoomListAdapter(Context context, List<RoomsBean> list, int layoutResId) {
            super(context, list, layoutResId);
            avatarTransform = new CircleTransform(context);
        }


        /**
         * Replaces the adapter's data in place; a null argument or a null backing list leaves it
         * unchanged. Callers must notify the adapter afterwards.
         */
        public void updateRooms(ArrayList<RoomsBean> allRooms) {
            if (allRooms != null && mDatas != null) {
                mDatas.clear();
                mDatas.addAll(allRooms);
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            convertItem(position, holder, (RoomsBean) item);
        }

        public void convertItem(int position, ViewHolder holder, RoomsBean item) {
            TextView textView = (TextView) holder.getView(R.id.tv_living_status);
            ImageView gifgView = (ImageView) holder.getView(R.id.iv_gif);
            TextView mCategory = (TextView) holder.getView(R.id.tv_living_category);
            ImageView mCategoryImg = (ImageView) holder.getView(R.id.iv_living_category);
            // A row is filled only for a room with at least one teacher; the first teacher
            // supplies the live state, avatar and name.
            if (item.teachers.size() != 0) {
                // State 0 shows the paused image; any other state plays the animated GIF, whose
                // source data is cached on disk.
                if (item.teachers.get(0).state == 0) {
                    textView.setText("");
                    gifgView.setImageResource(R.drawable.living_status_pause);
                } else {
                    textView.setText("");
                    Glide.with(mContext).asGif().load(Integer.valueOf(R.drawable.boxian)).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(gifgView);
                }

                holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
                // Category 0 shows the text icon and 1 the video icon; any other value hides the
                // category label (8 is View.GONE).
                if (item.category == 0) {
                    holder.setText(R.id.tv_living_category, "");
                    mCategoryImg.setImageResource(R.drawable.living_text);
                } else if (item.category == 1) {
                    holder.setText(R.id.tv_living_category, "");
                    mCategoryImg.setImageResource(R.drawable.living_video);
                } else {
                    holder.setVisibility(R.id.tv_living_category, 8);
                }
                ImageView divImgView = (ImageView) holder.getView(R.id.iv_item_living_room);
                Logger.debug("" + item.room_photo);
                Glide.with(getApplicationContext()).load(item.room_photo).placeholder(R.drawable.living_default_image_live).into(divImgView);

                // The topic is wrapped in hashes, so Gold becomes #Gold#.
                String topicName = "" + "#" + item.room_topic + "#";
                holder.setText(R.id.tv_title, topicName);

                ImageView mRoundedImageView = (ImageView) holder.getView(R.id.iv_teacher_avatar);
                // Night mode changes only the placeholder image; the same circle transform is
                // applied either way.
                if (isNightMode) {
                    Glide.with(getApplicationContext()).load(item.teachers.get(0).avatar).transform(new BitmapTransformation[]{avatarTransform}).placeholder(R.drawable.tr_living_head_night).into(mRoundedImageView);
                } else {
                    Glide.with(getApplicationContext()).load(item.teachers.get(0).avatar).transform(new BitmapTransformation[]{avatarTransform}).placeholder(R.drawable.tr_living_head).into(mRoundedImageView);
                }
                holder.setText(R.id.tv_teacher_name, item.teachers.get(0).nickname);

                LivingKindLayout mTypeOilLayout = (LivingKindLayout) holder.getView(R.id.tv_oil);
                mTypeOilLayout.setViewData(item.room_types);
            }

        }


    }

    /**
     * Hides the error panel first so a retry starts from the list or the loading view, and shows
     * the loading panel only when asked to.
     */
    private void requestRooms(final boolean showLoadingDialog) {
        llyNetWork.setVisibility(View.GONE);
        if (showLoadingDialog) {
            llyloading.setVisibility(View.VISIBLE);
        }

        // Same tag that onDestroy cancels.
        String tag = "getLivingRoomList";
        RequestParams net = new RequestParams("getAllRoom");
        net.put("", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        String url = LiveRoomUrls.liveRoomUrl;
        int cacheType = 1;
        // The request carries the getAllRoom params with the user's uid, plus params from
        // RequestSigner.getRequestParams, and the reply is parsed into GroupAndRoomListBean.
        VolleyRequestManager.getInstance().request(tag, cacheType, url, RequestSigner.getRequestParams(getApplicationContext(), net), net, GroupAndRoomListBean.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {

            }

            @Override
            public void onResponse(Object o) {
                GroupAndRoomListBean response = (GroupAndRoomListBean) o;
                // A null reply or a finishing activity ends the callback before any view is
                // touched, so the loading panel stays as it was.
                if (response == null || isFinishing()) {
                    return;
                }
                // The loading panel is hidden here only if this call showed it.
                if (showLoadingDialog && llyloading != null) {
                    llyloading.setVisibility(View.GONE);
                }
                // Status 1000 with data counts as success: the list is shown, the record notice is
                // checked and loadRooms is called.
                if (response.status == 1000 && response.data != null) {
                    showRooms(response.data);
                    if (response.data.record != null) {
                        showRecordDialog(response.data.record);
                    }
                    loadRooms();
                    // Shows the empty state whenever the list is null or empty, on top of what
                    // showRooms did.
                    if (response.data.roomList == null || response.data.roomList.size() == 0) {
                        if (llyNetWork != null) {
                            llyNetWork.setVisibility(View.VISIBLE);
                            btnNetWork.setVisibility(View.GONE);
                            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
                            tvNetWork.setText(R.string.tr_network_null);
                        }
                    }
                } else {
                    // Any other status, or missing data, stops the refresh indicator, shows an
                    // error toast and shows the empty state without a retry button.
                    if (pullToRefreshListView != null) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                    AppUtils.showToast(getApplicationContext(), "数据出错，请重试");
                    if (llyNetWork != null) {
                        llyNetWork.setVisibility(View.VISIBLE);
                        btnNetWork.setVisibility(View.GONE);
                        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
                        tvNetWork.setText(R.string.tr_network_null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel is hidden before the finishing check, so it is cleared even
                // while the activity is closing.
                AppUtils.showToast(getApplicationContext(), "");
                if (llyloading != null) {
                    llyloading.setVisibility(View.GONE);
                }
                if (isFinishing()) {
                    return;
                }
                showNetworkError();
            }
        });

    }
}
