/*
 * Drives an abstract screen for writing a post. It builds the editor, picture grid, vote block,
 * topic row, location label, tag groups and bottom panels, then restores either a stored draft or
 * content preset in fields. On submit it validates the input, fills a PublishRequestModel, saves
 * it as a draft and hands it to CommitStatusService. Every choice accumulates in
 * mPublishRequestModel, which loadDraft may replace with a restored instance, so callbacks read it
 * through the field rather than a cached reference. onCreate fixes the order presenter, keyboard
 * helper, initViews, initListeners, initData, and pickers started for results 10000 to 10005
 * report back through onActivityResult into the model and views.
 */
package com.veltarel.publish.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.AccountManager;
import com.veltarel.publish.PublishApi;
import com.veltarel.publish.PublishCallback;
import com.veltarel.publish.R;
import com.veltarel.publish.adapter.ImageGridAdapter;
import com.veltarel.publish.adapter.ShareTypeAdapter;
import com.veltarel.publish.cache.DraftData;
import com.veltarel.publish.model.LocationInfo;
import com.veltarel.publish.model.ModulePositionComparator;
import com.veltarel.publish.model.PublishRequestModel;
import com.veltarel.publish.model.RewardModel;
import com.veltarel.publish.model.ShareItem;
import com.veltarel.publish.model.StatusModel;
import com.veltarel.publish.model.TopicModel;
import com.veltarel.publish.presenter.ShareChannelPresenter;
import com.veltarel.publish.service.CommitStatusService;
import com.veltarel.publish.view.PublishView;
import com.veltarel.publish.widget.ChooseTagAdapter;
import com.veltarel.publish.widget.PublishGuideLayout;
import com.veltarel.publish.widget.TagAdapter;
import com.veltarel.publish.widget.TagGroup;
import com.veltarel.publish.widget.VoteLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.emoji.rich.RichEditText;
import org.ellalix.emoji.rich.RichEditTextBuilder;
import org.ellalix.emoji.rich.RichEmojiLayout;
import org.ellalix.emoji.rich.model.RichQuoteModel;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.ScreenUtils;
import org.ellalix.utils.KeyboardHeightHelper;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.tag.GroupTagModule;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Passed as the click listener through setOnClickListener(this) for the toolbar buttons, the
 * editor, the topic and location rows and the bottom tool icons; it also implements PublishView so
 * the share-channel presenter can attach to it.
 */
