/*
 * Holds a post being composed as a vertical stack of text fields and image blocks inside one
 * scrolling container. Images are compressed and decoded on a worker thread. The result comes back
 * on the main thread, where the image is inserted at the cursor or at a given index, and each
 * inserted image block starts an upload through DraftManager. Backspace at the start of a field
 * merges it into the field above. Removing an image block merges the fields around the gap once
 * the layout transition's disappearing animation ends. The read methods walk the children in order
 * to build segments, items, an image count or HTML, while lastFocusEdit is the cursor state that
 * insertion and keyboard hiding rely on.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import com.veltarel.publish.utils.DraftManager;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.service.ApkDownService;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.FileUtils2;
import org.veltarel.finance.util.FileHelper;
import org.ellalix.img.ImageCompressor;
import org.veltarel.finance.util.ImageUtils2;

@SuppressLint({"NewApi", "InflateParams"})
public class RichTextEditor extends ScrollView {

    private Context context;
    // Updated by the focus listener, by mergeWithPrevious and by insertTextAt, and dereferenced by
    // insertImageAtCursor and hideKeyboard. After clear() it still points at a view that is no
    // longer in allLayout.
    private EditText lastFocusEdit;// 最近被聚焦的EditText
    // Text insertions and merges detach this transition and reattach it afterwards, so only image
    // adds and removals animate. Its end listener is what triggers mergeAdjacentTexts.
    private LayoutTransition mTransitioner;// 只在图片View添加或remove时，触发transition动画
    private LinearLayout allLayout;// 这个是所有子view的容器，scrollview内部的唯一一个ViewGroup
    private LayoutInflater inflater;
    private View.OnClickListener btnListener;// 图片右上角红叉按钮监听器
    // Starts at 1 and increases once for every EditText that createEditText builds.
    private int tagCounter = 1;//用来存放标记，每个item的tag都不同
    private int paddingHorizontal = 0;

    // Paging touch slop in pixels; onTouchEvent treats a vertical move larger than this as a
    // scroll rather than a tap.
    private int touchSlop = 0;

    public interface ImageTapCallback {

        void onClick(int index, ImageWrapper wrapper, String currLocalPath, Bitmap bitmap);

        void onRemoved();
    }

    // Child index of the most recently removed view. It is read after the animation ends, when the
    // view that followed the removed one now occupies this index.
    private int removedIndex = 0;
    private ImageTapCallback tapImageCallback;
    // Raw screen Y coordinates, so a drag is measured the same way even while the content scrolls.
    private int touchDownY = 0;
    private int touchUpY = 0;

    public void setOnTapImageCallback(ImageTapCallback callback) {
        this.tapImageCallback = callback;
    }

    interface TapClickListener {
        void onTap();

    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setBackgroundColor(Color.TRANSPARENT);
        setupLayoutTransition();
        // allLayout is the single child of this scroll view; every text field and image block
        // lives inside it.
        addView(allLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // 红叉按钮向上四层才是ImageWrapper
                RelativeLayout parentView = (RelativeLayout) view.getParent().getParent().getParent().getParent();
                removeEditorView(parentView);
            }
        };
        LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must be assigned before the first createEditText call, because that method reads it for
        // the left and right padding.
        paddingHorizontal = dpToPx(0);
        // Unlike the fields added later, which use edit_padding_top, the first field has zero top
        // padding.
        EditText firstEdit = createEditText("正文", dpToPx(0));
        allLayout.addView(firstEdit, firstEditParam);
        lastFocusEdit = firstEdit;
    }

    /**
     * 生成一个EditText
     *
     * @param hint       提示文字
     * @param paddingTop 顶部内边距
     */
    private EditText createEditText(String hint, int paddingTop) {
        // Inflated without a parent, so the layout params come from whichever addView call
        // attaches it.
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edit, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        editText.setPadding(paddingHorizontal, paddingTop, paddingHorizontal,
                AppUtils.dpToPx(context.getApplicationContext(), 10));
        editText.setHint(hint);
        editText.setOnFocusChangeListener(focusListener);
        // Returns false so the EditText still handles the touch itself. The tap callback fires on
        // both UP and CANCEL.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (tapClickCallback != null) {
                            tapClickCallback.onTap();
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        return editText;
    }

    /**
     * 插入一张图片
     */
    public void addImage(final String imagePath) {

        // An empty or null path does nothing and never reaches the loader.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        // The callback runs on the main thread. A load failure or a null bitmap inserts nothing.
        loadBitmapAsync(imagePath, new BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bmp, String newPath) {
                if (bmp != null) {
                    RichTextEditor.this.insertImageAtCursor(bmp, newPath);
                }
            }

            @Override
            public void onFailed() {
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP: {
                touchUpY = (int) event.getRawY();
                // A move of more than touchSlop between down and up counts as a scroll, which the
                // base class handles.
                if (Math.abs(touchUpY - touchDownY) > touchSlop) {
                    return super.onTouchEvent(event);
                }
                int childCount = allLayout.getChildCount();
                if (childCount <= 0) {
                    return super.onTouchEvent(event);
                }
                // The 100 is raw pixels, not dp. For example, with a measured height of 1500, a
                // last child ending at 1200 is below 1400, so a tap counts as a tap in the blank
                // area under the content. A last child ending at 1450 means the tap is passed
                // through.
                int bottomLimit = getMeasuredHeight() - 100;
                View lastView = allLayout.getChildAt(childCount - 1);
                if (lastView.getBottom() >= bottomLimit) {
                    return super.onTouchEvent(event);
                }
                // 点击内容下方的空白处时，让最后一个EditText获取焦点并弹出软键盘
                if (lastView instanceof EditText) {
                    if (tapClickCallback != null) {
                        tapClickCallback.onTap();
                    }
                    EditText lastEdit = (EditText) lastView;
                    lastEdit.requestFocus();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(lastEdit, InputMethodManager.SHOW_FORCED);
                    return super.onTouchEvent(event);
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 在指定位置添加图片，图片加载失败时不添加
     *
     * @param imagePath
     */
    public void addImageAtIfLoaded(final int index, final String imagePath, final boolean hasUploadSuccess,
            final String currUrl) {

        // Differs from addImageAt only in that a null bitmap is dropped here rather than passed on
        // to addImageWrapper.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        loadBitmapAsync(imagePath, new BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bmp, String newPath) {
                if (bmp != null) {
                    RichTextEditor.this.addImageWrapper(index, bmp, newPath, hasUploadSuccess, currUrl);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 在指定位置添加图片
     *
     * @param imagePath
     */
    public void addImageAt(final int index, final String imagePath, final boolean hasUploadSuccess, final String
            currUrl) {

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        loadBitmapAsync(imagePath, new BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bmp, String newPath) {
                // The bitmap is forwarded even when it is null.
                RichTextEditor.this.addImageWrapper(index, bmp, newPath, hasUploadSuccess, currUrl);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 插入文字到指定位置
     *
     * @param content
     */
    public void insertText(int insertIndex, String content) {
        // Goes through insertTextAt, so the new field is focused and may become lastFocusEdit.
        insertTextAt(insertIndex, content);
    }

    /**
     * 在当前EditText的光标处拆分成两块，再把图片插入两块中间
     */
    private void insertImageAtCursor(Bitmap bmp, String imagePath) {
        String lastEditStr = lastFocusEdit.getText().toString();
        int cursorIndex = lastFocusEdit.getSelectionStart();
        // Both halves are trimmed, so whitespace around the cursor is lost. For example, "ab cd"
        // with the cursor at 3 gives the head "ab" and the tail "cd".
        String headAction = lastEditStr.substring(0, cursorIndex).trim();
        int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);

        // When the text before the cursor is empty or only whitespace, the image goes in at the
        // field's own index. It therefore lands above the field and the field's text is left as it
        // was.
        if (lastEditStr.length() == 0 || headAction.length() == 0) {
            // 如果EditText为空或光标前没有文字，直接在该EditText的位置插入图片
            addLocalImage(lastEditIndex, bmp, imagePath);
            lastFocusEdit.setHint("");
        } else {
            // 光标前有文字，则拆分文本并插入图片
            lastFocusEdit.setText(headAction);// 将光标前的文字保留
            String tailAction = lastEditStr.substring(cursorIndex).trim();

            // 把光标后的文字放到新的EditText中
            if (allLayout.getChildCount() - 1 == lastEditIndex || tailAction.length() > 0) {
                addTextAt(lastEditIndex + 1, tailAction);

            }

            addLocalImage(lastEditIndex + 1, bmp, imagePath);// 添加图片
            // Focus returns to the head field with the cursor at its end. In the "ab cd" example
            // the result is the field "ab", then the image, then the field "cd".
            lastFocusEdit.requestFocus();
            lastFocusEdit.setSelection(headAction.length(), headAction.length());

        }
        hideKeyboard();
    }

    /**
     * 隐藏小键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the last focused field, so it depends on lastFocusEdit being
        // set.
        imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
    }

    /**
     * 在特定位置插入EditText
     *
     * @param index   位置
     * @param editStr EditText显示的文字
     */
    public void addTextAt(int index, String editStr) {
        // Unlike insertTextAt, this neither focuses the new field nor touches lastFocusEdit. The
        // transition is detached so the insertion does not animate.
        EditText editText2 = createEditText("", getResources().getDimensionPixelSize(R.dimen.edit_padding_top));
        editText2.setText(editStr);
        allLayout.setLayoutTransition(null);
        allLayout.addView(editText2, index);
        allLayout.setLayoutTransition(mTransitioner); // 添加之后恢复transition动画
    }

    /**
     * 在特定位置添加EditText并获取焦点
     *
     * @param index
     * @param editStr
     */
    public void insertTextAt(final int index, String editStr) {
        EditText editText3 = createEditText("", getResources().getDimensionPixelSize(R.dimen.edit_padding_top));
        editText3.setText(editStr);
        editText3.requestFocus();
        editText3.setSelection(editStr.length());
        allLayout.setLayoutTransition(null);
        allLayout.addView(editText3, index);
        allLayout.setLayoutTransition(mTransitioner); // 添加之后恢复transition动画
        // The new field replaces lastFocusEdit only when that reference is null or no longer
        // inside allLayout, for example after clear().
        if (lastFocusEdit == null || lastFocusEdit.getParent() != allLayout) {
            lastFocusEdit = editText3;
        }
    }

    /**
     * 在特定位置添加ImageWrapper
     */
    private void addImageWrapper(final int index, Bitmap bmp, final String imagePath, final boolean hasUploadSuccess,
            final String currUrl) {
        // Restores an existing image together with its upload state and remote URL, unlike
        // addLocalImage, which sets only the local path.
        final ImageWrapper imageWrapper = (ImageWrapper) inflater.inflate(R.layout.rich_image_wrapper, null);
        imageWrapper.setUploadSuccess(hasUploadSuccess);
        imageWrapper.setLocalPath(imagePath);
        imageWrapper.setRemoteUrl(currUrl);
        DataImageView imageView = (DataImageView) imageWrapper.findViewById(R.id.iv_container);
        Button close = (Button) imageWrapper.findViewById(R.id.image_close);
        close.setOnClickListener(btnListener);

        ImageView ivRetry = (ImageView) imageWrapper.findViewById(R.id.iv_retry);
        ivRetry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 上传
                DraftManager.getInstance(context.getApplicationContext()).uploadImage(imageWrapper);
            }
        });

        imageView.setImageBitmap(bmp);
        imageView.setAbsolutePath(imagePath);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tapImageCallback != null) {
                    // The index is captured when the block is created and is not updated when
                    // siblings are inserted or removed later.
                    tapImageCallback.onClick(index, imageWrapper, imagePath, imageWrapper.getBitmap());
                }
            }
        });
        imageWrapper.setImageBitmap(bmp);
        // Added while the transition is attached, so the insertion animates.
        allLayout.addView(imageWrapper, index);

        // 上传
        DraftManager.getInstance(context.getApplicationContext()).uploadImage(imageWrapper);
    }

    /**
     * 生成图片View，插入到指定位置
     *
     * @param index     需要插入的位置
     * @param localPath 用于显示的图片
     */
    private void addLocalImage(final int index, Bitmap bmp, final String localPath) {
        // Used for newly picked images. No upload flag and no remote URL are set before the upload
        // starts.
        final ImageWrapper imageWrapper = (ImageWrapper) inflater.inflate(R.layout.rich_image_wrapper, null);
        imageWrapper.setLocalPath(localPath);
        DataImageView imageView = (DataImageView) imageWrapper.findViewById(R.id.iv_container);
        Button close = (Button) imageWrapper.findViewById(R.id.image_close);
        close.setOnClickListener(btnListener);

        ImageView ivRetry = (ImageView) imageWrapper.findViewById(R.id.iv_retry);
        ivRetry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 上传
                DraftManager.getInstance(context.getApplicationContext()).uploadImage(imageWrapper);

            }
        });

        imageView.setImageBitmap(bmp);
        imageView.setAbsolutePath(localPath);

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tapImageCallback != null) {
                    tapImageCallback.onClick(index, imageWrapper, localPath, imageWrapper.getBitmap());
                }
            }
        });
        imageWrapper.setImageBitmap(bmp);
        allLayout.addView(imageWrapper, index);

        // 上传
        DraftManager.getInstance(context.getApplicationContext()).uploadImage(imageWrapper);
    }

    // Used to post loader results back to the UI thread.
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BitmapLoadCallback {
        void onLoaded(Bitmap bmp, String newPath);

        void onFailed();
    }

    // With a null callback nothing runs. Otherwise all file work and decoding happen on
    // TaskExecutor, and exactly one of onLoaded or onFailed is posted to the main thread.
    private void loadBitmapAsync(final String path, final BitmapLoadCallback callback) {
        if (callback == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 异步返回
                    File genPath = ApkDownService.ApkFiles.getCacheDir();
                    if (genPath != null) {
                        if (!genPath.exists()) {
                            genPath.mkdirs();
                        }
                    }

                    File file = new File(path);
                    // The compressed copy is cached by a hash of the full path plus the file name.
                    // If that file already exists, it is reused as is and no compression runs.
                    File compressFile = new File(genPath, Integer.toHexString(path.hashCode()) + "_" + FileUtils2.getFileName(path));
                    FileHelper.instance.check(file);

                    // Built before the compress decision, because it is also used to decode
                    // whichever file is finally chosen.
                    ImageCompressor imageCompressor = new ImageCompressor(file, compressFile, false);

                    if (!compressFile.exists()) {
                        // When shouldCompress returns false, the source file itself is decoded,
                        // and newPath becomes the source's absolute path instead of a cache path.
                        if (ImageUtils2.shouldCompress(100, path)) {
                            imageCompressor.compress();
                        } else {
                            compressFile = file;
                        }
                    }

                    FileHelper.instance.check(compressFile);

                    // Decoding runs on the worker thread. Only the bitmap and the absolute path
                    // are handed to the UI thread.
                    final Bitmap bmp = imageCompressor.decode(compressFile);
                    final File finalCompressFile = compressFile;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(bmp, finalCompressFile.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the steps above, including from the check calls or from
                    // compression, ends in onFailed on the main thread.
                    e.printStackTrace();
                    // 失败回调
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        });
    }


    /**
     * 处理软键盘backSpace回退事件
     *
     * @param editTxt 光标所在的文本输入框
     */
    private void mergeWithPrevious(EditText editTxt) {
        // 只有当光标在editText的最开始，且不是第一个时可以触发删除键
        if (editTxt.getSelectionStart() == 0 && editTxt.getSelectionEnd() == 0) {
            // Runs only when the selection is collapsed at position 0.
            int index = allLayout.indexOfChild(editTxt);
            // For the first child the index is -1; getChildAt then returns null, so nothing is
            // merged.
            View preView = allLayout.getChildAt(index - 1); // 获取上一个View
            if (null != preView) {
                // An image block above the field stops the merge, so backspace right after an
                // image does nothing here.
                if (!(preView instanceof RelativeLayout) && preView instanceof EditText) {
                    // 若为EditText,则合并
                    // 光标EditText
                    String addString = editTxt.getText().toString();

                    // 获取焦点前的EditText
                    EditText preEditText = (EditText) preView;

                    // 获取焦点前EditText的文本
                    String preEditTextString = preEditText.getText().toString();

                    // 将光标所在EditText的文本追加在前一个editText上面
                    allLayout.setLayoutTransition(null);
                    // Removed with the transition detached, so no disappearing animation starts
                    // and mergeAdjacentTexts is not triggered.
                    allLayout.removeView(editTxt);
                    allLayout.setLayoutTransition(mTransitioner);

                    // 修改上一个获取焦点的EditText的内容
                    preEditText.setText(preEditTextString + addString);
                    // 新获得焦点的空EditView设置焦点
                    preEditText.requestFocus();

                    // 获得焦点后指针的位置根据合并的文字判断
                    preEditText.setSelection(preEditTextString.length(), preEditTextString.length());
                    lastFocusEdit = preEditText;
                }
            }
        }
    }

    public void clear() {
        // This removes every child, including the first EditText. lastFocusEdit keeps referring to
        // the removed view until another EditText gains focus or is added through insertTextAt.
        allLayout.removeAllViews();
    }

    private void setupLayoutTransition() {
        mTransitioner = new LayoutTransition();
        allLayout.setLayoutTransition(mTransitioner);
        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                    int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                    int transitionType) {
                // Reacts only once all animations have finished and only to CHANGE_DISAPPEARING,
                // which removing a child with the transition attached produces, as
                // removeEditorView does.
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    // transition动画结束，合并EditText
                    mergeAdjacentTexts();
                }
            }
        });
        // Every animation in the transition lasts 300 ms.
        mTransitioner.setDuration(300);
    }

    /**
     * 关闭按钮的点击事件
     */
    public void removeEditorView(View view) {

        // Ignored while an animation runs, so removedIndex is not overwritten before the pending
        // merge reads it.
        if (mTransitioner.isRunning()) {
            return;
        }
        removedIndex = allLayout.indexOfChild(view);
        allLayout.removeView(view);
        if (this.tapImageCallback != null) {
            // The callback receives no index; the position is kept only in removedIndex.
            tapImageCallback.onRemoved();
        }
    }

    private TapClickListener tapClickCallback;

    public void setOnTapClickLisener(TapClickListener callback) {
        this.tapClickCallback = callback;
    }

    /**
     * 获取焦点时，记录为最近聚焦的EditText
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The cast holds because this listener is attached only to EditTexts built by
                // createEditText.
                lastFocusEdit = (EditText) v;
            }
        }
    };

    /**
     * 处理软键盘的backSpace回退事件
     */
    private OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // 监听删除键
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditText currentView = (EditText) v;
                    // Runs on key down, before the EditText handles the delete. With the cursor at
                    // 0 there is nothing for the EditText to delete anyway.
                    mergeWithPrevious(currentView);

                }
            }
            // Returns false so the EditText still processes the key normally.
            return false;
        }
    };

    /**
     * 图片移除动画结束后，合并被移除位置前后的两个EditText
     */
    private void mergeAdjacentTexts() {

        // For example, children "a", image, "b" with the image at 1 removed: removedIndex is 1, so
        // preView is "a" and nextView is "b". The result is "a\nb" with the cursor at 1. When
        // removedIndex is 0, preView is null and no merge happens.
        View preView = allLayout.getChildAt(removedIndex - 1);
        View nextView = allLayout.getChildAt(removedIndex);

        if (preView != null && preView instanceof EditText && nextView != null && nextView instanceof EditText) {
            Log.d("JanTest", "合并EditText");
            EditText preEditText = (EditText) preView;
            String preStr = preEditText.getText().toString();
            int cursorIndex = preStr.length();
            EditText editText = (EditText) nextView;
            String addStr = editText.getText().toString();
            // An empty second field adds no newline; it is simply removed.
            if (addStr.length() > 0) {
                preStr += "\n";
                preStr += addStr;
            }
            allLayout.setLayoutTransition(null);
            allLayout.removeView(editText);
            preEditText.setText(preStr);
            preEditText.requestFocus();
            preEditText.setSelection(cursorIndex, cursorIndex);
            allLayout.setLayoutTransition(mTransitioner); // remove之后恢复transition动画
        }
    }

    /**
     * dp和pixel转换
     *
     * @param dipValue dp
     * @return pixel
     */
    public int dpToPx(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 得到编辑器内容，文字为editText里的文字内容，图片为本地图片的地址及上传信息
     */
    public ArrayList<ArticleBean.Segment> getSegments() {

        // Reuses Segment fields. offset is 0 for text and 1 for an image. For an image, text holds
        // the local path, bold holds getScaled, underlined holds the upload flag and link holds
        // the remote URL.
        ArrayList<ArticleBean.Segment> contentlList = new ArrayList<ArticleBean.Segment>();
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            ArticleBean.Segment articleParagraph = new ArticleBean.Segment();
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;

                articleParagraph.offset = 0;
                articleParagraph.text = item.getText().toString();
            } else if (itemView instanceof RelativeLayout) {
                // Assumes every RelativeLayout child is an ImageWrapper.
                ImageWrapper item = (ImageWrapper) itemView;

                String localPath = item.getLocalPath();
                articleParagraph.offset = 1;
                articleParagraph.text = localPath;
                articleParagraph.bold = item.getScaled();
                articleParagraph.underlined = item.getUploadSuccess();
                articleParagraph.link = item.getRemoteUrl();
            }

            contentlList.add(articleParagraph);
        }
        return contentlList;
    }

    /**
     * 返回图片数量
     */
    public int getPictureCount() {

        int count = 0;

        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if (itemView instanceof RelativeLayout) {
                count++;
            }
        }
        return count;
    }

    static class EditorItem {
        public String text;
        public String remoteUrl;
        public int type; // 0 EditText, 1 图片
    }

    // 得到编辑器中每一项的文字或图片地址
    public List<EditorItem> getEditorItems() {
        List<EditorItem> list = new ArrayList<>();

        int num = allLayout.getChildCount();
        for (int i = 0; i < num; i++) {
            View view = allLayout.getChildAt(i);
            EditorItem item = new EditorItem();
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                item.type = 0;
                item.text = et.getText().toString();
            } else if (view instanceof RelativeLayout) {
                ImageWrapper iw = (ImageWrapper) view;
                // An image item carries only its remote URL; text stays null.
                item.remoteUrl = iw.getRemoteUrl();
                item.type = 1;
            }
            list.add(item);
        }
        return list;
    }

    public int getLastIndex() {
        // Equals the child count, so passing it as an insertion index appends at the end.
        return allLayout.getChildCount();
    }

    // 判断是否有正在上传/上传失败的图片
    public boolean hasPendingUploads() {
        int num = allLayout.getChildCount();
        for (int i = 0; i < num; i++) {
            View view = allLayout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                ImageWrapper iw = (ImageWrapper) view;
                // Returns on the first image whose status is 0 or 2; text fields are skipped.
                if (iw.getStatus() == 0 || iw.getStatus() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public class HtmlResult {
        public String html = "";
        public String firstImageUrl = "";
    }

    // 把编辑器内容转成html，并记录第一张图片的地址
    public HtmlResult toHtml() {
        HtmlResult result = new HtmlResult();
        StringBuilder sb = new StringBuilder();
        // All content goes inside one paragraph. Each field becomes a span with HTML-escaped text
        // and newlines turned into <br/>; for example, "a<b\nc" becomes
        // "<span>a&lt;b<br/>c</span>".
        sb.append("<p>");
        boolean first = true;
        int num = allLayout.getChildCount();
        for (int i = 0; i < num; i++) {
            View view = allLayout.getChildAt(i);
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                sb.append("<span>" + TextUtils.htmlEncode(et.getText().toString()).replace("\n", "<br/>") + "</span>");
            } else if (view instanceof RelativeLayout) {
                ImageWrapper iw = (ImageWrapper) view;
                String remoteUrl = iw.getRemoteUrl();
                // A null remote URL is written as the literal text "null" in src. Each image is
                // followed by a line break.
                sb.append("<img style='padding:10px 0px 10px 0px;' src='"
                        + (remoteUrl == null ? "null" : TextUtils.htmlEncode(remoteUrl)) + "'></img><br/>");
                if (first) {
                    first = false;
                    // Taken from the first image block in child order. If that block has no remote
                    // URL, the field becomes null rather than staying empty.
                    result.firstImageUrl = iw.getRemoteUrl();
                }
            }
        }
        sb.append("</p>");
        result.html = sb.toString();

        return result;
    }

}
