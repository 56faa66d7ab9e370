package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.SdkVersionUtil;
import org.ellalix.utils.TimeUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.report.AppErrLogDaoHelper;
import org.veltarel.finance.report.LoadingPageDurationHelper;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.CommentReportPopup;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.CircleDetailLikeLayout;

/**
 * 交易圈详情
 */

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {

    View divider;
    private TextView tvLoadMore;
    private Activity activity;

    /**
     * When true, the comment panel opens each time the post data arrives.
     */
    private boolean goCommentOnOpen;// 是否打开后执行评论

    @BindView(R.id.rly_cricle_comment)
    RelativeLayout rly_cricle_comment;
    private RelativeLayout headView;
    private AlertDialog dialog;
    @BindView(R.id.cl_circle_detail_middle_title)
    ConstraintLayout clMiddleTitleLayout;

    private TextView attentionView;
    private LoadingView loadingView2;

    private int firstItemTop = 0;
    private int firstVisibleIndex = 0;

    @BindView(R.id.llyLoding)
    LinearLayout llyLoding;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;

    @BindView(R.id.tv_circle_detail_title)
    TextView tvTiltle;
    @BindView(R.id.tv_zan_emoji)
    TextView tvZanEmoji;
    @BindView(R.id.tv_msg_emoji)
    TextView tvMsgEmoji;
    ImageView avatarView;
    TextView authorNameView;
    TextView statusText;

    TextView oarStateText;
    TextView oarResultText;
    LinearLayout bottomBar;

    private CircleDetailLikeLayout likeLayout;//点赞
    /**
     * Threshold for the like and comment counters. Values above it are shown as the threshold
     * followed by "+".
     */
    private int defaultCode = 99;// 默认数据几个代表几个

    private TradeCircleModule circleModule = null;// 头部数据对象

    private ShareUmengView shareView;
    private boolean isRefreshing;
    private AlertDialog progressDialog;
    private AlertDialog confirmDialog;

    LoadingView loadingView;

    private boolean blockPending;
    private AlertDialog blockDialog2;
    private long enterTime2;
    /**
     * 标记是否已经加载完成 防止多次上报
     */
    private boolean hasLoaded;
    /**
     * 初始化加载时间
     */
    private long initDuration;
    private ForegroundColorSpan highlightSpan;
    private ForegroundColorSpan secondarySpan;
    private CircleLoginHelper circleAuthChecker;
    private CircleTransform avatarOptions;

    private void showOperationMenu() {
        if (circleModule != null) {
            final StringBuffer buffer = new StringBuffer();

            if (circleModule.content != null && circleModule.content.length() > 0)
                buffer.append("复制文本" + " ");

            // Follow and block options need a login and appear only on other users' posts.
            if (isLoggedIn() && !UserData.getInstance(activity).getUser().uid.equals(circleModule.uid)) {
                // A focus_status of 2 offers 关注. Any other value offers 取消关注, and that status is
                // passed on to the request.
                if (circleModule.focus_status == 2)
                    buffer.append("关注" + " ");
                else
                    buffer.append("取消关注" + " ");

                // Block options are offered only for authors whose authenticate value is not 1.
                // defriend 0 offers blocking; any other value offers unblocking.
                if (circleModule.authenticate != 1) {
                    if (circleModule.defriend == 0) {
                        buffer.append(getResources().getString(R.string.tr_circle_bingpi) + " "); //拉黑
                    } else {
                        buffer.append(getResources().getString(R.string.tr_circle_bingpi_cancle) + " "); //取消拉黑
                    }
                }
            }

            // Moderation items appear only for users whose role is above 2. They open the shared
            // popup with types 2, 4 and 3.
            if (UserData.getInstance(activity).getUser().role > 2) {
                buffer.append("封该条状态" + " ");
                buffer.append("封账号" + " ");
                buffer.append("封设备" + " ");
            }

            //登录用户且不是自己的帖子时允许举报
            if (!TextUtils.isEmpty(UserData.getInstance(activity).getUser().uid) && !TextUtils.equals(UserData.getInstance(activity).getUser().uid, circleModule.uid))
                buffer.append("举报" + " ");
            // Delete appears only on the current user's own posts.
            if (circleModule.uid.equals(UserData.getInstance(activity).getUid()))
                buffer.append("删除" + " ");

            if (buffer == null || buffer.length() == 0) return;
            // Items are joined with single spaces and split back here, so no menu label, including
            // the two block strings from resources, may contain a space. Clicks are matched by
            // label text rather than by position, so every label must also be unique.
            final String[] items = buffer.toString().split(" ");

            dialog = DialogHelper.with(activity).showListDialog("选择操作", items, true, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                    // The list dialog is closed before any action runs, so any follow-up dialog
                    // opens on its own.
                    if (TradeCircleDetailFragment.this.dialog != null && TradeCircleDetailFragment.this.dialog.isShowing()) {
                        TradeCircleDetailFragment.this.dialog.dismiss();
                    }
                    // The menu can outlive its activity. Acting after the activity has finished
                    // would touch a dead context.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    final String item = items[position];
                    if ("复制文本".equals(item)) {
                        String text = circleModule.content;
                        if (SdkVersionUtil.hasHoneycomb()) {
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", text);
                            cmb.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(text);
                        }
                        AppUtils.showToast(activity, "你选择的内容已经复制到剪贴板");
                    } else if ("关注".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            if (circleModule.doFocusing) {
                                AppUtils.showToast(activity, "正在关注,请不要重复操作");
                            } else {
                                // The flag is set before the request goes out. While it stays set,
                                // every further follow or unfollow tap only shows the toast, so it
                                // has to be cleared once the request is over.
                                circleModule.doFocusing = true;
                                ((TradeCircleItemPresenter) presenter).focusUser(circleModule.uid, circleModule.focus_status, getActivity());
                            }
                        }
                    } else if ("取消关注".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            if (circleModule.doFocusing) {
                                AppUtils.showToast(activity, "正在取消关注,请不要重复操作");
                            } else {
                                circleModule.doFocusing = true;
                                ((TradeCircleItemPresenter) presenter).cancelFocusUser(circleModule.uid, circleModule.focus_status);
                            }
                        }
                    } else if ("封该条状态".equals(item)) {
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 2);
                        }
                    } else if ("封账号".equals(item)) {
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 4);
                        }
                    } else if ("封设备".equals(item)) {
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 3);
                        }
                    } else if ("举报".equals(item)) {
                        if (isLoggedIn()) {
                            if (reportPopup == null) {
                                reportPopup = new CommentReportPopup(activity);
                            }
                            reportPopup.showReport(tvTiltle, circleModule);
                        }
                    } else if ("删除".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            // A reward post (type 7) cannot be deleted while its reward is still
                            // running. Without reward_info, deletion goes ahead.
                            if ((circleModule.message_type == 7) && (circleModule.reward_info != null) && !circleModule.reward_info.rewardEnd) {
                                AppUtils.showToast(activity.getApplicationContext(), "悬赏中的帖子无法删除");
                            } else {
                                // The loading dialog is left showing when the delete request is
                                // sent; nothing in this method closes it.
                                progressDialog = DialogHelper.with(activity).showLoadingDialog("正在删除");
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                ((TradeCircleItemPresenter) presenter).deleteCircle(circleModule.id);
                            }
                        }
                    } else if (getActivity().getString(R.string.tr_circle_bingpi).equals(item)) {
                        // 拉黑
                        if (blockPending) {
                            if (circleAuthChecker.checkLogin()) {
                                // The tip is shown only once: the preference is switched off
                                // before the dialog opens, so even if the user cancels, the next
                                // attempt blocks without asking.
                                if (Preferences.getInstance(activity).isShowBlockTip()) {
                                    Preferences.getInstance(activity).setShowBlockTip(false);
                                    blockDialog2 = DialogHelper.with(activity)
                                            .showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?",
                                                    "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View v, AlertDialog alertDialog) {
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            // The pending flag is cleared before the request is
                                                            // sent, on both the confirmed path and the direct
                                                            // one.
                                                            blockPending = false;
                                                            ((TradeCircleItemPresenter) presenter).blockUser(circleModule.uid, false);
                                                        }
                                                    }, null);
                                } else {
                                    blockPending = false;
                                    ((TradeCircleItemPresenter) presenter).blockUser(circleModule.uid, false);
                                }

                            }
                        } else {
                            AppUtils.showToast(activity, "正在屏蔽请稍后...");
                        }

                    } else if (getResources().getString(R.string.tr_circle_bingpi_cancle).equals(item)) {
                        // 取消拉黑
                        if (blockPending) {
                            if (circleAuthChecker.checkLogin()) {
                                // Same one-time rule as the block tip: after the first prompt,
                                // later unblock attempts skip confirmation.
                                if (Preferences.getInstance(activity).isShowUnblockTip()) {
                                    Preferences.getInstance(activity).setShowUnblockTip(false);
                                    blockDialog2 = DialogHelper.with(activity)
                                            .showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？",
                                                    "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View v, AlertDialog alertDialog) {
                                                            blockPending = false;
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).unblockUser(circleModule.uid, false);
                                                        }
                                                    }, null);
                                } else {
                                    blockPending = false;
                                    ((TradeCircleItemPresenter) presenter).unblockUser(circleModule.uid, false);
                                }
                            }
                        } else {
                            AppUtils.showToast(activity, "正在取消屏蔽请稍后...");
                        }
                    }
                }
            });
            // Tapping outside closes the menu without running any action.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * The popup is created lazily and shared with reporting. type picks the moderation action: 2
     * for this post, 4 for the account and 3 for the device.
     */
    protected void showModerationPopup(View view, TradeCircleModule module, int type) {
        if (reportPopup == null) {
            reportPopup = new CommentReportPopup(activity);
        }
        reportPopup.showOperation(view, module, type);
    }

    private CommentReportPopup reportPopup;

    /**
     * 判断当前是否登录
     *
     * @return true 已登录; false 未登录
     */
    private boolean isLoggedIn() {
        // Login is judged only by a non-empty access token. The uid is not checked here.
        return !UserData.getInstance(activity).getUser().accessToken.equals("");
    }

    @Override
    public void showModule(TradeCircleModule module) {
        if (module != null) {
            // Message types above 11 are not rendered here. Another screen is opened and this
            // activity finishes, so nothing below runs for them.
            if (module.message_type > 11) {
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://finance-app.example/2017/versionTooLow.html");
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                // The page-time log is written only for the first module shown. Later refreshes
                // reach this method again but must not report twice. The duration runs from
                // enterTime2 to now.
                if (!hasLoaded) {
                    hasLoaded = true;
                    long renderDuration = System.currentTimeMillis() - enterTime2;//渲染耗时
                    String extra = LoadingPageDurationHelper.buildPageTimeLog(getClass(), initDuration, renderDuration, 1, 0L);
                    AppErrLog appErrLog = new AppErrLog("pageTime", extra, getClass().getName());
                    AppErrLogDaoHelper.insert(appErrLog);
                }

                // Stored before any later step, because buildMoreMenuItems and the bind helpers
                // read the field rather than the parameter.
                circleModule = module;

                buildMoreMenuItems();

                // Only these four message types record an analytics event. All other types record
                // none.
                switch (circleModule.message_type) {
                    case 1:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_status");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_vote");
                        break;
                    case 7:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_reward");
                        break;
                    case 8:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_article");
                        break;
                }

                rly_cricle_comment.setVisibility(View.VISIBLE);
                llyLoding.setVisibility(View.GONE);
                llyNetwork.setVisibility(View.GONE);
                // 头部

                if (headView == null) {
                    initHeadView(module);
                    bindTitleHeader(module);
                    loadAd();
                } else {
                    TextView timeView2 = (TextView) headView.findViewById(R.id.tv_circle_time);
                    timeView2.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
                    timeView2.setText(TimeUtils.formatTime(circleModule.time));

                    // Counts above defaultCode are capped: with 99, a like_num of 150 shows "99+",
                    // 99 shows "99", and 0 shows the word 赞 instead of a number.
                    if (circleModule.like_num > defaultCode) {
                        tvZanEmoji.setText(defaultCode + "+");
                    } else {
                        String temp = circleModule.like_num == 0 ? "赞" : circleModule.like_num + "";
                        tvZanEmoji.setText(temp);
                    }

                    if (circleModule.comment_num > defaultCode) {
                        tvMsgEmoji.setText(defaultCode + "+");
                    } else {
                        String temp = circleModule.comment_num == 0 ? "评论" : circleModule.comment_num + "";
                        tvMsgEmoji.setText(temp);
                    }

                    bindTopMeta(circleModule);
                    updateTopRewards();

                }

                if (circleModule.message_type == 7 && circleModule.reward_info != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                    if (circleModule.reward_info.rewardEnd) {
                        // An ended reward gets 14dp padding above and below and hides the author
                        // name. An ongoing one gets only top padding.
                        bottomBar.setPadding(0, AppUtils.dip2px(activity, 14.0F), 0, AppUtils.dip2px(activity, 14.0F));
                        authorNameView.setVisibility(View.GONE);
                        oarStateText.setText(activity.getResources().getString(R.string.tr_oar_state_end));
                        // The paid amount is goldNum minus goldRemain. For example, 100 and 30
                        // give 70 元宝 paid out. When nothing was paid, the line is hidden.
                        if ((circleModule.reward_info.goldNum - circleModule.reward_info.goldRemain) <= 0) {
                            oarResultText.setText("");
                            oarResultText.setVisibility(View.GONE);
                        } else {
                            oarResultText.setVisibility(View.VISIBLE);
                            oarResultText.setText("悬赏的奖金"
                                    + (circleModule.reward_info.goldNum - circleModule.reward_info.goldRemain)
                                    + "元宝已经分派给"
                                    + circleModule.reward_info.rewardedNum
                                    + "位回答者");
                        }
                    } else {
                        bottomBar.setPadding(0, AppUtils.dip2px(activity, 14.0F), 0, 0);
                        authorNameView.setVisibility(View.VISIBLE);
                        oarStateText.setText(activity.getResources().getString(R.string.tr_oar_state_ongoing));
                        if(TextUtils.isEmpty(circleModule.reward_info.endTime)){
                            oarResultText.setText("当前无法获取截止时间，请刷新页面");
                        } else {
                            // endTime is parsed as a number and shown as yyyy-MM-dd, built from
                            // three separate format calls. An empty value shows a prompt to
                            // refresh instead.
                            long endTime = NumberUtils.parseLong(circleModule.reward_info.endTime);
                            String end = RequestSigner.format(endTime, "yyyy")
                                    + "-" + RequestSigner.format(endTime, "MM")
                                    + "-" + RequestSigner.format(endTime, "dd");
                            oarResultText.setText("截止日：" + end);
                        }
                    }
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                bindBottomFocus(module);
                bindTopFocus(module);

                // Missing lists are replaced with empty ones, so refreshCommentList always
                // receives two non-null lists.
                if (circleModule.comment_list == null) {
                    circleModule.comment_list = new ArrayList<>();
                }
                if (circleModule.reward_comment_list == null) {
                    circleModule.reward_comment_list = new ArrayList<>();
                }

                refreshCommentList(circleModule.comment_list, circleModule.reward_comment_list);

                // Nothing here resets the flag, so the comment panel opens after every showModule
                // call while it is true.
                if (goCommentOnOpen) {
                    showEmojiPanel(true);
                }
                showLikeList();

            }
        }
    }

    /**
     * The avatar comes from circleModule, while the name and badge come from module. showModule
     * passes the same object to both. The attention and loading views are kept in fields for later
     * focus updates. Nothing is bound when the layout is absent.
     */
    private void bindTitleHeader(TradeCircleModule module) {
        if (clMiddleTitleLayout != null) {
            ImageView headIcon = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_head_avatar);
            ImageView authView = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_authenticate);
            TextView nameView = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_name);
            attentionView = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_attention);
            loadingView2 = (LoadingView) clMiddleTitleLayout.findViewById(R.id.pbar_title_operation);

            Glide.with(activity)
                    .load(circleModule.face)
                    .transform(new BitmapTransformation[]{avatarOptions})
                    .placeholder(R.drawable.public_deal_img_default_avatar)
                    .into(headIcon);
            setUserBadge(module.authenticate, null, authView, nameView);
            nameView.setText(module.nick);

        }

    }

}
