/*
 * Shows one user's profile above that user's posts. A header inflated once in initData holds the
 * avatar, nick, uid, a follow button, up to five fan avatars and up to six quote chips, and stays
 * hidden until onUserLoaded binds a profile. Posts use channelType 4 and are paged with
 * TradeCirclePresenter2.loadUserList(uid2, pageIndex). showList then picks between a placeholder,
 * a replaced list and an appended page. The follow button sends doFocus or cancelFocus through a
 * lazily made TradeCircleItemPresenter, and a TradeCircleFocusEvent for the same uid writes the
 * new status back to the model and the button.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.active.explore.tradecircle.user.UserCustomQuoteActivity;
import org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.modules.TradeCircleFriendsModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleQuoteModel;
import org.veltarel.finance.trade.modules.TradeCircleUserModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;
import org.veltarel.finance.util.RequestSigner;
public class TradeCircleUserFragment extends TradeCircleFragment {

    /**
     * Holds the latest profile from onUserLoaded. It is null until then, and the click handlers
     * check it before use.
     */
    TradeCircleUserModel userModel;
    /**
     * Holds the profile owner's id from the "uid" argument. It is used for loading posts, for
     * follow requests and for the screens opened from the header.
     */
    private String uid2;

    private LinearLayout headerView;
    private ImageView avatarView;
    TextView nickText = null;
    private TextView userNameText;
    private ImageView authenticateIcon;
    private LinearLayout attentionLayout;
    private LoadingView attentionLoading;
    private TextView attentionText;

    private LinearLayout fansListLayout;
    private LinearLayout quotesListLayout;

    private LinearLayout fansMoreLayout;
    private RelativeLayout quotesMoreLayout;

    private ImageView fansMoreArrow;

    private TradeCircleItemPresenter focusPresenter = null;

    private CircleTransform circleTransform = null;

    private CircleLoginHelper loginHelper;

    @Override
    protected void initData() {
        channelType = 4;
        // The guard keeps a repeated initData from inflating and attaching a second header.
        // lvTradeCircle is used here before super.initData, so it must already be bound.
        if (headerView == null) {
            headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cricle_list_head, null);

            avatarView = (ImageView) headerView.findViewById(R.id.iv_head_avatar);
            nickText = (TextView) headerView.findViewById(R.id.tvName);
            authenticateIcon = (ImageView) headerView.findViewById(R.id.iv_authenticate);
            userNameText = (TextView) headerView.findViewById(R.id.tvUserName);
            fansMoreLayout = (LinearLayout) headerView.findViewById(R.id.rly_fans_more);
            quotesMoreLayout = (RelativeLayout) headerView.findViewById(R.id.rly_quotes_more);
            fansListLayout = (LinearLayout) headerView.findViewById(R.id.lly_fansList);
            quotesListLayout = (LinearLayout) headerView.findViewById(R.id.lly_quotesList);
            fansMoreArrow = (ImageView) headerView.findViewById(R.id.ivFansMore);
            attentionLayout = (LinearLayout) headerView.findViewById(R.id.llyAttention);
            attentionText = (TextView) headerView.findViewById(R.id.tvAttention);
            attentionLoading = (LoadingView) headerView.findViewById(R.id.pbar_attention);

            // The header and the follow button stay hidden until bindUser has data to show.
            attentionLoading.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            // The header becomes the list's header row, above the posts.
            lvTradeCircle.setHeaderView(headerView);
        }
        super.initData();
        // The Glide calls in bindUser and createAdapter use this transform, so it must exist
        // before a profile arrives.
        circleTransform = new CircleTransform(context);
        if (getArguments() != null)
            uid2 = getArguments().getString("uid");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The posts load as soon as the view exists, using the current pageIndex.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Unlike refreshData2, this keeps the current pageIndex, so a refresh after paging
        // requests that same page again.
        if (presenter != null) {
            ((TradeCirclePresenter2) presenter).loadUserList(uid2, pageIndex);
        }
    }

    @Override
    public void refreshData2() {
        super.refreshData2();
        if (presenter != null) {
            pageIndex = 1;
            ((TradeCirclePresenter2) presenter).loadUserList(uid2, pageIndex);
        }
    }


    @Override
    public void onLoadFailed(String msg) {
        // A failed first page ends pull-to-refresh before the base class handles the message.
        if (pageIndex == 1 && lvTradeCircle != null) {
            lvTradeCircle.refreshComplete(false);
        }
        super.onLoadFailed(msg);
    }


    @Override
    protected void onLoadMoreData() {
        if (presenter != null) {
            // The page number advances before the request is sent.
            pageIndex++;
            ((TradeCirclePresenter2) presenter).loadUserList(uid2, pageIndex);
        }
    }

    @Override
    protected void showList(ArrayList<TradeCircleModule> list, int loadType) {

        // For a first page with no posts, the list is replaced by one placeholder model with
        // message_type -2 and load-more is turned off. The method then returns before the footer
        // logic below.
        if (pageIndex == 1) {
            if (list == null || list.size() == 0) {
                TradeCircleModule model = new TradeCircleModule();
                model.message_type = -2;
                dataList.clear();
                dataList.add(model);
                lvTradeCircle.refreshComplete(true);
                lvTradeCircle.setLoadMore(false);
                return;
            } else {
                // A non-empty first page replaces the whole list.
                dataList.clear();
                dataList.addAll(list);
                lvTradeCircle.refreshComplete(true);
            }
        } else {
            // Later pages are appended, so list must be non-null here.
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }

        if (dataList != null && dataList.size() > 0) {
            if (pageIndex == 1) {
                lvTradeCircle.setLoadMore(true);
            }
            lvTradeCircle.loadMoreComplete();

            // An empty later page keeps load-more on, and the footer check below then shows the
            // no-more view.
            if (list == null || list.size() == 0) {
                lvTradeCircle.setLoadMore(true);
            }
        }
        // A page counts as full at 10 items. A page of 7 items shows the no-more footer, while a
        // page of 10 hides it and allows another load.
        if (list.size() < 10) {
            lvTradeCircle.showNoMoreView();
        } else {
            lvTradeCircle.hideNoMoreView();
        }
    }

    @Override
    public void onUserLoaded(TradeCircleUserModel userModel) {

        // A null profile is ignored, and the header keeps its last state.
        if (userModel != null) {
            this.userModel = userModel;
            bindUser(userModel);

        }


    }

    private void bindUser(TradeCircleUserModel data) {

        headerView.setVisibility(View.VISIBLE);

        Glide.with(context).load(data.avatar).transform(new BitmapTransformation[]{circleTransform})
                .placeholder(R.drawable.public_deal_img_default_avatar).into(avatarView);

        // Authenticate levels 1 to 3 get the user text color and the badge. Any other value gets
        // blue text and no badge.
        switch (data.authenticate) {
            case 1:
            case 2:
            case 3:
                nickText.setTextColor(this.activity.getResources().getColor(
                        R.color.tr_tc_text_user));
                authenticateIcon.setVisibility(View.VISIBLE);
                authenticateIcon.setImageResource(R.drawable.tr_deal_ic_vip);
                break;
            default:
                nickText.setTextColor(this.activity.getResources().getColor(
                        R.color.public_blue_color));

                authenticateIcon.setVisibility(View.GONE);
                break;
        }


        nickText.setText(data.nick);
        // The uid is shown in the user name field.
        userNameText.setText(data.uid);

        // The follow button is hidden on one's own profile. With no logged-in uid, the button is
        // shown with the profile's focus status.
        String uid = UserData.getInstance(activity).getUid();
        if (TextUtils.isEmpty(uid) == false && UserData.getInstance(activity).getUid().equals(uid2)) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            updateFocusButton(data.focus_status);
        }
        // The fan avatars come from the profile's circle field.
        createAdapter(data.circle);
        showQuotes(data.quotes);

        // The listeners are set again on every bind, replacing the previous ones. Each reads the
        // fields at click time.
        fansMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkPublishAllowed()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CricleFriendActivity.class);
                    // Nothing opens when uid2 is null.
                    if (uid2 != null) {
                        intent.putExtra("userid", uid2);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        quotesMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quote screen gets uid2 and the nick of the latest profile.
                if (checkPublishAllowed() && userModel != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, UserCustomQuoteActivity.class);
                    intent.putExtra("uid", uid2);
                    intent.putExtra("nick", userModel.nick);
                    activity.startActivity(intent);
                }
            }
        });
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginHelper == null) {
                    loginHelper = new CircleLoginHelper(activity);
                }
                // The login helper is made on the first click and reused. Without a login, nothing
                // is sent.
                if (loginHelper.checkLogin()) {

                    // Without a loaded profile, the click only checks the login.
                    if (userModel != null) {
                        if (focusPresenter == null) {
                            focusPresenter = new TradeCircleItemPresenter(activity.getApplicationContext());
                        }
                        // The spinner replaces the label until updateFocusButton runs again, for
                        // example from onEvent with the new status.
                        if (attentionLoading != null && attentionText != null) {
                            attentionLoading.setVisibility(View.VISIBLE);
                            attentionText.setVisibility(View.GONE);
                        }
                        int focusStatus = userModel.focus_status;
                        // Only statuses 2 and -9 send a follow request. Every other status sends a cancel.
                        if (focusStatus == 2 || focusStatus == -9) {
                            // 加关注
                            focusPresenter.doFocus(uid2, userModel.focus_status, getActivity());
                        } else {
                            // Statuses 1, 3 and 4, and any unknown value, take this cancel path.
                            focusPresenter.cancelFocus(uid2, userModel.focus_status);
                        }
                    }
                }
            }
        });

    }

    public void updateFocusButton(int focusStatus){
        attentionLayout.setVisibility(View.VISIBLE);
        attentionText.setVisibility(View.VISIBLE);
        attentionLoading.setVisibility(View.GONE);
        // Status -9 or 2 gives a green button with "加关注", and 1 gives a gray one with "已关注".
        // Status 3 gives a green button and leaves the text as it was. Status 4 gives a gray
        // button with "互相关注". Any other value keeps the old background and text while the button
        // is still made visible.
        switch (focusStatus) {
            case -9: // 加关注
            case 2:
                attentionLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                attentionText.setText("加关注");
                break;
            case 1:
                attentionLayout.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle);
                attentionText.setText("已关注");
                break;
            case 3:
                attentionLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                attentionLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                attentionLayout.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle);
                attentionText.setText("互相关注");
                break;
        }
    }

    /**
     * Resets the model to status 2 and draws the matching button. It does nothing until the header
     * exists and a profile has loaded.
     */
    public void initListeners() {
        if (attentionLayout != null && userModel != null) {
            userModel.focus_status = 2;
            attentionLayout.setVisibility(View.VISIBLE);
            attentionText.setVisibility(View.VISIBLE);
            attentionLoading.setVisibility(View.GONE);

            attentionLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            attentionText.setText("加关注");
        }
    }

    /**
     * 同步关注信息
     */
    public void onEvent(TradeCircleFocusEvent event) {
        if (event != null && userModel != null) {
            // The event is matched by the loaded profile's uid, not by uid2.
            if (TextUtils.equals(userModel.uid, event.uid)) {
                userModel.focus_status = event.focusStatus;
                updateFocusButton(event.focusStatus);
            }
        }

    }

    //粉丝
    public void createAdapter(ArrayList<TradeCircleFriendsModel> friendList) {
        // Old children are cleared so that a rebind does not stack avatars.
        fansListLayout.removeAllViews();
        if (null != friendList && friendList.size() > 0) {
            int i;

            // At most five avatars are shown. With 8 fans, 5 avatars and the arrow show; with 3
            // fans, 3 show and there is no arrow; with exactly 5, the arrow also shows.
            if (friendList.size() > 5) {
                i = 5;
            } else {
                i = friendList.size();
            }


            for (int j = 0; j < i; j++) {
                TradeCircleFriendsModel friend = friendList.get(j);
                ImageView imageView = new ImageView(this.context);
                // Each avatar is 43dp square, with 5dp side padding and 2dp top and bottom
                // padding.
                imageView.setLayoutParams(new AbsListView.LayoutParams(AppUtils.dp2px(this.context, 43.0F), AppUtils.dp2px(this.context, 43.0F)));
                imageView.setPadding(AppUtils.dp2px(this.context, 5.0F), AppUtils.dp2px(this.context, 2.0F), AppUtils.dp2px(this.context, 5.0F), AppUtils.dp2px(this.context, 2.0F));
                Glide.with(this.context).load(friend.avatar)
                        .transform(new BitmapTransformation[]{circleTransform})
                        .placeholder(R.drawable.public_deal_img_default_avatar)
                        .into(imageView);
                fansListLayout.addView(imageView);
            }
            if (i == 5) {
                fansMoreArrow.setVisibility(View.VISIBLE);
            } else {
                fansMoreArrow.setVisibility(View.GONE);
            }
        } else {

            // The "无" placeholder is 52dp by 43dp.
            TextView nullItemTxt = new TextView(this.context);
            nullItemTxt.setText("无");
            nullItemTxt.setLayoutParams(new AbsListView.LayoutParams(AppUtils.dp2px(this.context, 52.0F), AppUtils.dp2px(this.context, 43.0F)));
            nullItemTxt.setGravity(Gravity.CENTER);
            nullItemTxt.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            nullItemTxt.setPadding(AppUtils.dp2px(this.context, 7.0F), AppUtils.dp2px(this.context, 2.0F), AppUtils.dp2px(this.context, 7.0F), AppUtils.dp2px(this.context, 2.0F));
            fansListLayout.addView(nullItemTxt);
        }
    }

    //自选股
    public void showQuotes(ArrayList<TradeCircleQuoteModel> quoteList) {
        // The row is cleared first so that a rebind does not stack chips.
        quotesListLayout.removeAllViews();

        if (null != quoteList && quoteList.size() > 0) {

            int cnt;
            // At most six chips are shown, with no more indicator.
            if (quoteList.size() > 6) {
                cnt = 6;
            } else {
                cnt = quoteList.size();
            }

            for (int j = 0; j < cnt; j++) {
                TradeCircleQuoteModel quoteItem = quoteList.get(j);

                View v = this.getActivity().getLayoutInflater().inflate(R.layout.circle_user_quotes_txt, null);
                TextView txtTitle = (TextView) v.findViewById(R.id.tvQuotes);
                txtTitle.setText(quoteItem.code);

                // Codes longer than 3 characters get 8sp text and shorter ones get 10sp, so "ABCD"
                // gets 8 and "ABC" gets 10. code must be non-null.
                if (quoteItem.code.length() > 3) {
                    txtTitle.setTextSize(8);
                } else
                    txtTitle.setTextSize(10);

                // The background is set only for a non-empty color. That color must be in a form
                // Color.parseColor accepts, such as #RRGGBB, or the call throws.
                if (!RequestSigner.isEmpty(quoteItem.color)) {
                    txtTitle.setBackgroundColor(Color.parseColor(quoteItem.color));
                }
                quotesListLayout.addView(v);
            }
        } else {
            // This is the same 52dp by 43dp "无" placeholder as in the fans row.
            TextView nullItemTxt = new TextView(this.context);
            nullItemTxt.setText("无");
            nullItemTxt.setLayoutParams(new AbsListView.LayoutParams(AppUtils.dp2px(this.context, 52.0F), AppUtils.dp2px(this.context, 43.0F)));
            nullItemTxt.setGravity(Gravity.CENTER);
            nullItemTxt.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            nullItemTxt.setPadding(AppUtils.dp2px(this.context, 7.0F), AppUtils.dp2px(this.context, 2.0F), AppUtils.dp2px(this.context, 7.0F), AppUtils.dp2px(this.context, 2.0F));
            quotesListLayout.addView(nullItemTxt);
        }
    }
}
