package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.veltarel.device.info.DeviceInfo;
import com.veltarel.publish.widget.TagGroup;
import com.veltarel.publish.widget.TagGroupAdapter;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import org.ellalix.router.Router;
import org.ellalix.utils.TimeUtils;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.users.CircleHotActivity;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.activities.TradeCircleTopActivity;
import org.veltarel.finance.trade.adapter.CommentListAdapter;
import org.veltarel.finance.trade.modules.TradeCircleLiveRoom;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.widget.CircleDetailLikeLayout;
import org.veltarel.module_advertisement.ContentDetailADView;

/**
 * Detail page for one trade-circle post. The header view is built from the post and attached above
 * the comment list. This class also handles clicks for the share icons and the author and reward
 * views.
 */
public class TradeCircleDetailFragment extends BaseFragment<TradeCircleItemPresenter> implements View.OnClickListener, TradeCircleDetailView {
    private Activity activity;
    private boolean isRefreshing;

    /**
     * Threshold for the like and comment counters. Counts above it show as "99+": 150 likes shows
     * "99+", while 99 likes shows "99".
     */
    private int defaultCode = 99;

    // 圈子模型数据
    private TradeCircleModule circleModule = null;

    // 评论列表适配器
    private CommentListAdapter commentAdapter = null;

    // 列表
    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;

    @BindView(R.id.etv_comment)
    EditText commentInput;

    ImageView avatarView;

    ImageView avatarIcon;

    View divider;

    LinearLayout bottomBar;

    LinearLayout bottomFocusLayout;

    LoadingView loadingView;

    TextView statusText;

    @BindView(R.id.iv_circle_detail_title_menu)
    ImageView ivTitleMenu;

    TextView oarStateText;

    TextView oarResultText;

    TextView authorNameView;

    TextView authorInfoView;

    ContentDetailADView adView;

    View adDivider;

    private RelativeLayout headView;

    private BaseWebView webView;

    private TextView likeCountView;

    private TextView commentCountView;

    private TextView rewardCountView;

    private TextView rewardCountView4;

    private ImageView rewardAuth1;

    private ImageView rewardAuth2;

    private ImageView rewardAuth3;

    private ImageView rewardAuth4;

    private ImageView rewardAvatar1;

    private ImageView rewardAvatar2;

    private ImageView rewardAvatar3;

    private ImageView rewardAvatar4;

    private ImageView rewardMoreButton;

    private RelativeLayout itemTopLayout;

    private RelativeLayout rewardItem1;
    private RelativeLayout commentLayout;
    private RelativeLayout rewardItem3;
    private RelativeLayout bottomLayout;

    private CircleDetailLikeLayout likeLayout;

    private AlertDialog dialog;
    private ForegroundColorSpan highlightSpan;
    private CircleTransform avatarOptions;

