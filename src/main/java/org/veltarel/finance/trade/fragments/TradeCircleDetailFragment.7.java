package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.veltarel.device.info.DeviceInfo;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.ArrayList;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.network.NetworkUtil;
import org.veltarel.finance.trade.activities.TradeRewardListActivity;
import org.veltarel.finance.trade.adapters.CommentListAdapter;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleLikeModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleRewardCommentModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.CircleDetailLikeLayout;
import org.veltarel.finance.widget.LimitImageView;

/**
 * Detail screen for one trade circle post, showing web content, likes, top rewards, images and
 * focus buttons. Most binders read the circleModule field directly, so it must be set before they
 * run.
 */
public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {
    private Activity activity;
    LinearLayout bottomFocusLayout;
    TextView statusText;
    LoadingView loadingView;
    private CircleDetailLikeLayout likeLayout;
    private RelativeLayout rewardItem1;
    private RelativeLayout commentLayout;
    private RelativeLayout rewardItem3;
    private RelativeLayout bottomLayout;

    private ImageView rewardAuth1;
    private ImageView commentIcon;
    private ImageView moreIconView;
    private ImageView rewardAuth4;
    private ImageView rewardAvatar1;
    private ImageView rewardAvatar2;
    private ImageView rewardAvatar3;
    private ImageView rewardAvatar4;
    private TextView rewardCountView;
    private TextView commentCountView;
    private TextView rewardCountView3;
    private TextView rewardCountView4;
    private ImageView rewardMoreButton;
    private RelativeLayout contentLayout;
    private TextView attentionView;
    private LoadingView loadingView2;

    private ForegroundColorSpan secondarySpan, highlightSpan;

    private int defaultCode = 99;
    private TradeCircleModule circleModule = null;
    private ArrayList<TradeCircleCommentModel> commentList = new ArrayList<>();

    private CommentListAdapter commentAdapter = null;

    private BaseWebView webView;
    private CircleLoginHelper circleAuthChecker;

    private AlertDialog dialog;
    @BindView(R.id.iv_circle_detail_title_menu)
    ImageView ivTitleMenu;

    private CircleUiHandler handler = null;
    private boolean isRefreshing;
    private CircleTransform avatarOptions;

    /**
     * Does nothing when the module or layout is null, or like_list is null or empty. Otherwise it
     * hands the list and like_num to the layout.
     */
    private void showLikeList() {
        if (circleModule != null && likeLayout != null) {
            ArrayList<TradeCircleLikeModel> list = circleModule.like_list;
            if (list != null && list.size() > 0) {
                likeLayout.setPadding(0, RequestSigner.dip2px(getActivity(), 9.0F), 0, RequestSigner.dip2px(getActivity(), 15.0F));
                // The default padding is 9dp top and 15dp bottom. When the reward label shows but
                // the reward row is hidden, the top padding drops to 0. The override must follow
                // the default call.
                if (contentLayout.findViewById(R.id.tv_reward).getVisibility() == View.VISIBLE &&
                        contentLayout.findViewById(R.id.llyt_reward).getVisibility() != View.VISIBLE) {
                    likeLayout.setPadding(0, 0, 0, RequestSigner.dip2px(getActivity(), 15.0F));
                }
                likeLayout.setLikes(list, circleModule.like_num);
            }
        }
    }

    /**
     * 展示自己点赞
     */
    private void addSelfLike() {
        // Adds the current user's like with uid, nick and avatar, and changes nothing when no user
        // is logged in. circleModule must be non-null, since like_num is read without a check.
        // Padding follows the same rule as showLikeList.
        if (likeLayout != null) {
            TradeCircleLikeModel likeModel = new TradeCircleLikeModel();
            UserBean userBean = UserData.getInstance(getContext()).getUser();
            if (userBean != null) {
                likeModel.uid = userBean.uid;
                likeModel.nick = userBean.nick;
                likeModel.face = userBean.avatar;

                likeLayout.setPadding(0, RequestSigner.dip2px(getActivity(), 9.0F), 0, RequestSigner.dip2px(getActivity(), 15.0F));
                if (contentLayout.findViewById(R.id.tv_reward).getVisibility() == View.VISIBLE &&
                        contentLayout.findViewById(R.id.llyt_reward).getVisibility() != View.VISIBLE) {
                    likeLayout.setPadding(0, 0, 0, RequestSigner.dip2px(getActivity(), 15.0F));
                }
                likeLayout.addLike(likeModel, circleModule.like_num);
            }
        }
    }

    /**
     * Installs the client that keeps all navigation inside webView and routes failures to the
     * bundled error page.
     */
    private void initWebView() {
        this.webView.setWebViewClient(new WebViewClient() {

            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (NetworkUtil.isAvailable(activity.getApplicationContext()) && !TextUtils.isEmpty(url)) {
                    if ("file:///android_asset/error.html".equals(url) || url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://")) {
                        webView.loadUrl(url);
                        Logger.log("webview showoverrideUrlloading-->" + url);
                    } else {
                        webView.loadUrl("file:///android_asset/error.html");
                    }
                } else {
                    webView.loadUrl("file:///android_asset/error.html");
                }
                // Returning true in every branch means this client handles each link itself, so no
                // link ever leaves for an outside browser.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Runs 600 ms after any page finishes, including the error page. handler must be
                // set before the first page loads. circleModule must be non-null whenever
                // commentAdapter exists, since its uid is read without a check.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivTitleMenu.setVisibility(View.VISIBLE);
                        if (commentAdapter != null) {
                            commentAdapter.setData(commentList, circleModule.uid);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }, 600);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Every load error, for any URL, ends on the bundled error page.
                webView.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * 构造奖励条目
     */
    private void updateTopRewards() {
        // A null module, or a missing or empty topReward list, hides the reward row and its upper
        // divider. The lower divider is visible in both paths.
        if (circleModule == null || circleModule.topReward == null || circleModule.topReward.size() <= 0) {
            contentLayout.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
            contentLayout.findViewById(R.id.llyt_reward).setVisibility(View.GONE);
            contentLayout.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);
            return;
        }

        contentLayout.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);
        contentLayout.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);
        // All four slots are reset to INVISIBLE first, so a shorter list does not leave slots from
        // an earlier bind showing. INVISIBLE rather than GONE keeps each slot's space.
        rewardItem1.setVisibility(View.INVISIBLE);
        commentLayout.setVisibility(View.INVISIBLE);
        rewardItem3.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        rewardMoreButton.setVisibility(View.INVISIBLE);

        // Only sizes 1 to 4 have a case. A longer list matches none, so the row shows with every
        // slot and the more button left invisible.
        switch (circleModule.topReward.size()) {
            case 4:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                rewardItem3.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, rewardCountView, circleModule.topReward.get(0));

                // commentLayout, commentIcon and commentCountView act as the second reward slot
                // here, and moreIconView as the third slot's badge.
                bindRewardItem(commentLayout, rewardAvatar2, commentIcon, commentCountView, circleModule.topReward.get(1));
                bindRewardItem(rewardItem3, rewardAvatar3, moreIconView, rewardCountView3, circleModule.topReward.get(2));
                bindRewardItem(bottomLayout, rewardAvatar4, rewardAuth4, rewardCountView4, circleModule.topReward.get(3));
                // The more button appears only with exactly four rewards. It opens the full reward
                // list for this post's id under "messageId".
                rewardMoreButton.setVisibility(View.VISIBLE);
                rewardMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (circleModule != null) {
                            Intent intent = new Intent(activity, TradeRewardListActivity.class);
                            intent.putExtra("messageId", circleModule.id);
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                rewardItem3.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, rewardCountView, circleModule.topReward.get(0));
                bindRewardItem(commentLayout, rewardAvatar2, commentIcon, commentCountView, circleModule.topReward.get(1));
                bindRewardItem(rewardItem3, rewardAvatar3, moreIconView, rewardCountView3, circleModule.topReward.get(2));

                break;
            case 2:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, rewardCountView, circleModule.topReward.get(0));
                bindRewardItem(commentLayout, rewardAvatar2, commentIcon, commentCountView, circleModule.topReward.get(1));

                break;
            case 1:
                rewardItem1.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, rewardCountView, circleModule.topReward.get(0));

                break;
        }
    }

    /**
     * 获取编辑时间文本
     *
     * @param editText 未使用
     * @return 文章编辑于 yyyy-MM-dd HH:mm
     */
    public String getEditTimeText(String editText) {
        // The parameter is ignored. The result is "文章编辑于 " followed by the article timestamp as
        // yyyy-MM-dd HH:mm. circleModule and its article must be non-null.
        String timeText = "文章编辑于 " + RequestSigner.formatDate(NumberUtils.toLong(circleModule.article.timestamp), "yyyy-MM-dd HH:mm");
        return timeText;
    }

    /**
     * Shows the bottom bar only when focus_status is 2 and hides it for any other value. The
     * visibility checks only skip redundant calls. A null module leaves the bar and its listener
     * as they were.
     */
    private void bindBottomFocus(TradeCircleModule circleModule) {
        if (circleModule != null) {
            if (circleModule.focus_status == 2) {
                if (bottomFocusLayout.getVisibility() == View.GONE) {
                    bottomFocusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomFocusLayout.getVisibility() == View.VISIBLE) {
                    bottomFocusLayout.setVisibility(View.GONE);
                }
            }

            bottomFocusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestFocusChange(statusText, false, loadingView);
                }
            });
        }
    }

    /**
     * Same rule as the bottom bar, but the attention text and loadingView2 are shown or hidden
     * together.
     */
    public void bindTopFocus(TradeCircleModule circleModule) {
        if (circleModule != null) {
            if (circleModule.focus_status == 2) {
                if (attentionView.getVisibility() == View.GONE) {
                    attentionView.setVisibility(View.VISIBLE);
                    loadingView2.setVisibility(View.VISIBLE);
                }
            } else {
                if (attentionView.getVisibility() == View.VISIBLE) {
                    attentionView.setVisibility(View.GONE);
                    loadingView2.setVisibility(View.GONE);
                }
            }

            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestFocusChange(attentionView, true, loadingView2);
                }
            });
        }
    }

    /**
     * Does nothing unless the login check passes. doFocusing on the module blocks a second request
     * while one is in flight, so a repeat tap only shows a toast. This method sets the flag and
     * never clears it.
     */
    private void requestFocusChange(TextView statusText, boolean isClearText, LoadingView loadingView) {
        if (circleAuthChecker.checkLogin()) {
            if (circleModule.doFocusing) {
                AppUtils.show(activity, "正在关注,请不要重复操作");
            } else {
                circleModule.doFocusing = true;
                loadingView.setVisibility(View.VISIBLE);
                // The top button keeps its place and only loses its text. The bottom label is
                // hidden instead.
                if (isClearText) {
                    statusText.setText("");
                } else {
                    statusText.setVisibility(View.GONE);
                }
                ((TradeCircleItemPresenter) presenter).doFocus(circleModule.uid, circleModule.focus_status, getActivity());
            }
        }
    }

    // -------------------------------绑定模块
    public void bindRewardItem(RelativeLayout container, ImageView avatarView, ImageView authImageView,
                               TextView nickTextView, final TradeCircleRewardCommentModel model) {
        // A null model leaves the slot exactly as it was, including any earlier click listener and
        // avatar.
        if (model != null) {
            // authenticate values 1, 2 and 3 share the VIP badge. Every other value hides it.
            switch (model.authenticate) {
                case 1:
                case 2:
                case 3:
                    authImageView.setVisibility(View.VISIBLE);
                    authImageView.setImageResource(R.drawable.tr_deal_ic_vip);
                    break;
                default:
                    authImageView.setVisibility(View.GONE);
                    break;
            }

            nickTextView.setText(model.num_desc);

            Glide.with(activity).load(model.avatar).transform(new BitmapTransformation[]{avatarOptions})
                    .placeholder(R.drawable.public_deal_img_default_avatar).into(avatarView);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the personal page requires login. The model is final, so the
                    // listener keeps the uid of the reward bound at this time.
                    if (checkLogin()) {
                        Intent intent = new Intent(activity, PersonalCenterActivity.class);
                        intent.putExtra("userId", model.uid);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * circleModule must be non-null. A null or empty images list changes nothing, so the image
     * area keeps whatever visibility it had. One image uses a single view, two or three use one
     * row, and four to six use two rows.
     */
    private void bindImages(TradeCircleModule circleModule) {
        if (circleModule.images != null && circleModule.images.size() > 0) {
            contentLayout.findViewById(R.id.lly_item_image).setVisibility(View.VISIBLE);
            ImageView ivCirclePicture = (ImageView) contentLayout.findViewById(R.id.iv_circlePicture);//单张图片
            LinearLayout layout_img2 = (LinearLayout) contentLayout.findViewById(R.id.layout_img2);
            LinearLayout layout_img1 = (LinearLayout) contentLayout.findViewById(R.id.layout_img1);
            LimitImageView ivLimit = (LimitImageView) contentLayout.findViewById(R.id.iv_limit);
            int size = circleModule.images.size();
            //单张图
            if (size == 1) {
                int width = NumberUtils.toInt(circleModule.images.get(0).image_width);
                int height = NumberUtils.toInt(circleModule.images.get(0).image_height);
                layout_img1.setVisibility(View.GONE);
                layout_img2.setVisibility(View.GONE);

                // The size-limited view is used only when both parsed sizes are positive.
                // Otherwise the image goes to the plain fallback below.
                if (width > 0 && height > 0) {
                    ivLimit.setImageSize(width, height);
                    // The expected width is the screen width less 24dp. For example, a 1080 px
                    // screen at density 3 gives 1080 - 72 = 1008, so the range is 504 to 1008 px
                    // and the minimum is 252 x 252.
                    int expectW = DeviceInfo.screenWidth - RequestSigner.dip2px(activity.getApplicationContext(), 24.0F);
                    ivLimit.setSizeRange(expectW / 2, expectW);
                    ivLimit.setMinSize(expectW / 4, expectW / 4);
                    ivLimit.setRadus(0);
                    // The request asks for the size the view settled on, for example
                    // image_original followed by "-c504x378".
                    String imgSuffix = circleModule.images.get(0).image_original +
                            "-c" + ivLimit.getRealWidthHeight()[0] +
                            "x" + ivLimit.getRealWidthHeight()[1];
                    ivCirclePicture.setVisibility(View.GONE);
                    if (ivLimit.getVisibility() != View.VISIBLE) {
                        ivLimit.setVisibility(View.VISIBLE);
                    }
                    ivLimit.setOnClickListener(onClick(circleModule.images, 0));
                    ivLimit.setBackgroundColor(getActivity().getResources().getColor(R.color.tr_cirlce_single_img_bg));
                    // The target is sized by the declared width and height. The callback then
                    // re-sizes the view to the decoded bitmap, whose size may differ.
                    Glide.with(activity.getApplicationContext()).asBitmap().load(imgSuffix).into(new SimpleTarget<Bitmap>(width, height) {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            ivLimit.setImageSize(resource.getWidth(), resource.getHeight());
                            ivLimit.setImageBitmap(resource);
                        }
                    });
                } else {
                    // Without usable sizes, the single image loads image_big into the plain
                    // ImageView and the size-limited view is hidden.
                    String imageUrl = circleModule.images.get(0).image_big;
                    ivCirclePicture.setVisibility(View.VISIBLE);
                    if (ivLimit.getVisibility() != View.GONE) {
                        ivLimit.setVisibility(View.GONE);
                    }
                    ivCirclePicture.setOnClickListener(onClick(circleModule.images, 0));
                    Glide.with(activity).load(imageUrl).placeholder(R.drawable.public_deal_default_circle_img_one)
                            .a().into(ivCirclePicture);
                }
            } else {
                ImageView ivPicture1 = (ImageView) contentLayout.findViewById(R.id.iv_picture1);
                ImageView ivPicture2 = (ImageView) contentLayout.findViewById(R.id.iv_picture2);
                ImageView ivPicture3 = (ImageView) contentLayout.findViewById(R.id.iv_picture3);
                ImageView ivPicture4 = (ImageView) contentLayout.findViewById(R.id.iv_picture4);
                ImageView ivPicture5 = (ImageView) contentLayout.findViewById(R.id.iv_picture5);
                ImageView ivPicture6 = (ImageView) contentLayout.findViewById(R.id.iv_picture6);

                // Both single-image views are hidden before the grid is shown, so a rebind from
                // one image to many does not leave both visible.
                ivCirclePicture.setVisibility(View.GONE);
                ivLimit.setVisibility(View.GONE);
                if (size > 3) {
                    layout_img1.setVisibility(View.VISIBLE);
                    layout_img2.setVisibility(View.VISIBLE);
                    // Counts above six match no case. Both rows show, but no cell is bound.
                    switch (size) {
                        case 4:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            // Unused cells are INVISIBLE, not GONE, so they keep their space in
                            // the row.
                            ivPicture5.setVisibility(View.INVISIBLE);
                            ivPicture6.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));

                            // Grid cells load image_small. Each tap handler gets the whole list
                            // and the cell's index.
                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);

                            break;
                        case 5:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            ivPicture5.setVisibility(View.VISIBLE);
                            ivPicture6.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));
                            ivPicture5.setOnClickListener(onClick(circleModule.images, 4));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);
                            Glide.with(activity).load(circleModule.images.get(4).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture5);

                            break;
                        case 6:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            ivPicture5.setVisibility(View.VISIBLE);
                            ivPicture6.setVisibility(View.VISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));
                            ivPicture5.setOnClickListener(onClick(circleModule.images, 4));
                            ivPicture6.setOnClickListener(onClick(circleModule.images, 5));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);
                            Glide.with(activity).load(circleModule.images.get(4).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture5);
                            Glide.with(activity).load(circleModule.images.get(5).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture6);

                            break;
                    }
                } else {
                    layout_img1.setVisibility(View.VISIBLE);
                    layout_img2.setVisibility(View.GONE);
                    // Only sizes 2 and 3 reach this switch, since a single image and counts above
                    // three are handled earlier.
                    switch (size) {
                        case 2:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            break;
                        case 3:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            break;
                    }
                }
            }
        }
    }

}
