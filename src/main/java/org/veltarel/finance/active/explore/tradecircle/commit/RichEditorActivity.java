/*
 * Provides the post editor for the trade circle, where a user composes a title, a body of text and
 * images, an optional location and up to five tags, then hands them to CommitRichTextService for
 * sending. Whatever is on screen is written as a draft in onDestroy, and that draft is replayed
 * into the views through DraftHandler when the activity is started with recoverContent. Tags come
 * from a server request; TagHandler moves the loading, failure and ready states onto the views.
 * Picked, photographed, viewed and located results all return through onActivityResult, keyed by
 * request and result codes. The selectedTags and unselectedTags lists are the state shared by the
 * tag panels, the draft and publishing.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import com.veltarel.publish.utils.DraftManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.ArticleData;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.ellalix.router.Router;
import org.veltarel.finance.trade.activities.MapListActivity;
import org.veltarel.finance.trade.modules.GroupTagInfo;
import org.veltarel.finance.trade.modules.GroupTagModule;
import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.PermissionUtil;

import org.veltarel.finance.view.CheckTagGroup;
import org.veltarel.finance.view.multiselectgallery.ArticleImageActivity;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;
import com.welnolin.camera.gallery.NewGalleryActivity;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 内容的编辑器， 用于交易圈发贴
 */
