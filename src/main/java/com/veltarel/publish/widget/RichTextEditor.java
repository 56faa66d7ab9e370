/*
 * Keeps a mixed text-and-image document as the ordered children of one vertical LinearLayout
 * inside this ScrollView. Each EditText child is a text block and each RelativeLayout child is an
 * ImageWrapper image row. Text blocks come from createEditText with shared key, focus and touch
 * listeners. loadBitmapAsync decodes an image row's bitmap on a worker thread and posts it back to
 * the UI thread, and each new row is handed to DraftManager for upload. lastFocusEdit marks where
 * cursor inserts go, and disappearingImageIndex carries an image removal over to the text merge
 * that runs when its remove animation ends.
 */
package com.veltarel.publish.widget;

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

import com.veltarel.publish.R;
import com.veltarel.publish.model.ArticleBean;
import com.veltarel.publish.utils.DraftManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ExifOrientation;
import org.ellalix.img.ImageCompressor;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DataImageView;
import org.veltarel.finance.active.explore.tradecircle.commit.ImageWrapper;

/**
 * 富文本编辑器, 采用动态添加布局方式实现图文混排
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class RichTextEditor extends ScrollView {
	// Size in dp, converted by dpToPx into sidePadding and into the top padding of the first text
	// block; at 0 both come out as 0 px.
	private static final int EDIT_PADDING = 0;
	// Left and right padding in px given to every text block; createEditText reads it, so the
	// constructor sets it before creating the first block.
	private int sidePadding = 0;// 左右padding的大小
	private Context context;
	// Attached to container, but detached around most programmatic adds and removes so they happen
	// at once and fire no transition events.
	private LayoutTransition mTransition;//布局变化动画
	private LayoutInflater inflater;
	private OnClickListener imageClickListener;
	private OnFocusChangeListener focusListener;
	// Target of insertImageAtCursor and hideKeyboard; set by the focus listener, by backspace
	// merges and by insertTextAndFocus, and starts as the first text block.
	private EditText lastFocusEdit;//最后一个获取焦点的edit
	private LinearLayout container;
	private OnKeyListener keyListener;//softkeyboard
	// Index the removed image row had; after removal, the children at this index minus one and at
	// this index are the views that were above and below it, which mergeEditTexts joins.
	private int disappearingImageIndex = 0;//被删除图片的位置
	// Lets loadBitmapAsync deliver its callbacks on the UI thread, where views may be changed.
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	// May be null; every call site checks it before notifying.
	private TapImageListener tapImageListener;

	public void setOnTapImageCallback(TapImageListener mClickImage) {
		this.tapImageListener = mClickImage;
	}

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Paging touch slop scaled for the screen; onTouchEvent treats a gesture that moved
		// vertically by no more than this many pixels as a tap.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.TRANSPARENT);
		initLayoutTransition();
		// The container is the ScrollView's single child, full width and as tall as its content.
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
        //初始化按键监听事件
		keyListener = new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of KEYCODE_DEL is handled, and returning false leaves the
				// EditText to process the key as well. The cast holds because createEditText is
				// the only place this listener is set.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
						EditText edit = (EditText) v;
						onBackspacePress(edit);
					}
				}
				return false;
			}
		};
        //删除图片
		imageClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button sits four parent levels below its image row, so walking up four
				// parents reaches the RelativeLayout that onImageCloseClick removes.
				RelativeLayout parentView = (RelativeLayout) v.getParent().getParent().getParent().getParent();
				onImageCloseClick(parentView);
			}
		};
		//保存当前获得焦点的editText
		focusListener = new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus updates lastFocusEdit, so it keeps the last focused block
				// after focus moves elsewhere.
				if (hasFocus) {
					lastFocusEdit = (EditText) v;
				}
			}
		};
		// Unlike blocks added later, the first block gets MATCH_PARENT height and a hint, and it
		// becomes lastFocusEdit so cursor inserts have a target before anything is focused.
		LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Must run before createEditText below, which reads sidePadding.
		sidePadding = dpToPx(EDIT_PADDING);
		EditText firstEdit = createEditText("正文", dpToPx(EDIT_PADDING));
		container.addView(firstEdit, firstEditParam);
        lastFocusEdit = firstEdit;
	}

	/**
	 * 处理软键盘backSpace回退事件
	 * 
	 * @param editTxt
	 *            光标所在的文本输入框
	 */
	private void onBackspacePress(EditText editTxt) {
		// Example: the block above holds "ab" and this one "cd" with the cursor at 0; this block
		// is removed, the one above becomes "abcd", and its cursor lands at 2, between the two old
		// texts.
		int startSelection = editTxt.getSelectionStart();
		// Acts only when the cursor is at position 0 with nothing selected. If the row above is
		// an image, nothing happens.
		if (startSelection == 0 && editTxt.getSelectionEnd() == 0) {
			int editIndex = container.indexOfChild(editTxt);
			View preView = container.getChildAt(editIndex - 1); // 如果editIndex-1<0, preView为null
			if (null != preView) {  //若光标edittext的上一个view对象存在
				if (preView instanceof RelativeLayout) {
				} else if (preView instanceof EditText) {  //上一个view对象是edittext
					String str1 = editTxt.getText().toString();  //光标所在的edittext内容
					EditText preEdit = (EditText) preView;
					String str2 = preEdit.getText().toString();
					// 合并文本
					container.setLayoutTransition(null);
					// Removing without the transition keeps the removal instant and keeps the
					// disappearing animation's end listener from starting mergeEditTexts.
					container.removeView(editTxt);
					container.setLayoutTransition(mTransition);
					preEdit.setText(str2 + str1);
					preEdit.requestFocus();
					preEdit.setSelection(str2.length(), str2.length()); //光标移动到合并之后的edittext
					lastFocusEdit = preEdit;
				}
			}
		}
	}

	/**
	 * 响应图片右上角的叉叉事件
	 */
	public void onImageCloseClick(View view) {
		// Clicks are ignored while any layout animation runs, so disappearingImageIndex is not
		// overwritten before the pending merge for an earlier removal reads it. This removal
		// animates, and its end starts mergeEditTexts; onImageRemoved is called right away, before
		// that merge.
		if (!mTransition.isRunning()) {
			disappearingImageIndex = container.indexOfChild(view);
			container.removeView(view);
			if (tapImageListener != null) {
				tapImageListener.onImageRemoved();
			}
		}
	}
	/**
	 * 在特定位置插入EditText
	 * 
	 * @param index
	 *            位置
	 * @param editStr
	 *            EditText显示的文字
	 */
	public void insertText(int index, String editStr) {
		// The new block takes its top padding from the publish_edit_padding_top dimension, gets no
		// hint and is added without animation; it is neither focused nor made lastFocusEdit.
		EditText editText2 = createEditText("", getResources().getDimensionPixelSize(R.dimen.publish_edit_padding_top));
		editText2.setText(editStr);
		container.setLayoutTransition(null);
		container.addView(editText2, index);
		container.setLayoutTransition(mTransition);

	}

	// An empty or null path does nothing. Once decoding finishes, the image goes in at the cursor
	// of lastFocusEdit; a null bitmap or a failed load inserts nothing.
	public void insertImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath))
			return;
		loadBitmapAsync(imagePath, new BitmapLoadCallback() {
			@Override
			public void onLoaded(Bitmap bitmap, String adjustPath) {
				if (null != bitmap)
					insertImageAtCursor(bitmap, adjustPath);
			}

			@Override
			public void onFailed() {

			}
		});
	}

	private int touchSlop;

	// Raw screen Y of the last ACTION_DOWN, compared with upY on ACTION_UP to tell a tap from a
	// drag.
	private int downY = 0;
	private int upY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) e.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			upY = (int) e.getRawY();
			// A drag beyond touchSlop gets plain ScrollView handling.
			if (Math.abs(upY - downY) > touchSlop) {
				return super.onTouchEvent(e);
			}
			int count = container.getChildCount();
			if (count <= 0)
				return super.onTouchEvent(e);
			int height = getMeasuredHeight() - 100;
			View lastChild = container.getChildAt(count - 1);
			if (lastChild.getBottom() >= height) {
				return super.onTouchEvent(e);
			}
			// On such a tap a last text block gets focus and the soft keyboard; super still
			// receives the event on every path, so scrolling keeps working.
			if (lastChild instanceof EditText) {
				if (tapClickListener != null) {
					tapClickListener.onTouchUp();
				}
				EditText textview = (EditText) lastChild;
				textview.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textview, 0);
				return super.onTouchEvent(e);
			}
			//若是RelativeLayout,则不消费点击事件，继续传递
			break;
		}

		return super.onTouchEvent(e);
	}

	/**
	 * 生成文本输入框
	 */
	private EditText createEditText(String hint, int paddingTop) {
		// Inflated without a parent, so the block has no layout params until container.addView
		// gives it the LinearLayout defaults or explicit ones.
		EditText editText = (EditText) inflater.inflate(R.layout.publish_rich_edit, null);
		editText.setOnKeyListener(keyListener);
		// Each block gets a distinct Integer tag counting up from 1; nextTag is a field
		// initializer, so it is already 1 when the constructor creates the first block.
		editText.setTag(nextTag++);
		// Bottom padding is always 10 dp, while the top padding comes from the caller.
		editText.setPadding(sidePadding, paddingTop, sidePadding,
				AppUtils.dpToPx(context.getApplicationContext(), 10.0f));
		editText.setHint(hint);
		editText.setOnFocusChangeListener(focusListener);
		// Reports touch up and cancel to tapClickListener; returning false lets the EditText still
		// handle the touch.
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (tapClickListener != null) {
						tapClickListener.onTouchUp();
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

	private TapClickListener tapClickListener;

	public void setOnTapClickLisener(TapClickListener tapClickLisener) {
		this.tapClickListener = tapClickLisener;
	}

	// onTouchUp fires on touch up or cancel in any text block, and on a tap that onTouchEvent
	// hands to the last text block.
	public interface TapClickListener {
		public void onTouchUp();
	}

	// Places the image at a given index instead of at the cursor, carrying the given upload flag
	// and remote url into the row. The row's tap callback later reports this same index, even
	// after other rows shift it. A null bitmap or failed load adds nothing.
	public void insertImageAt(final int index, final String imagePath, final boolean isSuccess, final String url) {
		if (TextUtils.isEmpty(imagePath))
			return;
		loadBitmapAsync(imagePath, new BitmapLoadCallback() {
			@Override
			public void onLoaded(Bitmap bitmap, String adjustPath) {
				if (null != bitmap) {
					addImageWrapper(index, bitmap, adjustPath, isSuccess, url);
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	// Same as insertImageAt, except that the row is added even when the decoded bitmap is null.
	public void insertImageUnchecked(final int index, final String imagePath, final boolean isSuccess, final String url) {
		if (TextUtils.isEmpty(imagePath))
			return;
		loadBitmapAsync(imagePath, new BitmapLoadCallback() {
			@Override
			public void onLoaded(Bitmap bitmap, String adjustPath) {
				addImageWrapper(index, bitmap, adjustPath, isSuccess, url);
			}

			@Override
			public void onFailed() {

			}
		});

	}

	// content must not be null, since setSelection reads its length.
	public void insertTextAndFocus(int index, String content) {
		EditText editText2 = createEditText("", getResources().getDimensionPixelSize(R.dimen.publish_edit_padding_top));
		editText2.setText(content);
		editText2.requestFocus();
		editText2.setSelection(content.length());
		container.setLayoutTransition(null);
		container.addView(editText2, index);
		container.setLayoutTransition(mTransition);
		// lastFocusEdit is replaced only when it is null or no longer a child of container, for
		// example after clearEditor.
		if (lastFocusEdit == null || lastFocusEdit.getParent() != container) {
			lastFocusEdit = editText2;
		}
	}

	public void insertTextAt(int index, String content) {
		insertTextAndFocus(index, content);
	}

	// The child count, which is the index that appends a new row at the end.
	public int getLastIndex() {
		return container.getChildCount();
	}

	// Removes every row, including the first text block.
	public void clearEditor() {
		container.removeAllViews();
	}

	/**
	 * 在当前获得焦点的EditText的光标处插入图片
	 * 
	 * @param imagePath
	 */
	private void insertImageAtCursor(Bitmap bitmap, String imagePath) {
		// Example: a block holding "hello world" with the cursor at 5 keeps "hello", a new block
		// with "world" goes right after it, and the image is added between them; both halves are
		// trimmed.
		String lastEditStr = lastFocusEdit.getText().toString();  //获得当前editText的内容
		int cursorIndex = lastFocusEdit.getSelectionStart();
		String endStr = lastEditStr.substring(0, cursorIndex).trim(); // 截取前半段
		int editIndex = container.indexOfChild(lastFocusEdit);
		// Text before the cursor is trimmed, so whitespace alone counts as none; the block is
		// pushed down below the image and loses its hint.
		if (lastEditStr.length() == 0 || endStr.length() == 0) {
			// 当前edittext为空或光标前没有文字，直接插在当前view前
			addLocalImageWrapper(editIndex, bitmap, imagePath);
			lastFocusEdit.setHint("");//若从非空调整位置置空
		} else { // 在文本中间插入,先添加光标前的文字，后添加图片，再添加光标后文字
			// 当前EditText添加上firstStr
			lastFocusEdit.setText(endStr); //并不一定是光标所在的edittext，可以为其他edittext
			String secondStr = lastEditStr.substring(cursorIndex).trim();
			// 插入光标后的文本
			if ((container.getChildCount() - 1 == editIndex) || (secondStr.length() > 0))  //最后一个空白处插入
			{
				// The new block is also created when the text after the cursor is empty but the
				// block was the last row, so an image inserted at the end always has a text block
				// under it.
				insertText(editIndex + 1, secondStr);
			}
			editIndex += 1;
			addLocalImageWrapper(editIndex, bitmap, imagePath); // 直接添加图片
			// Focus returns to the text before the image, with the cursor at its end.
			lastFocusEdit.requestFocus();
			lastFocusEdit.setSelection(endStr.length(), endStr.length());
		}
		hideKeyboard();
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses lastFocusEdit's window token, so lastFocusEdit must not be null.
		imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
	}

	// Builds an image row from the wrapper layout and wires the close button to the shared remove
	// listener and the retry view to a new upload. Unlike text inserts it is added with the
	// transition attached, so it animates in. Every new row goes to DraftManager.uploadImage right
	// after it is attached, whatever isUploadSuccess says.
	private void addImageWrapper(final int index, Bitmap bitmap, final String imagePath, final boolean isUploadSuccess,
                                 String url) {
		final ImageWrapper wrapper = (ImageWrapper) inflater.inflate(R.layout.publish_rich_image_wrapper, null);
		wrapper.setUploadSuccess(isUploadSuccess);
		wrapper.setLocalPath(imagePath);
		wrapper.setRemoteUrl(url);
        //加载图片组件
		DataImageView imageView = (DataImageView) wrapper.findViewById(R.id.iv_container);
		Button close = (Button) wrapper.findViewById(R.id.image_close);
		close.setOnClickListener(imageClickListener);
		ImageView retry = (ImageView) wrapper.findViewById(R.id.iv_retry);
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DraftManager.getInstance(context.getApplicationContext()).uploadImage(wrapper);
			}
		});
		imageView.setImageBitmap(bitmap);
		imageView.setAbsolutePath(imagePath);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tapImageListener != null) {
					// Reports the index captured when the row was built, and the wrapper's bitmap
					// as it is at tap time.
					tapImageListener.onClick(index, wrapper, imagePath, wrapper.getBitmap());
				}
			}
		});
		wrapper.setImageBitmap(bitmap);
		container.addView(wrapper, index);
		DraftManager.getInstance(context.getApplicationContext()).uploadImage(wrapper);
	}

	// Same row setup as addImageWrapper, but it sets no upload flag or remote url, so the wrapper
	// keeps its own values for both.
	private void addLocalImageWrapper(final int index, Bitmap bitmap, final String imagePath) {
		final ImageWrapper wrapper = (ImageWrapper) inflater.inflate(R.layout.publish_rich_image_wrapper, null);
		wrapper.setLocalPath(imagePath);
		DataImageView imageView = (DataImageView) wrapper.findViewById(R.id.iv_container);
		Button close = (Button) wrapper.findViewById(R.id.image_close);
		close.setOnClickListener(imageClickListener);
		ImageView retry = (ImageView) wrapper.findViewById(R.id.iv_retry);
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DraftManager.getInstance(context.getApplicationContext()).uploadImage(wrapper);
			}
		});
		imageView.setImageBitmap(bitmap);
		imageView.setAbsolutePath(imagePath);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tapImageListener != null) {
					tapImageListener.onClick(index, wrapper, imagePath, wrapper.getBitmap());
				}
			}
		});
		wrapper.setImageBitmap(bitmap);
		container.addView(wrapper, index);
		DraftManager.getInstance(context.getApplicationContext()).uploadImage(wrapper);
	}

	private void loadBitmapAsync(final String path, final BitmapLoadCallback callback) {
		// With a null callback, no work is queued at all.
		if (null == callback)
			return;

		// Decoding runs on a TaskExecutor thread, and both outcomes are posted to mainHandler.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					File cacheDir = getContext().getExternalCacheDir();
					if (null != cacheDir && !cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					File source = new File(path);
					// The cache file is keyed by a hash of the full path plus the file name, so an
					// existing cache entry for that path is decoded instead of the source.
					File dest = new File(cacheDir, Integer.toHexString(path.hashCode()) + "_" + FileUtils2.getFileName(path));
					ImageCompressor compressor = new ImageCompressor(source, dest, false);

					// With no cached copy, the source is compressed into the cache only when
					// ExifOrientation.needsRotation says so, and that copy is decoded; otherwise
					// the source is decoded directly and nothing is cached.
					if (!dest.exists()) {
						if (ExifOrientation.needsRotation(100, path)) {
							compressor.compressToFile();
							source = dest;
						}
					} else {
						source = dest;
					}
					final Bitmap bitmap = compressor.decodeSampled(source);

					// The reported path is the file actually decoded, so an image row stores the
					// cached path whenever one was used.
					final File finalSource = source;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onLoaded(bitmap, finalSource.getAbsolutePath());
						}
					});
				} catch (Exception e) {
					// Any exception, including a failed decode or write, ends in onFailed instead
					// of onLoaded.
					e.printStackTrace();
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

	private void initLayoutTransition() { // 初始化layout动画
		mTransition = new LayoutTransition();
		container.setLayoutTransition(mTransition);
		mTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
			@Override
			public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

			}

			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
				// Merges only when a CHANGE_DISAPPEARING animation ends and no other animation of
				// this transition is still running; removals made while the transition is detached
				// never reach here.
				if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
					// transition动画结束，合并EditText
					mergeEditTexts();
				}
			}
		});
		// Every animation of this transition lasts 300 ms.
		mTransition.setDuration(300);
	}

	/**
	 * 图片删除的时候，如果上下方都是EditText, 合并处理
	 */
	private void mergeEditTexts() {
		// Example: after the image at index 2 is removed, blocks "abc" at 1 and "def" at 2 become
		// one block "abc\ndef" at 1 with the cursor at 3. An empty lower block is dropped without
		// adding a newline. Nothing merges when either neighbor is missing or is an image row.
		View preView = container.getChildAt(disappearingImageIndex - 1);
		View nextView = container.getChildAt(disappearingImageIndex);
		if (preView != null && preView instanceof EditText && nextView != null && nextView instanceof EditText) {
			Log.d("LeiTest", "合并EditText");
			EditText preEdit = (EditText) preView;
			EditText nextEdit = (EditText) nextView;
			String preStr = preEdit.getText().toString();
			String nextStr = nextEdit.getText().toString();
			String mergeStr = preStr;
			if (nextStr.length() > 0) {
				mergeStr = mergeStr + "\n" + nextStr;
			}
			// Detaching the transition keeps this removal from animating and from ending in
			// another merge.
			container.setLayoutTransition(null);
			container.removeView(nextEdit);
			preEdit.setText(mergeStr);
			preEdit.requestFocus();
			preEdit.setSelection(preStr.length(), preStr.length());
			container.setLayoutTransition(mTransition);
		}
	}

	public int dpToPx(final float dp) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 获取所有的View，判断是Image还是Text,添加到Segment并返回List
	 */
	public ArrayList<ArticleBean.Segment> getSegments() {
		// Adds one segment per child, in order. A text child gives type 0 with its text. An image
		// child gives type 1 with the local path in text, plus the scale flag, upload flag and
		// remote url. A child of neither kind still adds a segment with default fields.
		ArrayList<ArticleBean.Segment> segments = new ArrayList<ArticleBean.Segment>();
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ArticleBean.Segment segment = new ArticleBean.Segment();
			View childView = container.getChildAt(i);
			if (childView instanceof EditText) {
				EditText edit = (EditText) childView;
				String value = edit.getText().toString();
				segment.type = 0;
				segment.text = value;
			} else if (childView instanceof RelativeLayout) {
				ImageWrapper wrapper = (ImageWrapper) childView;
				String value = wrapper.getLocalPath();
				segment.type = 1;
				segment.text = value;
				segment.isScaled = wrapper.getScaled();
				segment.isUploadSuccess = wrapper.getUploadSuccess();
				segment.remoteUrl = wrapper.getRemoteUrl();
			}
			segments.add(segment);
		}
		return segments;

	}

	/**
	 * 获取所有的image Wrapper数量
	 */
	public int getPictureCount() {
		// Counts RelativeLayout children, which are the image rows.
		int cnt = 0;
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = container.getChildAt(i);
			if (childView instanceof RelativeLayout) {
				cnt++;
			}
		}
		return cnt;

	}

	public List<ContentPart> getParts() {
		// Like getSegments, but text parts carry only text and image parts only the remote url.
		List<ContentPart> parts = new ArrayList<ContentPart>();
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = container.getChildAt(i);
			ContentPart p = new ContentPart();
			if (childView instanceof EditText) {
				EditText edit = (EditText) childView;
				String value = edit.getText().toString();
				p.type = 0;
				p.text = value;
			} else if (childView instanceof RelativeLayout) {
				ImageWrapper wrapper = (ImageWrapper) childView;
				p.remoteUrl = wrapper.getRemoteUrl();
				p.type = 1;
			}
			parts.add(p);
		}
		return parts;
	}

	/**
	 * 简单地判断一下是否有未上传图片
	 */
	public boolean hasPendingUpload() {
		// Returns true at the first image row whose getStatus() is 0 or 2; an editor with no image
		// rows returns false.
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = container.getChildAt(i);
			if (childView instanceof RelativeLayout) {
				ImageWrapper wrapper = (ImageWrapper) childView;
				if (wrapper.getStatus() == 0
						|| wrapper.getStatus() == 2) {
					return true;
				}
			}
		}
		return false;
	}

	public HtmlResult buildHtml() {
		// Everything goes into one <p>. Each text block becomes an HTML-escaped <span> with
		// newlines turned into <br/>, and each image an <img> with the escaped remote url,
		// followed by <br/>. Example: a block "a<b" and then an image at u give
		// "<p><span>a&lt;b</span><img style=... src='u'></img><br/></p>".
		HtmlResult result = new HtmlResult();
		StringBuilder builder = new StringBuilder();
		builder.append("<p>");
		int childCount = container.getChildCount();
		boolean isFirstImage = true;
		String firstImage = "";
		for (int i = 0; i < childCount; i++) {
			View childView = container.getChildAt(i);
			if (childView instanceof EditText) {
				EditText edit = (EditText) childView;
				String value = edit.getText().toString();
				value = TextUtils.htmlEncode(value).replace("\n", "<br/>");
				builder.append("<span>" + value + "</span>");
			} else if (childView instanceof RelativeLayout) {
				ImageWrapper wrapper = (ImageWrapper) childView;
				// String.valueOf writes a null remote url as the text "null".
				String part = "<img style='padding:10px 0px 10px 0px;' src='"
						+ TextUtils.htmlEncode(String.valueOf(wrapper.getRemoteUrl()))
						+ "'></img><br/>";
				builder.append(part);
				if (isFirstImage) {
					// firstImageUrl keeps the first image's raw, unescaped url, and stays "" when
					// there is no image row.
					firstImage = wrapper.getRemoteUrl();
					isFirstImage = false;
				}
			}
		}
		builder.append("</p>");
		result.html = builder.toString();
		result.firstImageUrl = firstImage;
		return result;
	}

	// Inner, non-static class, so each instance is tied to an editor; both fields start as "".
	public class HtmlResult {
		public String html = "";
		public String firstImageUrl = "";
	}

	// As getParts fills it, type 0 means text with text set, and type 1 means image with remoteUrl
	// set.
	public static class ContentPart {
		public String text;
		public String remoteUrl;
		public int type;
	}

	// For a non-null callback, loadBitmapAsync calls exactly one of these, on the UI thread.
	public interface BitmapLoadCallback {
		void onFailed();

		void onLoaded(Bitmap bitmap, String actualPath);
	}

	private int nextTag = 1;

	// onImageRemoved runs right after a close click removes a row, before any text merge; onClick
	// gets the index captured when the row was added.
	public interface TapImageListener {
		void onImageRemoved();

		void onClick(int index, ImageWrapper wrapper, String path, Bitmap bitmap);

	}
}
