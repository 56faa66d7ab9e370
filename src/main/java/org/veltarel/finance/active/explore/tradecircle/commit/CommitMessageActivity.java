/*
 * Runs the post editor for a trade circle, for a plain status, a vote, or a reward question when
 * messageType is 7, and collects text, pictures, a location, tags and one share target. On publish
 * it checks the input and hands everything to one of four services through Intent extras, then
 * finishes. Picture state lives in the static GallerySelection lists, which the gallery and photo
 * screens also use. PictureGridAdapter.loadPictures compresses and decodes those pictures on a
 * TaskExecutor thread. It reports progress through UiHandler, and UiHandler also applies the
 * tag-loading results, so views are only touched on the main thread. Drafts are read once during
 * onCreate and written from onPause, onDestroy or the leave dialog. onCreate must create the
 * handler, in initViewPager, before onResume posts to it.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.msp.YuanBaoActivity;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.DraftData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.router.Router;
import org.veltarel.finance.trade.activities.MapListActivity;
import org.veltarel.finance.trade.modules.GroupTagInfo;
import org.veltarel.finance.trade.modules.GroupTagModule;
import org.veltarel.finance.trade.modules.RewardModel;
import org.veltarel.finance.trade.modules.StatusModel;
import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.PermissionUtil;


import org.ellalix.img.ImageCompressor;
import org.veltarel.finance.view.ScrollviewGridview;
import org.veltarel.finance.view.CheckTagGroup;
import org.veltarel.finance.view.emoji.EmojiAdapter;
import org.veltarel.finance.view.emoji.EmojiItem;
import org.veltarel.finance.view.emoji.EmojiLoader;
import org.veltarel.finance.view.emoji.ViewPagerAdapter;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;
import org.veltarel.finance.view.multiselectgallery.PhotoActivity;
import com.welnolin.camera.gallery.NewGalleryActivity;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Editor state is split between these instance fields and the static GallerySelection lists. The
 * static lists outlive this screen, so onDestroy and clearInputs empty them unless a post has
 * already been handed to a service.
 */
public class CommitMessageActivity extends AbstractActivity {
    private EditText etContent;

    private EditText etVoteTitle;
    private EditText etVote1;
    private EditText etVote2;
    /**
     * Holds only the extra option rows added after the two fixed option fields. The row at index i
     * is labelled option i + 3 wherever hints are renumbered.
     */
    private ArrayList<View> voteViews;
    /**
     * Counts every vote option, including the two fixed ones. The add-option button is hidden once
     * the count reaches 5 and shown again when a row is deleted.
     */
    private int voteCount = 2;

    private TextView tvAddMoreVote;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvPosition;
    private TextView tvTagLoading;
    private ProgressBar pbarTagLoading;

    private LinearLayout llytMoreVote;
    private LinearLayout pointLayout;
    private LinearLayout llytPosition;

    private ScrollView scvContent;
    private ScrollView scvVote;

    private ImageView ivBack;
    private ImageView ivAddVote;
    private ImageView ivAddEmoji;
    private ImageView ivAddTag;
    private ImageView ivPosition;
    private ImageView ivShowHelper;

    private RelativeLayout rlytAddPicture;
    private RelativeLayout rlytAddEmoji;
    private RelativeLayout rlytAddVote;
    private RelativeLayout rlytAddTag;
    private RelativeLayout rlytAbout;
    private RelativeLayout rlytEmojiChoose;
    private RelativeLayout llytTag;
    private RelativeLayout rlHelp;
    private RelativeLayout rlTagChoose;

    private AlertDialog dialog;

    private PictureGridAdapter picAdapter;
    private ScrollviewGridview gvPic;
    private CheckTagGroup gtvTag;
    private CheckTagGroup gtvTagChoose;

    private InputMethodManager inputMethodManager;
    private ViewPager viewPager;
    private ArrayList<View> emojiViews;
    private ArrayList<ImageView> pointViews;
    private List<List<EmojiItem>> emojiGroups;
    private List<EmojiAdapter> emojiAdapters;
    private EmojiSelectListener emojiListener;

    /**
     * Set only when a picture post is started. While it is true, onDestroy and clearInputs leave
     * the GallerySelection lists untouched after the picture service has been started.
     */
    private boolean isSent = false;
    /**
     * saveDraft and the "不保存" dialog choice both clear this flag, so onDestroy writes a draft only
     * when neither has happened.
     */
    private boolean saveDraftOnDestroy = true;
    /**
     * Caps the number of pictures. It is checked by the grid size, the add-picture button, the
     * gallery's remaining-slot extra and the camera result.
     */
    private static int maxPicCount = 6;
    private int picCount = 1;

    /**
     * A value of 7 selects reward mode everywhere: the title and button text, the draft key, the
     * services used, the balance check and the rules page. Any other value takes the status and
     * vote paths.
     */
    private int messageType = 1, rewardNum;
    private String content = "";
    /**
     * Set in publish to loadedCount - 1, so -1 means no decoded pictures and sends the post down
     * the text-only path. For example, three loaded pictures give 2.
     */
    private int picPosition = 0;
    /**
     * Passed to setResult only on the picture-publish path, just before finish.
     */
    private final int resultCode = 2110;
    private ImageView ivPyq, ivWx, ivWb, ivQq, ivZone;

    private boolean isVoteMode = false;
    private JSONArray voteArray;

    private boolean isEmojiClosed = true;

    private final String cameraDir;
    /**
     * onActivityResult appends this name to imageCacheDir. It must therefore still hold the value
     * openCamera set when the capture was launched, and openCamera replaces it with a fresh
     * timestamped name each time.
     */
    private String cameraFileName;

    /**
     * Empty strings mean that no location is attached. A draft or the map picker fills these
     * values, and the picker's clear result empties them again.
     */
    private String street = "", longitude = "", latitude = "";
    private String voteTopic = "";

    private StatusModel statusModel;
    private RewardModel rewardModel;

    private String topicText = "";
    private boolean readDraft = true;

    private Gson gson;
    /**
     * Created in initViewPager. Tag loading, picture compression and the delayed panel display all
     * post here, so nothing may post before onCreate has run.
     */
    private UiHandler handler;
    /**
     * onResume finishes the screen whenever this is true.
     */
    private boolean finishOnResume = false;

    /**
     * Filled from the intent when isTagFromOutside is set. In that case setupRewardMode or
     * setupStatusMode adopts it as selectedTags and skips the draft.
     */
    private ArrayList<GroupTagModule> outsideTagList;
    /**
     * Server tags still on offer, shown in gtvTag. A tag moves between this list and selectedTags
     * each time it is clicked.
     */
    private ArrayList<GroupTagModule> allTags = new ArrayList<>();
    /**
     * Chosen tags, shown in gtvTagChoose and capped at five by the click listener. attachTags
     * sends their ids to the services.
     */
    private ArrayList<GroupTagModule> selectedTags = new ArrayList<>();
    /**
     * Holds one flag per picture slot, true once that picture is decoded. Its size places the
     * trailing add tile, and any false entry blocks both back navigation and publishing.
     */
    private List<Boolean> picCompressed = new ArrayList<>();
    /**
     * Zero-based emoji group index. It equals the ViewPager index minus one because page 0 is a
     * blank spacer.
     */
    private int emojiPage = 0;

    private boolean isSendingEvent = false;
    /**
     * Set on TAG_LOAD_COMPLETED, so opening the tag panel fetches tags only until one load
     * succeeds. A failed load can be retried by tapping tv_tag_loading.
     */
    private boolean tagsLoaded = false;
    private boolean tagFromOutside = false;

