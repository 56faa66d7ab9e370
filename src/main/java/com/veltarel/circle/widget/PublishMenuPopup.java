/*
 * Shows a full-screen popup menu at the bottom of the activity with three entries for publishing a
 * status, an article or a reward post, and sends each tap to the matching publishing screen. Each
 * entry first logs an analytics event and checks the user through UserGuard. The status and reward
 * entries also refuse while a status commit is running, and the article entry refuses while a
 * rich-text commit is running. Callers set tag or quote context through setTagParams and
 * setQuoteParams before a tap, which changes the screen opened. The back key, the close icon and
 * the background layout dismiss the menu.
 */
package com.veltarel.circle.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.R;
import com.veltarel.circle.act.TCCSetRewardActivity;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.publish.activity.PublishRewardActivity;
import com.veltarel.publish.activity.PublishStatusActivity;
import com.veltarel.publish.activity.RichEditorActivity;
import com.veltarel.publish.cache.DraftData;
import com.veltarel.publish.model.PublishRequestModel;
import com.veltarel.publish.model.RewardModel;
import com.veltarel.publish.service.CommitRichTextService;
import com.veltarel.publish.service.CommitStatusService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.resource.IconFontTextView;

/**
 * 发布菜单
 */
public class PublishMenuPopup implements View.OnClickListener, View.OnKeyListener {
    private Activity activity;
    private int animDuration = 500;
    private FrameLayout bgLayout;
    private PopupWindow popupWindow;
    private IconFontTextView closeView;

    private LinearLayout moodLayout, articleLayout, rewardLayout;

    private ValueAnimator animator;
    private RelativeLayout popLayout;
    private View rootView;
    /**
     * Pixel offsets converted from dp in initView; slideOffset is the distance each entry starts
     * below its resting place in the entrance animation.
     */
    private int moodOffset, slideOffset;

    /**
     * Queried on each tap through isUserReady; created at the end of initView.
     */
    private UserGuard publishChecker;
    /**
     * Created lazily on the first reward tap while the account is frozen, and reused after that.
     */
    private AlertDialog goldFrozenDialog = null;
    private boolean fromTag = false;

    private ArrayList<GroupTagModule> tagList;

    //标签添加
    public void setTagParams(boolean fromTag, ArrayList<GroupTagModule> tagList) {
        // setQuoteParams also writes tagList, so whichever setter runs last decides the list
        // passed on.
        this.fromTag = fromTag;
        this.tagList = tagList;
    }

    public PublishMenuPopup(Activity activity) {
        this.activity = activity;
        initView(activity);
    }

