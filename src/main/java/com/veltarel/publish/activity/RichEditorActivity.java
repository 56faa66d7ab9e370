/*
 * Runs the screen where a user writes an article with a title, a rich-text body holding text and
 * up to 20 images, an optional location and up to 5 tags, then hands the result to a background
 * service for publishing. A saved draft found by openActivity travels in the intent, and onCreate
 * posts it to DraftHandler, which rebuilds the editor from it. Tags come from a signed server
 * request whose outcome is routed through TagHandler. dealWithData then strips already-selected
 * tags off a worker thread, and every move between the two tag lists holds the activity's monitor.
 * Leaving the screen goes through judgeFinish, which offers to save the draft, and camera, album,
 * location and image-viewer results all return through onActivityResult.
 */
package com.veltarel.publish.activity;

import android.app.Activity;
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

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;
import com.veltarel.publish.PublishCache;
import com.veltarel.publish.R;
import com.veltarel.publish.cache.ArticleData;
import com.veltarel.publish.model.ArticleBean;
import com.veltarel.publish.model.GroupTagInfo;
import com.veltarel.publish.model.LocationInfo;
import com.veltarel.publish.model.ModulePositionComparator;
import com.veltarel.publish.service.CommitRichTextService;
import com.veltarel.publish.utils.DraftManager;
import com.veltarel.publish.widget.ChooseTagAdapter;
import org.veltarel.finance.active.explore.tradecircle.commit.ImageWrapper;
import com.veltarel.publish.widget.RichTextEditor;
import com.veltarel.publish.widget.TagAdapter;
import com.veltarel.publish.widget.TagGroup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 发布富文本文章的界面
 */
public class RichEditorActivity extends AbstractActivity {

    /**
     * View references are assigned in initViews and stay null until it runs, so initListeners and
     * every handler must run after it.
     */
    RelativeLayout addPictureLayout; //插入图片
    EditText titleEdit;
    RichTextEditor contentEditor;
    TextView rightText;

    RelativeLayout aboutLayout;

    LinearLayout positionLayout; //位置
    ImageView positionIcon;
    TextView positionText;

    TagGroup chosenTagGroup; //选择的标签
    RelativeLayout addTagLayout; //添加标签
    ImageView addTagIcon;

    RelativeLayout tagLayout;
    TagGroup tagGroup;
    TextView tagLoadingText;
    ProgressBar tagLoadingBar;
    RelativeLayout tagChooseLayout;
    private RelativeLayout addLocationLayout;

    /**
     * The first adapter feeds tagGroup with the tags still available; the second feeds
     * chosenTagGroup with the picked ones, and both are refreshed by passing the whole list again.
     */
    private TagAdapter unselectedTagAdapter;
    private ChooseTagAdapter selectedTagAdapter;

    private InputMethodManager inputMethodManager;
    private DraftHandler draftHandler;
    private AlertDialog draftDialog;
    private AlertDialog postDialog;
    /**
     * Set on each camera launch in photo(), together with photoPath.
     */
    private String cameraFileName;

    /**
     * Empty strings mean no location; the three values go to the publish service as they are, and
     * a draft keeps them only when street is non-empty.
     */
    private String street = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * The image wrapper last tapped in the editor; the viewer's result codes 10086 and 10010 act
     * on it.
     */
    private ImageWrapper pendingImage;
    private ArticleData articleData;

    /**
     * Tags move between these two lists, always while holding the activity's monitor, because
     * dealWithData reads selectedTags and edits the loaded list on a worker thread.
     */
    private ArrayList<GroupTagModule> unselectedTags = new ArrayList<>();
    private ArrayList<GroupTagModule> selectedTags = new ArrayList<>();
    /**
     * Filled only from the "outsideTagList" extra; when the outside flag is set it becomes
     * selectedTags itself, not a copy.
     */
    private ArrayList<GroupTagModule> outsideTags;
    private ArticleBean articleBean; //自动保存的文章
    private Gson gson = new Gson();
    private TagHandler tagHandler;
    /**
     * Turns true only when TAGS_LOADED_FINISH is handled, so opening the tag panel again does not
     * repeat the request.
     */
    private boolean tagsLoaded = false;
    private boolean fromOutsideTag = false;

