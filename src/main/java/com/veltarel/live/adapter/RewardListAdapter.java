/*
 * Binds rows of a reward ranking list. Only rows with the item_reward_list_more layout are filled:
 * each shows a rank number, an avatar, a nickname, a gold count and an author badge. A tap on a
 * row opens the login screen when the user has no access token, and otherwise navigates with the
 * rewarder's uid.
 */
package com.veltarel.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.R;
import com.veltarel.live.model.RewardListModel;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.UserData;

/**
 * Description:    //打赏列表详情
 */
public class RewardListAdapter extends BaseRecyclerAdapter {

    /**
     * The same list passed to the superclass; bindReward reads rows from it by position.
     */
    private List<RewardListModel>  rewardList;

    /**
     * context is used for navigation and login, and appContext for image loading and resources.
     */
    private Context context, appContext;

    private CircleCrop  avatarOptions;

    public RewardListAdapter(Context mContext, List t, ItemTypeSupport support) {
        super(mContext, t, support);
        appContext = mContext.getApplicationContext();
        context = mContext;
        avatarOptions = new CircleCrop();
        rewardList = t;
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, Object t) {
        bindReward(position, viewHolder, (RewardListModel) t);
    }

    public void bindReward(final int position, ViewHolder viewHolder, final RewardListModel rewardlist) {

        // Rows with any other layout get no binding here.
        if (viewHolder.layoutId == R.layout.item_reward_list_more) {
            // The shown rank is the position plus 4, so position 0 shows "4".
            viewHolder.setText(R.id.tv_top_num, (position + 4) + "");
            ImageView ivAvatar = (ImageView) viewHolder.getView(R.id.iv_top_avatar);

            final RewardListModel reward = rewardList.get(position);
            int avatarNightId = R.drawable.ic_reward_default_avatar_night;
            int avatarId = R.drawable.ic_reward_default_avatar;
            // The night skin picks the night default avatar, used both as placeholder and on
            // error.
            int defaultAvatar = SkinManager.getInstance().isExternalSkin() ? avatarNightId : avatarId;
            ImageLoader.load(appContext, reward.avatar, ivAvatar, ImageLoader.options().error(defaultAvatar).placeholder(defaultAvatar).transform(avatarOptions));
            viewHolder.setText(R.id.tv_top_nick, reward.nickname);
            viewHolder.setText(R.id.tv_yuanbao_count, reward.subGolds);
            RelativeLayout rlList = (RelativeLayout) viewHolder.getView(R.id.rl_list);
            rlList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty access token sends the user to log in; otherwise the route opens
                    // with the rewarder's uid.
                    if (TextUtils.isEmpty(UserData.getInstance(mContext).getUserBean().accessToken)) {
                        LoginNavigator.startLogin( context, "", -1);
                    } else {
                        Router.getInstance().navigate( 603979778, context, reward.uid, "", 0);
                    }
                }
            });

            // Authenticate values 1 to 3 show the badge with an orange nickname; any other value
            // hides the badge and uses blue.
            switch (reward.authenticate) {
                case 1:
                case 2:
                case 3:
                    viewHolder.setVisibility(R.id.iv_auth, View.VISIBLE);
                    viewHolder.setImageResource(R.id.iv_auth, R.drawable.tr_deal_ic_vip);
                    viewHolder.setTextColor(R.id.tv_top_nick, appContext.getResources().getColor(R.color.public_orange_color));
                    break;
                default:
                    viewHolder.setVisibility(R.id.iv_auth, View.GONE);
                    viewHolder.setTextColor(R.id.tv_top_nick, appContext.getResources().getColor(R.color.public_blue_color));
                    break;
            }
        }
    }
}