    private void initView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tr_tcc_publish_view, null);
        // The root view must be able to take focus for the OnKeyListener set below to receive the
        // back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        bgLayout = (FrameLayout) rootView.findViewById(R.id.flyt_bg);

        popLayout = (RelativeLayout) rootView.findViewById(R.id.pop_layout);
        moodLayout = (LinearLayout) rootView.findViewById(R.id.llyt_mood);
        articleLayout = (LinearLayout) rootView.findViewById(R.id.llyt_article);
        rewardLayout = (LinearLayout) rootView.findViewById(R.id.llyt_oar);

        bgLayout.setOnClickListener(this);
        rootView.setOnKeyListener(this);
        moodLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        rootView.findViewById(R.id.tv_title).setOnClickListener(this);

        closeView = (IconFontTextView) rootView.findViewById(R.id.ictv_publish_close);
        closeView.setOnClickListener(this);
        rootView.findViewById(R.id.llyt_bottom).setOnClickListener(this);
        moodOffset = AppUtils.dp2px(activity.getApplicationContext(), 141);
        slideOffset = AppUtils.dp2px(activity.getApplicationContext(), 120);
        initAnimation();
        publishChecker = new UserGuard(activity);
    }

    public void show() {
        // Skips showing when the activity is finishing, which avoids attaching a window to an
        // activity that is going away.
        if (popupWindow != null && activity != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The close icon and the background layout both close the menu. The title and bottom bar
        // also use this listener but match no branch, so taps on them do nothing.
        if (id == R.id.ictv_publish_close || id == R.id.flyt_bg) {
            dismiss();

        } else if (id == R.id.llyt_mood) {
            MobclickAgent.onEvent(activity.getApplicationContext(), "circle_create_status");
            if (publishChecker.isUserReady()) {
                // A running status commit keeps the menu open with a toast and opens nothing.
                if (isCommitPending()) {
                    return;
                }
                // Quote context wins over tag context; the quote entry point still receives
                // tagList.
                if (fromQuote) {//行情写观点功能
                    PublishStatusActivity.startFromQuoteTrade(activity, false, symbolCode, this.quoteId, tagList);
                } else {
                    if (fromTag) {//标签添加
                        PublishStatusActivity.startFromTag(activity, false, tagList);
                    } else {
                        PublishStatusActivity.start(activity);
                    }
                }
            }
            dismiss();
        } else if (id == R.id.llyt_article) {
            MobclickAgent.onEvent(activity.getApplicationContext(), "circle_create_article");
            // A user who is not ready gets no editor. A running rich-text commit also stops the
            // editor from opening, and the menu then stays open.
            boolean ready = publishChecker.isUserReady();
            if (ready && CommitRichTextService.isServiceRunning(activity)) {
                AppUtils.showToast(activity, "您有对应的文章正在发布中，请稍后再试");
                return;
            }
            // Only the tag flag picks the tag-aware editor; quote parameters play no part in
            // articles.
            if (ready && fromTag) {//标签添加
                RichEditorActivity.openActivityOutsideTag(activity, tagList);
            } else if (ready) {

                RichEditorActivity.openActivity(activity);
            }

            dismiss();
        } else if(id == R.id.llyt_oar){
            MobclickAgent.onEvent(activity.getApplicationContext(), "circle_create_reward");
            // Any nonzero freeze status blocks reward posting: the frozen-account dialog is shown
            // and the method returns before dismiss, so the menu stays open behind it.
            if(AccountManager.getInstance().getFreezeStatus() != 0) {
                if (goldFrozenDialog == null)
                    goldFrozenDialog = DialogHelper.with(activity).
                            showDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服",
                                    "咨询客服", "我知道了",
                                    new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            goldFrozenDialog.dismiss();
                                            // The consult button closes the dialog and opens the
                                            // screen the router maps to this id, passing url,
                                            // title and mark extras.
                                            Intent intent = new Intent(activity, (Class) Router.getInstance().getRoute(100663297));
                                            intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                            intent.putExtra("title", activity.getResources().getString(R.string.tr_online_consulation));
                                            intent.putExtra("mark", "gold_forbidden");
                                            activity.startActivity(intent);
                                        }

                                    }, null);
                else if (!goldFrozenDialog.isShowing())
                    goldFrozenDialog.show();

                return;
            }
            // Unlike the frozen case, a user who is not ready still falls through to dismiss at
            // the end.
            if(publishChecker.isUserReady()){
                if (isCommitPending()) {
                    return;
                }

                // Tag context skips the draft lookup and opens the reward setup screen with the
                // outside tags.
                if (fromTag) {//标签添加
                    Intent intent = new Intent();
                    intent.setClass(activity, TCCSetRewardActivity.class);
                    intent.putExtra("isTagFromOutside", true);
                    intent.putParcelableArrayListExtra("outsideTagList", tagList);
                    activity.startActivity(intent);
                    dismiss();
                    return;
                }

                // Two drafts are read in turn; when the second, a PublishRequestModel, exists, its
                // content and gold replace those of the first.
                DraftData data = DraftData.getInstance(activity.getApplicationContext());
                RewardModel rewardModel = data.getDraftReward();
                String rewardComment = "";
                int gold = 0;
                if (rewardModel != null) {
                    rewardComment = rewardModel.statusContent;
                    gold = rewardModel.rewardNum;
                }
                PublishRequestModel publishGuessStatus = data.getRewardDraft();
                if (publishGuessStatus != null) {
                    rewardComment = publishGuessStatus.content;
                    gold = publishGuessStatus.goldNum;
                }
                Logger.logDebug("dev--> 保存草稿的 goldNum:\t"+gold);
                // A draft is resumed only if it has text and a nonzero gold amount. A draft with
                // content and 20 gold opens PublishRewardActivity with 20, while a request draft
                // with empty content sends the user to the setup screen even when the first draft
                // had both.
                if (!TextUtils.isEmpty(rewardComment) && gold != 0) {
                    PublishRewardActivity.start(activity, gold);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, TCCSetRewardActivity.class);
                    activity.startActivity(intent);
                }
            }
            dismiss();
        }
    }

    /**
     * Shows the pending toast as a side effect, so callers only need to return on true.
     */
    private boolean isCommitPending() {
        if (CommitStatusService.isServiceRunning(activity)) {
            AppUtils.showToast(activity, "您有对应的状态正在发布中，请稍后再试");
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // The back key is consumed and closes the menu; any other key is left to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }

    private void initAnimation() {
        // The animated value runs from 0 to 3 over 500 ms with acceleration, one unit per menu
        // entry, so the entries rise one after another.
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setTarget(moodLayout);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();

                // In each phase the current entry's Y is slideOffset times the part of the unit
                // still left. At 0.5 the status entry sits at half of slideOffset; at 1.5 it is
                // pinned at 0 and the article entry is halfway up.
                if (per <= 1) {
                    moodLayout.setVisibility(View.VISIBLE);
                    moodLayout.setY(slideOffset * (1 - per));
                } else if (per <= 2) {
                    moodLayout.setY(0);
                    articleLayout.setVisibility(View.VISIBLE);
                    articleLayout.setY(slideOffset * (2 - per));

                } else {
                    articleLayout.setY(0);
                    rewardLayout.setVisibility(View.VISIBLE);
                    rewardLayout.setY(slideOffset * (3 - per));
                }
            }
        });
        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Listener callbacks do nothing once the activity is gone or finishing, so the
                // views of a closing screen are left untouched.
                if (activity ==null || activity.isFinishing()){
                    return;
                }
                // All three entries start hidden, and the update callback reveals each one as its
                // phase begins.
                moodLayout.setVisibility(View.INVISIBLE);
                articleLayout.setVisibility(View.INVISIBLE);
                rewardLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (activity ==null || activity.isFinishing()){
                    return;
                }
                // End and cancel both restore every entry to Y 0 and visible, so an interrupted
                // run still leaves the full menu in place.
                moodLayout.setY(0);
                articleLayout.setY(0);
                rewardLayout.setY(0);
                moodLayout.setVisibility(View.VISIBLE);
                articleLayout.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                if (activity ==null || activity.isFinishing()){
                    return;
                }
                moodLayout.setY(0);
                articleLayout.setY(0);
                rewardLayout.setY(0);
                moodLayout.setVisibility(View.VISIBLE);
                articleLayout.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {


            }
        });
    }

    /**
     * Quote context used only by the status entry; set through setQuoteParams.
     */
    private boolean fromQuote = false;
    private String symbolCode;
    private String quoteId;

    /**
     * Sets quote context together with tagList but does not clear fromTag, so a tag flag set
     * earlier still steers the article and reward entries.
     */
    public void setQuoteParams(boolean fromQuote, String symbolCode, String quoteId, ArrayList<GroupTagModule> tagList) {
        this.fromQuote = fromQuote;
        this.tagList = tagList;
        this.symbolCode = symbolCode;
        this.quoteId = quoteId;
    }
}