    /**
     * DraftHandler acts only on DRAFT_SUCCESS, whose message object must be an ArticleBean.
     */
    public static final int DRAFT_LOADING = 1000;
    public static final int DRAFT_SUCCESS = 1001;
    public static final int DRAFT_ERROR = 1002;
    public static final String ARTICLE_BEAN = "articleBean"; //用于从其他界面跳转过来
    /**
     * Request codes matched in onActivityResult; the image viewer uses the literal 10086 as both
     * request and result code.
     */
    public static final int CHOOSE_ALBUM = 100;
    public static final int USE_CAMERA = 101;
    public static final int LOCATION_SERVICE = 102;
    /**
     * Kept in the saved instance state so the camera result can still find its file if the
     * activity is recreated while the camera app is in front.
     */
    private String photoPath;

    /**
     * 打开富文本编辑界面的Activity
     */
    public static void openActivity(Context context) {
        // Before launching, looks for an auto-saved draft so the editor can open pre-filled.
        Intent intent = new Intent(context, RichEditorActivity.class);
        //判断是否有自动保存的草稿存在
        ArticleData articleData = ArticleData.getInstance(context.getApplicationContext());
        ArticleBean article = articleData.getArticle();
        // A draft travels only if it has a non-blank title; a stored draft with only body text or
        // tags is not passed.
        if (article != null && !TextUtils.isEmpty(article.title)) {
            intent.putExtra(ARTICLE_BEAN, article);
        }
        context.startActivity(intent);
    }