public abstract class PublishBaseActivity extends AbstractActivity implements PublishView {
    protected static final String INTENT_IS_READ_DRAFT_KEY = "intent_read_draft";
    /**
     * Upper bound on attached pictures; openPicturePicker subtracts the current list size from it
     * to get how many more the gallery may return, e.g. 6 - 4 = 2.
     */
    public static int MAX_PICTURE_COUNT = 6;
    /**
     * Collects every choice made on the screen and is what gets saved as a draft and passed to the
     * commit service; loadDraft may swap in a different instance restored from storage.
     */
    protected PublishRequestModel mPublishRequestModel = new PublishRequestModel();
    /**
     * Read by initData: true restores a stored draft and marks the request to clear it, false
     * seeds the editor from intentContent and intentImgPath instead. Because initData runs inside
     * this onCreate, a subclass must set these fields before calling super.onCreate for them to
     * take effect.
     */
    protected boolean intentReadDraft = true;
    protected String intentContent;
    protected String intentImgPath;
    /**
     * Recommended tags from the server, null until the tag fetch succeeds; each entry's position
     * is its fetch index, which ModulePositionComparator uses to put a returned tag back in place.
     */
    protected List<GroupTagModule> tagAllList;
    /**
     * Tags the user picked, kept in step with the id strings in mPublishRequestModel.tags; the
     * recommend-tag click handler caps it at 5.
     */
    protected List<GroupTagModule> tagChooseList = new ArrayList<>();
    protected ShareChannelPresenter mPublishPresenter;
    /**
     * Target of every keyboard show and hide call: the rich editor by default, switched to a vote
     * option field whenever one gains focus.
     */
    protected EditText mCurrFocusEdit;
    protected RichEditText richEditContent;
    protected ImageView ivAddPicture, ivAddEmoji, ivAddShare, ivAddVote,
            ivAddQuote, ivAddLocation, ivAddTag, ivPublishRemind;
    protected TextView tvPublishTopic, tvLocationInfo, tvRightTitle, tvTitle;
    ImageGridAdapter pictureAdapter;
    protected LinearLayout llPublishTopic;
    protected VoteLayout vlVote;
    protected PublishGuideLayout guiHelp;
    /**
     * Recomputed in openPicturePicker from the current list size before it is passed to the
     * gallery picker.
     */
    private int remainPictureCount = MAX_PICTURE_COUNT;
    private NestedScrollView scrollContent;
    private RecyclerView rvPicture, rvBottomShare;
    private ImageView ivClearTopic, ivVoteClose;
    private LinearLayout llShare;
    /**
     * Handle of the tag fetch so it can be cancelled before a new fetch and in onDestroy.
     */
    private CallRequest tagRequest;
    /**
     * Target file of the last camera launch; set before the camera starts so addCameraPicture can
     * append it when request 10000 returns RESULT_OK.
     */
    private String cameraImagePath = "";
    private TextView tvShareTip, tvPublishTopicAppend;
    private TagGroup chosenTagGroup;
    private ChooseTagAdapter chosenTagAdapter;
    private RelativeLayout rlBottomTag;
    private TextView tvTagLoading;
    private ProgressBar pbTagLoading;
    private TagGroup tagGroup;
    private TagAdapter recommendTagAdapter;
    private RichEmojiLayout emojiLayout;
    private ShareTypeAdapter shareAdapter;
    /**
     * Share channel tapped last; used to deselect it when a different one is tapped so at most one
     * stays selected.
     */
    private ShareItem selectedShareItem;
    /**
     * Kept so the save and discard buttons of the leave dialog can dismiss it.
     */
    private AlertDialog judgeDialog;
    /**
     * Last clicked view; the keyboard-height listener only swaps the emoji button icon when this
     * is the emoji button.
     */
    private View currentClickedView;
    private KeyboardHeightHelper softKeyboardHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_publish);
        // The presenter must exist before initData, which asks it for the share items.
        mPublishPresenter = new ShareChannelPresenter(getApplicationContext());
        mPublishPresenter.attachView(this);
        // Created before initListeners, which installs the height listener on it.
        softKeyboardHelper = new KeyboardHeightHelper(this);
        // Views first, then listeners, then data: initData fills adapters created in initViews,
        // and loadDraft writes into views that must already be bound.
        initViews();
        initListeners();
        initData();
    }

    /**
     * Binds all views, creates the chosen and recommended tag adapters, attaches the emoji panel
     * to the rich editor, and decides whether the first-use guide pointing at the quote button
     * stays visible.
     */
    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        tvTitle = findViewById(R.id.public_tb_tv_title);
        tvRightTitle = findViewById(R.id.public_tb_tv_right);
        scrollContent = findViewById(R.id.scv_content);
        richEditContent = findViewById(R.id.ret_content);
        richEditContent.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
        rvPicture = findViewById(R.id.rv_pic);
        // Three-column vertical grid for picked pictures; the share channel list below uses the
        // same layout.
        rvPicture.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        chosenTagGroup = findViewById(R.id.gtv_tag_choose);
        chosenTagAdapter = new ChooseTagAdapter(this);
        chosenTagGroup.setAdapter(chosenTagAdapter);
        tvLocationInfo = findViewById(R.id.tv_location_info);
        llPublishTopic = findViewById(R.id.ll_publish_topic);
        tvPublishTopic = findViewById(R.id.tv_publish_topic);
        tvPublishTopicAppend = findViewById(R.id.tv_publish_topic_append);
        tvPublishTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_topic_flag), null, null, null);
        ivClearTopic = findViewById(R.id.iv_clear_topic);
        tvShareTip = findViewById(R.id.tv_share_tip);
        rvBottomShare = findViewById(R.id.rv_bottom_share);
        llShare = findViewById(R.id.rl_share);
        rvBottomShare.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        ivAddPicture = findViewById(R.id.iv_add_picture);
        ivAddEmoji = findViewById(R.id.iv_add_emoji);
        ivAddVote = findViewById(R.id.iv_add_vote);
        ivAddQuote = findViewById(R.id.iv_add_quote);
        ivAddLocation = findViewById(R.id.iv_add_location);
        ivAddShare = findViewById(R.id.iv_add_share);
        ivAddTag = findViewById(R.id.iv_add_tag);
        ivPublishRemind = findViewById(R.id.iv_publish_remind);
        vlVote = findViewById(R.id.vl_vote);
        ivVoteClose = findViewById(R.id.iv_vote_close);
        rlBottomTag = findViewById(R.id.rl_bottom_tag);
        tagGroup = findViewById(R.id.tg_tag);
        tvTagLoading = findViewById(R.id.tv_tag_loading);
        pbTagLoading = findViewById(R.id.pb_tag_loading);
        recommendTagAdapter = new TagAdapter(this, R.layout.publish_item_tag);
        tagGroup.setAdapter(recommendTagAdapter);
        emojiLayout = findViewById(R.id.el_bottom_emoji);
        emojiLayout.setEditTextSmile(richEditContent);
        initEmoji();
        mCurrFocusEdit = richEditContent;
        guiHelp = findViewById(R.id.gui_help);
        guiHelp.setGuideTarget(ivAddQuote, R.drawable.publish_ic_share_help);
        // The stored guide flag picks one of two paths: once the guide was dismissed it is hidden
        // and the editor gets focus and the keyboard 200 ms later; on first use the guide stays
        // and the window starts with the keyboard hidden.
        final boolean hasDraft = DraftData.getInstance(getApplicationContext()).isGuideShown();
        if (hasDraft) {
            guiHelp.setVisibility(View.GONE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Runs 200 ms later on the parent view's queue and only acts on the guide-dismissed path;
        // the null check skips it if the editor reference is gone.
        findViewById(R.id.parent).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasDraft) {
                    if (richEditContent != null) {
                        richEditContent.requestFocus();
                        KeyboardUtils.showSoftInput(PublishBaseActivity.this, mCurrFocusEdit);
                    }
                }
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard of whichever editor is tracked so it does not stay up when the screen
        // loses the foreground.
        KeyboardUtils.hideSoftInput(this, mCurrFocusEdit);
    }

    /**
     * Attaches the model's quote list to the editor and sets the colour used for topic spans.
     */
    private void initEmoji() {
        new RichEditTextBuilder()
                .setEditText(richEditContent)
                .setQuoteModels(mPublishRequestModel.quoteModels)
                .setTopicColor("#417bc1")
                .build();
    }

    /**
     * Installs the keyboard-height reaction, the tag move handlers for both tag groups, the focus
     * handlers that switch the keyboard target between the editor and vote fields, and the shared
     * click listener.
     */
    private void initListeners() {
        softKeyboardHelper.setListener(new KeyboardHeightHelper.OnKeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int softKeyboardHeight) {
                // A height above 200 counts as the keyboard being open: the emoji, tag and share
                // panels are closed and, if the emoji button was last clicked, it goes back to the
                // emoji icon. Any lower height counts as closed, and the emoji button then shows
                // the keyboard icon so the next tap reads as going back to typing.
                if (softKeyboardHeight > 200) {//键盘弹出后就可以关闭和键盘关联的面板
                    hideEmojiPanel();
                    hideTagArea();
                    hideSharePanel();
                    if (currentClickedView == ivAddEmoji) {
                        ivAddEmoji.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_emoji));
                    }
                } else {
                    if (currentClickedView == ivAddEmoji) {
                        ivAddEmoji.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_soft_keyboard));
                    }
                }
            }
        });
        recommendTagAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tagName, GroupTagModule model) {
                // The sixth pick only shows a toast. Otherwise the tag moves from the recommended
                // list to the chosen list, its id string is added to the request, and both groups
                // are redrawn from the lists.
                if (tagChooseList.size() >= 5) {
                    AppUtils.showShortToast(PublishBaseActivity.this, "添加失败，最多可添加5个标签");
                    return;
                }
                tagChooseList.add(model);
                tagAllList.remove(model);
                mPublishRequestModel.tags.add(String.valueOf(model.tagId));
                recommendTagAdapter.setTags((ArrayList<GroupTagModule>) tagAllList);
                chosenTagAdapter.setTags((ArrayList<GroupTagModule>) tagChooseList);
            }
        });
        chosenTagAdapter.setOnTagClickListener(new ChooseTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tagName, GroupTagModule model) {
                // Reverse move: the tag returns to the recommended list, which is re-sorted by
                // fetch position, e.g. returning the tag stamped 2 puts it between positions 1 and
                // 3 rather than at the end; its id string is then removed from the request.
                tagAllList.add(model);
                tagChooseList.remove(model);
                Collections.sort(tagAllList, new ModulePositionComparator());
                recommendTagAdapter.setTags((ArrayList<GroupTagModule>) tagAllList);
                chosenTagAdapter.setTags((ArrayList<GroupTagModule>) tagChooseList);
                mPublishRequestModel.tags.remove(String.valueOf(model.tagId));
            }
        });
        vlVote.setVoteFocusChangeListener(new VoteLayout.OnVoteFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                // Focus on a vote option makes that field the keyboard target and disables the
                // picture, emoji and quote buttons, dimming them to alpha 0x99 (153 of 255).
                if (hasFocus) {
                    mCurrFocusEdit = (EditText) v;
                    setBottomToolsEnabled(false, 0x99);
                }
            }
        });
        richEditContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus back on the main editor restores it as the keyboard target and re-enables
                // those buttons at full alpha.
                if (hasFocus) {
                    mCurrFocusEdit = (EditText) v;
                    setBottomToolsEnabled(true, 0xFF);
                }
            }
        });
        // All of these go to onClick, which dispatches by view id.
        tvRightTitle.setOnClickListener(this);
        richEditContent.setOnClickListener(this);
        ivVoteClose.setOnClickListener(this);
        llPublishTopic.setOnClickListener(this);
        ivClearTopic.setOnClickListener(this);
        ivAddPicture.setOnClickListener(this);
        ivAddEmoji.setOnClickListener(this);
        ivAddVote.setOnClickListener(this);
        ivAddQuote.setOnClickListener(this);
        ivAddLocation.setOnClickListener(this);
        ivAddShare.setOnClickListener(this);
        ivAddTag.setOnClickListener(this);
        ivPublishRemind.setOnClickListener(this);
        tvLocationInfo.setOnClickListener(this);
        guiHelp.setOnClickListener(this);
    }

    /**
     * Restores content first, then builds the picture and share adapters from the resulting model,
     * binds their listeners and starts the tag fetch; the adapters must come after restoring
     * because loadDraft may replace the model and its picture list.
     */
    private void initData() {
        if (intentReadDraft) {
            loadDraft();
            // Set after loadDraft because loadDraft may have replaced the model this flag lives
            // on.
            mPublishRequestModel.isClearDraft = true;
        } else {
            loadIntentContent();
            mPublishRequestModel.isClearDraft = false;
        }
        pictureAdapter = new ImageGridAdapter(this);
        rvPicture.setAdapter(pictureAdapter);
        pictureAdapter.setPaths(mPublishRequestModel.picPathList);
        shareAdapter = new ShareTypeAdapter(this);
        rvBottomShare.setAdapter(shareAdapter);
        shareAdapter.setShareTypes(mPublishPresenter.getShareItems());
        bindAdapterListeners();
        loadTagList();
    }

    /**
     * Used when no draft is read: non-empty text is parsed into the editor together with the
     * model's quote list, and a non-empty image path is appended to the picture list.
     */
    private void loadIntentContent() {
        if (!TextUtils.isEmpty(intentContent)) {
            richEditContent.setRichContent(this, intentContent, null, mPublishRequestModel.quoteModels);
        }
        if (!TextUtils.isEmpty(intentImgPath)) {
            mPublishRequestModel.picPathList.add(intentImgPath);
        }
    }

    /**
     * The model's goldNum picks reward drafts over status drafts. Each branch prefers the current
     * draft format, which replaces the model outright; failing that it copies the older format
     * field by field into the existing model, deletes the old key and commits, so that copy
     * happens once. Views are only updated when something was restored.
     */
    private void loadDraft() {
        DraftData data = DraftData.getInstance(getApplicationContext());
        if (mPublishRequestModel.goldNum > 0) {//悬赏草稿
            PublishRequestModel rewardRequestModel = data.getRewardDraft();
            boolean transferSuccess = false;
            if (rewardRequestModel != null) {//本地有悬赏草稿
                mPublishRequestModel = rewardRequestModel;
                transferSuccess = true;
            } else {
                RewardModel draftModel = data.getDraftReward();
                if (draftModel != null) {//本地有旧的悬赏草稿
                    mPublishRequestModel.content = draftModel.statusContent;
                    mPublishRequestModel.picPathList = draftModel.picPath;
                    mPublishRequestModel.goldNum = draftModel.rewardNum;
                    mPublishRequestModel.address = draftModel.street;
                    mPublishRequestModel.longitude = draftModel.longitude;
                    mPublishRequestModel.lantitude = draftModel.latitude;
                    // Older drafts stored whole tag modules; only their ids are carried over, and
                    // loadTagList later matches these ids against the fetched tags.
                    for (GroupTagModule module : draftModel.modules) {
                        mPublishRequestModel.tags.add(String.valueOf(module.tagId));
                    }
                    data.clearValue("draft_reward");
                    data.commitChanges();
                    transferSuccess = true;
                }
            }
            if (transferSuccess) {//把草稿信息更新到当前界面
                if (!TextUtils.isEmpty(mPublishRequestModel.address)) {
                    showLocation(mPublishRequestModel.address);
                }
                //富文本
                richEditContent.setRichContent(this, mPublishRequestModel.content, null, mPublishRequestModel.quoteModels);
            }
        } else {//状态草稿
            PublishRequestModel requestModel = data.getDraft();
            boolean transferSuccess = false;
            if (requestModel != null) {//本地有草稿
                mPublishRequestModel = requestModel;
                transferSuccess = true;
            } else {
                StatusModel draftModel = data.getDraftStatus();
                if (draftModel != null) {//本地有旧的状态草稿
                    // Older status drafts kept the vote text separately; here it is appended to
                    // the status text to form the editor content.
                    mPublishRequestModel.content = draftModel.statusContent + draftModel.voteContent;
                    mPublishRequestModel.picPathList = draftModel.picPath;
                    mPublishRequestModel.voteList = draftModel.voteItem;
                    mPublishRequestModel.address = draftModel.street;
                    mPublishRequestModel.longitude = draftModel.longitude;
                    mPublishRequestModel.lantitude = draftModel.latitude;
                    for (GroupTagModule module : draftModel.modules) {
                        mPublishRequestModel.tags.add(String.valueOf(module.tagId));
                    }
                    data.clearValue("draft_status");
                    data.commitChanges();
                    transferSuccess = true;
                }
            }
            if (transferSuccess) {
                if (!TextUtils.isEmpty(mPublishRequestModel.address)) {
                    showLocation(mPublishRequestModel.address);
                }
                // Votes and topic are restored only on the status path; the reward path above
                // restores just location and text.
                if (mPublishRequestModel.voteList != null && mPublishRequestModel.voteList.size() > 0) {
                    vlVote.setVisibility(View.VISIBLE);
                    vlVote.setInitVoteContentList(mPublishRequestModel.voteList);
                }
                if (!TextUtils.isEmpty(mPublishRequestModel.topicName)) {
                    setTopicName(mPublishRequestModel.topicName);
                }
                //富文本
                richEditContent.setRichContent(this, mPublishRequestModel.content, null, mPublishRequestModel.quoteModels);
            }
        }
    }

    /**
     * An empty string hides the label, anything else shows it. Its width is two thirds of the
     * screen minus two 12 dp margins, dividing first: on a 1080 px screen at density 3, 1080 / 3 *
     * 2 = 720 and 720 - 72 = 648 px.
     */
    private void showLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            tvLocationInfo.setVisibility(View.GONE);
        } else {
            tvLocationInfo.setVisibility(View.VISIBLE);
        }
        tvLocationInfo.setText(location);
        int drawableWidth = AppUtils.dpToPx(this, 12.0F) * 2;
        Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.publish_ic_location_info_flag);
        tvLocationInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvLocationInfo.setWidth(ScreenUtils.getScreenWidth(this) / 3 * 2 - drawableWidth);
    }

    /**
     * Switches the topic row to its chosen state with the clear button, tag icon and topic colour,
     * hiding the hint text. Max text width is two thirds of the screen minus 24 dp edge margins,
     * the row's start and end padding, a 20 dp icon and an 8 dp gap; at density 3 on 1080 px with
     * no padding that is 720 - 72 - 60 - 24 = 564 px.
     */
    protected void setTopicName(String topicName) {
        ivClearTopic.setVisibility(View.VISIBLE);
        tvPublishTopicAppend.setVisibility(View.GONE);
        int drawableWidth = AppUtils.dpToPx(this, 20.0F);
        int marginRight = AppUtils.dpToPx(this, 8.0F);
        int marginEdge = AppUtils.dpToPx(this, 12.0F) * 2;
        int maxWidth = ScreenUtils.getScreenWidth(this) / 3 * 2 - marginEdge - (llPublishTopic.getPaddingEnd() + llPublishTopic.getPaddingStart())
                - drawableWidth - marginRight;
        tvPublishTopic.setMaxWidth(maxWidth);
        tvPublishTopic.setText(topicName);
        tvPublishTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_topic_tag), null, null, null);
        tvPublishTopic.setTextColor(SkinManager.getInstance().getColor(R.color.publish_sk_topic_text_color));
    }

    /**
     * Connects the picture grid's delete, add and item taps and the share list's item taps to the
     * request model.
     */
    private void bindAdapterListeners() {
        pictureAdapter.setListener(new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes the path at the tapped grid position and rebinds the whole list.
                mPublishRequestModel.picPathList.remove(position);
                pictureAdapter.setPaths(mPublishRequestModel.picPathList);
            }

            @Override
            public void onAddClick() {
                openPicturePicker();
            }

            @Override
            public void onItemClick(int position) {
                // Opens the viewer on the full list; its answer under 10005 replaces the list
                // through handlePhotoResult.
                PhotoActivity.start(PublishBaseActivity.this, mPublishRequestModel.picPathList, position, 10005);
            }
        });
        shareAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, ShareItem shareItem) {
                // Tapping toggles the item and clears a different previously selected item, e.g.
                // tap A selects A, tap B selects B and clears A, tap B again clears B and sets
                // shareType to null. The share button shows the selected channel's check icon, or
                // the default icon when the tapped item ends up off.
                shareItem.selected = !shareItem.selected;
                if (selectedShareItem != null && selectedShareItem != shareItem) {
                    selectedShareItem.selected = false;
                }
                ivAddShare.setImageDrawable(shareItem.selected ? ContextCompat.getDrawable(PublishBaseActivity.this, shareItem.checkIcon) : SkinManager.getInstance().getDrawable(R.drawable.publish_ic_share));
                shareAdapter.notifyDataSetChanged();
                selectedShareItem = shareItem;
                if (shareItem.selected) {
                    mPublishRequestModel.shareType = shareItem.platform;
                } else {
                    mPublishRequestModel.shareType = null;
                }
            }
        });
    }

    /**
     * Cancels any earlier fetch and shows the loading indicators before requesting the group tags;
     * success fills both tag groups.
     */
    private void loadTagList() {
        cancelTagRequest();
        showTagLoading();
        tagRequest = PublishApi.fetchGroupTags("1", new PublishCallback<BaseListResponse<GroupTagModule>>() {
            @Override
            public void onSuccess(BaseListResponse<GroupTagModule> response) {
                tagAllList = response.getData();
                if (tagAllList != null) {
                    // Stamps each tag with its index so tags taken out and put back can be sorted
                    // into their original order.
                    int position = 0;
                    for (GroupTagModule module : tagAllList) {
                        module.position = position;
                        position++;
                    }
                    // When the request already carries tag ids, such as from a draft, each id is
                    // looked up in the fresh list and the first match is added to the chosen list;
                    // ids with no match stay in the request but are not shown.
                    if (mPublishRequestModel.tags != null && mPublishRequestModel.tags.size() > 0) {
                        for (String id : mPublishRequestModel.tags) {
                            for (GroupTagModule module : tagAllList) {
                                if (TextUtils.equals(String.valueOf(module.tagId), id)) {
                                    tagChooseList.add(module);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without ids in the request, any previously chosen modules are matched by
                        // id to the fresh objects, which replace the chosen list and put their ids
                        // back into the request; with nothing chosen the list simply becomes
                        // empty.
                        List<GroupTagModule> tags = new ArrayList<>();
                        if (tagChooseList != null && tagChooseList.size() > 0) {
                            for (GroupTagModule chooseModule : tagChooseList) {
                                for (GroupTagModule match : tagAllList) {
                                    if (TextUtils.equals(String.valueOf(match.tagId), String.valueOf(chooseModule.tagId))) {
                                        tags.add(match);
                                        mPublishRequestModel.tags.add(String.valueOf(match.tagId));
                                        break;
                                    }
                                }
                            }
                        }
                        tagChooseList = tags;
                    }
                    // Chosen tags are removed from the recommended list so no tag appears in both
                    // groups.
                    if (tagChooseList != null && tagChooseList.size() > 0) {
                        chosenTagAdapter.setTags((ArrayList<GroupTagModule>) tagChooseList);
                        tagAllList.removeAll(tagChooseList);
                    }
                    recommendTagAdapter.setTags((ArrayList<GroupTagModule>) tagAllList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {

            }
        });
    }

    /**
     * Does nothing before the first fetch has been started.
     */
    private void cancelTagRequest() {
        if (tagRequest != null) {
            tagRequest.cancel();
        }
    }

    /**
     * Records the clicked view for the keyboard listener and resets the emoji icon for any other
     * click before dispatching on view id; the location button and the location label both open
     * the location picker.
     */
    @Override
    public void onClick(View v) {
        this.currentClickedView = v;
        if (v != ivAddEmoji) {
            ivAddEmoji.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_emoji));
        }
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            judgeFinish();
        } else if (v.getId() == R.id.public_tb_tv_right) {
            publish();
        } else if (v.getId() == R.id.ret_content) {
            showTextInput();
            KeyboardUtils.openSoftInput(richEditContent);
        } else if (v.getId() == R.id.gui_help) {
            hideGuide();
        } else if (v.getId() == R.id.iv_vote_close) {
            closeVotePanel();
        } else if (v.getId() == R.id.ll_publish_topic) {
            openTopicList();
        } else if (v.getId() == R.id.iv_clear_topic) {
            clearTopic();
        } else if (v.getId() == R.id.iv_add_location || v.getId() == R.id.tv_location_info) {
            openLocationPicker();
        } else if (v.getId() == R.id.iv_add_picture) {
            openPicturePicker();
        } else if (v.getId() == R.id.iv_add_emoji) {
            toggleEmojiPanel();
        } else if (v.getId() == R.id.iv_add_vote) {
            toggleVotePanel();
        } else if (v.getId() == R.id.iv_add_quote) {
            openQuoteSelector();
        } else if (v.getId() == R.id.iv_add_share) {
            toggleSharePanel();
        } else if (v.getId() == R.id.iv_add_tag) {
            toggleTagPanel();
        } else if (v.getId() == R.id.iv_publish_remind) {
            openRemindRule();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: no text, pictures or
     * votes; votes without text; an empty vote option; a duplicate option. A reward post whose
     * balance is below goldNum gets a top-up dialog instead. Otherwise the request is filled, the
     * editor's quotes copied in, the model saved as a reward or status draft, the commit service
     * started with it and its share type, and the screen closed.
     */
    private void publish() {
        if (isContentEmpty() && vlVote.getVoteContentList().size() == 0) {
            AppUtils.showShortToast(PublishBaseActivity.this, "请说点什么吧!");
            return;
        }
        // Pictures alone pass the first check, but a post with votes must also have text.
        if (TextUtils.isEmpty(richEditContent.getRealText())) {
            if (vlVote.getVoteContentList().size() > 0) {//没输入文字但是有投票
                AppUtils.showShortToast(PublishBaseActivity.this, "请说点什么吧!");
                return;
            }
        }
        // Vote checks only apply while the vote block is visible.
        if (vlVote.getVisibility() == View.VISIBLE && vlVote.hasEmptyItem()) {
            AppUtils.showShortToast(PublishBaseActivity.this, "投票内容不能为空!");
            return;
        }
        if (vlVote.getVisibility() == View.VISIBLE && vlVote.hasDuplicateItem()) {
            AppUtils.showShortToast(PublishBaseActivity.this, "投票选项不能重复!");
            return;
        }
        // The balance string is parsed as a double and compared strictly, e.g. balance 3.5 with
        // goldNum 5 opens the dialog while balance 5 passes.
        if (mPublishRequestModel.goldNum > 0 && Double.parseDouble(AccountManager.getInstance().getYuanbaoBalance()) < mPublishRequestModel.goldNum) {
            DialogHelper.create(this)
                    .showTwoButtonDialog("提示", "元宝不足，是否充值？", "充值", "下次吧", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The confirm button closes the dialog before routing; the second
                            // button has no listener.
                            Router.getInstance().navigate(301989898, PublishBaseActivity.this);
                        }
                    }, null);
        } else {
            // Filled first so votes, message type and text are current before the draft is saved
            // and the service started.
            prepareRequest();
            mPublishRequestModel.quoteModels = richEditContent.getRealQuoteList();
            if (mPublishRequestModel.goldNum > 0) {
                DraftData.getInstance(PublishBaseActivity.this).saveRewardDraft(mPublishRequestModel);
            } else {
                DraftData.getInstance(PublishBaseActivity.this).saveDraft(mPublishRequestModel);
            }
            CommitStatusService.start(PublishBaseActivity.this, mPublishRequestModel, mPublishRequestModel.shareType);
            finish();
        }
    }

    /**
     * Resets the topic row to its empty state with wrap-content width and zeroes topicId and
     * topicName, so hasAnyContent no longer counts a topic.
     */
    private void clearTopic() {
        ivClearTopic.setVisibility(View.GONE);
        tvPublishTopicAppend.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = llPublishTopic.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        llPublishTopic.setLayoutParams(params);
        tvPublishTopic.setText("请选择话题");
        tvPublishTopicAppend.setText("参与话题讨论交换有价值信息");
        tvPublishTopic.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        tvPublishTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(SkinManager.getInstance().getDrawable(R.drawable.publish_ic_topic_flag), null, null, null);
        mPublishRequestModel.topicId = 0;
        mPublishRequestModel.topicName = "";
    }

    private void openTopicList() {
        // The chosen topic comes back under 10004 and is handled by handleTopicResult.
        PublishTopicListActivity.start(this, 10004);
    }

    private void openQuoteSelector() {
        // The picked quote comes back under 10003 and is handled by handleQuoteResult.
        Router.getInstance().navigate(301989895, this, 10003);
    }

    /**
     * The tag list and its loading indicators are shown alternately: this shows the list and hides
     * the indicators, showTagLoading does the reverse.
     */
    private void showTagList() {
        rlBottomTag.setVisibility(View.VISIBLE);
        tvTagLoading.setVisibility(View.GONE);
        pbTagLoading.setVisibility(View.GONE);
    }

    private void showTagLoading() {
        rlBottomTag.setVisibility(View.GONE);
        tvTagLoading.setVisibility(View.VISIBLE);
        pbTagLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the indicators together so the keyboard listener and other panels can
     * clear the whole tag area at once.
     */
    private void hideTagArea() {
        rlBottomTag.setVisibility(View.GONE);
        tvTagLoading.setVisibility(View.GONE);
        pbTagLoading.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        emojiLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        emojiLayout.setVisibility(View.GONE);
    }

    private void hideSharePanel() {
        llShare.setVisibility(View.GONE);
    }

    private void showSharePanel() {
        llShare.setVisibility(View.VISIBLE);
    }

    private void showVotePanel() {
        vlVote.setVisibility(View.VISIBLE);
        ivVoteClose.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the vote block and drops all its options, moves focus and the keyboard back to the
     * main editor, and re-enables the tools that were disabled while a vote field had focus.
     */
    private void closeVotePanel() {
        vlVote.setVisibility(View.GONE);
        ivVoteClose.setVisibility(View.GONE);
        richEditContent.requestFocus();
        vlVote.clearAllItems();
        KeyboardUtils.openSoftInput(richEditContent);
        setBottomToolsEnabled(true, 0xFF);
    }

    /**
     * Opening stops window resizing, hides the keyboard and, 200 ms later, shows the share panel
     * while closing the emoji and tag panels, so only one bottom panel is open. Closing hides the
     * panel, restores resize mode and brings the keyboard back to the tracked editor.
     */
    private void toggleSharePanel() {
        if (llShare.getVisibility() == View.GONE) {
            //不需要调整大小以适应可见内容
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            KeyboardUtils.hideSoftInput(this, mCurrFocusEdit);
            rvBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvBottomShare != null) {
                        showSharePanel();
                        hideEmojiPanel();
                        hideTagArea();
                    }
                }
            }, 200);
        } else {
            hideSharePanel();
            //窗口尺寸会被调整大小以适应键盘
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardUtils.showSoftInput(this, mCurrFocusEdit);
        }
    }

    /**
     * Tapping the editor closes every bottom panel and re-enables the tools; onClick then opens
     * the keyboard.
     */
    private void showTextInput() {
        hideTagArea();
        hideEmojiPanel();
        hideSharePanel();
        setBottomToolsEnabled(true, 0xFF);
    }

    /**
     * Stores the guide as shown, so later launches take the focus-and-keyboard path in initViews,
     * then focuses the editor with the keyboard.
     */
    private void hideGuide() {
        DraftData.getInstance(getApplicationContext()).setGuideStatus(true);
        guiHelp.setVisibility(View.GONE);

        richEditContent.requestFocus();
        KeyboardUtils.openSoftInput(richEditContent);
    }

    /**
     * Routes to the location screen for result 10001 only after the location permission group is
     * granted; a denial goes to the shared denial handler.
     */
    private void openLocationPicker() {
        PermissionRequester.with(this)
                .request()
                .permissions(PermissionType.Group.LOCATION)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> data) {
                        Router.getInstance().navigate(369098753, PublishBaseActivity.this
                                , 10001);
                    }
                }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                PermissionUtil.handlePermissionDenied(PublishBaseActivity.this, data);
            }
        }).start();

    }

    /**
     * Computes how many pictures may still be added; at zero it only shows the limit toast,
     * otherwise a two-item menu opens the camera for index 0 and the gallery, limited to the
     * remaining count, for any other index.
     */
    private void openPicturePicker() {
        if (mPublishRequestModel.picPathList != null) {
            remainPictureCount = MAX_PICTURE_COUNT - mPublishRequestModel.picPathList.size();
        }
        if (remainPictureCount == 0) {
            AppUtils.showShortToast(PublishBaseActivity.this, "图片最多插入" + MAX_PICTURE_COUNT + "张");
        } else {
            String[] items = new String[]{"相机拍摄", "本地相册"};
            DialogHelper.create(this).showCenteredMenuDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int which, long l, AlertDialog dialog) {
                    dialog.dismiss();
                    if (which == 0) {
                        openCamera();
                    } else {
                        openImagePicker(remainPictureCount);
                    }
                }
            });
        }
    }

    private void openImagePicker(int maxPictureCount) {
        Router.getInstance().navigate(352321537, this, maxPictureCount, 10002);
    }

    /**
     * Creates the image cache directory before asking for camera permission. On grant it builds a
     * timestamped jpg path there, records it in cameraImagePath and passes its file URI as the
     * capture output, starting the camera for result 10000.
     */
    private void openCamera() {
        //先创建自定义文件夹
        File destDir = new File(GloableData.imageCacheDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        PermissionRequester.with(this)
                .request().permissions(PermissionType.Group.CAMERA)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> data) {
                        //调用系统相机
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String imgName = "/acme_social_camera_" + System.currentTimeMillis() + ".jpg";
                        cameraImagePath = GloableData.imageCacheDir + imgName;
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                PermissionRequester.getFileUri(PublishBaseActivity.this, new File(GloableData.imageCacheDir + imgName)));
                        startActivityForResult(intentCamera, 10000);
                    }
                }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                PermissionUtil.handlePermissionDenied(PublishBaseActivity.this, data);
            }
        }).start();
    }

    /**
     * Same open and close pattern as the share panel: opening hides the keyboard and shows the
     * emoji panel 200 ms later while closing the tag and share panels; closing restores resize
     * mode and the keyboard.
     */
    private void toggleEmojiPanel() {
        if (emojiLayout.getVisibility() == View.GONE) {
            //不需要调整大小以适应可见内容
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            KeyboardUtils.hideSoftInput(this, mCurrFocusEdit);
            emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (emojiLayout != null) {
                        showEmojiPanel();
                        hideTagArea();
                        hideSharePanel();
                    }
                }
            }, 200);
        } else {
            hideEmojiPanel();
            //窗口尺寸会被调整大小以适应键盘
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardUtils.showSoftInput(this, mCurrFocusEdit);
        }
    }

    /**
     * Always leaves the vote block shown; only when it was hidden are the picture, emoji and quote
     * tools disabled and dimmed and the keyboard opened for the current editor.
     */
    private void toggleVotePanel() {
        if (vlVote.getVisibility() == View.GONE) {
            setBottomToolsEnabled(false, 0x99);
            KeyboardUtils.openSoftInput(mCurrFocusEdit);
        }
        showVotePanel();
    }

    /**
     * Same pattern for the tag list, except the keyboard is hidden before the resize mode changes;
     * a second tap hides the tag area and brings the keyboard back.
     */
    private void toggleTagPanel() {
        if (rlBottomTag.getVisibility() == View.GONE) {
            KeyboardUtils.hideSoftInput(this, mCurrFocusEdit);
            //不需要调整大小以适应可见内容
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            rlBottomTag.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlBottomTag != null) {
                        showTagList();
                        hideEmojiPanel();
                        hideSharePanel();
                    }
                }
            }, 200);
        } else {
            hideTagArea();
            //窗口尺寸会被调整大小以适应键盘
            KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardUtils.showSoftInput(this, mCurrFocusEdit);
        }
    }

    /**
     * Asks the router for an activity class and, when one is returned, opens it with a title and
     * the subclass's getRemindURL as the url extra; a null lookup does nothing.
     */
    private void openRemindRule() {
        Class clz = (Class) Router.getInstance().query(100663297);
        if (clz != null) {
            Intent intent = new Intent(this, clz);
            intent.putExtra("title", "Acme交易圈规则");
            intent.putExtra("url", getRemindURL());
            startActivity(intent);
        }
    }

    /**
     * 设置底部工具栏是否可用
     *
     * @param enable 能否点击
     * @param alpha  按钮图片透明度，0~255
     */
    private void setBottomToolsEnabled(boolean enable, int alpha) {
        // Only the picture, emoji and quote buttons are affected; the vote, location, share and
        // tag buttons stay clickable.
        ivAddPicture.setClickable(enable);
        ivAddEmoji.setClickable(enable);
        ivAddQuote.setClickable(enable);
        ivAddPicture.setImageAlpha(alpha);
        ivAddEmoji.setImageAlpha(alpha);
        ivAddQuote.setImageAlpha(alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; each request code maps to one handler, with
        // 10000 the camera, 10005 the photo viewer and the rest as marked.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 10002) {//图片
                handlePickedPictures(data);
            } else if (requestCode == 10003) {//挂靠
                handleQuoteResult(data);
            } else if (requestCode == 10001) {//位置
                handleLocationResult(data);
            } else if (requestCode == 10004) {//话题
                handleTopicResult(data);
            } else if (requestCode == 10005) {
                handlePhotoResult(data);
            } else if (requestCode == 10000) {
                addCameraPicture();
            }
        }
    }

    /**
     * Appends the recorded camera path, creating the list when it is null, and rebinds the grid;
     * an empty path, meaning no camera launch yet, changes nothing.
     */
    private void addCameraPicture() {
        if (!TextUtils.isEmpty(cameraImagePath)) {
            if (mPublishRequestModel.picPathList != null) {
                mPublishRequestModel.picPathList.add(cameraImagePath);
            } else {
                List<String> paths = new ArrayList<>();
                paths.add(cameraImagePath);
                mPublishRequestModel.picPathList = paths;
            }
            pictureAdapter.setPaths(mPublishRequestModel.picPathList);
        }
    }

    /**
     * The viewer returns the whole list, so the result replaces the pictures instead of being
     * appended.
     */
    private void handlePhotoResult(Intent data) {
        List<String> result = PhotoActivity.obtainPicPathList(data);
        setPicPaths(result);
    }

    /**
     * Gallery picks are appended after the existing pictures.
     */
    private void handlePickedPictures(Intent data) {
        List<String> result = (List<String>) Router.getInstance().query(352321538, data);
        addPicPaths(result);
    }

    /**
     * A null result changes nothing; otherwise the existing list is cleared and refilled in place,
     * or the result becomes the list when there was none.
     */
    private void setPicPaths(List<String> result) {
        if (result != null) {
            if (mPublishRequestModel.picPathList != null) {
                mPublishRequestModel.picPathList.clear();
                mPublishRequestModel.picPathList.addAll(result);
            } else {
                mPublishRequestModel.picPathList = result;
            }
            pictureAdapter.setPaths(mPublishRequestModel.picPathList);
        }
    }

    /**
     * Same null rule as setPicPaths, but the result is appended instead of replacing.
     */
    private void addPicPaths(List<String> result) {
        if (result != null) {
            if (mPublishRequestModel.picPathList != null) {
                mPublishRequestModel.picPathList.addAll(result);
            } else {
                mPublishRequestModel.picPathList = result;
            }
            pictureAdapter.setPaths(mPublishRequestModel.picPathList);
        }
    }

    /**
     * Reads the router's result as a JSON string with id and base_name and inserts it as a quote
     * only while fewer than 5 quotes are in the editor; malformed JSON is caught and its stack
     * trace printed.
     */
    private void handleQuoteResult(Intent data) {
        try {
            String result = (String) Router.getInstance().query(301989896, data);
            if (isAddAbleQuote()) {
                JSONObject json = new JSONObject(result);
                String id = json.optString("id");
                String baseName = json.optString("base_name");
                addQuote(id, baseName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the id and name in a RichQuoteModel and hands it to the editor; protected so
     * subclasses can insert quotes directly.
     */
    protected void addQuote(String id, String baseName) {
        RichQuoteModel model = new RichQuoteModel();
        model.setQuoteId(id);
        model.setQuoteName(baseName);
        richEditContent.insertQuote(model);
    }

    /**
     * Counts the quotes currently in the editor text; with 5 or more it shows a toast and returns
     * false.
     */
    protected boolean isAddAbleQuote() {
        List<RichQuoteModel> modelList = richEditContent.getRealQuoteList();
        if (modelList != null && modelList.size() >= 5) {
            AppUtils.showShortToast(PublishBaseActivity.this, "挂靠品种不能超过5个");
            return false;
        }
        return true;
    }

    /**
     * An empty result hides the label and clears the address and both coordinates; otherwise the
     * JSON is parsed with Gson into LocationInfo, whose title is shown and stored along with its
     * coordinates.
     */
    private void handleLocationResult(Intent data) {
        String result = (String) Router.getInstance().query(369098754, data);
        if (TextUtils.isEmpty(result)) {
            showLocation("");
            mPublishRequestModel.address = "";
            mPublishRequestModel.lantitude = "";
            mPublishRequestModel.longitude = "";
        } else {
            LocationInfo locationMode = GsonHolder.getGson().fromJson(result, LocationInfo.class);
            showLocation(locationMode.title);
            mPublishRequestModel.address = locationMode.title;
            mPublishRequestModel.lantitude = locationMode.lantitude;
            mPublishRequestModel.longitude = locationMode.longitude;
        }
    }

    /**
     * Shows the chosen topic name and stores its id and name on the request.
     */
    private void handleTopicResult(Intent data) {
        TopicModel result = PublishTopicListActivity.obtainIntentResult(data);
        setTopicName(result.getName());
        mPublishRequestModel.topicId = result.getId();
        mPublishRequestModel.topicName = result.getName();
    }

    /**
     * Derives messageType: any vote options give 2 and are attached; otherwise votes are dropped
     * and the type is 7 when goldNum is positive, else 1. E.g. goldNum 10 with no votes gives 7,
     * goldNum 10 with two options gives 2. The editor's plain text then becomes the content.
     */
    private void prepareRequest() {
        List<String> voteList = vlVote.getVoteContentList();
        if (voteList != null && voteList.size() > 0) {
            mPublishRequestModel.messageType = 2;
            mPublishRequestModel.voteList = voteList;
        } else {
            mPublishRequestModel.voteList = null;
            if (mPublishRequestModel.goldNum > 0) {
                mPublishRequestModel.messageType = 7;
            } else {
                mPublishRequestModel.messageType = 1;
            }
        }
        mPublishRequestModel.content = richEditContent.getRealText();
    }

    /**
     * Back goes through the same draft prompt as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        judgeFinish();
    }

    /**
     * True if any of text, vote options, pictures or a topic is present; this wider test decides
     * whether leaving asks about a draft, while publish uses the narrower isContentEmpty.
     */
    private boolean hasAnyContent() {
        String inputText = richEditContent.getRealText();
        if (!TextUtils.isEmpty(inputText)) {
            return true;
        }
        List<String> voteList = vlVote.getVoteContentList();
        if (voteList != null && voteList.size() > 0) {
            return true;
        }
        List<String> paths = pictureAdapter.getPaths();
        if (paths != null && paths.size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(mPublishRequestModel.topicName)) {
            return true;
        }
        return false;
    }

    /**
     * True only when both the picture list and the text are empty; votes and topic are not
     * considered.
     */
    private boolean isContentEmpty() {
        String inputText = richEditContent.getRealText();
        List<String> paths = pictureAdapter.getPaths();
        if ((paths == null || paths.size() == 0) && TextUtils.isEmpty(inputText)) {
            return true;
        }
        return false;
    }

    /**
     * Supplies the url that openRemindRule passes to the rule page.
     */
    protected abstract String getRemindURL();

    /**
     * With nothing entered the screen just closes. Otherwise a three-button dialog offers save,
     * discard or cancel: save fills the request and stores it as a reward or status draft by
     * goldNum, discard clears the matching draft, and both then dismiss and finish; cancel has no
     * listener.
     */
    public void judgeFinish() {
        if (hasAnyContent()) {
            judgeDialog = DialogHelper.create(this)
                    .showThreeButtonDialog("提示", "是否保存草稿？", "保存草稿", "不保存", "取消",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    prepareRequest();
                                    if (mPublishRequestModel.goldNum > 0) {
                                        DraftData.getInstance(getApplicationContext())
                                                .saveRewardDraft(mPublishRequestModel);
                                    } else {
                                        DraftData.getInstance(getApplicationContext())
                                                .saveDraft(mPublishRequestModel);
                                    }
                                    judgeDialog.dismiss();
                                    finish();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (mPublishRequestModel.goldNum > 0) {
                                        DraftData.getInstance(getApplicationContext()).clearRewardDraft();
                                    } else {
                                        DraftData.getInstance(getApplicationContext()).clearDraft();
                                    }
                                    judgeDialog.dismiss();
                                    finish();
                                }
                            }, null);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and cancels any tag fetch still pending.
        mPublishPresenter.detachView();
        cancelTagRequest();
    }
}