    /**
     * 头部布局
     */
    private void initHeadView(TradeCircleModule module) {
        // Inflated with a null parent, so the header is created detached. It only joins the list
        // through addHeaderView at the end of this method.
        headView = (RelativeLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.tr_circle_detail_head_view, null);
        itemTopLayout = (RelativeLayout) headView.findViewById(R.id.rly_cricel_item_top);
        headerLayout = (RelativeLayout) headView.findViewById(R.id.rl_live);
        emptyView = headView.findViewById(R.id.view_live_dash);
        liveTitleText = (TextView) headView.findViewById(R.id.tv_live_title);
        liveImage = (ImageView) headView.findViewById(R.id.iv_live_img);
        divider = headView.findViewById(R.id.view_line);
        bottomFocusLayout = (LinearLayout) headView.findViewById(R.id.llyt_operate);
        loadingView = (LoadingView) headView.findViewById(R.id.pbar_operation);
        statusText = (TextView) headView.findViewById(R.id.tv_status);
        webView = (BaseWebView) headView.findViewById(R.id.webView_article);
        TextView name = (TextView) headView.findViewById(R.id.tv_name);
        TextView time = (TextView) headView.findViewById(R.id.tv_circle_time);
        TextView content = (TextView) headView.findViewById(R.id.tv_circle_content);
        ConstraintLayout rlTopic = (ConstraintLayout) headView.findViewById(R.id.rl_topic);
        // The topic row appears only for a non-empty aTopic list. Only the first topic is shown
        // and opened on tap.
        if (module.aTopic != null && module.aTopic.size() > 0) {
            rlTopic.setVisibility(View.VISIBLE);
            TextView tvTopic = (TextView) headView.findViewById(R.id.tv_topic);
            tvTopic.setText(module.aTopic.get(0).atopic_name);
            headView.findViewById(R.id.ll_topic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TradeCircleTopActivity.class);
                    // The topic id is sent as a String, built by appending an empty string.
                    intent.putExtra("topicId", module.aTopic.get(0).atopic_id + "");
                    getActivity().startActivity(intent);
                }
            });
        } else {
            rlTopic.setVisibility(View.GONE);
        }
        TextView address = (TextView) headView.findViewById(R.id.tv_circle_address);
        ImageView authenticate = (ImageView) headView.findViewById(R.id.iv_authenticate);
        ImageView expert = (ImageView) headView.findViewById(R.id.iv_jiaoyi_daren);
        authorNameView = (TextView) headView.findViewById(R.id.tv_reply);
        authorNameView.setOnClickListener(this);

        ImageView topFlag = (ImageView) headView.findViewById(R.id.iv_circle_type);
        topFlag.setVisibility(View.GONE);
        avatarView = (ImageView) headView.findViewById(R.id.iv_circle_type_out);
        avatarIcon = (ImageView) headView.findViewById(R.id.iv_head_avatar);
        // 不同素材 布局

        LinearLayout linkLayout = (LinearLayout) headView.findViewById(R.id.layout_link);
        RelativeLayout financeDataLayout = (RelativeLayout) headView.findViewById(R.id.layout_financeData);
        LinearLayout topDetailLayout = (LinearLayout) headView.findViewById(R.id.iclude_top_detail);
        LinearLayout articleLayout = (LinearLayout) headView.findViewById(R.id.layout_article);
        TextView articleTime = (TextView) headView.findViewById(R.id.tv_article_time);
        TextView articleTitle = (TextView) headView.findViewById(R.id.tv_article_title);


        headView.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
        headView.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);

        likeLayout = (CircleDetailLikeLayout) headView.findViewById(R.id.ll_like_avatar);
        // 绑定标签
        LinearLayout llTag = (LinearLayout) headView.findViewById(R.id.ll_tag);
        TagGroup tg = (TagGroup) headView.findViewById(R.id.tg_tag);
        TagGroupAdapter adapter = new TagGroupAdapter(getActivity());
        tg.setAdapter(adapter);
        // Tags are shown only when existTag equals 1. Any other value hides the whole tag row.
        if (circleModule.existTag == 1) {
            llTag.setVisibility(View.VISIBLE);
            adapter.setTags(circleModule.tags);
            adapter.setOnTagClickListener(new TagGroupAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(String tagText, GroupTagModule groupTagModule) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CircleHotActivity.class);
                    // The clicked tag goes into a one-element list under "tags", and its id and
                    // name are also sent as separate extras.
                    ArrayList<GroupTagModule> list = new ArrayList<>();
                    list.add(groupTagModule);
                    intent.putParcelableArrayListExtra("tags", list);
                    intent.putExtra("tagId", groupTagModule.tagId);
                    intent.putExtra("tagName", groupTagModule.tagName);
                    intent.putExtra("show_tags", 0);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            llTag.setVisibility(View.GONE);
        }
        bottomBar = (LinearLayout) headView.findViewById(R.id.llyt_oar_state);
        oarStateText = (TextView) headView.findViewById(R.id.tv_oar_state);
        oarResultText = (TextView) headView.findViewById(R.id.tv_oar_result);
        authorInfoView = (TextView) headView.findViewById(R.id.tv_reward);
        likeCountView = (TextView) headView.findViewById(R.id.tv_reward_num1);
        addYuanbaoIcon(likeCountView);
        commentCountView = (TextView) headView.findViewById(R.id.tv_reward_num2);
        addYuanbaoIcon(commentCountView);
        rewardCountView = (TextView) headView.findViewById(R.id.tv_reward_num3);
        addYuanbaoIcon(rewardCountView);
        rewardCountView4 = (TextView) headView.findViewById(R.id.tv_reward_num4);
        addYuanbaoIcon(rewardCountView4);


        rewardAuth1 = (ImageView) headView.findViewById(R.id.iv_reward_auth1);
        rewardAuth2 = (ImageView) headView.findViewById(R.id.iv_reward_auth2);
        rewardAuth3 = (ImageView) headView.findViewById(R.id.iv_reward_auth3);
        rewardAuth4 = (ImageView) headView.findViewById(R.id.iv_reward_auth4);

        rewardAvatar1 = (ImageView) headView.findViewById(R.id.iv_reward_avartar1);
        rewardAvatar2 = (ImageView) headView.findViewById(R.id.iv_reward_avartar2);
        rewardAvatar3 = (ImageView) headView.findViewById(R.id.iv_reward_avartar3);
        rewardAvatar4 = (ImageView) headView.findViewById(R.id.iv_reward_avartar4);
        rewardItem1 = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view1);
        commentLayout = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view2);
        rewardItem3 = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view3);
        bottomLayout = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view4);

        rewardMoreButton = (ImageView) headView.findViewById(R.id.view_reward_more);

        // 分享
        headView.findViewById(R.id.imgv_weibo).setOnClickListener(this);
        headView.findViewById(R.id.imgv_wechat).setOnClickListener(this);
        headView.findViewById(R.id.imgv_circle).setOnClickListener(this);
        headView.findViewById(R.id.imgv_qzone).setOnClickListener(this);
        authorInfoView.setOnClickListener(this);
        adDivider = headView.findViewById(R.id.view_line2);
        adView = (ContentDetailADView) headView.findViewById(R.id.view_content_ad);
        // 直播展示
        showLiveRoom(circleModule);
        // 绑定数据

        if (circleModule.getMessageType() == 6) {

            initWebView();
        }
        setUserBadge(circleModule.authenticate, expert, authenticate, name);
        name.setText(circleModule.nick);
        time.setText(TimeUtils.formatTime(circleModule.time));
        Glide.with(this.activity)
                .load(circleModule.face).transform(this.avatarOptions)
                .a(R.drawable.public_deal_img_default_avatar)
                .into(avatarIcon);
        // A present markJson shows the seal image and clears the presenter's mark flag. Without it
        // the seal view is hidden.
        if (module.markJson != null) {
            presenter.setMarkFlag(false);
            avatarView.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(module.markJson.image)
                    .a(R.drawable.tr_deal_img_seal_default)
                    .into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // The reward entry needs can_reward to be non-zero, a type other than 7, and an author
        // other than the current user. TextUtils.equals counts two nulls as equal, so a null uid
        // together with a null user id also hides it.
        if (circleModule != null && circleModule.can_reward != 0 && circleModule.message_type != 7 &&
                !TextUtils.equals(circleModule.uid, UserData.getInstance(this.activity).getUserId())) {
            authorInfoView.setVisibility(View.VISIBLE);
        } else {
            authorInfoView.setVisibility(View.GONE);
        }
        bindDetailInfo(module);

        // A null or empty street hides the address row. Otherwise a tap opens a routed page with a
        // map URL built as longitude, comma, latitude.
        if (TextUtils.isEmpty(circleModule.street)) {
            headView.findViewById(R.id.lly_address).setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.lly_address).setVisibility(View.VISIBLE);
            address.setText(circleModule.street);
            headView.findViewById(R.id.lly_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, (Class<?>) Router.getInstance().getActivityClass(100663297));
                    intent.putExtra("url", "https://maps.example/map/index.html?" + circleModule.longtitude + ","
                            + circleModule.latitude);
                    intent.putExtra("title", circleModule.street);
                    activity.startActivity(intent);
                }
            });
        }

        headView.findViewById(R.id.tv_top).setVisibility(View.GONE);

        // Counts above defaultCode are capped in the label, so 120 becomes "99+".
        if (circleModule.like_num > defaultCode) {
            tvZanEmoji.setText(defaultCode + "+");
        } else {
            String likeNum = "";
            // Zero likes shows the word label instead of "0".
            if (circleModule.like_num == 0) {
                likeNum = "赞";
            } else {
                likeNum = circleModule.like_num + "";
            }
            tvZanEmoji.setText(likeNum);
        }
        // The blue color is applied only when liked is true.
        if (circleModule.liked) {
            tvImgZan.setTextColor(getResources().getColor(R.color.public_blue_color));
        }
        // The comment counter follows the same rule as likes: capped at "99+", and zero shows the
        // word label.
        if (circleModule.comment_num > defaultCode) {
            tvMsgEmoji.setText(defaultCode + "+");
        } else {
            String commentNum = "";
            if (circleModule.comment_num == 0) {
                commentNum = "评论";
            } else {
                commentNum = circleModule.comment_num + "";
            }
            tvMsgEmoji.setText(commentNum);
        }
        headView.findViewById(R.id.lly_more_arrow).setVisibility(View.GONE);
        //增加点击手势，点击进入个人中心
        avatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal center opens only when checkLogin passes. Otherwise the tap does
                // nothing here.
                if (checkLogin()) {

                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("userId", circleModule.uid);
                    activity.startActivity(intent);
                }
            }
        });

        // Top rewards are filled before the type-specific material is bound.
        updateTopRewards();
        //添加前沿和新闻素材布局
        switch (circleModule.getMessageType()) {
            case 1:
                bindImages(circleModule);
                break;
            case 2:
                bindImages(circleModule);
                bindSecondaryImages(circleModule);
                break;
            case 3:
                if (circleModule.finance_data != null) {
                    financeDataLayout.setVisibility(View.VISIBLE);
                    TextView textViewTitle = (TextView) headView.findViewById(R.id.textView_financeData_title);
                    TextView textViewLast = (TextView) headView.findViewById(R.id.textView_financeData_last);
                    TextView textViewForecast = (TextView) headView.findViewById(R.id.textView_financeData_forecast);
                    TextView textViewResult = (TextView) headView.findViewById(R.id.textView_financeData_result);
                    textViewTitle.setText(circleModule.finance_data.title);
                    // Each finance value is prefixed with its label: previous, forecast and
                    // published.
                    textViewLast.setText("前值: " + circleModule.finance_data.before);
                    textViewForecast.setText("预测值: " + circleModule.finance_data.expand);
                    textViewResult.setText("公布值: " + circleModule.finance_data.reality);
                } else {
                    financeDataLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (circleModule.link != null) {
                    linkLayout.setVisibility(View.VISIBLE);
                    TextView linkTitle = (TextView) headView.findViewById(R.id.textView_link_title);
                    linkTitle.setText(circleModule.link.title);
                    ImageView linkImage = (ImageView) headView.findViewById(R.id.imgv_link);
                    Glide.with(this.activity).load(circleModule.link.img).a(R.drawable.ic_link_default).into(linkImage);

                    linkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is rechecked at tap time, so a link with an empty url makes
                            // the card inert.
                            if (circleModule.link != null && !TextUtils.isEmpty(circleModule.link.url)) {
                                Intent intent = new Intent(activity, (Class<?>) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("title", circleModule.link.title);
                                intent.putExtra("url", circleModule.link.url);
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    linkLayout.setVisibility(View.GONE);
                }
                break;
            case 6:
                financeDataLayout.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
                if (circleModule.article != null && !TextUtils.isEmpty(circleModule.article.url)) {
                    articleLayout.setVisibility(View.VISIBLE);
                    topDetailLayout.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    ivTitleMenu.setVisibility(View.GONE);
                    // With no network, a bundled asset page is loaded instead of the article URL.
                    if (org.veltarel.finance.util.NetUtil.isNetworkAvailable(activity.getApplicationContext())) {
                        webView.loadUrl(circleModule.article.url);
                    } else {
                        webView.loadUrl("file:///android_asset/error.html");
                    }
                } else {
                    articleLayout.setVisibility(View.GONE);
                }
                break;
            case 7:
                bindImages(circleModule);
                commentInput.setHint("立刻回答");
                break;
            case 8:
                // With a null article, the method returns at this point. The like list is not
                // shown, the header is not added, and the adapter is not set.
                if (circleModule != null && circleModule.article != null) {
                    // A null article title hides both the title and the whole article layout.
                    if (circleModule.article.title != null) {
                        articleTitle.setVisibility(View.VISIBLE);
                        articleTitle.setText(circleModule.article.title);
                        articleLayout.setVisibility(View.VISIBLE);
                    } else {
                        articleTitle.setVisibility(View.GONE);
                        articleLayout.setVisibility(View.GONE);
                    }
                    headView.findViewById(R.id.lly_more_arrow).setVisibility(View.GONE);
                    financeDataLayout.setVisibility(View.GONE);
                    linkLayout.setVisibility(View.GONE);
                    if (circleModule.article != null) {
                        String text = circleModule.article.body;
                        // The edit time text comes from the article timestamp. The body is then
                        // rendered into the same web view used for type 6.
                        articleTime.setText(getEditTimeText(circleModule.article.timestamp));
                        loadContent(webView, text);
                    }
                } else {
                    return;
                }
            // Case 8 has no break, so it continues into default, which only breaks.
            default:
                break;
        }

        // 点赞列表
        showLikeList();
        // The header is attached only after all its children are bound, and it is added before the
        // adapter is set. Keep this order.
        circleListview.addHeaderView(headView);
        circleListview.setAdapter(commentAdapter);
    }

    private ImageView liveImage;

    private TextView liveTitleText;

    /**入驻标签*/
    private void setUserBadge(int badgeId, ImageView expert, ImageView propertyView, TextView nameView) {
        switch (badgeId) {
            case 4:
                nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                propertyView.setVisibility(View.GONE);
                if (expert != null) {
                    expert.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams descLP = nameView.getLayoutParams();
                // Name width is 40% of the screen width, truncated: a 1080 px screen gives 432 px.
                descLP.width = (int) (DeviceInfo.screenWidth * 0.4);
                nameView.setLayoutParams(descLP);
                break;
            case 1:
            case 2:
            case 3:
                if (expert != null) {
                    expert.setVisibility(View.GONE);
                }
                propertyView.setVisibility(View.VISIBLE);
                propertyView.setImageResource(R.drawable.tr_deal_ic_vip);
                nameView.setTextColor(activity.getResources().getColor(R.color.tr_tc_text_user));
                break;
            default:
                nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                propertyView.setVisibility(View.GONE);
                if (expert != null) {
                    expert.setVisibility(View.GONE);
                }
                break;
        }
    }

    private RelativeLayout headerLayout;

    private View emptyView;

    /**
     * Shows the live-room banner when the post carries a live_room and hides the banner otherwise.
     */
    private void showLiveRoom(TradeCircleModule circleModule) {
        // Final so the click listener below can capture it.
        final TradeCircleLiveRoom liveRoom = circleModule.live_room;
        if (liveRoom != null) {
            // Forces a software layer on the dashed view, since dashed strokes may not draw on a
            // hardware-accelerated canvas.
            emptyView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The impression event key ends with the room's statistics key. The tap below logs a
            // separate key with a "_placard" suffix.
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_placard_" + liveRoom.room_statistics_key);
            headerLayout.setVisibility(View.VISIBLE);
            liveTitleText.setText(liveRoom.room_desc);
            Glide.with(this).load(liveRoom.room_img).a(R.drawable.home_bg_new_banner).into(liveImage);
            liveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_liveroom_" + liveRoom.room_statistics_key + "_placard");
                    Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                    // Only the room id is passed to the player screen.
                    intent.putExtra("roomId", liveRoom.room_id);
                    startActivity(intent);
                }
            });
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.tv_img_zan)
    TextView tvImgZan;
    @BindView(R.id.tv_msg_emoji)
    TextView tvMsgEmoji;
    @BindView(R.id.tv_zan_emoji)
    TextView tvZanEmoji;

}