    /**
     * 带着外部已选好的标签打开编辑界面
     */
    public static void openActivityOutsideTag(Context context, ArrayList<GroupTagModule> tags) {
        Intent intent = new Intent(context, RichEditorActivity.class);
        // No draft is attached on this path, and onCreate skips draft loading whenever this flag
        // is true.
        intent.putExtra("isTagFromOutside", true);
        intent.putExtra("outsideTagList", tags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path so a capture that finishes after recreation is still
        // inserted.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.publish_activity_rich_editor);
        setSwipeBackEnable(false); //取消侧滑返回的功能
        // initViews must come first because initListeners attaches to the views and adapters it
        // creates.
        initViews();
        initListeners();

        // Both handlers are built here on the main thread, so their messages are handled there and
        // may touch views.
        tagHandler = new TagHandler(this);
        articleData = ArticleData.getInstance(getApplicationContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //点击图片的回调
        contentEditor.setOnTapImageCallback(new RichTextEditor.TapImageListener() {

            @Override
            public void onClick(int viewId, ImageWrapper imageWrapper, String filepath, Bitmap pending) {
                // Taps on images whose wrapper status is 0 open nothing.
                if (imageWrapper.getStatus() != 0) {
                    Intent intent = new Intent(RichEditorActivity.this, ArticleImageActivity.class);
                    // The bitmap goes through the static PublishCache field rather than the
                    // intent; the 10086 result reads it back and onDestroy clears it.
                    PublishCache.pendingBitmap = pending;
                    pendingImage = imageWrapper;
                    intent.putExtra("path", filepath);
                    startActivityForResult(intent, 10086);
                }
            }

            @Override
            public void onImageRemoved() {

            }
        });

        draftHandler = new DraftHandler(this);
        Intent intent = getIntent();

        // Either extra may be absent; then the flag stays false and outsideTags stays null.
        if (intent.hasExtra("isTagFromOutside")) {
            fromOutsideTag = intent.getBooleanExtra("isTagFromOutside", false);
        }
        if (intent.hasExtra("outsideTagList")) {
            outsideTags = intent.getParcelableArrayListExtra("outsideTagList");
        }
        //外部已选好标签
        if (fromOutsideTag) {
            // If the flag arrives without a list, selectedTags becomes null; isEdited,
            // addTagExtras and dealWithData check for null before using it.
            selectedTags = outsideTags;
            tagChooseLayout.setVisibility(View.VISIBLE);
            selectedTagAdapter.setTags(selectedTags);
        } else {
            articleBean = intent.getParcelableExtra(ARTICLE_BEAN);
            // A draft is restored if any of title, contents or modules holds something, e.g. a
            // draft with only two tags still qualifies.
            if (articleBean != null && (!TextUtils.isEmpty(articleBean.title)
                    || (articleBean.contents != null && articleBean.contents.size() > 0)
                    || (articleBean.modules != null && articleBean.modules.size() > 0)
                    || (articleBean.modules != null && articleBean.modules.size() > 0))) {
                Message msg = Message.obtain();
                msg.what = DRAFT_SUCCESS;
                msg.obj = articleBean;
                // Applied 500 ms later on the main thread; if the activity is finishing by then,
                // DraftHandler drops it.
                draftHandler.sendMessageDelayed(msg, 500);
            }
        }

    }

    private void initViews() {
        // The toolbar back icon shares onClick with the hardware back key, both ending in
        // judgeFinish.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        addPictureLayout = (RelativeLayout) findViewById(R.id.rlyt_add_picture);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEditor = (RichTextEditor) findViewById(R.id.et_content);
        rightText = (TextView) findViewById(R.id.public_tb_tv_right);
        aboutLayout = (RelativeLayout) findViewById(R.id.rlyt_about);
        positionLayout = (LinearLayout) findViewById(R.id.llyt_position);
        positionIcon = (ImageView) findViewById(R.id.iv_position);
        positionText = (TextView) findViewById(R.id.tv_position);
        chosenTagGroup = (TagGroup) findViewById(R.id.gtv_tag_choose);
        addTagLayout = (RelativeLayout) findViewById(R.id.rlyt_add_tag);
        addTagIcon = (ImageView) findViewById(R.id.iv_add_tag);
        tagLayout = (RelativeLayout) findViewById(R.id.llyt_tag);
        tagGroup = (TagGroup) findViewById(R.id.gtv_tag);
        tagLoadingText = (TextView) findViewById(R.id.tv_tag_loading);
        tagLoadingBar = (ProgressBar) findViewById(R.id.pbar_tag_loading);
        tagChooseLayout = (RelativeLayout) findViewById(R.id.rl_tag_choose);
        addLocationLayout = (RelativeLayout) findViewById(R.id.rlyt_add_location);

        unselectedTagAdapter = new TagAdapter(this, R.layout.publish_item_tag);
        tagGroup.setAdapter(unselectedTagAdapter);

        selectedTagAdapter = new ChooseTagAdapter(this);
        chosenTagGroup.setAdapter(selectedTagAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file path, which may be null if no capture was started.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideKeyboard(this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the DraftManager singleton and drops the static bitmap so the last viewed image
        // is not held after the screen closes.
        DraftManager.getInstance(getApplicationContext())
                .release();
        PublishCache.pendingBitmap = null;

    }

    private void initListeners() {
        addPictureLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        addTagLayout.setOnClickListener(this);
        tagLoadingText.setOnClickListener(this);
        // Touching the title hides the tag panel; returning false lets the EditText still take
        // focus and place its cursor.
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    tagLayout.setVisibility(View.GONE);
                return false;
            }
        });
        contentEditor.setOnTapClickLisener(new RichTextEditor.TapClickListener() {

            @Override
            public void onTouchUp() {
                tagLayout.setVisibility(View.GONE);
            }
        });

        unselectedTagAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tagGroupName, GroupTagModule module) {
                // With 5 tags already chosen, a sixth tap only shows the toast and leaves both
                // lists unchanged.
                if (selectedTags.size() >= 5) {
                    AppUtils.showShortToast(RichEditorActivity.this, "添加失败，最多可添加5个标签");
                } else {
                    // Holds the same monitor as dealWithData's worker so a tag is not moved while
                    // that task walks the lists.
                    synchronized (RichEditorActivity.this) {
                        selectedTags.add(module);
                        unselectedTags.remove(module);
                        unselectedTagAdapter.setTags(unselectedTags);
                        selectedTagAdapter.setTags(selectedTags);
                    }
                }
            }
        });

        selectedTagAdapter.setOnTagClickListener(new ChooseTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tagText, GroupTagModule module) {
                synchronized (RichEditorActivity.this) {
                    unselectedTags.add(module);
                    selectedTags.remove(module);
                    //按 position 重新排序
                    Collections.sort(unselectedTags, new ModulePositionComparator());
                    unselectedTagAdapter.setTags(unselectedTags);
                    selectedTagAdapter.setTags(selectedTags);
                }
            }
        });

        addLocationLayout.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tag panel is hidden whenever the screen loses the foreground, so it starts closed on
        // return.
        if (tagLayout.getVisibility() == View.VISIBLE) {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出选择相册的Dialog
     *
     * @param maxSize 当前最多插入的张数
     */
    public void showChooseAlbumDialog(final int maxSize) {
        // Menu index 0 is the camera, any other index the album.
        final String[] items = new String[]{"相机拍摄", "本地相册"};
        DialogHelper.create2(this)
                .showCenteredMenuDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        if (position == 0) {
                            //相机拍摄
                            photo();

                        } else {
                            //本地相册
                            Router.getInstance().open(352321537, RichEditorActivity.this, maxSize, CHOOSE_ALBUM);
                        }
                    }
                });
        // The keyboard is hidden right after the menu is shown.
        inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
    }

    public void photo() {
        // The cache directory is created first so the camera app has somewhere to write its file.
        File dir = new File(GloableData.imageCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        PermissionRequester.with(this).runtime()
                .permission(PermissionType.PermissionConstants.CAMERA).onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onAction(final List<String> list) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The timestamp makes each capture a new file; photoPath keeps the full path for
                // onActivityResult and the saved state.
                cameraFileName = "/demo_social_camera_" + System.currentTimeMillis() + ".jpg";
                photoPath = GloableData.imageCacheDir + cameraFileName;
                // With EXTRA_OUTPUT the camera writes the full image to this file, so the result
                // intent's data is not needed.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, PermissionRequester.getUriForFile(RichEditorActivity.this, new File(photoPath)));
                startActivityForResult(intentFromCapture, USE_CAMERA);
            }

        }).onDenied(new PermissionCallback<List<String>>() {

            @Override
            public void onAction(final List<String> list) {
                PermissionUtil.handlePermissionDenied(RichEditorActivity.this, list);
            }
        }).start();
    }

    public boolean isTitleEmpty() {
        // Trimmed, so a title of only spaces counts as empty and blocks publishing.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            return true;
        }
        return false;
    }

    public boolean isContentEmpty() {
        // More than one part is always non-empty (e.g. text plus an image); a single part is empty
        // when its text is null, empty or only whitespace.
        List<RichTextEditor.ContentPart> parts = contentEditor.getParts();
        if (parts == null || parts.size() <= 0) {
            return true;
        } else if (parts.size() > 1) {
            return false;
        } else {
            int size = parts.size();
            RichTextEditor.ContentPart part = parts.get(0);
            if (TextUtils.isEmpty(part.text)) {
                return true;
            } else if (TextUtils.isEmpty(part.text.trim())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isEdited() {

        // Unlike isTitleEmpty, the title is not trimmed here, so a title of only spaces still
        // counts as an edit and triggers the save prompt.
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            return true;
        }
        List<RichTextEditor.ContentPart> parts = contentEditor.getParts();
        if (parts != null && parts.size() > 1) {
            return true;
        } else if (parts != null && parts.size() == 1 && !TextUtils.isEmpty(parts.get(0).text)) {
            return true;
        }
        return selectedTags != null && selectedTags.size() > 0;
    }

    public void judgeFinish() {
        boolean isEdited = isEdited();
        // Nothing entered means the screen closes without asking.
        if (!isEdited) {
            finish();
            return;
        }
        String title = "提示";
        String msg = "是否保存草稿？";
        String confirmText = "保存草稿";
        String cancelText = "不保存";
        String normalText = "取消";
        // Three buttons: save draft, discard and cancel; the cancel button gets no listener here.
        draftDialog = DialogHelper.create2(this)
                .showThreeButtonDialog(title, msg, confirmText, cancelText,
                        normalText, new DialogHelper.DialogClickListener() {

                            @Override
                            public void onClick(View sender, AlertDialog dialog) {
                                //保存草稿
                                ArticleBean bean = new ArticleBean();
                                bean.title = titleEdit.getText().toString();

                                // Coordinates are stored only with a non-empty street, matching
                                // how DraftHandler restores them.
                                if (!TextUtils.isEmpty(street)) {
                                    bean.street = street;
                                    bean.longitude = longitude;
                                    bean.latitude = latitude;
                                }
                                // Segments are read before clearEditor below empties the editor.
                                bean.contents = contentEditor.getSegments();
                                bean.modules = selectedTags;
                                contentEditor.clearEditor();
                                // Without a title nothing is saved; the stored draft is
                                // overwritten with an empty bean only when there is exactly one
                                // segment with no text, no remote URL and no tags, otherwise the
                                // earlier stored draft is left as it was.
                                if (TextUtils.isEmpty(bean.title)) {
                                    //没有标题时不保存草稿；内容和标签也为空时清空草稿
                                    if (bean.contents != null && bean.contents.size() == 1) {
                                        ArticleBean.Segment segment = bean.contents.get(0);
                                        if (TextUtils.isEmpty(segment.text)
                                                && TextUtils.isEmpty(segment.remoteUrl)
                                                && selectedTags.size() <= 0) {
                                            articleData.saveArticle(new ArticleBean());
                                        }
                                    }
                                } else {
                                    // A titled draft replaces whatever draft was stored before.
                                    articleData.saveArticle(bean);
                                }
                                draftDialog.dismiss();
                                finish();
                            }
                        },
                        new DialogHelper.DialogClickListener() {

                            @Override
                            public void onClick(View sender, AlertDialog dialog) {
                                //不保存草稿
                                ArticleData.getInstance(getApplicationContext()).clearArticle();
                                draftDialog.dismiss();
                                finish();
                            }
                        }, null);

    }

    public boolean isPictureFull() {
        int pictureCount = contentEditor.getPictureCount();
        // 20 is the picture limit, the same number onClick checks.
        return pictureCount >= 20;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            judgeFinish();
        } else if (id == R.id.rlyt_add_picture) {
            // The picker gets the remaining room, e.g. 17 images already inserted lets the album
            // return at most 3.
            int pictureCount = contentEditor.getPictureCount();
            if (pictureCount >= 20) {
                AppUtils.showShortToast(RichEditorActivity.this, "图片最多插入20张");
            } else {
                showChooseAlbumDialog(20 - pictureCount);
            }
        } else if (id == R.id.public_tb_tv_right) {
            // Checks run in order title, content, uploads, and the first one failing shows its
            // toast and stops the publish.
            if (isTitleEmpty()) {
                AppUtils.showShortToast(this, "标题不能为空");
                return;
            }
            if (isContentEmpty()) {
                AppUtils.showShortToast(this, "内容不能为空");
                return;
            }
            // Publishing waits until the editor reports that no image upload is pending.
            if (contentEditor.hasPendingUpload()) {
                AppUtils.showShortToast(this, "图片还没有全部上传完成");
                return;
            }

            String title = titleEdit.getText().toString();
            // buildHtml gives the body as HTML plus the first image URL, which goes to the service
            // as the article image.
            RichTextEditor.HtmlResult htmlResult = contentEditor.buildHtml();
            String html = htmlResult.html;
            String imageUrl = htmlResult.firstImageUrl;

            // Posting happens in CommitRichTextService; the activity finishes right after starting
            // it, so it never sees the outcome.
            Intent intent = new Intent(RichEditorActivity.this, CommitRichTextService.class);
            // The "tags" extra is added only when at least one tag is selected.
            addTagExtras(intent);
            intent.putExtra("street", street);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("title", title);
            intent.putExtra("content", html);
            intent.putExtra("articleImg", imageUrl);
            RichEditorActivity.this.startService(intent);
            AppUtils.showShortToast(RichEditorActivity.this, "正在发送...");
            RichEditorActivity.this.finish();

        } else if (id == R.id.rlyt_about) {
            // The target activity class is looked up from the router and opened with a title and
            // page address.
            Intent aboutIntent = new Intent(RichEditorActivity.this, (Class<?>) Router.getInstance().get(100663297));
            aboutIntent.putExtra("title", "示例交易圈规则");
            aboutIntent.putExtra("url", "https://rules.example/jyq_rule.html");
            RichEditorActivity.this.startActivity(aboutIntent);

        } else if (id == R.id.rlyt_add_location ||
                id == R.id.llyt_position) {
            /*
			 * 获取位置信息
			 */
            PermissionRequester.with(this).runtime()
                    .permission(PermissionType.PermissionConstants.LOCATION).onGranted(new PermissionCallback<List<String>>() {
                @Override
                public void onAction(final List<String> list) {
                    inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                    // The location picker answers under LOCATION_SERVICE, handled in
                    // onActivityResult.
                    Router.getInstance().open(369098753, RichEditorActivity.this, LOCATION_SERVICE);
                }

            }).onDenied(new PermissionCallback<List<String>>() {

                @Override
                public void onAction(final List<String> list) {
                    PermissionUtil.handlePermissionDenied(RichEditorActivity.this, list);
                }
            }).start();

        } else if (id == R.id.rlyt_add_tag) {
            // The chosen-tags row becomes visible on the first tap and stays so; the lower panel
            // toggles.
            tagChooseLayout.setVisibility(View.VISIBLE);
            if (tagLayout.getVisibility() == View.VISIBLE) {
                tagLayout.setVisibility(View.GONE);
                // Closing the panel toggles the keyboard back for typing.
                inputMethodManager.toggleSoftInputFromWindow(titleEdit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                if (!tagsLoaded) {
                    // Tags are requested only until one load has finished; a load that failed
                    // leaves tagsLoaded false.
                    loadGroupTags();
                }
                inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                // The panel appears 50 ms later, after the keyboard has been asked to hide.
                tagHandler.sendEmptyMessageDelayed(TagHandler.SHOW_TAGS_LAYOUT, 50);
            }
        } else if (id == R.id.tv_tag_loading) {
            // Tapping the loading text, which shows the failure message after an error, retries
            // the request.
            loadGroupTags();
        }
    }

    /**
     * 添加标签参数
     */
    public void addTagExtras(Intent intent) {
        // Sends tag ids as a JSON array of strings, e.g. tags with ids 3 and 7 give ["3","7"];
        // with no tags the extra is absent.
        String[] tags;
        if (selectedTags != null && selectedTags.size() > 0) {
            tags = new String[selectedTags.size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = selectedTags.get(i).tagId + "";
            }
            intent.putExtra("tags", gson.toJson(tags));
        }
    }

    private void loadGroupTags() {
        RequestParams params = new RequestParams("GroupTag");
        params.put("all", "1");
        // The loading state is shown before the request is sent.
        tagHandler.obtainMessage(TagHandler.TAGS_LOADING).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.tradingCircleUrl,
                RequestSigner.sign(getApplicationContext(), params), params,
                GroupTagInfo.class, new VolleyRequestManager.RequestCallback() {
                    // onResponse does nothing; every outcome is handled in onAsyncResponse or
                    // onErrorResponse and passed to tagHandler, which updates the views.
                    @Override
                    public void onResponse(Object object) {
                    }

                    @Override
                    public void onAsyncResponse(Object object) {
                        GroupTagInfo tagInfo = (GroupTagInfo) object;
                        if (tagInfo != null) {
                            // Status 1000 with data is the only success case; any other reply or a
                            // null result goes to TAGS_LOAD_FAILED, whose handler shows fixed text
                            // and does not read the message object.
                            if (tagInfo.status == 1000 && tagInfo.data != null) {
                                // Numbers tags 0, 1, 2… in server order; the deselect listener
                                // sorts by this number to put tags back in place.
                                int position = 0;
                                Iterator<GroupTagModule> iterator = tagInfo.data.iterator();
                                while (iterator.hasNext()) {
                                    GroupTagModule module = iterator.next();
                                    module.position = position;
                                    position++;
                                }
                                tagHandler.obtainMessage(TagHandler.TAGS_LOADED, tagInfo.data)
                                        .sendToTarget();
                            } else {
                                tagHandler.obtainMessage(TagHandler.TAGS_LOAD_FAILED, tagInfo.desc).sendToTarget();
                            }
                        } else {
                            tagHandler.obtainMessage(TagHandler.TAGS_LOAD_FAILED, RequestSigner.getErrorMessage())
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        tagHandler.obtainMessage(TagHandler.TAGS_LOAD_FAILED, RequestSigner.getErrorMessage())
                                .sendToTarget();
                    }
                });
    }

    /**
     * Removes from the loaded list every tag already selected and copies its server position onto
     * the selected module, so deselecting later puts it back in the right slot. With an empty or
     * null list on either side it finishes at once.
     */
    public void dealWithData(final ArrayList<GroupTagModule> unselects) {
        if (unselects == null || selectedTags == null|| unselects.size() == 0 || selectedTags.size() == 0) {
            tagHandler.sendEmptyMessage(TagHandler.TAGS_LOADED_FINISH);
        } else {
            // The outer lock only guards handing the task to the executor; the task takes the same
            // lock itself while it walks the lists.
            synchronized (RichEditorActivity.this) {
                TaskExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        //遍历交易圈标签，找到对应已选中的标签，更新其position,并删除未选中列表中重复的对象
                        synchronized (RichEditorActivity.this) {
                            // Walking backwards keeps remove(i) from shifting unvisited entries,
                            // e.g. removing index 4 of 6 leaves indices 0 to 3 in place.
                            for (int i = unselects.size() - 1; i >= 0; i--) {
                                GroupTagModule module = unselects.get(i);
                                for (GroupTagModule selectModule : selectedTags) {
                                    // Tags are matched by tagId, not object identity, because
                                    // draft and outside tags are separate objects from the server
                                    // list.
                                    if (module.tagId == selectModule.tagId) {
                                        selectModule.position = module.position;
                                        unselects.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // Sent after the lock is released; the handler's thread then shows the
                        // filtered list.
                        tagHandler.sendEmptyMessage(TagHandler.TAGS_LOADED_FINISH);
                    }
                });
            }
        }
    }

    private void addImage(String path) {
        // Each path is inserted at the editor's current insertion point.
        contentEditor.insertImage(path);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // A cancelled result returns at once for every request code, so a cancelled camera capture
        // inserts nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == CHOOSE_ALBUM && null != data) {
            // The router extracts the picked paths from the result; blank entries are skipped and
            // the rest are inserted in list order.
            List<String> localImageList = (List<String>) Router.getInstance().get(352321538, data);
            if (localImageList == null || localImageList.size() <= 0) {
                return;
            }
            for (int i = 0; i < localImageList.size(); i++) {
                String path = localImageList.get(i);
                if (!TextUtils.isEmpty(path)) {
                    addImage(path);
                }
            }

        } else if (requestCode == USE_CAMERA) {
            // photoPath is a plain file path, so Uri.parse gives no scheme and getRealFilePath
            // returns the path unchanged, e.g. "/cache/demo_social_camera_1.jpg" stays as it is.
            addImage(getRealFilePath(Uri.parse(photoPath)));
        } else if (requestCode == LOCATION_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                //位置信息
                String jsonInfo = (String) Router.getInstance().get(369098754, data);
                // An empty answer clears the location and hides its row.
                if (TextUtils.isEmpty(jsonInfo)) {
                    //没有位置时重置位置信息
                    positionText.setText("添加位置信息");
                    latitude = "";
                    longitude = "";
                    street = "";
                    positionLayout.setVisibility(View.GONE);
                } else {
                    // The field names of LocationInfo are used as they stand.
                    LocationInfo info = GsonHolder.getGson().fromJson(jsonInfo, LocationInfo.class);
                    longitude = info.longitude;
                    latitude = info.lantitude;
                    street = info.title;

                    String title = info.title;
                    String location = info.location;
                    // An empty title shows the location text while street stays empty; a title
                    // over 12 characters shows its first 9 plus "...", e.g. 15 characters become a
                    // 12-character label.
                    if (title.equals("")) {
                        positionText.setText(location);
                    } else if (title.length() > 12) {
                        title = title.substring(0, 9);
                        title += "...";
                        positionText.setText(title);
                    } else {
                        positionText.setText(title);
                    }
                    positionLayout.setVisibility(View.VISIBLE);
                    positionIcon.setImageDrawable(getResources().getDrawable(R.drawable.publish_ic_location));
                }

            }
        } else if (requestCode == 10086 && resultCode == 10086) {
            //查看大图界面修改了图片
            if (pendingImage != null && PublishCache.pendingBitmap != null) {
                // The edited bitmap replaces the old one; clearing the remote URL and upload flag
                // marks it as not yet uploaded before it is handed to DraftManager.
                pendingImage.setImageBitmap(PublishCache.pendingBitmap);
                pendingImage.setScaled(true);
                pendingImage.setRemoteUrl("");
                String savedPath = PublishCache.savedImagePath;
                pendingImage.setLocalPath(savedPath);
                pendingImage.setUploadSuccess(false);
                DraftManager.getInstance(getApplicationContext()).add(pendingImage);
            }
        } else if (resultCode == 10010) {
            // Result code 10010 removes the tapped image from the editor, whatever the request
            // code.
            contentEditor.onImageCloseClick(pendingImage);

        }

    }

    /**
     * Maps a URI to a file path: no scheme or file scheme returns the URI path, content scheme
     * queries the DATA column, and any other scheme or a failed query returns null.
     */
    public String getRealFilePath(final Uri uri) {
        String data = null;
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    public void showPostArticleDialog() {
        // The loading dialog is created once and reused; show is skipped while it is already
        // visible.
        if (postDialog == null) {
            postDialog = DialogHelper.create2(this).createLoadingDialog("正在发表文章");
        }
        if (!postDialog.isShowing()) {
            postDialog.show();
        }

    }

    public void dismissPostArticleDialog() {
        if (postDialog != null && postDialog.isShowing()) {
            postDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the save-draft prompt.
        judgeFinish();

    }

    /**
     * 处理标签加载相关的消息
     */
    static class TagHandler extends Handler {
        /**
         * Held weakly so delayed messages do not keep a destroyed activity alive; each message is
         * dropped if the activity is gone or finishing.
         */
        WeakReference<RichEditorActivity> activityRef;
        /**
         * Private codes for this handler only; they do not overlap the draft codes used by
         * DraftHandler.
         */
        private static final int TAGS_LOADING = 4463;
        private static final int TAGS_LOADED = 4464;
        private static final int TAGS_LOAD_FAILED = 4465;
        private static final int TAGS_LOADED_FINISH = 4466;
        private static final int SHOW_TAGS_LAYOUT = 10137;

        TagHandler(RichEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RichEditorActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                case SHOW_TAGS_LAYOUT:
                    activity.tagLayout.setVisibility(View.VISIBLE);
                    break;
                case TAGS_LOADING:
                    activity.tagGroup.setVisibility(View.GONE);
                    activity.tagLoadingBar.setVisibility(View.VISIBLE);
                    activity.tagLoadingText.setVisibility(View.VISIBLE);
                    activity.tagLoadingText.setText(" 获取中...");
                    break;
                case TAGS_LOADED:
                    // The server list replaces unselectedTags before filtering, so tags moved
                    // earlier are reset to this fresh list.
                    activity.unselectedTags = (ArrayList<GroupTagModule>) msg.obj;
                    activity.dealWithData(activity.unselectedTags);
                    break;
                case TAGS_LOAD_FAILED:
                    activity.tagGroup.setVisibility(View.GONE);
                    activity.tagLoadingBar.setVisibility(View.GONE);
                    activity.tagLoadingText.setVisibility(View.VISIBLE);
                    activity.tagLoadingText.setText(" 获取失败，请重试");
                    break;
                case TAGS_LOADED_FINISH:
                    // Only this case marks tags as loaded and shows the filtered list in place of
                    // the loading row.
                    activity.tagsLoaded = true;
                    activity.tagGroup.setVisibility(View.VISIBLE);
                    activity.tagLoadingBar.setVisibility(View.GONE);
                    activity.tagLoadingText.setVisibility(View.GONE);
                    activity.unselectedTagAdapter.setTags(activity.unselectedTags);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the editor from a draft ArticleBean on the main thread.
     */
    static class DraftHandler extends Handler {
        private WeakReference<RichEditorActivity> activityRef;

        public DraftHandler(RichEditorActivity activity) {
            activityRef = new WeakReference<RichEditorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RichEditorActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            switch (msg.what) {
                case DRAFT_SUCCESS:
                    ArticleBean bean1 = (ArticleBean) msg.obj;
                    activity.titleEdit.setText(bean1.title);
                    // The editor is cleared first so segments are appended to an empty body.
                    activity.contentEditor.clearEditor();
                    // street is copied even when null or empty, but coordinates and the label only
                    // when it is non-empty.
                    activity.street = bean1.street;
                    if (!TextUtils.isEmpty(activity.street)) {
                        activity.longitude = bean1.longitude;
                        activity.latitude = bean1.latitude;
                        String title = activity.street;
                        // Same rule as a picked location: more than 12 characters shows 9 plus
                        // "...".
                        if (title.length() > 12) {
                            title = title.substring(0, 9);
                            title += "...";
                        }
                        activity.positionText.setText(title);
                        activity.positionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.publish_ic_location));
                    }
                    if (bean1.contents != null && bean1.contents.size() > 0) {
                        for (int i = 0; i < bean1.contents.size(); i++) {
                            ArticleBean.Segment segment = bean1.contents.get(i);
                            // Type 0 is text and type 1 an image whose local path is in text;
                            // other types are skipped, and each one is appended at the last index
                            // to keep the draft's order.
                            if (segment.type == 0) {
                                activity.contentEditor.insertTextAt(activity.contentEditor.getLastIndex(), segment.text);
                            } else if (segment.type == 1) {
                                // Scaled images go through insertImageUnchecked, the rest through
                                // insertImageAt, both with the saved upload state and remote URL.
                                if (segment.isScaled) {
                                    activity.contentEditor.insertImageUnchecked(activity.contentEditor.getLastIndex(), segment.text, segment.isUploadSuccess, segment.remoteUrl);
                                } else {
                                    activity.contentEditor.insertImageAt(activity.contentEditor.getLastIndex(), segment.text, segment.isUploadSuccess, segment.remoteUrl);
                                }
                            }
                        }
                    }
                    if (bean1.modules != null && bean1.modules.size() > 0){
                        // The draft's tag list becomes selectedTags itself; their positions are
                        // refreshed from the server list once tags load.
                        activity.selectedTags = bean1.modules;
                        activity.tagChooseLayout.setVisibility(View.VISIBLE);
                        activity.selectedTagAdapter.setTags(bean1.modules);
                    }
                    break;
            }

        }
    }
}