public class RichEditorActivity extends AbstractActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and released by unbinder in
     * onDestroy, so they are null before bind and must not be used after unbind.
     */
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.public_tb_iv_left)
    ImageView mPublicTbIvLeft;
    @BindView(R.id.public_tb_tv_right)
    TextView mPublicTbTvRight;
    @BindView(R.id.rlyt_add_picture)
    RelativeLayout mRlytAddPicture;
    @BindView(R.id.iv_position)
    ImageView mIvPosition;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.llyt_position)
    LinearLayout mLlytPosition;
    @BindView(R.id.rlyt_add_tag)
    RelativeLayout mRlytAddTag;
    @BindView(R.id.rlyt_about)
    RelativeLayout mRlytAbout;
    @BindView(R.id.gtv_tag)
    CheckTagGroup mGtvTag;
    @BindView(R.id.pbar_tag_loading)
    ProgressBar mPbarTagLoading;
    @BindView(R.id.tv_tag_loading)
    TextView mTvTagLoading;
    @BindView(R.id.gtv_tag_choose)
    CheckTagGroup mGtvTagChoose;
    /**
     * Holds the body as an ordered list of text and image items; the draft, the empty checks and
     * the HTML for publishing are all read from it.
     */
    @BindView(R.id.et_content)
    RichTextEditor mEtContent;
    @BindView(R.id.iv_add_tag)
    ImageView mIvAddTag;
    /**
     * The tag picker panel. Its visibility is toggled by the tag button and hidden on title or
     * body taps and in onPause, and mIvAddTag shows the matching icon.
     */
    @BindView(R.id.llyt_tag)
    RelativeLayout mLlytTag;
    /**
     * Row that shows the chosen tags; this class only ever makes it visible, never hides it.
     */
    @BindView(R.id.rl_tag_choose)
    RelativeLayout mRlTagChoose;

    /**
     * Full path the camera writes to. It is kept across recreation through onSaveInstanceState,
     * because the result for request 101 reads it back.
     */
    private String cameraFilePath;
    /**
     * File name part of cameraFilePath, starting with a slash so it can be appended directly to
     * the cache directory.
     */
    private String cameraFileName;
    private InputMethodManager inputMethodManager;
    /**
     * Location chosen on the map screen; an empty locationName means no location. The draft stores
     * these three in the content, location and coverImage fields, and DraftHandler reads them back
     * from the same fields.
     */
    private String locationName = "";
    private String longitude = "";
    private String latitude = "";
    private ArticleData articleData;
    private android.app.AlertDialog exitDialog;
    /**
     * Server tags not yet picked, and picked tags; a tag moves between the two lists on tap, so
     * each tag should sit in only one of them.
     */
    private ArrayList<GroupTagModule> unselectedTags = new ArrayList<>();
    private ArrayList<GroupTagModule> selectedTags = new ArrayList<>();
    private ArticleBean articleBean;
    private Gson gson = new Gson();
    private DraftHandler draftHandler;
    private TagHandler tagHandler;
    /**
     * Set only when TAG_LOAD_FINISH is handled, so the tag button fetches again after a failed or
     * unfinished load.
     */
    private boolean tagsLoaded = false;
    private ArrayList<GroupTagModule> outsideTagList;
    /**
     * Image item last tapped in the editor; results 10086 and 10010 act on it.
     */
    private ImageWrapper pendingImageWrapper;
    /**
     * True when the activity was started with tags from another screen; the draft is then not
     * restored.
     */
    private boolean fromOutsideTags = false;

    /**
     * 启动编辑器
     *
     * @param context
     * @param recoverContent 是否恢复草稿内容
     */
    public static void start(Context context, boolean recoverContent) {
        // The draft is read from ArticleData only when recoverContent is true; otherwise the
        // editor opens empty.
        Intent intent = new Intent(context, RichEditorActivity.class);
        if (recoverContent == true) {
            intent.putExtra("articleBean", ArticleData.getInstance(context.getApplicationContext()).getArticle());
        }
        context.startActivity(intent);
    }

    /**
     * The given list becomes the selected tags directly in onCreate, so it is not limited to five
     * here.
     */
    public static void startWithOutsideTags(Context context, ArrayList<GroupTagModule> groupTagModules) {
        Intent intent = new Intent(context, RichEditorActivity.class);
        intent.putExtra("isTagFromOutside", true);
        intent.putExtra("outsideTagList", groupTagModules);
        context.startActivity(intent);
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the camera path is restored; other fields start fresh after recreation.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
        }
        setContentView(R.layout.activity_rich_editor);
        setSwipeBackEnable(false);
        // Binding must come before initListeners, which sets listeners on the bound views.
        unbinder = ButterKnife.bind(this);
        initListeners();
        // Created on the main thread, so messages sent from network callbacks are handled on that
        // thread.
        tagHandler = new TagHandler(this);
        articleData = ArticleData.getInstance(getApplicationContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An image tap opens the image viewer only when the wrapper status is not 0. The bitmap
        // goes through the static GallerySelection.bitmap instead of the intent, and the wrapper
        // is kept for the result of request 10086.
        mEtContent.setOnTapImageCallback(new RichTextEditor.ImageTapCallback() {
            @Override
            public void onRemoved() {

            }

            @Override
            public void onClick(int position, ImageWrapper imageWrapper, String imagePath, Bitmap bitmap) {
                if (imageWrapper.getStatus() != 0) {
                    Intent intent = new Intent(RichEditorActivity.this, ArticleImageActivity.class);
                    GallerySelection.bitmap = bitmap;
                    pendingImageWrapper = imageWrapper;
                    intent.putExtra("path", imagePath);
                    startActivityForResult(intent, 10086);
                }
            }
        });
        // Must exist before the delayed draft message below is sent.
        draftHandler = new DraftHandler(this);
        Intent intent = getIntent();
        if (intent.hasExtra("isTagFromOutside")) {
            fromOutsideTags = intent.getBooleanExtra("isTagFromOutside", false);
        }
        if (intent.hasExtra("outsideTagList")) {
            outsideTagList = intent.getParcelableArrayListExtra("outsideTagList");
        }
        // Outside tags take priority: selectedTags becomes the passed list and the articleBean
        // extra is not read.
        if (fromOutsideTags) {
            this.selectedTags = outsideTagList;
            mRlTagChoose.setVisibility(View.VISIBLE);
            mGtvTagChoose.setTags(selectedTags);
        } else {
            articleBean = intent.getParcelableExtra("articleBean");
            // A draft is replayed only when it has a title, at least one segment or at least one
            // tag; a null or empty bean leaves the editor blank.
            if (articleBean != null && (!TextUtils.isEmpty(articleBean.title)
                    || (articleBean.segments != null && articleBean.segments.size() > 0)
                    || (articleBean.tags != null && articleBean.tags.size() > 0)
                    || (articleBean.tags != null && articleBean.tags.size() > 0))) {
                // 0x3E9 is 1001, the only case DraftHandler handles. Sending it with a 500 ms
                // delay lets the views and editor finish setting up before the draft is written
                // into them.
                Message message = Message.obtain();
                message.what = 0x3E9;
                message.obj = articleBean;
                draftHandler.sendMessageDelayed(message, 500);
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path, which the restore at the top of onCreate reads.
        outState.putString("cameraFilePath", cameraFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Builds the draft from the current views. This runs on every destroy, whichever exit
        // button was chosen, and the save-draft flag is the separate marker of the user's choice.
        ArticleBean articleBean = new ArticleBean();
        articleBean.title = mEtTitle.getText().toString();
        if (inputMethodManager != null) { //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0);
        }
        // Location goes into reused fields: content holds the name, location holds longitude and
        // coverImage holds latitude. These must stay in step with DraftHandler.
        if (!TextUtils.isEmpty(locationName)) {
            articleBean.content = locationName;
            articleBean.location = longitude;
            articleBean.coverImage = latitude;
        }
        // Segments and tags are read before mEtContent.clear() below, because clearing would leave
        // nothing to save.
        articleBean.segments = mEtContent.getSegments();
        articleBean.tags = selectedTags;

        //保存草稿
        articleData.saveArticle(articleBean);

        // For example, an empty title with one segment that has empty text and link and no tags
        // turns the flag off even if the user chose to save. Two or more segments keep the flag as
        // it was.
        mEtContent.clear();

        //判断内容是否为空，为空则设为不保存草稿
        if (TextUtils.isEmpty(articleBean.title)
                && articleBean.segments != null && articleBean.segments.size() == 1) {
            ArticleBean.Segment segment = articleBean.segments.get(0);
            if (TextUtils.isEmpty(segment.text) && TextUtils.isEmpty(segment.link)
                    && selectedTags.size() <= 0) {
                CacheData.getInstance(getApplicationContext()).setSaveDraft(false);
            }
        }

        // Releases the shared DraftManager and then the view bindings; no view may be touched
        // after unbind.
        DraftManager.getInstance(getApplicationContext()).release();
        if (unbinder != null)
            unbinder.unbind();

        // Drops the static bitmap so the last viewed image is not kept after the editor closes.
        GallerySelection.bitmap = null;
    }

    //所有控件点击事件监听(点击事件写在onClick方法中)
    private void initListeners() {
        // All of these route to onClick in this class, which switches on the view id.
        mPublicTbIvLeft.setOnClickListener(this);
        mRlytAddPicture.setOnClickListener(this);
        mPublicTbTvRight.setOnClickListener(this);
        mRlytAbout.setOnClickListener(this);
        mLlytPosition.setOnClickListener(this);
        mRlytAddTag.setOnClickListener(this);
        mTvTagLoading.setOnClickListener(this);

        // Touching the title closes the tag panel. Returning false lets the EditText still take
        // focus and handle the touch.
        mEtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mLlytTag.setVisibility(View.GONE);
                        resetTagIcon();
                        break;
                }

                return false;
            }
        });

        // A tap in the body closes the tag panel the same way a title touch does.
        mEtContent.setOnTapClickLisener(new RichTextEditor.TapClickListener() {
            @Override
            public void onTap() {
                mLlytTag.setVisibility(View.GONE);
                resetTagIcon();
            }
        });

        mGtvTag.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        mGtvTag.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, GroupTagModule tagName) {
                // Limit of five chosen tags. On the sixth tap a toast is shown and both lists stay
                // unchanged.
                if (selectedTags.size() >= 5) {
                    org.ellalix.utils.AppUtils.show(RichEditorActivity.this, "添加失败，最多可添加5个标签");
                } else {
                    // The tag moves from the picker to the chosen row, and both groups are redrawn
                    // from their lists.
                    selectedTags.add(tagName);
                    unselectedTags.remove(tagName);
                    mGtvTag.setTags(unselectedTags);
                    mGtvTagChoose.setTags(selectedTags);
                }
            }
        });

        mGtvTagChoose.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, GroupTagModule tagName) {
                // A removed tag goes back to the picker and is re-sorted with
                // TagPositionComparator. Positions were set from the server order in
                // handleGroupTags, or copied in updateTagPositions.
                unselectedTags.add(tagName);
                selectedTags.remove(tagName);
                Collections.sort(unselectedTags, new TagPositionComparator());
                mGtvTag.setTags(unselectedTags);
                mGtvTagChoose.setTags(selectedTags);
            }
        });
        mGtvTagChoose.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the tag panel and resets its icon, so it is closed when the
        // user comes back.
        if (mLlytTag.getVisibility() == View.VISIBLE) {
            mLlytTag.setVisibility(View.GONE);
            mIvAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
        }
    }

    /**
     * 重置标签图标
     */
    public void resetTagIcon() {
        mIvAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
    }

    public void pickImage(final int maxCount) {

        // Item 0 opens the camera and item 1 opens the gallery; maxCount is passed to the gallery
        // only, since the camera adds a single image.
        String[] items = new String[]{"相机拍摄", "本地相册"};
        DialogHelper.getInstance(this).showSheet("选择图片", items, true, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, android.app.AlertDialog dialog) {

                dialog.dismiss();
                if (0 == position) {

                    openCamera();
                } else {

                    // Gallery results come back under request 100 as a "urls" string list.
                    Intent intent = new Intent(RichEditorActivity.this, NewGalleryActivity.class);
                    intent.putExtra("isFromArticle", true);
                    intent.putExtra("maxPicCount", maxCount);
                    startActivityForResult(intent, 100);
                }
            }
        });


        // Runs right after the sheet is shown, without waiting for a choice.
        inputMethodManager.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0);
    }

    public void openCamera() {
        // Creates the cache directory before the camera is asked to write into it.
        File f = new File(GloableData.imageCacheDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The capture intent is built only after the camera permission is granted; a denial is
        // passed to PermissionUtil and nothing else happens.
        PermissionRequester.with(this).runtime().permission(PermissionType.Group.CAMERA)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A millisecond timestamp gives each capture its own file name, so an
                        // earlier photo is not overwritten.
                        cameraFileName = "/demo_social_camera_" + System.currentTimeMillis() + ".jpg";
                        cameraFilePath = GloableData.imageCacheDir + cameraFileName;
                        //默认图片保存位置
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionRequester.getUriForFile(RichEditorActivity.this, new File(cameraFilePath)));

                        // The camera writes to cameraFilePath and returns under request 101, where
                        // the same path is read back.
                        startActivityForResult(cameraIntent, 101);

                    }
                }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> result) {
                PermissionUtil.handleDenied(RichEditorActivity.this, result);
            }
        }).start();
    }

    /**
     * 标题为空
     *
     * @return
     */
    public boolean isTitleEmpty() {
        // Whitespace-only titles count as empty, so a title of three spaces blocks publishing.
        return TextUtils.isEmpty(mEtTitle.getText().toString().trim());
    }

    /**
     * 内容为空
     *
     * @return
     */
    public boolean isContentEmpty() {
        // A null or empty item list, or a single item with empty or whitespace-only text, counts
        // as empty. Two or more items, such as text plus an image, count as content without
        // checking the text.
        boolean isEmpty = true;
        List<RichTextEditor.EditorItem> data = mEtContent.getEditorItems();
        if (null != data && data.size() > 0) {
            if (data.size() > 1) { //包含图片 or 多余一个文本输入框
                isEmpty = false;
            } else if (data.size() == 1) {//只有一个文本输入框，判断是否有内容
                RichTextEditor.EditorItem et = data.get(0);
                //文本为空 or 文本不为空，但是文本内容为空格
                isEmpty = TextUtils.isEmpty(et.text) ? true : TextUtils.isEmpty(et.text.trim());
            }
        }
        return isEmpty;
    }

    /**
     * 判断编辑内容是否为空
     *
     * @return true - 有内容, false - 无内容
     */
    public boolean hasDraftContent() {
        // Unlike the publish checks, the title and single text are not trimmed here, so a title of
        // spaces counts as content and opens the save dialog.
        boolean hasContent = false;
        if (!TextUtils.isEmpty(mEtTitle.getText().toString())) {
            hasContent = true;
        } else {
            List<RichTextEditor.EditorItem> data = mEtContent.getEditorItems();
            // More than one item always counts as content; selected tags are only checked when the
            // title and body are both empty.
            if (null != data && data.size() > 1) {  //包含图片 or 多余一个文本输入框
                hasContent = true;
            } else if (null != data && data.size() == 1
                    && !TextUtils.isEmpty(data.get(0).text)) {
                hasContent = true;
            } else if (selectedTags != null && selectedTags.size() > 0) {
                hasContent = true;
            }
        }
        return hasContent;
    }

    public void confirmExit() {
        //判断输入框是否为空，为空则退出，不为空则提示
        if (hasDraftContent()) {
            // Save and Don't save both dismiss and finish, differing only in the save-draft flag;
            // the third listener is null, so Cancel leaves the editor open.
            exitDialog = DialogHelper.getInstance(RichEditorActivity.this)
                    .showConfirm("提示", "是否保存草稿？", "保存草稿", "不保存", "取消",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, android.app.AlertDialog dialog) {
                                    exitDialog.dismiss();
                                    // Only the flag changes here; the article itself is written in
                                    // onDestroy after finish.
                                    CacheData.getInstance(getApplicationContext()).setSaveDraft(true);

                                    finish();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, android.app.AlertDialog dialog) {

                                    exitDialog.dismiss();
                                    CacheData.getInstance(getApplicationContext()).setSaveDraft(false);
                                    finish();
                                }
                            }, null);
        } else {
            // With nothing entered, the flag is turned off and the editor closes without asking.
            CacheData.getInstance(getApplicationContext()).setSaveDraft(false);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left: //退出
                confirmExit();
                break;
            case R.id.rlyt_add_picture: //选择图片
                // Images are capped at 20 in total. With 7 already inserted, the picker is opened
                // with a maximum of 13; at 20 or more a toast is shown instead.
                int selectedPictureCount = mEtContent.getPictureCount();
                if (selectedPictureCount >= 20) {
                    org.ellalix.utils.AppUtils.show(RichEditorActivity.this, "图片最多插入20张");
                } else {
                    pickImage(20 - selectedPictureCount);
                }
                break;
            case R.id.public_tb_tv_right: //发布
                // Checks run in order: title, then body, then image uploads. The first failure
                // shows its message and nothing is sent.
                if (isTitleEmpty()) {
                    org.ellalix.utils.AppUtils.show(RichEditorActivity.this, "标题不能为空");
                } else if (isContentEmpty()) {
                    org.ellalix.utils.AppUtils.show(RichEditorActivity.this, "内容不能为空");
                } else if (mEtContent.hasPendingUploads()) {
                    org.ellalix.utils.AppUtils.show(RichEditorActivity.this, "图片还没有全部上传完成");
                } else {
                    // toHtml turns the editor items into the post body and gives the first image
                    // URL, which is sent as articleImg.
                    String title = mEtTitle.getText().toString();
                    RichTextEditor.HtmlResult htmlResult = mEtContent.toHtml();
                    String articleImg = htmlResult.firstImageUrl;
                    Intent commitIntent = new Intent(this, CommitRichTextService.class);

                    // The tags extra is added only when tags are selected.
                    putTagsExtra(commitIntent);
                    commitIntent.putExtra("street", locationName);
                    commitIntent.putExtra("longitude", longitude);
                    commitIntent.putExtra("latitude", latitude);
                    commitIntent.putExtra("title", title);
                    commitIntent.putExtra("content", htmlResult.html);
                    commitIntent.putExtra("articleImg", articleImg);
                    // Sending is handed to the service, so the editor can finish straight away;
                    // onDestroy still saves the draft as it closes.
                    startService(commitIntent);
                    org.ellalix.utils.AppUtils.show(this, "正在发送...");
                    finish();

                }
                break;
            case R.id.rlyt_about: //使用说明
                // The target activity class is resolved through the Router from a numeric key.
                Intent aboutIntent = new Intent(RichEditorActivity.this, (Class) Router.getInstance().dispatchForResult(100663297));
                aboutIntent.putExtra("title", "示例交易圈规则");
                aboutIntent.putExtra("url", "https://tradecircle.example/jyq_rule.html");
                startActivity(aboutIntent);
                break;
            case R.id.llyt_position: //添加位置信息
                // The map screen opens only with location permission; its result arrives under
                // request 102.
                PermissionRequester.with(this).runtime().permission(PermissionType.Group.LOCATION)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onResult(List<String> result) {
                                inputMethodManager.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0); //隐藏键盘
                                Intent intent = new Intent(RichEditorActivity.this, MapListActivity.class);
                                startActivityForResult(intent, 102);
                            }
                        }).onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        PermissionUtil.handleDenied(RichEditorActivity.this, result);
                    }
                }).start();
                break;
            case R.id.rlyt_add_tag:
                // Pressing the tag button always shows the chosen-tags row, even when it only
                // closes the panel.
                mRlTagChoose.setVisibility(View.VISIBLE);
                // When the panel is open, it is closed and toggleSoftInputFromWindow switches the
                // keyboard state.
                if (mLlytTag.getVisibility() == View.VISIBLE) {
                    mLlytTag.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInputFromWindow(mEtTitle.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mIvAddTag.setImageResource(R.drawable.tr_deal_ic_topic_click);
                } else {
                    // The server list is fetched only until one load has finished; later opens
                    // reuse unselectedTags.
                    if (!tagsLoaded) {
                        fetchGroupTags();

                    }
                    mIvAddTag.setImageResource(R.drawable.tr_deal_ic_topic);
                    inputMethodManager.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0);
                    // The keyboard is hidden first, and the panel is shown 50 ms later through
                    // TAG_START rather than at once.
                    tagHandler.sendEmptyMessageDelayed(TAG_START, 50);
                }

                break;
            case R.id.tv_tag_loading:
                // Tapping the loading or failure text starts the request again.
                fetchGroupTags();
                break;
        }
    }

    /**
     * 标签id数组转json
     */
    public void putTagsExtra(Intent intent) {
        // Sends the tag ids as a JSON array of strings. For example, ids 3 and 17 give ["3","17"];
        // with no tags the extra is left out.
        if (null != selectedTags && selectedTags.size() > 0) {
            String[] tags = new String[selectedTags.size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = selectedTags.get(i).tagId + "";
            }
            intent.putExtra("tags", gson.toJson(tags));
        }
    }

    /**
     * 从服务器获取标签列表
     */
    private void fetchGroupTags() {
        // Asks for the GroupTag list with "all" set to "1".
        RequestParams request = new RequestParams("GroupTag");

        request.put("all", "1");

        // Switches the panel to its loading state before the request goes out.
        tagHandler.obtainMessage(TAG_LOADING).sendToTarget();

        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.tradingCircleUrl,
                AppUtils.buildRequestParams(getApplicationContext(), request), request, GroupTagInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleGroupTags((GroupTagInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        onGroupTagResponse((GroupTagInfo) response);
                    }

                    public void onGroupTagResponse(GroupTagInfo data) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors show the same failure state as a bad server status.
                        tagHandler.obtainMessage(TAG_LOADING_FAILED, AppUtils.getNetworkErrorMessage()).sendToTarget();
                    }

                    public void handleGroupTags(GroupTagInfo info) {
                        if (info != null) {
                            // Status 1000 with data is success. Tags get positions 0, 1, 2 and so
                            // on in server order, so a removed tag can later be sorted back into
                            // place.
                            if (info.status == 1000 && info.data != null) {
                                int i = 0;
                                for (GroupTagModule group : info.data) {
                                    group.position = i++;
                                }
                                tagHandler.obtainMessage(TAG_UPDATE_LIST, info.data).sendToTarget();
                            } else {
                                // On failure the message text is attached, but TagHandler shows
                                // its own fixed text and does not read msg.obj.
                                tagHandler.obtainMessage(TAG_LOADING_FAILED, info.desc).sendToTarget();
                            }
                        } else {
                            tagHandler.obtainMessage(TAG_LOADING_FAILED, AppUtils.getNetworkErrorMessage()).sendToTarget();
                        }
                    }
                });
    }


    //标签数据加载中
    private static final int TAG_LOADING = 4463;
    //标签数据加载失败
    private static final int TAG_LOADING_FAILED = 4465;
    //标签数据加载结束
    private static final int TAG_LOAD_FINISH = 4466;
    //显示标签面板
    private static final int TAG_START = 10137;

    //标签数据获取成功
    private static final int TAG_UPDATE_LIST = 4464;

    /**
     * 更新标签列表
     *
     * @param tags
     */
    public void updateTagPositions(final ArrayList<GroupTagModule> tags) {
        // With no tags from the server or none selected, nothing needs merging and the panel is
        // shown at once.
        if (null == tags || null == selectedTags
                || tags.size() == 0 || selectedTags.size() == 0) {
            tagHandler.sendEmptyMessage(TAG_LOAD_FINISH);
        } else {
            // The Runnable is run directly on the calling thread while holding this activity's
            // lock; no new thread is started.
            synchronized (this) {
                new Runnable() {
                    @Override
                    public void run() {
                        // Walks backward so removing index i does not shift the items still to be
                        // checked. For example, server list A(0), B(1), C(2) with B already
                        // selected gives selected B position 1 and leaves A, C.
                        for (int i = tags.size() - 1; i >= 0; i--) {
                            GroupTagModule newTag = tags.get(i);
                            for (GroupTagModule selectedTag : selectedTags) {
                                if (newTag.tagId == selectedTag.tagId) {
                                    selectedTag.position = newTag.position;
                                    // Already selected tags are dropped from the picker list, so a
                                    // tag never shows in both groups.
                                    tags.remove(i);
                                    break;
                                }
                            }
                        }
                        // TAG_LOAD_FINISH then draws the trimmed unselectedTags in the picker.
                        tagHandler.sendEmptyMessage(TAG_LOAD_FINISH);
                    }
                }.run();
            }
        }
    }

    /**
     * Holds the activity weakly and ignores messages once it is gone or finishing, so delayed or
     * network messages cannot touch destroyed views.
     */
    static class TagHandler extends Handler {
        WeakReference<RichEditorActivity> activityRef;

        TagHandler(RichEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RichEditorActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case TAG_LOADING: //加载中
                    activity.mGtvTag.setVisibility(View.GONE);
                    activity.mPbarTagLoading.setVisibility(View.VISIBLE);
                    activity.mTvTagLoading.setVisibility(View.VISIBLE);
                    activity.mTvTagLoading.setText(" 获取中...");
                    break;
                case TAG_START: //显示标签面板
                    activity.mLlytTag.setVisibility(View.VISIBLE);
                    break;
                case TAG_LOADING_FAILED://加载失败
                    activity.mGtvTag.setVisibility(View.GONE);
                    activity.mPbarTagLoading.setVisibility(View.GONE);
                    activity.mTvTagLoading.setVisibility(View.VISIBLE);
                    activity.mTvTagLoading.setText(" 获取失败，请重试");
                    break;
                // Marks the tags as loaded, so the tag button will not fetch again, and shows the
                // picker with the current unselectedTags.
                case TAG_LOAD_FINISH://加载完成
                    activity.tagsLoaded = true;
                    activity.mGtvTag.setVisibility(View.VISIBLE);
                    activity.mPbarTagLoading.setVisibility(View.GONE);
                    activity.mTvTagLoading.setVisibility(View.GONE);
                    activity.mGtvTag.setTags(activity.unselectedTags);
                    break;
                case TAG_UPDATE_LIST:
                    // The server list replaces unselectedTags, and updateTagPositions trims that
                    // same list before TAG_LOAD_FINISH redraws it.
                    activity.unselectedTags = (ArrayList<GroupTagModule>) msg.obj;
                    activity.updateTagPositions(activity.unselectedTags);
                default:
                    break;
            }
        }
    }

    /**
     * 插入图像路径
     *
     * @param imagePath
     */
    private void insertImagePath(String imagePath) {
        // Images are added through the editor, which counts them for the 20-image limit.
        mEtContent.addImage(imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any screen changes nothing. Results that match none of the
        // request codes below are only checked for the delete code 10010, which removes
        // pendingImageWrapper from the editor.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Gallery paths are inserted in list order, and empty entries are skipped.
        if (requestCode == 100 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("urls");
            if (paths != null && paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    if (!TextUtils.isEmpty(path)) {
                        insertImagePath(path);
                    }
                }
            }
        } else if (requestCode == 101) {
            // cameraFilePath is a plain path with no scheme, so Uri.parse yields a URI that
            // getPathFromUri returns through getPath.
            insertImagePath(getPathFromUri(Uri.parse(cameraFilePath)));
        } else if (requestCode == 102) {
            // The map screen returns 10021 to clear the location and 10020 with data to set it.
            if (resultCode == 10021) {
                mIvPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_deal_release_position));
                mTvPosition.setText("添加位置信息");
                latitude = "";
                longitude = "";
                locationName = "";
            } else if (resultCode == 10020 && data != null) {
                // The title is stored as the location name even when it is empty, but an empty
                // title is shown as the street instead.
                String title = data.getStringExtra("title");
                String street = data.getStringExtra("location");
                longitude = data.getStringExtra("longitude");
                latitude = data.getStringExtra("latitude");
                locationName = title;
                if (title.equals("")) {
                    mTvPosition.setText(street);
                } else {
                    // Long names are shortened: a 15-character title shows its first 9 characters
                    // plus "...". A 12-character title is shown whole.
                    if (title.length() > 12) {
                        title = title.substring(0, 9) + "...";
                    }
                    mTvPosition.setText(title);
                }
                mIvPosition.setImageDrawable(getResources().getDrawable(R.drawable.tr_deal_ic_position));
            }
        } else if (requestCode == 10086 && resultCode == 10086) {
            // The viewer returns the edited image through the static GallerySelection fields, not
            // through the intent.
            if (pendingImageWrapper != null && GallerySelection.bitmap != null) {
                pendingImageWrapper.setImageBitmap(GallerySelection.bitmap);
                pendingImageWrapper.setScaled(true);
                // Clearing the remote URL and upload flag marks the image as not yet uploaded, so
                // it is passed to DraftManager again.
                pendingImageWrapper.setRemoteUrl("");
                String path = GallerySelection.imagePath;
                pendingImageWrapper.setLocalPath(path);
                pendingImageWrapper.setUploadSuccess(false);
                DraftManager.getInstance(getApplicationContext()).add(pendingImageWrapper);
            }
        } else if (resultCode == 10010) {
            //删除图片
            mEtContent.removeEditorView(pendingImageWrapper);
        }
    }

    /**
     * Returns null for a null URI or an unknown scheme. A URI with no scheme or a file scheme
     * gives its path, and a content URI is looked up in the MediaStore DATA column.
     */
    public String getPathFromUri(Uri contentUri) {
        String path = null;
        if (contentUri == null) {
            return path;
        }

        String scheme = contentUri.getScheme();
        if (scheme == null) {
            path = contentUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // If the cursor is null, has no rows or lacks the DATA column, the path stays null.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whenever it was returned, whether or not a row was read.
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same save-draft prompt as the toolbar back button.
        confirmExit();
    }

    /**
     * Replays a saved article into the views after the delayed message from onCreate; the weak
     * reference lets a destroyed editor drop the message.
     */
    static class DraftHandler extends Handler {
        private WeakReference<RichEditorActivity> activityRef;

        public DraftHandler(RichEditorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RichEditorActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    // The body is cleared before replay so draft segments are not appended to
                    // existing items.
                    ArticleBean article = (ArticleBean) msg.obj;
                    activity.mEtTitle.setText(article.title);
                    activity.mEtContent.clear();
                    // Reads the reused fields back: content as the name, location as longitude and
                    // coverImage as latitude. Longitude and latitude are restored only when the
                    // name is not empty.
                    activity.locationName = article.content;
                    if (!TextUtils.isEmpty(activity.locationName)) {
                        activity.longitude = article.location;
                        activity.latitude = article.coverImage;
                        String street = activity.locationName;
                        // Uses the same shortening as the map result: more than 12 characters
                        // become the first 9 plus "...".
                        if (street.length() > 12) {
                            street = street.substring(0, 9) + "...";
                        }
                        activity.mTvPosition.setText(street);
                        activity.mIvPosition.setImageDrawable(activity.getResources().getDrawable(R.drawable.tr_deal_ic_position));
                    }
                    if (article.segments != null && article.segments.size() > 0) {
                        for (int i = 0; i < article.segments.size(); i++) {
                            ArticleBean.Segment segment = article.segments.get(i);
                            // Offset 0 is replayed as text and offset 1 as an image, each appended
                            // at the end. Segments with any other offset are skipped.
                            if (segment.offset == 0) {
                                activity.mEtContent.insertText(activity.mEtContent.getLastIndex(), segment.text);
                            } else if (segment.offset == 1) {
                                // The bold flag picks addImageAt or addImageAtIfLoaded; underlined
                                // and link are passed as the other two arguments.
                                if (segment.bold) {
                                    activity.mEtContent.addImageAt(activity.mEtContent.getLastIndex(), segment.text,
                                            segment.underlined, segment.link);
                                } else {
                                    activity.mEtContent.addImageAtIfLoaded(activity.mEtContent.getLastIndex(), segment.text,
                                            segment.underlined, segment.link);
                                }
                            }
                        }
                    }
                    // Restored tags replace selectedTags; the picker list is not trimmed here
                    // until the tags are fetched and merged.
                    if (article.tags != null && article.tags.size() > 0) {
                        activity.selectedTags = article.tags;
                        activity.mRlTagChoose.setVisibility(View.VISIBLE);
                        activity.mGtvTagChoose.setTags(article.tags);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