    /**
     * Runs before onCreate. The default camera file name is timestamped, so each instance starts
     * with a distinct name.
     */
    public CommitMessageActivity() {
        voteViews = new ArrayList<>();
        gson = new Gson();
        cameraDir = "file://" + GloableData.imageCacheDir + "/";
        cameraFileName = "acme_social_camera_" + System.currentTimeMillis()
                + ".jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading emoji on a separate thread. emojiGroups on the next line takes the page
        // list from the same loader singleton, and initEmojiGrids builds one grid per page from
        // it.
        preloadEmoji();
        emojiGroups = EmojiLoader.getInstance().emojiPages;
        setContentView(R.layout.activity_commit_message);
        setSwipeBackEnable(false);

        Intent intent = getIntent();

        // Each extra is read only when present, so the field defaults above hold for launches that
        // omit it.
        if (intent.hasExtra("messageType")) {
            messageType = intent.getIntExtra("messageType", 1);
        }

        if (intent.hasExtra("rewardNum")) {
            rewardNum = intent.getIntExtra("rewardNum", 0);
        }

        if (intent.hasExtra("topic")) {
            topicText = intent.getStringExtra("topic");
            // Wraps the topic in hash marks, for example "abc" becomes "#abc#". initViews later
            // puts it into both editors with the cursor after it.
            topicText = "#" + topicText + "#";
        }

        if (intent.hasExtra("isSendingEvent")) {
            isSendingEvent = intent.getBooleanExtra("isSendingEvent", false);
        }

        if (intent.hasExtra("isReadDraft")) {
            readDraft = intent.getBooleanExtra("isReadDraft", true);
        }

        if (intent.hasExtra("isTagFromOutside")) {
            tagFromOutside = intent.getBooleanExtra("isTagFromOutside", false);
        }

        if (intent.hasExtra("outsideTagList")) {
            outsideTagList = intent.getParcelableArrayListExtra("outsideTagList");
        }

        // Order matters here. initViews reads topicText and messageType from above and may load a
        // draft over the topic text. initEmojiIndicator sizes itself from the pages that
        // initEmojiGrids built, and initViewPager creates the handler.
        initViews();
        initEmojiGrids();
        initEmojiIndicator();
        initViewPager();
        setListeners();

        // Restores the last chosen share target from settings, so the icon row shows it
        // highlighted.
        shareType = SettingData.getInstance(this).getShareType();
        updateShareIcons(shareType);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Content shared in from outside runs after the draft has loaded, so its text and picture
        // replace what the draft restored. Any exception here is swallowed and the editor opens as
        // it is.
        try {
            //分享过来之后,使用分享的内容
            if (intent.hasExtra("content")) {
                String content = intent.getStringExtra("content");

                if (!TextUtils.isEmpty(content)) {
                    etContent.setText(content);
                }
            }

            if (intent.hasExtra("imagePath")) {
                String path = intent.getStringExtra("imagePath");

                if (!TextUtils.isEmpty(path)) {
                    // Clearing first makes the shared picture the only selection. The next
                    // onResume refresh decodes it.
                    GallerySelection.selectedPaths.clear();
                    GallerySelection.selectedPaths.add(0, path);
                }
            }

            Intent intent1 = getIntent();
            if (intent1 != null) {
                String action = intent1.getAction();
                String type = intent1.getType();

                // A plain ACTION_SEND with an image MIME type carries the picture as an
                // EXTRA_STREAM URI. The URI is turned into a file path and replaces the selection
                // in the same way.
                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    if (type.startsWith("image/")) {
                        Uri uri = intent1.getParcelableExtra(Intent.EXTRA_STREAM);

                        if (uri != null) {
                            GallerySelection.selectedPaths.clear();
                            GallerySelection.selectedPaths.add(0, ImageUtils2.getPathFromUri(uri, this));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        //没有显示过引导
        boolean firstShowHelper = Preferences.getInstance(getApplicationContext()).shouldShowCommitHelper();
        // On a first visit the keyboard stays hidden so the helper overlay is visible. Tapping
        // iv_show_helper stores the flag and opens the keyboard afterwards.
        if (firstShowHelper) {
            etContent.clearFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            rlHelp.setVisibility(View.VISIBLE);

        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            rlHelp.setVisibility(View.GONE);
            etContent.requestFocus();
            // With the helper already seen, the content editor takes focus and the keyboard is
            // toggled open straight away.
            inputMethodManager.toggleSoftInputFromWindow(etContent.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Loads emoji with the application context on a plain background thread, so that work stays
     * off the main thread while onCreate continues.
     */
    private void preloadEmoji() {
        new Thread() {
            @Override
            public void run() {
                EmojiLoader.getInstance().loadEmoji(getApplicationContext());
            }
        }.start();
    }

    @Override
    protected void onResume() {
        // The refresh runs on every resume and starts loadPictures, which decodes any paths added
        // while away. A camera result is handled by onActivityResult before onResume, so the new
        // photo is picked up here.
        picAdapter.refresh();
        super.onResume();

        if (finishOnResume) {
            finish();
        }
    }

    private void initViews() {

        tvTagLoading = (TextView) findViewById(R.id.tv_tag_loading);
        pbarTagLoading = (ProgressBar) findViewById(R.id.pbar_tag_loading);
        tvTagLoading.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        scvContent = (ScrollView) findViewById(R.id.scv_content);
        scvVote = (ScrollView) findViewById(R.id.scv_vote);
        llytMoreVote = (LinearLayout) findViewById(R.id.llyt_more_vote);
        tvAddMoreVote = (TextView) findViewById(R.id.tv_add_more_vote);
        tvAddMoreVote.setOnClickListener(this);
        etVoteTitle = (EditText) findViewById(R.id.et_vote_title);
        etVoteTitle.setOnClickListener(this);
        etVote1 = (EditText) findViewById(R.id.et_vote_1);
        etVote1.setOnClickListener(this);
        etVote2 = (EditText) findViewById(R.id.et_vote_2);
        etVote2.setOnClickListener(this);
        //表情部分
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        pointLayout = (LinearLayout) findViewById(R.id.llyt_point);
        ivAddEmoji = (ImageView) findViewById(R.id.iv_add_emoji);

        ivAddTag = (ImageView) findViewById(R.id.iv_add_tag);
        ivAddVote = (ImageView) findViewById(R.id.iv_add_vote);

        ivBack = (ImageView) findViewById(R.id.public_tb_iv_left);
        ivBack.setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.public_tb_tv_right);
        tvRight.setOnClickListener(this);

        rlytAddPicture = (RelativeLayout) findViewById(R.id.rlyt_add_picture);
        rlytAddPicture.setOnClickListener(this);
        rlytAddEmoji = (RelativeLayout) findViewById(R.id.rlyt_add_emoji);
        rlytAddEmoji.setOnClickListener(this);
        rlytAddVote = (RelativeLayout) findViewById(R.id.rlyt_add_vote);
        rlytAddVote.setOnClickListener(this);
        rlytAddTag = (RelativeLayout) findViewById(R.id.rlyt_add_tag);
        rlytAddTag.setOnClickListener(this);
        rlytAbout = (RelativeLayout) findViewById(R.id.rlyt_about);
        rlytAbout.setOnClickListener(this);
        llytPosition = (LinearLayout) findViewById(R.id.llyt_position);
        llytPosition.setOnClickListener(this);
        ivPosition = (ImageView) findViewById(R.id.iv_position);
        tvPosition = (TextView) findViewById(R.id.tv_position);

        rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
        rlHelp.setOnClickListener(this);
        ivShowHelper = (ImageView) findViewById(R.id.iv_show_helper);
        rlTagChoose = (RelativeLayout) findViewById(R.id.rl_tag_choose);

        ivPyq = (ImageView) findViewById(R.id.iv_pyq);
        ivWx = (ImageView) findViewById(R.id.iv_wx);
        ivWb = (ImageView) findViewById(R.id.iv_wb);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        ivZone = (ImageView) findViewById(R.id.iv_zone);
        ivPyq.setOnClickListener(this);
        ivWx.setOnClickListener(this);
        ivWb.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivZone.setOnClickListener(this);

        ivShowHelper.setOnClickListener(this);

        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setOnClickListener(this);
        rlytEmojiChoose = (RelativeLayout) findViewById(R.id.rlyt_emoji_choose);
        gvPic = (ScrollviewGridview) findViewById(R.id.gv_pic);
        llytTag = (RelativeLayout) findViewById(R.id.llyt_tag);
        gtvTag = (CheckTagGroup) findViewById(R.id.gtv_tag);
        // Both tag groups take their text colour from the skin manager's main text colour.
        gtvTag.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        gtvTagChoose = (CheckTagGroup) findViewById(R.id.gtv_tag_choose);
        gtvTagChoose.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        // The adapter must exist before the draft loaders below call notifyDataSetChanged on it.
        picAdapter = new PictureGridAdapter(this);
        gvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvPic.setAdapter(picAdapter);

        // The topic fills both editors, so switching between status and vote keeps it. A draft
        // with text loaded later replaces it.
        if (!topicText.equals("")) {
            etContent.setText(topicText);
            etVoteTitle.setText(topicText);
            etContent.setSelection(topicText.length());
            etVoteTitle.setSelection(topicText.length());
        }

        // Reward mode changes the button and title text and hides the vote toggle, so a reward
        // post can't become a vote.
        if (messageType == 7) {  //悬赏帖子
            if (tvRight != null) {
                tvRight.setText("支付并发布");
            }
            if (tvTitle != null) {
                tvTitle.setText("编辑悬赏提问");
            }
            etContent.setHint("请输入您要提问的内容吧...");
            rlytAddVote.setVisibility(View.GONE);
            setupRewardMode();
        } else {
            setupStatusMode();
        }

        String streetName = street;
        if (!TextUtils.isEmpty(streetName)) {
            // Long street names are cut for display. For example, a 15-character name shows its
            // first 9 characters plus "...", while a 12-character name is shown whole.
            if (streetName.length() > 12) {
                streetName = streetName.substring(0, 9) + "...";
            }
            tvPosition.setText(streetName);
            ivPosition.setImageDrawable(getResources().getDrawable(R.drawable.tr_deal_ic_position));
        }
    }


    /**
     * Tags passed in from outside win over the reward draft. The draft is then not read at all, so
     * its text, pictures and location are not restored either.
     */
    public void setupRewardMode() {

        if (tagFromOutside) {
            selectedTags = outsideTagList;
            rlTagChoose.setVisibility(View.VISIBLE);
            gtvTagChoose.setTags(selectedTags);
        } else {
            loadRewardDraft();
        }

    }

    /**
     * Same precedence as setupRewardMode: outside tags skip the status draft entirely.
     */
    public void setupStatusMode() {

        if (tagFromOutside) {
            selectedTags = outsideTagList;
            rlTagChoose.setVisibility(View.VISIBLE);
            gtvTagChoose.setTags(selectedTags);
        } else {
            loadStatusDraft();
        }

    }

    /**
     * Runs only when isReadDraft was not set to false. Location and vote options are restored only
     * inside the branch where the draft has a picture path list.
     */
    private void loadStatusDraft() {
        if (readDraft) {
            statusModel = DraftData.getInstance(getApplicationContext()).getStatus();

            if (statusModel != null) {
                String statusContent = statusModel.statusContent;
                if (!TextUtils.isEmpty(statusContent)) {
                    // The same text goes to both editors so either mode starts with it. parseEmoji
                    // turns bracketed emoji markup back into image spans.
                    etContent.setText(EmojiLoader.getInstance().parseEmoji(getApplicationContext(), statusContent));
                    etVoteTitle.setText(EmojiLoader.getInstance().parseEmoji(getApplicationContext(), statusContent));
                }
                // Draft tags replace selectedTags and open the chosen-tag row. allTags is left
                // alone until tags are fetched from the server.
                if (statusModel.modules != null && statusModel.modules.size() > 0) {
                    selectedTags = statusModel.modules;
                    rlTagChoose.setVisibility(View.VISIBLE);
                    gtvTagChoose.setTags(selectedTags);
                }

                List<String> statusPicPath = statusModel.picPath;
                if (statusPicPath != null) {
                    // Copies the draft paths into the shared selection. Only the grid is refreshed
                    // here, and the decoding happens in the onResume refresh that follows.
                    GallerySelection.selectedPaths = new ArrayList<String>(statusPicPath);
                    picAdapter.notifyDataSetChanged();
                    street = statusModel.street;
                    longitude = statusModel.longitude;
                    latitude = statusModel.latitude;

                    List<String> voteChoices = statusModel.voteItem;
                    if (voteChoices != null) {
                        // The first two saved options fill the fixed fields. Each later one
                        // inflates an extra row, bumps voteCount and gets its own delete handler.
                        int count = voteChoices.size();

                        final LayoutInflater inflater = LayoutInflater.from(this);
                        for (int i = 0; i < count; i++) {
                            String voteItem = voteChoices.get(i);

                            //前两个
                            if (i == 0) {
                                etVote1.setHint("选项 1");
                                etVote1.setText(voteItem);

                            } else if (i == 1) {
                                etVote2.setHint("选项 2");
                                etVote2.setText(voteItem);

                            } else {
                                final View moreVoteView = inflater.inflate(R.layout.view_more_vote, null);
                                EditText etVote = (EditText) moreVoteView.findViewById(R.id.et_vote);
                                voteViews.add(moreVoteView);
                                llytMoreVote.addView(moreVoteView);
                                voteCount++;
                                etVote.setHint("选项 " + (i + 1));
                                etVote.setText(voteItem);
                                moreVoteView.findViewById(R.id.rlyt_del).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deleting a row lowers the count and removes the row from
                                        // both the layout and voteViews. The add button then
                                        // reappears unless exactly five options remain.
                                        voteCount--;
                                        llytMoreVote.removeView(moreVoteView);
                                        voteViews.remove(moreVoteView);
                                        if (voteCount != 5) {
                                            tvAddMoreVote.setVisibility(View.VISIBLE);
                                        }
                                        // Renumbers the remaining extra rows from option 3 in list
                                        // order. For example, with rows for options 3, 4 and 5,
                                        // deleting option 4 relabels the rows as 3 and 4.
                                        for (int i = 0; i < voteViews.size(); i++) {
                                            EditText etVote = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                                            etVote.setHint("选项 " + (i + 3));
                                        }
                                    }
                                });
                                if (voteCount == 5) {
                                    tvAddMoreVote.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Boolean.toString never returns an empty string, so the stored flag is
                        // always taken. saveDraft stores the inverse of the mode, and toggleVote
                        // flips it again: a draft saved in vote mode stores false, so isVoteMode
                        // becomes false and toggleVote switches into vote mode.
                        isVoteMode = TextUtils.isEmpty(Boolean.toString(statusModel.isVote)) ? isVoteMode : statusModel.isVote;
                        toggleVote();
                    }
                }
            }
        }
    }

    /**
     * Flips between text and vote mode. It swaps which scroll view and picture button are visible
     * and copies the text from the editor being left into the other one. The text is re-parsed
     * into emoji spans, and the cursor is placed at its end.
     */
    private void toggleVote() {
        if (!isVoteMode) {
            rlytAddPicture.setVisibility(View.GONE);
            ivAddVote.setImageResource(R.drawable.tr_deal_ic_voto);
            tvTitle.setText("投票");
            isVoteMode = true;
            scvVote.setVisibility(View.VISIBLE);
            scvContent.setVisibility(View.GONE);
            etVoteTitle.requestFocus();
            String content = etContent.getText().toString();
            SpannableString sp = EmojiLoader.getInstance().parseEmoji(CommitMessageActivity.this, content);
            etVoteTitle.setText(sp);
            etVoteTitle.setSelection(content.length());
        } else {
            rlytAddPicture.setVisibility(View.VISIBLE);
            ivAddVote.setImageResource(R.drawable.tr_deal_ic_voto_click);
            tvTitle.setText("状态");
            isVoteMode = false;
            scvVote.setVisibility(View.GONE);
            scvContent.setVisibility(View.VISIBLE);
            etContent.requestFocus();
            String content = etVoteTitle.getText().toString();
            SpannableString sp = EmojiLoader.getInstance().parseEmoji(CommitMessageActivity.this, content);
            etContent.setText(sp);
            etContent.setSelection(content.length());
        }
    }

    /**
     * Unlike loadStatusDraft, this ignores readDraft. It restores location, tags, text and
     * pictures, but no vote options, since reward drafts do not save them.
     */
    private void loadRewardDraft() {
        rewardModel = DraftData.getInstance(getApplicationContext()).getReward();
        if (rewardModel != null) {
            street = rewardModel.street;
            longitude = rewardModel.longitude;
            latitude = rewardModel.latitude;
            String content = rewardModel.statusContent;
            if (rewardModel.modules != null && rewardModel.modules.size() > 0) {
                selectedTags = rewardModel.modules;
                rlTagChoose.setVisibility(View.VISIBLE);
                gtvTagChoose.setTags(selectedTags);
            }

            if (!TextUtils.isEmpty(content)) {
                etContent.setText(EmojiLoader.getInstance().parseEmoji(getApplicationContext(), content));
                etVoteTitle.setText(EmojiLoader.getInstance().parseEmoji(getApplicationContext(), content));
            }
            Logger.info("qmz---> rewardNum:\t", rewardNum);
            List<String> statusPicPath = rewardModel.picPath;
            // Only non-null picture lists replace the selection. The grid refresh shows the slots,
            // and onResume decodes them.
            if (statusPicPath != null) {
                GallerySelection.selectedPaths = new ArrayList<String>(statusPicPath);
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setListeners() {
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //最后一个是加图片
                if (position == picCompressed.size()) {
                    final String items[] = {"相机拍摄", "本地相册"};
                    DialogHelper.getInstance(CommitMessageActivity.this).showSheetDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                            dialog.dismiss();

                            if (position == 0) {
                                openCamera();

                            } else {//本地相册
                                Intent intent = new Intent(CommitMessageActivity.this, NewGalleryActivity.class);
                                // Tells the gallery how many slots remain. For example, with 4
                                // pictures it is told 2.
                                intent.putExtra("resetPicCount", maxPicCount - picCompressed.size());
                                startActivity(intent);
                            }
                        }
                    });

                    // Closes the keyboard and emoji panel while the picture source sheet is shown.
                    inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rlytEmojiChoose.setVisibility(View.GONE);
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);

                } else {//查看大图
                    // Any other tile opens the photo viewer at that grid position, passed as "ID".
                    Intent intent = new Intent(CommitMessageActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // Focusing a fixed option field collapses the tag and emoji panels and resets both toolbar
        // icons, the same as tapping it.
        etVote1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llytTag.setVisibility(View.GONE);
                    ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                    rlytEmojiChoose.setVisibility(View.GONE);
                    llytTag.setVisibility(View.GONE);
                    isEmojiClosed = true;
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                }
            }
        });
        etVote2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llytTag.setVisibility(View.GONE);
                    ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                    rlytEmojiChoose.setVisibility(View.GONE);
                    llytTag.setVisibility(View.GONE);
                    isEmojiClosed = true;
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                }
            }

        });
        etVoteTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                    llytTag.setVisibility(View.GONE);
                    rlytEmojiChoose.setVisibility(View.GONE);
                    llytTag.setVisibility(View.GONE);
                    isEmojiClosed = true;
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                }
            }
        });
        // A tap on an offered tag moves it into selectedTags unless five are already chosen. Both
        // groups are redrawn from their lists.
        gtvTag.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, GroupTagModule module) {
                if (selectedTags.size() >= 5) {
                    org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "添加失败，最多可添加5个标签");
                } else {
                    selectedTags.add(module);
                    allTags.remove(module);
                    gtvTag.setTags(allTags);
                    gtvTagChoose.setTags(selectedTags);
                }
            }
        });
        gtvTagChoose.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, GroupTagModule module) {
                // A tap on a chosen tag returns it to allTags, which is re-sorted with
                // TagPositionComparator. mergeTagPositions copies server positions onto
                // preselected tags, so those also have a position to sort by.
                allTags.add(module);
                selectedTags.remove(module);
                Collections.sort(allTags, new TagPositionComparator());
                gtvTag.setTags(allTags);
                gtvTagChoose.setTags(selectedTags);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. The switch below then handles the ids registered
        // in initViews.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_content: {//状态输入框
                llytTag.setVisibility(View.GONE);
                ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                rlytEmojiChoose.setVisibility(View.GONE);
                llytTag.setVisibility(View.GONE);
                isEmojiClosed = true;
                ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
            }
            break;

            case R.id.et_vote_title://投票主题输入框
                ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                llytTag.setVisibility(View.GONE);
                rlytEmojiChoose.setVisibility(View.GONE);
                llytTag.setVisibility(View.GONE);
                isEmojiClosed = true;
                ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                break;

            case R.id.et_vote_1://投票第一个选项
            case R.id.et_vote_2://投票第二个选项
                llytTag.setVisibility(View.GONE);
                ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                rlytEmojiChoose.setVisibility(View.GONE);
                llytTag.setVisibility(View.GONE);
                isEmojiClosed = true;
                ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                break;

            case R.id.tv_add_more_vote: //添加更多投票选项
                // Extra rows are allowed while fewer than six options exist. The add button is
                // also hidden at five, so tapping it stops at five options.
                if (voteCount < 6) {
                    voteCount++;
                    LayoutInflater inflater = LayoutInflater.from(this);
                    final View moreView = inflater.inflate(R.layout.view_more_vote, null);
                    voteViews.add(moreView);
                    EditText et = (EditText) moreView.findViewById(R.id.et_vote);
                    et.requestFocus();
                    // The hint uses the new count, so the first extra row reads "选项 3".
                    et.setHint("选项 " + voteCount);
                    // Unlike the fixed fields, this listener runs on both focus gain and focus
                    // loss, collapsing the panels each time.
                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            llytTag.setVisibility(View.GONE);
                            ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                            rlytEmojiChoose.setVisibility(View.GONE);
                            llytTag.setVisibility(View.GONE);
                            isEmojiClosed = true;
                            ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                        }
                    });
                    moreView.findViewById(R.id.rlyt_del).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voteCount--;
                            llytMoreVote.removeView(moreView);
                            voteViews.remove(moreView);
                            if (voteCount != 5) {
                                tvAddMoreVote.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < voteViews.size(); i++) {
                                EditText et = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                                et.setHint("选项 " + (i + 3));
                            }
                        }
                    });
                    llytMoreVote.addView(moreView);
                    if (voteCount == 5) {
                        tvAddMoreVote.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.llyt_position: //点击位置
                // Location permission is requested first. Only when it is granted does the map
                // picker open, with request code 10010, which onActivityResult handles.
                PermissionRequester.with(this).runtime()
                        .permission(PermissionType.Group.LOCATION)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                                Intent i = new Intent(CommitMessageActivity.this, MapListActivity.class);
                                startActivityForResult(i, 10010);
                            }
                        })
                        .onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                PermissionUtil.showDeniedDialog(CommitMessageActivity.this, data);
                            }
                        }).start();


                break;

            case R.id.rlyt_add_picture://添加照片
                // The cap compares against decoded bitmaps, so pictures still being compressed are
                // not counted. This gallery launch also passes no resetPicCount.
                if (maxPicCount == GallerySelection.bitmaps.size()) {
                    org.ellalix.utils.AppUtils.showToast(getApplicationContext(), "总图片不能超过6张");
                    break;
                }

                final String items[] = {"相机拍摄", "本地相册"};
                DialogHelper.getInstance(this).showSheetDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        dialog.dismiss();

                        if (position == 0) {
                            openCamera();

                        } else {//本地相册
                            Intent intent = new Intent(CommitMessageActivity.this, NewGalleryActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                rlytEmojiChoose.setVisibility(View.GONE);
                ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                break;
            case R.id.rlyt_add_emoji://添加表情
                ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                llytTag.setVisibility(View.GONE);
                // A visible emoji panel is closed and the keyboard reopened. Otherwise the
                // keyboard is hidden and the panel is shown 50 ms later.
                if (rlytEmojiChoose.getVisibility() == View.VISIBLE) { //表情部分是否可见
                    rlytEmojiChoose.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInputFromWindow(etContent.getWindowToken(), 0, 2); //显示输入法
                    isEmojiClosed = true;
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);

                } else {//点击隐藏输入法,并显示表情
                    ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face);
                    isEmojiClosed = false;
                    inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // The TimerTask runs on the timer's own thread, so it only posts EMOJI_SHOOT
                    // and lets UiHandler show the panel on the main thread. It then cancels the
                    // timer, so the timer fires once.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(UiHandler.EMOJI_SHOOT);
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 50);
                }
                break;

            case R.id.rlyt_add_vote: //添加投票
                toggleVote();
                break;

            case R.id.rlyt_about: //帖子规则
                // Opens the screen registered under this route id in Router, passing a title and
                // the rules page address. Reward posts get a different rules page than ordinary
                // posts.
                Intent intent = new Intent(this, (Class<?>) Router.getInstance().getRoute(100663297));
                intent.putExtra("title", "示例交易圈规则");
                //悬赏与交易圈规则是分开的
                if (messageType == 7) {
                    intent.putExtra("url", "https://app.example/xs_rule.html");
                } else {
                    intent.putExtra("url", "https://app.example/jyq_rule.html");
                }

                startActivity(intent);
                break;

            case R.id.iv_pyq:
                // Each share icon goes through switchShareType, so tapping the active icon turns
                // sharing off.
                switchShareType("pyq");
                break;

            case R.id.iv_wx:
                switchShareType("wx");
                break;

            case R.id.iv_qq:
                switchShareType("qq");
                break;

            case R.id.iv_wb:
                switchShareType("wb");
                break;

            case R.id.iv_zone:
                switchShareType("zone");
                break;

            case R.id.iv_show_helper:
                etContent.requestFocus();
                // Dismissing the helper stores the flag, so later visits skip the overlay and open
                // the keyboard at once.
                Preferences.getInstance(getApplicationContext()).setShowCommitHelper(false);
                rlHelp.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(etContent.getWindowToken(), 0, 2);
                break;

            // The tag panel toggles like the emoji panel. The first opening also starts the tag
            // fetch, and the panel appears through a TAG_SHOOT message 50 ms later.
            case R.id.rlyt_add_tag:
                rlTagChoose.setVisibility(View.VISIBLE);
                ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
                rlytEmojiChoose.setVisibility(View.GONE);
                if (llytTag.getVisibility() == View.VISIBLE) { //标签部分是否可见
                    llytTag.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInputFromWindow(etContent.getWindowToken(), 0, 2); //显示输入法
                    isEmojiClosed = true;
                    ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);

                } else {//点击隐藏输入法,并显示标签
                    if (!tagsLoaded) {
                        loadTags();
                    }

                    ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic);
                    isEmojiClosed = false;
                    inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    handler.sendEmptyMessageDelayed(UiHandler.TAG_SHOOT, 50);
                }
                break;

            case R.id.tv_tag_loading:
                loadTags();
                break;

            case R.id.public_tb_iv_left: //返回

                // Leaving is blocked while any picture is still compressing.
                for (int i = 0; i < picCompressed.size(); i++) {
                    if (!picCompressed.get(i)) {
                        AppUtils.showToast(this, "图片正在压缩中,请稍后再试");
                        return;
                    }
                }

                // With no pictures, no text in either editor and no chosen tags, the draft of the
                // matching kind is removed and the screen closes without asking.
                if (GallerySelection.bitmaps.size() == 0 && etContent.getText().toString().equals("")
                        && etVoteTitle.getText().toString().equals("") && (selectedTags == null || selectedTags.size() <= 0)) {
                    if (messageType == 7) {
                        DraftData.getInstance(getApplicationContext()).removeDraft("draft_reward");
                    } else {
                        DraftData.getInstance(getApplicationContext()).removeDraft("draft_status");
                    }
                    finish();
                } else {
                    // "保存草稿" saves and closes. "不保存" clears the inputs, calls DraftData.clearAll
                    // and stops the onDestroy save. The third button has no listener. clearInputs
                    // runs before finish, so the onPause triggered by finishing finds empty
                    // editors and saves nothing.
                    dialog = DialogHelper.getInstance(this).showThreeButtonDialog("提示", "是否保存草稿？",
                            "保存草稿", "不保存", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    saveDraft();
                                    CommitMessageActivity.this.dialog.dismiss();
                                    finish();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    CommitMessageActivity.this.dialog.dismiss();
                                    saveDraftOnDestroy = false;
                                    clearInputs();
                                    DraftData.getInstance(getApplicationContext()).clearAll();
                                    finish();
                                }
                            }, null);

                }
                break;
            case R.id.public_tb_tv_right: //发表状态
                // Publishing is refused while any picture is still compressing, for the same
                // reason back navigation is.
                for (int i = 0; i < picCompressed.size(); i++) {
                    if (!picCompressed.get(i)) {
                        AppUtils.showToast(this, "图片正在压缩中，无法发布。请稍后再试");
                        return;
                    }
                }
                // A reward larger than the user's balance opens the recharge dialog instead of
                // publishing.
                if (messageType == 7 && UserData.getInstance(this).getUser().balance < rewardNum) {
                    showRechargeDialog();
                    tvRight.setClickable(true);
                } else {
                    //两次发布时间必须大于10秒
                    if ((System.currentTimeMillis() / 1000 - GloableData.lastPublishTime) < 10) {
                        org.ellalix.utils.AppUtils.showToast(this, "两次发布时间需间隔10秒");
                    } else {
                        // Making the button unclickable blocks a second tap while publishing.
                        // Every validation failure inside publish makes it clickable again.
                        tvRight.setClickable(false);
                        publish();
                    }
                }
                break;
        }
    }

    //一次只允许选中一个分享方式
    private String shareType = "pyq";

    /**
     * The share target is a single key, and an empty string means no sharing. Tapping the current
     * key clears it, and any other key replaces it. The choice is saved to settings, the icons are
     * redrawn and a toast names the target.
     */
    public void switchShareType(String type) {

        if (TextUtils.equals(shareType, type)) {
            shareType = "";
        } else {
            shareType = type;
        }

        SettingData.getInstance(this).setShareType(shareType);
        updateShareIcons(shareType);
        showShareToast(shareType);
    }

    public void showShareToast(String source) {

        // Only a non-empty key shows a toast. A key outside the five cases gives an empty name.
        if (!TextUtils.isEmpty(source)) {
            String sourceStr = "";
            switch (source) {
                case "pyq":
                    sourceStr = "朋友圈";
                    break;

                case "wx":
                    sourceStr = "微信";
                    break;

                case "wb":
                    sourceStr = "微博";
                    break;

                case "qq":
                    sourceStr = "QQ";
                    break;

                case "zone":
                    sourceStr = "QQ空间";
                    break;
            }

            org.ellalix.utils.AppUtils.showToast(this, "发布后将同步到" + sourceStr);
        }
    }

    public void updateShareIcons(String source) {
        // Exactly one icon gets its highlighted "_p" image for a known key. The default case,
        // including the empty key, shows all five plain.
        switch (source) {
            case "pyq":
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq_p);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian);
                break;

            case "wx":
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin_p);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian);
                break;

            case "wb":
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo_p);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian);
                break;

            case "qq":
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq_p);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian);
                break;

            case "zone":
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian_p);
                break;

            default:
                ivPyq.setImageResource(R.drawable.trading_ic_share_pengpq);
                ivWx.setImageResource(R.drawable.trading_ic_share_weixin);
                ivWb.setImageResource(R.drawable.trading_ic_share_weibo);
                ivQq.setImageResource(R.drawable.trading_ic_share_qq);
                ivZone.setImageResource(R.drawable.trading_ic_share_kongjian);
                break;
        }
    }

    private void loadTags() {
        RequestParams request = new RequestParams("GroupTag");
        request.put("all", "1");

        // The loading state is shown before the request is sent. From here on, results reach the
        // views only through handler messages.
        handler.obtainMessage(UiHandler.TAG_LOADING).sendToTarget();

        VolleyRequestManager.getInstance().sendRequest(0,
                ServerUrls.tradingCircleUrl, AppUtils.buildRequestParams(getApplicationContext(), request), request,
                GroupTagInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object origin) {
                        // Tag handling happens in onAsyncResponse. onResponse forwards to
                        // onTagInfo, which does nothing.
                        handleTagInfo((GroupTagInfo) origin);
                    }

                    @Override
                    public void onResponse(Object response) {
                        onTagInfo((GroupTagInfo) response);
                    }

                    public void onTagInfo(GroupTagInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(UiHandler.TAG_FAILED, AppUtils.getNetErrorMessage()).sendToTarget();
                    }

                    public void handleTagInfo(GroupTagInfo info) {
                        if (info != null) {
                            // A status of 1000 with data counts as success. Each tag is numbered
                            // 0, 1, 2 and so on in server order before the list goes to
                            // TAG_LOADED.
                            if (info.status == 1000 && info.data != null) {
                                int count = 0;
                                for (GroupTagModule module : info.data) {
                                    module.position = count++;
                                }

                                handler.obtainMessage(UiHandler.TAG_LOADED, info.data).sendToTarget();
                            } else {
                                // A reply with any other status shows the failure text, using the
                                // server's desc as the message.
                                handler.obtainMessage(UiHandler.TAG_FAILED, info.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(UiHandler.TAG_FAILED, AppUtils.getNetErrorMessage()).sendToTarget();
                        }
                    }
                });
    }

    //查找选中的标签，添加进Intent
    public void attachTags(Intent intent) {
        // Tag ids are sent as a JSON array of strings built with Gson. For example, ids 12 and 7
        // become ["12","7"]. With no chosen tags the "tags" extra is left out.
        if (selectedTags != null && selectedTags.size() > 0) {
            int tagCount = selectedTags.size();
            String[] tagIds = new String[tagCount];
            for (int i = 0; i < tagCount; i++) {
                tagIds[i] = "" + selectedTags.get(i).tagId;
            }

            intent.putExtra("tags", gson.toJson(tagIds));
        }
    }

    private void publish() {
        if (isVoteMode) {
            // The map only detects duplicate options, and its values are never read. Blank options
            // are skipped. Each non-blank option must be at most 15 characters after trimming and
            // must differ from the earlier ones.
            Map<String, String> map = new HashMap<>();
            voteTopic = etVoteTitle.getText().toString().trim();
            String vote1 = etVote1.getText().toString().trim();
            String vote2 = etVote2.getText().toString().trim();
            voteArray = new JSONArray();
            if (!vote1.equals("")) {
                if (vote1.length() > 15) {
                    tvRight.setClickable(true);
                    etVote1.setError("已超出15个字符");
                    etVote1.requestFocus();
                    return;
                } else {
                    voteArray.put(vote1);
                    map.put(vote1, "1");
                }
            }
            if (!vote2.equals("")) {
                if (vote2.length() > 15) {
                    tvRight.setClickable(true);
                    etVote2.setError("已超出15个字符");
                    etVote2.requestFocus();
                    return;
                } else {
                    if (map.containsKey(vote2)) {
                        org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请勿添加相同选项");
                        tvRight.setClickable(true);
                        return;
                    } else {
                        voteArray.put(vote2);
                        map.put(vote2, "2");
                    }
                }
            }
            // Extra rows at indexes 0 to 2 go through the same length and duplicate checks as the
            // fixed fields and are appended in order.
            for (int i = 0; i < voteViews.size(); i++) {
                if (i == 0) {
                    EditText et = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                    String etVote = et.getText().toString().trim();
                    if (!etVote.equals("")) {
                        if (etVote.length() > 15) {
                            tvRight.setClickable(true);
                            et.setError("已超出15个字符");
                            et.requestFocus();
                            return;
                        } else {
                            if (map.containsKey(etVote)) {
                                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请勿添加相同选项");
                                tvRight.setClickable(true);
                                return;
                            } else {
                                voteArray.put(etVote);
                                map.put(etVote, "3");
                            }

                        }
                    }

                } else if (i == 1) {
                    EditText et = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                    String etVote = et.getText().toString().trim();
                    if (!etVote.equals("")) {
                        if (etVote.length() > 15) {
                            tvRight.setClickable(true);
                            et.setError("已超出15个字符");
                            et.requestFocus();
                            return;
                        } else {
                            if (map.containsKey(etVote)) {
                                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请勿添加相同选项");
                                tvRight.setClickable(true);
                                return;
                            } else {
                                voteArray.put(etVote);
                                map.put(etVote, "4");
                            }
                        }
                    }
                } else if (i == 2) {
                    EditText et = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                    String etVote = et.getText().toString().trim();
                    if (!etVote.equals("")) {
                        if (etVote.length() > 15) {
                            tvRight.setClickable(true);
                            et.setError("已超出15个字符");
                            et.requestFocus();
                            return;
                        } else {
                            if (map.containsKey(etVote)) {
                                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请勿添加相同选项");
                                tvRight.setClickable(true);
                                return;
                            } else {
                                voteArray.put(etVote);
                                map.put(etVote, "5");
                            }
                        }
                    }
                }
            }
            // A vote needs a topic and at least two non-blank options. For example, options "A",
            // "" and "B" pass with two items.
            if (voteTopic.equals("")) {
                tvRight.setClickable(true);
                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请填写投票主题");
            } else if (voteArray.length() < 2) {
                tvRight.setClickable(true);
                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请至少填写两项选项");
            } else {
                inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                sendVoteService(voteArray, street, longitude, latitude);
            }
        } else {
            // In text mode, having any decoded picture picks the picture service. Otherwise text
            // alone must be present.
            content = etContent.getText().toString().trim();
            picPosition = GallerySelection.loadedCount - 1;

            if (picPosition > -1) {
                org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "正在发送...");
                Intent i = new Intent();
                // Reward mode uses CommitRewardPicService and other types use CommitPicService.
                // Both get the same extras, including the last picture index as pic_position.
                if (messageType == 7) {
                    i.setClass(this, CommitRewardPicService.class);
                } else {
                    i.setClass(this, CommitPicService.class);
                }

                attachTags(i);

                i.putExtra("messageType", messageType);
                i.putExtra("rewardNum", rewardNum);
                i.putExtra("pic_position", picPosition);
                i.putExtra("comment", content);
                i.putExtra("street", street);
                i.putExtra("longitude", longitude);
                i.putExtra("latitude", latitude);
                i.putExtra("isSendingEvent", isSendingEvent);
                i.putExtra("currentShareType", shareType);
                startService(i);
                // Marking the post as sent keeps the GallerySelection lists in place through
                // onDestroy. The result code is then returned to the caller.
                isSent = true;
                GallerySelection.lastContent = content;
                setResult(resultCode);
                finish();
            } else {
                // After trimming, both checks reject a post that has neither text nor pictures,
                // and the button becomes clickable again.
                if (content.matches("\\n*")) {
                    tvRight.setClickable(true);
                    org.ellalix.utils.AppUtils.showToast(getApplicationContext(), "请输入文字或图片");
                } else if (content.equals("")) {
                    tvRight.setClickable(true);
                    org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "请输入文字或图片");
                } else {
                    inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    sendStatusService(street, longitude, latitude);
                }
            }

        }
    }

    /**
     * Sends a post without pictures. Reward mode goes to CommitRewardService and other types to
     * CommitStatusService. The content comes from the field that publish just set, and isVote is
     * false.
     */
    private void sendStatusService(String street, String longitude, String latitude) {
        org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "正在发送...");
        Intent i = new Intent();
        if (messageType == 7) {
            i.setClass(CommitMessageActivity.this, CommitRewardService.class);
        } else {
            i.setClass(CommitMessageActivity.this, CommitStatusService.class);
        }

        attachTags(i);

        i.putExtra("rewardNum", rewardNum);
        i.putExtra("content", content);
        i.putExtra("street", street);
        i.putExtra("longitude", longitude);
        i.putExtra("latitude", latitude);
        i.putExtra("isSendingEvent", isSendingEvent);
        i.putExtra("currentShareType", shareType);
        i.putExtra("messageType", messageType);
        i.putExtra("isVote", false);
        startService(i);
        finish();
    }

    /**
     * Votes always go to CommitStatusService with the topic as content. The options go as a JSON
     * array string, for example ["A","B"], with isVote true.
     */
    private void sendVoteService(JSONArray voteArray, String street, String longitude, String latitude) {
        org.ellalix.utils.AppUtils.showToast(CommitMessageActivity.this, "正在发送...");
        Intent i = new Intent(this, CommitStatusService.class);

        attachTags(i);

        i.putExtra("rewardNum", rewardNum);
        i.putExtra("content", voteTopic);
        i.putExtra("street", street);
        i.putExtra("longitude", longitude);
        i.putExtra("latitude", latitude);
        i.putExtra("chooses", voteArray.toString());
        i.putExtra("isSendingEvent", isSendingEvent);
        i.putExtra("currentShareType", shareType);
        i.putExtra("messageType", messageType);
        i.putExtra("isVote", true);
        startService(i);
        finish();
    }

    public void mergeTagPositions(final ArrayList<GroupTagModule> tags) {
        // With nothing on either side there is nothing to merge, so completion is signalled at
        // once and the full list is shown.
        if (tags == null || selectedTags == null || tags.size() == 0 || selectedTags.size() == 0) {
            handler.sendEmptyMessage(UiHandler.TAG_LOAD_COMPLETED);
            return;
        }

        synchronized (this) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Walks backwards so removing by index doesn't skip entries. For example,
                    // server tags 5, 8 and 9 at positions 0, 1 and 2 with tag 8 chosen: the chosen
                    // module gets position 1 and the offered list becomes 5 and 9.
                    for (int i = tags.size() - 1; i >= 0; i--) {
                        GroupTagModule module = tags.get(i);
                        for (GroupTagModule module1 : selectedTags) {
                            if (module.tagId == module1.tagId) {
                                module1.position = module.position;
                                tags.remove(i);
                                break;
                            }
                        }
                    }

                    // Completion is posted from the worker thread. UiHandler then marks tags
                    // loaded and draws allTags, which is this same list.
                    handler.sendEmptyMessage(UiHandler.TAG_LOAD_COMPLETED);
                }
            });
        }
    }

    public void openCamera() {
        // The cache directory is created if missing so the camera app has somewhere to write.
        File f = new File(GloableData.imageCacheDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        PermissionRequester.with(this).runtime()
                .permission(PermissionType.Group.CAMERA)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // A fresh timestamped name is generated for each capture.
                        // PermissionRequester.getFileUri turns the target file into the URI that
                        // is passed as EXTRA_OUTPUT.
                        cameraFileName = "/acme_social_camera_"
                                + System.currentTimeMillis() + ".jpg";
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                PermissionRequester.getFileUri(CommitMessageActivity.this,
                                        new File(GloableData.imageCacheDir + cameraFileName)));
                        startActivityForResult(intent, 1000);
                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PermissionUtil.showDeniedDialog(CommitMessageActivity.this, data);
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either request are ignored. Note that resultCode here is the
        // parameter, not the field of the same name.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

            case 10010:
                // From the map picker, 10021 clears the location and restores the placeholder,
                // while 10020 takes the chosen place.
                if (resultCode == 10021) {
                    ivPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_deal_release_position));
                    tvPosition.setText("添加位置信息");
                    latitude = "";
                    longitude = "";
                    street = "";
                } else if (resultCode == 10020) {
                    String title = data.getStringExtra("title");
                    String address = data.getStringExtra("location");
                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    // street keeps the full title even though the label may be shortened. For
                    // example, a 14-character title shows as 9 characters plus "...". An empty
                    // title shows the address instead.
                    street = title;
                    if (title.equals("")) {
                        tvPosition.setText(address);
                    } else {
                        if (title.length() > 12) {
                            title = title.substring(0, 9) + "...";
                        }
                        tvPosition.setText(title);
                    }
                    ivPosition.setImageDrawable(getResources().getDrawable(R.drawable.tr_deal_ic_position));
                }
                break;
            case 1000://camera
                // The photo's path is appended only while under the cap. Decoding happens in the
                // onResume refresh that follows.
                if (GallerySelection.selectedPaths.size() < maxPicCount) {
                    GallerySelection.selectedPaths.add(GloableData.imageCacheDir + "/" + cameraFileName);
                    picCount++;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // An open emoji panel is closed first, so a back press inside it does not leave the
        // screen.
        if (rlytEmojiChoose.getVisibility() == View.VISIBLE) {
            rlytEmojiChoose.setVisibility(View.GONE);
            ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);

        } else {

            // Otherwise the same empty-form test and save prompt as the toolbar back button apply,
            // and an empty form leaves through the normal back handling.
            if (GallerySelection.bitmaps.size() == 0 && etContent.getText().toString().equals("")
                    && etVoteTitle.getText().toString().equals("") && (selectedTags == null || selectedTags.size() <= 0)) {
                if (messageType == 7) {
                    DraftData.getInstance(getApplicationContext()).removeDraft("draft_reward");
                } else {
                    DraftData.getInstance(getApplicationContext()).removeDraft("draft_status");
                }
                super.onBackPressed();
            } else {
                dialog = DialogHelper.getInstance(this).showThreeButtonDialog("提示", "是否保存草稿？",
                        "保存草稿", "不保存", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                saveDraft();
                                CommitMessageActivity.this.dialog.dismiss();
                                finish();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                CommitMessageActivity.this.dialog.dismiss();
                                saveDraftOnDestroy = false;
                                clearInputs();
                                DraftData.getInstance(getApplicationContext()).clearAll();
                                finish();
                            }
                        }, null);

            }
        }
    }


    /**
     * Writes the draft for the current kind. Reward drafts hold text, reward, pictures, location
     * and tags, while status drafts also hold vote options and the mode.
     */
    private void saveDraft() {
        Logger.info("qmz--->", "saveToDraft");
        if (messageType == 7) {
            RewardModel statusModel = new RewardModel();
            statusModel.statusContent = etContent.getText().toString();
            statusModel.rewardNum = rewardNum;
            statusModel.picPath = GallerySelection.selectedPaths;
            statusModel.street = street;
            statusModel.longitude = longitude;
            statusModel.latitude = latitude;
            statusModel.modules = selectedTags;

            DraftData.getInstance(getApplicationContext()).saveReward(statusModel);
        } else {
            // Vote options are stored as the two fixed fields followed by each extra row in order.
            // loadStatusDraft relies on this order to rebuild the rows.
            List<String> vote = new ArrayList<>();
            vote.add(etVote1.getText().toString());
            vote.add(etVote2.getText().toString());

            StatusModel statusModel = new StatusModel();
            // The mode is stored inverted, and loadStatusDraft's toggleVote call flips it back
            // into the saved mode.
            statusModel.isVote = !isVoteMode;
            statusModel.picPath = GallerySelection.selectedPaths;
            // The text comes from whichever editor is active, so a vote draft stores its topic
            // here.
            statusModel.statusContent = isVoteMode ? etVoteTitle.getText().toString() : etContent.getText().toString();

            for (int i = 0; i < voteViews.size(); i++) {
                EditText et = (EditText) voteViews.get(i).findViewById(R.id.et_vote);
                String details = et.getText().toString();
                vote.add(details);
                Logger.info("qmz--> draft item: \t", details);
            }

            statusModel.voteItem = vote;
            statusModel.street = street;
            statusModel.longitude = longitude;
            statusModel.latitude = latitude;
            statusModel.modules = selectedTags;
            DraftData.getInstance(getApplicationContext()).saveStatus(statusModel);
        }
        // After any save, onDestroy skips its own save.
        saveDraftOnDestroy = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen saves a draft when there are pictures or non-blank text. Chosen tags
        // alone do not trigger a save.
        if (GallerySelection.bitmaps.size() != 0 || !etContent.getText().toString().trim().equals("") || !etVoteTitle.getText().toString().trim().equals("")) {
            Logger.info("qmz--->", "saveToDraft");
            saveDraft();
        }
        // Open panels are collapsed and their icons reset, so the screen comes back without them.
        if (rlytEmojiChoose.getVisibility() == View.VISIBLE) {
            rlytEmojiChoose.setVisibility(View.GONE);
            ivAddEmoji.setImageResource(R.drawable.tr_deal_ic_face_click);
        }

        if (llytTag.getVisibility() == View.VISIBLE) {
            llytTag.setVisibility(View.GONE);
            ivAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
        }
    }

    /**
     * Empties both editors. Unless a post was sent, it also empties the shared picture lists and
     * resets loadedCount, so the next loadPictures starts from zero.
     */
    public void clearInputs() {

        etContent.setText("");
        if (!isSent) {
            GallerySelection.bitmaps.clear();
            GallerySelection.selectedPaths.clear();
            GallerySelection.compressedPaths.clear();
            GallerySelection.loadedCount = 0;
        }
        etVoteTitle.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When nothing was sent, the shared picture state is dropped so the next editor starts
        // empty.
        if (!isSent) {
            GallerySelection.bitmaps.clear();
            GallerySelection.selectedPaths.clear();
            GallerySelection.compressedPaths.clear();
            GallerySelection.loadedCount = 0;
        }

        // A draft is saved here only when no earlier save or discard choice has cleared the flag.
        if (saveDraftOnDestroy) {
            Logger.info("qmz--->", "saveToDraft");
            saveDraft();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initEmojiGrids() {
        // A blank view is placed before and after the emoji grids so the pager can land on an edge
        // and bounce back to a real page.
        emojiViews = new ArrayList<>();
        View head = new View(this);
        head.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(head);

        emojiAdapters = new ArrayList<>();
        int len = emojiGroups.size();
        for (int i = 0; i < len; i++) {
            GridView gridView = new GridView(this);
            EmojiAdapter adapter = new EmojiAdapter(this, emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            // Each emoji page is a seven-column grid with its own adapter, kept in emojiAdapters
            // at the same index as its group.
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(org.ellalix.utils.AppUtils.dpToPx(this, 10.0F));
            gridView.setVerticalSpacing(org.ellalix.utils.AppUtils.dpToPx(this, 10.0F));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setPadding(10, 0, 10, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The item is looked up in the adapter for the current page, which is the page
                    // whose grid was just tapped.
                    EmojiItem itemAdapter = (EmojiItem) emojiAdapters.get(emojiPage).getItem(position);
                    //删除
                    if (itemAdapter.getResId() == R.drawable.sl_emoji_del) {
                        int selection;
                        if (isVoteMode) {
                            selection = etVoteTitle.getSelectionStart();
                        } else {
                            selection = etContent.getSelectionStart();
                        }

                        String text;
                        if (isVoteMode) {
                            text = etVoteTitle.getText().toString();
                        } else {
                            text = etContent.getText().toString();
                        }
                        String prefix = text.substring(0, selection);

                        if (selection > 0) {
                            String endStr = text.substring(selection - 1, selection);
                            if ("]".equals(endStr)) {
                                int index = prefix.lastIndexOf("[");
                                // a lone "]" without a matching "[" is deleted as a single character
                                if (index >= 0) {
                                    if (isVoteMode) {
                                        etVoteTitle.getText().delete(index, selection);
                                    } else {
                                        etContent.getText().delete(index, selection);
                                    }
                                    return;
                                }
                            }
                            if (isVoteMode) {
                                etVoteTitle.getText().delete(selection - 1, selection);
                            } else {
                                etContent.getText().delete(selection - 1, selection);
                            }
                        }
                    }
                    //添加表情
                    if (!TextUtils.isEmpty(itemAdapter.getText())) {
                        if (emojiListener != null) {
                            emojiListener.onEmojiSelected(itemAdapter);
                        }
                        SpannableString spannableString = EmojiLoader.getInstance().createEmojiSpan(CommitMessageActivity.this, itemAdapter.getResId(), itemAdapter.getText());
                        if (isVoteMode) {
                            if (etVoteTitle.hasFocus()) {
                                int selection = etVoteTitle.getSelectionStart();
                                etVoteTitle.getEditableText().insert(selection, spannableString);
                            }
                        } else {
                            int selection = etContent.getSelectionStart();
                            etContent.getEditableText().insert(selection, spannableString);
                        }
                    }
                }
            });
            emojiViews.add(gridView);
        }
        View end = new View(this);
        end.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(end);
    }

    private void initEmojiIndicator() {
        // One dot is made per pager page. The dots for the two blank spacers are hidden, and the
        // first real page starts highlighted. Sizes and margins are set in raw pixels.
        pointViews = new ArrayList<>();
        int len = emojiViews.size();
        for (int i = 0; i < len; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(R.drawable.ic_emoji_page_nor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = 8;
            params.height = 8;
            pointLayout.addView(iv, params);
            if (i == 0 || i == emojiViews.size() - 1) {
                iv.setVisibility(View.GONE);
            }
            if (i == 1) {
                iv.setBackgroundResource(R.drawable.ic_emoji_page_sl);
            }
            pointViews.add(iv);
        }
    }

    private void initViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter(emojiViews));
        // The handler is created here, so this must run before anything that posts to it.
        handler = new UiHandler(this);

        // Starting on index 1 skips the blank spacer, so the first emoji group is visible.
        viewPager.setCurrentItem(1);
        emojiPage = 0;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float v, int i2) {
            }

            @Override
            public void onPageSelected(int index) {
                // For example, index 1 gives emojiPage 0, the first group.
                emojiPage = index - 1;
                updateEmojiIndicator(index);
                // Landing on a spacer jumps to the neighbouring real page and highlights its dot.
                // pointViews has one entry per pager page, so its last index is the end spacer.
                if (index == pointViews.size() - 1 || index == 0) {
                    if (index == 0) {
                        viewPager.setCurrentItem(index + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.ic_emoji_page_sl);
                    } else {
                        viewPager.setCurrentItem(index - 1);
                        pointViews.get(index - 1).setBackgroundResource(R.drawable.ic_emoji_page_sl);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 根据当前选中位置 动态更改指示器的位置
     */
    public void updateEmojiIndicator(int index) {
        // Starts at 1, skipping the hidden spacer dot. For index 0 no dot is highlighted, which is
        // why onPageSelected sets dot 1 itself.
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.ic_emoji_page_sl);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.ic_emoji_page_nor);
            }
        }
    }

    public void showRechargeDialog() {
        // Confirming opens the recharge screen and then dismisses the dialog through the shared
        // dialog field. "下次吧" has no listener.
        dialog = DialogHelper.getInstance(this).showTwoButtonDialog("提示", "元宝不足，是否充值？", "充值", "下次吧",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        Intent intent = new Intent(CommitMessageActivity.this, YuanBaoActivity.class);
                        startActivity(intent);

                        if (CommitMessageActivity.this.dialog != null && CommitMessageActivity.this.dialog.isShowing()) {
                            CommitMessageActivity.this.dialog.dismiss();
                        }
                    }
                }, null);
    }

    public interface EmojiSelectListener {
        /**
         * When a listener is set, it is called with each chosen emoji before its span is inserted.
         */
        void onEmojiSelected(EmojiItem item);
    }

    /**
     * Builds the picture grid from GallerySelection.bitmaps, using the activity's picCompressed
     * flags to decide which tiles are pending and where the add tile goes.
     */
    @SuppressLint("HandlerLeak")
    public class PictureGridAdapter extends BaseAdapter {

        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public PictureGridAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        public void refresh() {
            loadPictures();
        }

        @Override
        public int getCount() {
            // A full grid of 6 flags shows 6 tiles with no add tile. No flags means no tiles, and
            // the toolbar picture button is used instead. Otherwise there are n + 1 tiles, so 3
            // pictures show 4.
            return maxPicCount == picCompressed.size() ? maxPicCount : picCompressed.size() == 0 ? 0 : picCompressed.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            // Items carry no data. Clicks and deletes work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder h;
            Logger.debug("zhaolin", "getView");
            if (view == null) {
                view = inflater.inflate(R.layout.item_published_grida, parent, false);
                h = new ViewHolder();
                h.ivImage = (ImageView) view.findViewById(R.id.item_grida_image);
                h.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                h.rlLoading = (RelativeLayout) view.findViewById(R.id.item_rl_loading);
                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }

            // The tile just after the last flag is the add tile, showing only the plus image.
            if (position == picCompressed.size()) {
                Logger.debug("zhaolin", "postion == Bim" + GallerySelection.bitmaps.size());
                h.ivDelete.setVisibility(View.GONE);
                h.rlLoading.setVisibility(View.GONE);
                h.ivImage.setVisibility(View.VISIBLE);
                h.ivImage.setImageResource(R.drawable.ic_add_pic);
            } else {

                Logger.debug("zhaolin", String.valueOf(picCompressed) + "position" + position);

                // A false flag shows the loading spinner instead of the image, and no delete
                // button.
                if (!picCompressed.get(position)) {
                    Logger.debug("zhaolin", position + "正在压缩");
                    h.ivDelete.setVisibility(View.GONE);
                    h.rlLoading.setVisibility(View.VISIBLE);
                    h.ivImage.setVisibility(View.GONE);
                } else {
                    Logger.debug("zhaolin", position + "压缩结束");
                    h.rlLoading.setVisibility(View.GONE);
                    h.ivImage.setVisibility(View.VISIBLE);
                    h.ivDelete.setVisibility(View.VISIBLE);
                    // A bitmap is drawn only when one exists at this index, since flags and
                    // bitmaps are updated at different moments.
                    if (position < GallerySelection.bitmaps.size()) {
                        h.ivImage.setImageBitmap(GallerySelection.bitmaps.get(position));

                        h.ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the same index from all four parallel lists and lowers
                                // loadedCount, so the lists and the loading cursor stay aligned.
                                // The position is the one captured when this tile was bound.
                                GallerySelection.bitmaps.remove(position);
                                GallerySelection.selectedPaths.remove(position);
                                GallerySelection.compressedPaths.remove(position);
                                picCompressed.remove(position);
                                GallerySelection.loadedCount--;
                                notifyDataSetChanged();
                            }

                        });
                    }
                }
            }
            return view;
        }

        public class ViewHolder {
            public ImageView ivImage, ivDelete;
            public RelativeLayout rlLoading;
        }

        // compresses and decodes every selected picture that has not been loaded yet
        public void loadPictures() {

            // Marks every selected path that has no flag yet as pending before the worker starts,
            // so those tiles show spinners straight away.
            handler.sendEmptyMessage(UiHandler.IS_PIC_COMPRESS);

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // loadedCount acts as a cursor into selectedPaths. Each success appends to
                    // bitmaps and compressedPaths in the same order and then advances the cursor.
                    while (GallerySelection.loadedCount < GallerySelection.selectedPaths.size()) {

                        try {

                            String filesPath = GallerySelection.selectedPaths.get(GallerySelection.loadedCount);
                            // The output name is the path's hash in hex plus "_" plus the file's
                            // base name. For example, "/a/b/x.jpg" becomes "<hash>_x.jpg", so the
                            // same path reuses the same cached file.
                            String outputName = Integer.toHexString(filesPath.hashCode()) + "_" + filesPath.substring(filesPath.lastIndexOf("/") + 1);//生成文件名

                            File file = new File(filesPath);

                            // The external cache is preferred, with the internal cache used when
                            // the external one is unavailable.
                            File tempDir = getExternalCacheDir();
                            if (tempDir == null) {
                                tempDir = getCacheDir();
                            }

                            if (tempDir != null) {
                                if (!tempDir.exists()) {
                                    tempDir.mkdirs();
                                }

                                File outputFile = new File(tempDir, outputName);

                                //不直接用原图去生成bitmap,因为图片的大小会直接影响创建Bitmap时消耗的内存
                                ImageCompressor imgPress = new ImageCompressor(file, outputFile, false);

                                //检查压缩后的文件是否存在
                                if (!outputFile.exists()) {
                                    // Compression runs only when the cached file doesn't exist yet
                                    // and needsCompress says it is needed. Otherwise the original
                                    // file is decoded directly.
                                    boolean compress = ImageUtils2.needsCompress(100, filesPath);

                                    //不需要压缩时使用原文件
                                    if (compress) {
                                        imgPress.compress();
                                    } else {
                                        outputFile = file;
                                    }
                                }

                                Bitmap bitmap = imgPress.decodeBitmap(outputFile);
                                GallerySelection.bitmaps.add(bitmap);
                                GallerySelection.compressedPaths.add(outputFile.getAbsolutePath());
                                GallerySelection.loadedCount++;
                                // The running count is posted after each picture so tiles switch
                                // from spinner to image one by one.
                                handler.obtainMessage(UiHandler.PIC_COMPRESS_RECEIVE, GallerySelection.loadedCount).sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On failure the path at the cursor is removed. The next path then
                            // moves into the same index and the loop continues instead of retrying
                            // the failed one.
                            if (GallerySelection.loadedCount < GallerySelection.selectedPaths.size()) {
                                GallerySelection.selectedPaths.remove(GallerySelection.loadedCount);
                            }
                        }
                    }

                    // A final message after the loop refreshes the grid even when no picture
                    // needed loading.
                    handler.obtainMessage(UiHandler.PIC_COMPRESS_RECEIVE, GallerySelection.loadedCount).sendToTarget();

                }
            });
        }
    }

    /**
     * Static with a WeakReference, so queued messages don't keep the activity alive. Messages
     * arriving after the activity is gone or finishing are dropped.
     */
    static class UiHandler extends Handler {

        private static final int TAG_LOADING = 4463;
        private static final int TAG_LOADED = 4464;
        private static final int TAG_FAILED = 4465;
        private static final int TAG_LOAD_COMPLETED = 4466;
        private static final int EMOJI_SHOOT = 10132;
        private static final int TAG_SHOOT = 10137;
        private static final int PIC_COMPRESS_RECEIVE = 13251;
        private static final int IS_PIC_COMPRESS = 13252;

        WeakReference<CommitMessageActivity> activityRef;

        UiHandler(CommitMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CommitMessageActivity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case TAG_LOADING:
                        activity.gtvTag.setVisibility(View.GONE);
                        activity.pbarTagLoading.setVisibility(View.VISIBLE);
                        activity.tvTagLoading.setVisibility(View.VISIBLE);
                        activity.tvTagLoading.setText(" 获取中...");
                        break;

                    case TAG_FAILED:
                        activity.gtvTag.setVisibility(View.GONE);
                        activity.pbarTagLoading.setVisibility(View.GONE);
                        activity.tvTagLoading.setVisibility(View.VISIBLE);
                        activity.tvTagLoading.setText(" 获取失败，请重试");
                        break;

                    case TAG_LOADED:
                        // The server list replaces allTags before merging, so mergeTagPositions
                        // removes preselected tags from the very list the group will show.
                        activity.allTags = ((ArrayList<GroupTagModule>) msg.obj);
                        activity.mergeTagPositions(activity.allTags);
                        break;

                    case TAG_LOAD_COMPLETED:
                        activity.tagsLoaded = true;
                        activity.gtvTag.setVisibility(View.VISIBLE);
                        activity.pbarTagLoading.setVisibility(View.GONE);
                        activity.tvTagLoading.setVisibility(View.GONE);
                        activity.gtvTag.setTags(activity.allTags);
                        break;

                    case EMOJI_SHOOT:
                        activity.rlytEmojiChoose.setVisibility(View.VISIBLE);
                        break;

                    case TAG_SHOOT:
                        activity.llytTag.setVisibility(View.VISIBLE);
                        break;

                    case PIC_COMPRESS_RECEIVE:
                        // The flags are rebuilt as picSize true values. For example, with 3 paths
                        // selected and the first decoded, the flags become one true value, and
                        // later paths have no tile until they are decoded.
                        int picSize = (Integer) msg.obj;
                        Logger.debug("zhaolin", picSize);
                        activity.picCompressed.clear();
                        for (int i = 0; i < picSize; i++) {
                            activity.picCompressed.add(i, true);
                            Logger.debug("zhaolin", "update");
                        }
                        activity.picAdapter.notifyDataSetChanged();
                        break;

                    case IS_PIC_COMPRESS:
                        // Each selected path past the current flag count gets a false flag, and
                        // existing flags keep their values. For example, flags [true, true] with 4
                        // paths become [true, true, false, false].
                        for (int i = 0; i < GallerySelection.selectedPaths.size(); i++) {
                            if ((activity.picCompressed.size() - 1) >= i) {
                                if (!activity.picCompressed.get(i)) {
                                    activity.picCompressed.set(i, false);
                                }
                            } else {
                                activity.picCompressed.add(i, false);
                            }
                        }
                        activity.picAdapter.notifyDataSetChanged();

                        break;
                }
            }
        }
    }
}
