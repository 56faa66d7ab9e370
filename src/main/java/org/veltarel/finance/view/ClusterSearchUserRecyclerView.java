package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import org.veltarel.finance.active.me.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchUserBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;


/**
 * @类名 ClusterSearchUserRecyclerView
 * @描述 用户搜索结果
 */
public class ClusterSearchUserRecyclerView extends RecyclerView {
    /**
     * Horizontal list of user search results. The list is owned here and changes only through
     * setData.
     */
    private List<ClusterSearchUserBean> users; // 搜索的用户数据
    private UserAdapter adapter;
    private int itemSpacing; // recyclerview item间距
    private com.bumptech.glide.load.resource.bitmap.CircleCrop avatarTransform; // 头像变换
    /**
     * -1 matches no position, so while it holds -1 every item shows its status text rather than
     * the progress view.
     */
    private int selectedPosition = -1; // 选中的 item
    private Context context;
    /**
     * Follow clicks arrive here as messages with what = 20. With no handler set, follow clicks do
     * nothing after the login check.
     */
    private Handler handler; // 接收关注点击消息

    public ClusterSearchUserRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public ClusterSearchUserRecyclerView(Context context) {
        this(context, null);
    }

    public ClusterSearchUserRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.users = new ArrayList<>();
        this.adapter = new UserAdapter();
        this.itemSpacing = AppUtils.dpToPx(context.getApplicationContext(), 10.0f);
        avatarTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
        super.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        super.setAdapter(this.adapter);
        super.setHasFixedSize(true);
        super.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Only the first item gets a left margin and every item gets a right one, so both
                // edges and each gap equal itemSpacing. At density 3, 10 dp gives 30 px each.
                if (itemPosition == 0) {
                    outRect.set(itemSpacing, 0, itemSpacing, 0);
                } else {
                    outRect.set(0, 0, itemSpacing, 0);
                }
            }
        });
    }

    /**
     * 设置用户信息数据
     *
     * @param users
     */
    /**
     * Shows (loading) or hides the progress of the follow request on one item.
     */
    public void setFocusLoading(int position, boolean loading) {
        selectedPosition = loading ? position : -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the follow relation of one item after its request, and ends its progress.
     */
    public void setFocusStatusAt(int position, int relation) {
        if (users != null && position >= 0 && position < users.size()) {
            users.get(position).relation = relation;
        }
        setFocusLoading(position, false);
    }

    /**
     * Sets the follow relation of the shown user with this id (a change made elsewhere).
     */
    public void updateFocusStatus(String uid, int relation) {
        for (ClusterSearchUserBean user : users) {
            if (user != null && TextUtils.equals(user.id, uid)) {
                user.relation = relation;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setData(List<ClusterSearchUserBean> users) {
        // A null list is ignored and keeps the current items, and an empty list clears them. The
        // elements are copied into this view's own list, so later changes to the caller's list
        // only show after another setData.
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
            this.adapter.notifyDataSetChanged();
        }
    }

    class UserAdapter extends RecyclerView.Adapter {

        class UserViewHolder extends RecyclerView.ViewHolder {
            private TextView nicknameView; // 用户昵称
            private LinearLayout operateLayout; // 操作按钮布局
            private LoadingView progressView; // 操作按钮点击等待进度控件
            private ImageView avatarView; // 用户头像
            private ImageView vipIcon; // 加V图标标识
            private TextView statusView; // 关注状态

            public UserViewHolder(View itemView) {
                super(itemView);
                nicknameView = itemView.findViewById(R.id.tv_user_nickname);
                operateLayout = itemView.findViewById(R.id.llyt_operate);
                avatarView = itemView.findViewById(R.id.iv_user_avatar);
                vipIcon = itemView.findViewById(R.id.iv_user_v);
                progressView = itemView.findViewById(R.id.pbar_operation);
                statusView = itemView.findViewById(R.id.tv_status);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((UserViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public UserViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView ;
            // Inflated without a parent, so layout_* attributes on the item root are not applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_cluster_search_user, null);
            return new UserViewHolder(itemView);
        }

        public void bindItem(UserViewHolder vh, final int position) {
            // The click listeners below capture this bind-time position and user.
            final ClusterSearchUserBean user = users.get(position);
            if (user == null) {
                return;
            }

            // Authenticate values 1, 2 and 3 all show the same V badge, and any other value hides
            // it.
            switch (user.authenticate) {
                case 1:
                case 2:
                case 3:
                    vh.vipIcon.setVisibility(View.VISIBLE);
                    vh.vipIcon.setImageResource(R.drawable.tr_deal_ic_vip);
                    break;
                default:
                    vh.vipIcon.setVisibility(View.GONE);
                    break;
            }

            vh.nicknameView.setText(org.veltarel.finance.util.AppUtils.highlightKeyword(context, user.nickname, ClusteringSearchViewModel.searchKey));

            ImageLoader.load(context, user.avatar, vh.avatarView,
                    ImageLoader.defaultOptions()
                            .transform(avatarTransform)
                            .placeholder(R.drawable.public_deal_img_default_avatar));

            // 跳转个人主页
            vh.avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When there is no access token, both avatar and follow clicks open login
                    // instead.
                    if (isLoggedIn()) {
                        Intent intent = new Intent();
                        intent.setClass(context, PersonalCenterActivity.class);
                        // Lets startActivity work even when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userId", user.id);
                        context.startActivity(intent);
                    }
                }
            });

            // The follow button is hidden on the logged-in user's own entry. user.id must not be
            // null here.
            vh.operateLayout.setVisibility(user.id.equals(UserData.getInstance(context.getApplicationContext()).getUserBean().uid) ? GONE : VISIBLE);

            // 关注用户
            vh.operateLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLoggedIn()) {
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 20;
                            message.obj = user.id; // userId
                            message.arg1 = position; // 点击的位置
                            message.arg2 = user.relation; // 关注状态
                            handler.sendMessage(message);
                        }
                    }
                }
            });

            // The progress view and the status text replace each other, and only selectedPosition
            // shows progress.
            if (selectedPosition == position) { // 显示进度
                vh.progressView.setVisibility(View.VISIBLE);
                vh.statusView.setVisibility(View.GONE);
            } else {
                vh.progressView.setVisibility(View.GONE);
                vh.statusView.setVisibility(View.VISIBLE);
            }
            // Relations 1 and 4 share the followed background and colors and differ only in text.
            // Relation 2 uses the unfollowed style.
            if (user.relation == 1) { // 已关注
                vh.statusView.setText("已关注");
                vh.operateLayout.setBackgroundResource(R.drawable.cluster_search_user_focus);
                vh.statusView.setTextColor(context.getResources().getColor(R.color.tr_circle_bantashangtop_checked));
                vh.progressView.setColor(context.getResources().getColor(R.color.tr_circle_bantashangtop_checked));
            } else if (user.relation == 4) { // 互相关注
                vh.statusView.setText("互相关注");
                vh.operateLayout.setBackgroundResource(R.drawable.cluster_search_user_focus);
                vh.statusView.setTextColor(context.getResources().getColor(R.color.tr_circle_bantashangtop_checked));
                vh.progressView.setColor(context.getResources().getColor(R.color.tr_circle_bantashangtop_checked));
            } else if (user.relation == 2) { // 关注
                vh.statusView.setText("关注");
                vh.operateLayout.setBackgroundResource(R.drawable.cluster_search_user_unfocus);
                vh.statusView.setTextColor(context.getResources().getColor(R.color.public_blue_color));
                vh.progressView.setColor(context.getResources().getColor(R.color.public_blue_color));
            }
        }

        private boolean isLoggedIn() {
            // Side effect: an empty or null token opens the login screen before returning false.
            if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
                LoginNavigator.toLogin(context, "", -1);
                return false;
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
