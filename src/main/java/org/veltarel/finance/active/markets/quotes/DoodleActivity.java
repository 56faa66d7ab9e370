/*
 * Lets the user mark up an image that was handed in as a file path, then save or share the result.
 * onCreate decodes the file into CanvasView and deletes the source file in the background. Toolbar
 * clicks open the popup panels, and a chosen colour or shape is swapped into slot 2 of its option
 * list, which always holds the current choice. Taps on the al_text overlay place an EditText and
 * turn the typed text into a canvas shape. save and share encode the canvas, write a PNG on
 * TaskExecutor and post coded messages to ResultHandler, which shows toasts, broadcasts a media
 * scan, opens the share panel or finishes. The sharing flag and canvasView.capturing stay set
 * until a result or a failure path clears them.
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarel.account.AccountManager;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.qq.tencent.Tencent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.ellalix.img.ExifOrientation;
import org.ellalix.img.ImageCompressor;
import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.PhoneBindUtil;
import org.ellalix.utils.StorageUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ShapeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.view.CanvasView;

public class DoodleActivity extends AbstractActivity implements View.OnClickListener{

    @BindView(R.id.canvasView)
    CanvasView canvasView;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_shape_first)
    ImageView iv_shape_first;
    @BindView(R.id.iv_shape_second)
    ImageView iv_shape_second;
    @BindView(R.id.ll_shapes)
    LinearLayout ll_shapes;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    @BindView(R.id.iv_choose_shape)
    ImageView iv_choose_shape;
    @BindView(R.id.ll_choose_shape)
    LinearLayout ll_choose_shape;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel;
    @BindView(R.id.iv_choose_color)
    ImageView iv_choose_color;
    @BindView(R.id.ll_choose_color)
    LinearLayout ll_choose_color;
    @BindView(R.id.ll_colors)
    LinearLayout ll_colors;
    @BindView(R.id.iv_color_first)
    ImageView iv_color_first;
    @BindView(R.id.iv_color_second)
    ImageView iv_color_second;

    @BindView(R.id.iv_text)
    ImageView iv_text;

    @BindView(R.id.ll_text)
    LinearLayout ll_text;

    @BindView(R.id.iv_share)
    ImageView iv_share;


    /**
     * Holds three entries. Index 2 is the current choice shown on iv_choose_color, and indices 0
     * and 1 are the alternatives shown in the popup. Picking an alternative swaps it with index 2.
     * shapeOptions below follows the same layout.
     */
    private ArrayList<ColorOption> colorOptions = new ArrayList<>();
    private ArrayList<ShapeOption> shapeOptions = new ArrayList<>();

    /**
     * QQ SDK instance, created in onCreate from the application context.
     */
    public Tencent mTencent;

    /**
     * One colour choice. imageRes is its icon. The canvas paint colour and the EditText colour are
     * both taken from textColor.
     */
    class ColorOption {
        public int imageRes;
        public int strokeColor;
        public int textColor;

        public ColorOption(int imageRes,int strokeColor,int textColor){
            this.imageRes = imageRes;
            this.strokeColor = strokeColor;
            this.textColor = textColor;
        }
    }
    /**
     * One shape choice. imageRes is its icon in a popup slot. normalRes and selectedRes are the
     * toolbar button images used while this shape sits in slot 2. drawer is handed to
     * CanvasView.setDrawer.
     */
    class ShapeOption {
        public int imageRes;
        public CanvasView.Drawer drawer;
        public int normalRes;
        public int selectedRes;

        public ShapeOption(int imageRes, CanvasView.Drawer drawer, int normalRes, int selectedRes) {
            this.imageRes = imageRes;
            this.drawer = drawer;
            this.normalRes = normalRes;
            this.selectedRes = selectedRes;
        }
    }

    /**
     * Created in onCreate after the path check. The background tasks in save and share post their
     * results here.
     */
    private ResultHandler handler = null;

    /**
     * While true, the shape tool is active and the overlay touch listener ignores taps. Only the
     * iv_text click sets it to false.
     */
    private boolean shapeMode = true;
    /**
     * True while the EditText is shown and waiting for input. The next overlay tap commits the
     * text instead of opening a new editor.
     */
    private boolean textMode = false;

    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.al_text)
    RelativeLayout al_text;

    /**
     * Position of the pending text shape in al_text coordinates, taken from event.getX/getY and
     * clamped near the right and bottom edges.
     */
    private float textX;
    private float textY;
    /**
     * Width in pixels from the editor's left margin to the overlay's right edge, never below the
     * 50dp minimum. It is passed to ShapeBean.setDistance.
     */
    private int textDistance;

    /**
     * Display size in pixels. The touch listener compares raw tap coordinates against it to detect
     * taps too close to the right or bottom edge.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Created lazily on the first text tap and reused for every later placement.
     */
    private RelativeLayout.LayoutParams textLayoutParams;
    /**
     * Blocks repeated share taps. It is cleared by ResultHandler on message 1 or 2, and by the
     * failure paths inside share.
     */
    private boolean sharing = false;

    /**
     * Taken from the "type" extra. A value of 1 makes the window fullscreen and changes how the
     * text editor's top margin is computed.
     */
    private int launchType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchType = getIntent().getIntExtra("type", 0);
        // In fullscreen mode there is no status bar, so the touch handler later uses the raw Y as
        // the top margin without subtracting a status bar height.
        if (launchType == 1) {
            //全屏拉起不带statusbar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_doodle);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        setSwipeBackEnable(false);
        // Must run before any bound view is touched below; it also wires the @OnClick handler.
        ButterKnife.bind(this);

        WindowManager windowManager = getWindowManager();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        String path = getIntent().getStringExtra("path");
        // With no path, a toast is shown and onCreate returns before the handler, bitmap, options
        // or listeners are set up.
        if (TextUtils.isEmpty(path)) {
            AppUtils.showShortToast(getApplicationContext(), "图片路径不能为空");
            return;
        }

        handler = new ResultHandler(this);

        // decodeFile returns null for a missing or undecodable file. In that case onCreate returns
        // and the source file is not deleted.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        canvasView.setBitmap(bitmap);
        canvasView.setMode(CanvasView.Mode.DRAW);
        canvasView.setDrawer(CanvasView.Drawer.ARROW);
        // These defaults match slot 2 of initOptions: ARROW is shapeOptions.get(2).drawer and
        // 0xffff9c00 is colorOptions.get(2).textColor. The toolbar and canvas therefore start out
        // consistent.
        canvasView.setPaintStrokeColor(0xffff9c00);//默认画笔颜色
        // Registers a one-shot layout callback. The popup positions are computed only after the
        // first layout pass.
        setupPanelLayout();
        initOptions();
        initListeners();

        // Undo starts disabled while the canvas has at most one recorded step. Later changes
        // arrive through OnCancelEnableListener.
        if (canvasView.stepCount <= 1) {
            iv_cancel.setEnabled(false);
            iv_cancel.setImageResource(R.drawable.screenshot_btn_cancle_unenabled);
        }else {
            iv_cancel.setEnabled(true);
            iv_cancel.setImageResource(R.drawable.screenshot_cancel);
        }
        // The bitmap is already in memory, so the input file is removed in the background. This
        // line is reached only when decoding succeeded.
        deleteSourceFile(path);
    }

    private void deleteSourceFile(final String path){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    private void initListeners() {
        // Any new doodle stroke hides both popups.
        canvasView.setDoodleListener(new CanvasView.OnDoodleListener() {
            @Override
            public void onDoodle() {
                closeColorAndShape();
            }
        });
        // Keeps the undo button's enabled state and its icon in step with CanvasView's undo
        // availability.
        canvasView.setOnCancelEnableListener(new CanvasView.OnCancelEnableListener() {
            @Override
            public void onCancelEnableChanged(boolean enabled) {
                if (enabled) {
                    iv_cancel.setEnabled(true);
                    iv_cancel.setImageResource(R.drawable.screenshot_cancel);
                } else {
                    iv_cancel.setEnabled(false);
                    iv_cancel.setImageResource(R.drawable.screenshot_btn_cancle_unenabled);
                }
            }
        });
        // Reacts only to ACTION_DOWN outside shape mode. Taps alternate between opening the editor
        // and committing its text. It returns false, so the event is not consumed here.
        al_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !shapeMode) {
                    // Commit branch: it hides the editor, drops the keyboard, and adds a type 1
                    // shape at the stored position. Empty text is discarded and nothing is added.
                    if (textMode) {
                        //收起输入面板
                        et_text.setVisibility(View.GONE);
                        if (IsKeyboardAlive()) {
                            closeKeyboard(et_text);
                        }
                        et_text.clearFocus();
                        textMode = false;
                        String text = et_text.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            ShapeBean bean = canvasView.createShape(1, text, textX, textY);
                            bean.setDistance(textDistance);
                            canvasView.addShape(bean);
                            // Marks the canvas as changed, so close and back show the exit dialog
                            // instead of finishing at once.
                            canvasView.edited = true;
                            et_text.setText("");
                        }
                    }else {
                        //显示输入面板
                        et_text.requestFocus();
                        // The text colour comes from slot 2, so typed text shows in the currently
                        // chosen colour.
                        openKeyboard(et_text);
                        et_text.setText("");
                        et_text.setTextColor(colorOptions.get(2).textColor);
                        textMode = true;
                        // Raw coordinates are screen-based and drive the editor's margins. getX
                        // and getY are relative to the overlay and become the shape's position.
                        int rx = (int) event.getRawX();
                        int ry = (int) event.getRawY();
                        // The editor starts 10dp to the left of the tap point.
                        int leftMargin = rx-AppUtils.dpToPx(getApplicationContext(),10);
                        if (event != null) {
                            textX = event.getX();
                            textY = event.getY();
                        }
                        //计算右center距离
                        int minEtWidth = AppUtils.dpToPx(getApplicationContext(),50);
                        int minEtHeight = AppUtils.dpToPx(getApplicationContext(),20);
                        et_text.setMinWidth(minEtWidth);
                        et_text.setMinHeight(minEtHeight);
                        // Example at density 3: minEtWidth is 150px. With a screen 1080 wide and a
                        // tap at rx 1000, the gap is 80, which is at most 150, so the editor is
                        // pinned 150px from the overlay's right edge. A tap at rx 300 gives
                        // leftMargin 270 and, on a 1080-wide overlay, textDistance 810.
                        if (screenWidth-rx <= minEtWidth) {
                            leftMargin = al_text.getWidth()-minEtWidth;
                            textDistance = minEtWidth;
                            textX = leftMargin;
                        }else {
                            textDistance = al_text.getWidth()-leftMargin;
                            // Catches taps just outside the first clamp, where shifting left by
                            // 10dp still leaves less than the minimum width. It pins the editor
                            // the same way as the first case.
                            if (textDistance < minEtWidth) {
                                textDistance = minEtWidth;
                                leftMargin = al_text.getWidth()-minEtWidth;
                                textX = leftMargin;
                            }
                        }
                        int topMargin = ry;
                        // When not fullscreen, raw Y includes the status bar, so its height is
                        // subtracted to get a margin inside the overlay.
                        if(launchType == 0) {
                            topMargin = ry - DeviceInfo2.getStatusBarHeight(getApplicationContext());
                        }else if (launchType == 1){
                            topMargin = ry+0;
                        }

                        // ll_operate's height is treated as the toolbar at the bottom. Example:
                        // screen 1920, toolbar 150, minEtHeight 60px, tap at ry 1750. The free
                        // space is 1920 minus 1750 minus 150, which is 20. That is at most 60, so
                        // the editor is pinned 60px above the overlay's bottom.
                        int bottom = ll_operate.getHeight();
                        if (screenHeight-ry-bottom <= minEtHeight) {
                            topMargin = al_text.getHeight()-minEtHeight;
                            textY = topMargin;
                        }
                        if (textLayoutParams == null) {
                            textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        textLayoutParams.leftMargin = leftMargin;
                        textLayoutParams.topMargin = topMargin;
                        et_text.setLayoutParams(textLayoutParams);
                        et_text.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Commits pending editor text as a shape and redraws, so switching to the shape tool does not
     * lose typed text. It only hides the editor when text is present. The caller resets textMode.
     */
    public void paintText() {
        String text = et_text.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            ShapeBean bean = canvasView.createShape(1, text, textX, textY);
            bean.setDistance(textDistance);
            canvasView.addShape(bean);
            canvasView.edited = true;
            et_text.setText("");
            et_text.setVisibility(View.GONE);
            canvasView.invalidate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBarColor(android.R.color.black);
    }

    public boolean IsKeyboardAlive() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no argument, isActive reports whether any view is currently active in the input
        // method. It is used here as a cheap check before hiding the keyboard.
        return m.isActive();
    }

    public void closeKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void openKeyboard(EditText et) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Calls both showSoftInput and a forced toggle to make the keyboard open for the newly
        // focused editor.
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    private void initOptions() {
        // The lists are cleared first so repeated calls do not stack duplicates. The size checks
        // in onClick rely on exactly three entries.
        colorOptions.clear();
        colorOptions.add(new ColorOption(R.drawable.screenshot_color_first,0xffff0000,0xffff0000));
        colorOptions.add(new ColorOption(R.drawable.screenshot_color_second,0xff00ff00,0xff00ff00));
        colorOptions.add(new ColorOption(R.drawable.screenshot_choose_color,0xffffff00,0xffff9c00));
        shapeOptions.clear();
        shapeOptions.add(new ShapeOption(R.drawable.screenshot_shape_first, CanvasView.Drawer.RECTANGLE,
                R.drawable.screenshot_btn_square_normal, R.drawable.screenshot_btn_square_click));
        shapeOptions.add(new ShapeOption(R.drawable.screenshot_shape_second, CanvasView.Drawer.ELLIPSE,
                R.drawable.screenshot_btn_circle_normal, R.drawable.screenshot_btn_circle_click));
        // The arrow entry uses its selected image as its popup icon.
        shapeOptions.add(new ShapeOption(R.drawable.screenshot_btn_arrow_click, CanvasView.Drawer.ARROW,
                R.drawable.screenshot_btn_arrow_normal, R.drawable.screenshot_btn_arrow_click));
    }

    /**
     * Popups are hidden with INVISIBLE, not GONE. The toggles in onClick test for INVISIBLE, so a
     * GONE panel would need two taps to reappear.
     */
    public void closeColorAndShape() {
        if (ll_colors.getVisibility() == View.VISIBLE) {
            ll_colors.setVisibility(View.INVISIBLE);
        }
        if (ll_shapes.getVisibility() == View.VISIBLE) {
            ll_shapes.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @OnClick({R.id.iv_close, R.id.iv_choose_color, R.id.iv_cancel,R.id.iv_choose_shape,R.id.iv_text, R.id.iv_share,
            R.id.iv_color_first,R.id.iv_color_second,
            R.id.iv_shape_first,R.id.iv_shape_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Unedited canvases close at once. Edited ones hide the popups and ask via the
                // exit dialog.
                if (canvasView.edited) {
                    closeColorAndShape();
                    showExitDialog();
                }else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
            case R.id.iv_choose_color:
                // Opening one popup hides the other, so at most one panel is visible at a time.
                if (ll_colors.getVisibility() == View.INVISIBLE) {
                    ll_colors.setVisibility(View.VISIBLE);
                    ll_shapes.setVisibility(View.INVISIBLE);
                }else {
                    ll_colors.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_cancel:
                // Undo is ignored while a stroke is still being drawn.
                if (canvasView.drawing) return;
                closeColorAndShape();
                canvasView.undo();
                break;
            case R.id.iv_choose_shape:
                if (shapeOptions == null || shapeOptions.size() < 3) return;
                iv_text.setPressed(false);
                iv_choose_shape.setPressed(true);
                // Pending text is committed before leaving text mode. The button then shows the
                // current shape's selected image, and the canvas returns to stroked shape drawing.
                paintText();
                iv_choose_shape.setImageResource(shapeOptions.get(2).selectedRes);
                iv_text.setImageResource(R.drawable.screenshot_btn_text_normal);
                shapeMode = true;
                textMode = false;
                canvasView.setPaintStyle(Paint.Style.STROKE);
                // Passes the disallow-intercept flag up through al_text's parents while drawing
                // shapes. The text tool sets it back to false.
                al_text.requestDisallowInterceptTouchEvent(true);
                canvasView.setMode(CanvasView.Mode.DRAW);
                if (ll_shapes.getVisibility() == View.INVISIBLE) {
                    ll_shapes.setVisibility(View.VISIBLE);
                    ll_colors.setVisibility(View.INVISIBLE);
                }else {
                    ll_shapes.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_text:
                // Switches to text placement. shapeMode becomes false so overlay taps open the
                // editor, and the canvas font size is copied from the EditText so drawn text
                // matches typed text.
                if (shapeOptions == null || shapeOptions.size() < 3) return;
                iv_text.setImageResource(R.drawable.screenshot_btn_text_click);
                iv_choose_shape.setImageResource(shapeOptions.get(2).normalRes);
                closeColorAndShape();
                shapeMode = false;
                canvasView.setMode(CanvasView.Mode.TEXT);
                canvasView.setPaintStyle(Paint.Style.FILL);
                float textSize = et_text.getTextSize();
                canvasView.setFontSize(textSize);
                al_text.requestDisallowInterceptTouchEvent(false);
                break;
            case R.id.iv_share:
                // capturing stays true until ResultHandler or a share failure path resets it.
                // Until then, sharing makes further taps do nothing.
                if (!sharing) {
                    closeColorAndShape();
                    canvasView.capturing = true;
                    canvasView.invalidate();
                    share();
                    sharing = true;
                }

                break;
            case R.id.iv_color_first:
                if (colorOptions == null || colorOptions.size() < 3) return;
                // Example: the list starts as [first, second, current]. Tapping the first icon
                // gives [current, second, first]. The old choice now appears in popup slot 0, the
                // picked one goes to the toolbar, and its textColor becomes the paint colour.
                Collections.swap(colorOptions,0,2);
                iv_choose_color.setImageResource(colorOptions.get(2).imageRes);
                iv_color_first.setImageResource(colorOptions.get(0).imageRes);
                setInvisible(ll_colors);
                canvasView.setPaintStrokeColor(colorOptions.get(2).textColor);
                break;
            case R.id.iv_color_second:
                if (colorOptions == null || colorOptions.size() < 3) return;
                // Same as above with slot 1: the picked colour moves to slot 2 and the previous
                // choice takes its popup position.
                Collections.swap(colorOptions,2,1);
                iv_choose_color.setImageResource(colorOptions.get(2).imageRes);
                iv_color_second.setImageResource(colorOptions.get(1).imageRes);
                canvasView.setPaintStrokeColor(colorOptions.get(2).textColor);
                setInvisible(ll_colors);
                break;
            case R.id.iv_shape_first:
                if (shapeOptions == null || shapeOptions.size() < 3) return;
                // The shape swap mirrors the colour swap. The toolbar shows the new slot 2
                // selectedRes, the popup slot shows the displaced shape's imageRes, and the drawer
                // comes from slot 2.
                Collections.swap(shapeOptions,0,2);
                iv_choose_shape.setImageResource(shapeOptions.get(2).selectedRes);
                iv_shape_first.setImageResource(shapeOptions.get(0).imageRes);
                setInvisible(ll_shapes);
                canvasView.setDrawer(shapeOptions.get(2).drawer);
                break;
            case R.id.iv_shape_second:
                if (shapeOptions == null || shapeOptions.size() < 3) return;
                Collections.swap(shapeOptions,2,1);
                iv_choose_shape.setImageResource(shapeOptions.get(2).selectedRes);
                iv_shape_second.setImageResource(shapeOptions.get(1).imageRes);
                canvasView.setDrawer(shapeOptions.get(2).drawer);
                setInvisible(ll_shapes);
                break;
            default:
                break;
        }
    }



    /**
     * The canvas bytes are read on the calling thread, and the file is written on TaskExecutor.
     * Message -1 reports failure, and message 2 carries the saved path, on which ResultHandler
     * toasts and finishes the activity.
     */
    public void save() {
        canvasView.invalidate();
        final byte[] imageBytes = canvasView.getBitmapAsByteArray();
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if(imageBytes == null) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    return;
                }
                Date date = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                // The name is timestamped to the second. Two saves in the same second reuse a
                // name, and createFile then deletes and recreates that file.
                String fileName = "kline_" + df.format(date) + ".png";
                // Asks for 100 bytes plus 1 MiB of headroom. A null result means neither storage
                // area has room.
                File file = isMemoryAvailable(100, fileName);
                if (file == null) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    return;
                }
                FileUtils2.writeBytesToPath(file.getAbsolutePath(), imageBytes);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Writes the full PNG, optionally compresses it into a second file, and sends message 1 with
     * the path to share. The failure branches reset sharing and capturing via runOnUiThread so UI
     * state changes on the main thread.
     */
    public void share() {
        Context context = getApplicationContext();
        final byte[] imageBytes = canvasView.getBitmapAsByteArray();

        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if(imageBytes == null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AppUtils.showShortToast(context, "保存失败");
                        }
                    });
                    return;
                }
                Date date = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                String fileName = "kline_" + df.format(date) + ".png";
                File file = isMemoryAvailable(100, fileName);

                if (file == null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AppUtils.showShortToast(context, "保存失败，请检查存储卡状态");
                            sharing = false;
                            canvasView.capturing = false;
                            canvasView.invalidate();
                        }
                    });
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);

                FileUtils2.writeBytesToFile(file, imageBytes);
                File fileCompress = null;
                // Uses the same Date as the first file, so the original and compressed names share
                // a timestamp.
                String fileName2 = "kline_compress_" + df.format(date) + ".png";
                try {
                    fileCompress = isMemoryAvailable(100, fileName2);
                    ImageCompressor compressor = new ImageCompressor(file, fileCompress, false);
                    // When ExifOrientation says no compression is needed for the 100 limit, the
                    // uncompressed file itself is shared.
                    boolean needsCompression = ExifOrientation.needsCompression(100, file);
                    if (needsCompression) {
                        compressor.compressToFile();
                    }else {
                        fileCompress = file;
                    }

                    Message shareMsg = Message.obtain();
                    shareMsg.what = 1;
                    shareMsg.obj = fileCompress.getAbsolutePath();
                    handler.sendMessage(shareMsg);
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AppUtils.showShortToast(context, "保存失败");
                            sharing = false;
                            canvasView.capturing = false;
                            canvasView.invalidate();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns a fresh empty file, or null when space is short. Example: neededSize 100 gives
     * newSize 1048676 bytes. External storage is used when an SD card exists and has more than
     * that free; otherwise internal space must exceed newSize.
     */
    public File isMemoryAvailable(long neededSize, String fileName) {
        long newSize = neededSize + 1024 * 1024;
        if (StorageUtils.hasSdCard()) {
            if (StorageUtils.getAvailableExternalSize() <= newSize) {
                if (StorageUtils.getAvailableInternalSize() > newSize) {
                    return createFile(false, fileName);
                } else {
                    return null;
                }
            } else {
                return createFile(true, fileName);
            }
        } else {
            if (StorageUtils.getAvailableInternalSize() <= newSize) {
                return null;
            } else {
                return createFile(true,fileName);
            }
        }
    }

    /**
     * The directory always comes from the overridden getExternalCacheDir(), whatever isExternal
     * is. An existing file is deleted and recreated so writes start empty. A createNewFile failure
     * is only printed, and the File is still returned.
     */
    public File createFile(boolean isExternal, String fileName) {

        String path = getExternalCacheDir().getPath();

        File file = new File(path, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public File getExternalCacheDir() {
        String storageRootDir = GloableData.storageRootDir;
        File fileCreate=new File(storageRootDir);
        if(!fileCreate.exists()){
            fileCreate.mkdir();
        }
        String path = storageRootDir + "/screenshot" + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Builds the same screenshot folder as getExternalCacheDir, with the same directory creation.
     */
    public File getInternalCacheDir(Context context){
        String storageRootDir = GloableData.storageRootDir;
        File fileCreate=new File(storageRootDir);
        if(!fileCreate.exists()){
            fileCreate.mkdir();
        }
        String path = storageRootDir + "/screenshot" + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }
    /**
     * Kept in a field so each button listener can dismiss the dialog it belongs to.
     */
    private AlertDialog dialog;

    private void showExitDialog() {
        // The four buttons are save, share, discard and cancel. Save and share dismiss first and
        // then start their background work. Discard finishes directly. Cancel only closes the
        // dialog.
        dialog = DialogHelper.create2(this).showFourButtonDialog("提示", "您尚未编辑完?", "保存", "分享", "放弃编辑", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog alertDialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    save();
                }

            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog alertDialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    share();
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog alertDialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog alertDialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the view only if it is visible; a GONE view stays GONE.
     */
    public void setInvisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void setupPanelLayout() {
        ViewTreeObserver vto = iv_choose_color.getViewTreeObserver();
        // Widths are zero before layout, so the popups are positioned in the first global layout
        // callback. The listener removes itself so this runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                iv_choose_color.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getResources().getDisplayMetrics();

                // Centres the colour popup on its button. Example: a button with right 540 and
                // width 120 has centre 480; a popup 300 wide then gets leftMargin 330.
                int leftCenter = ll_choose_color.getRight()-ll_choose_color.getWidth()/2;
                int left = leftCenter-ll_colors.getWidth()/2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_colors.getLayoutParams();
                params.leftMargin = left;
                ll_colors.setLayoutParams(params);

                // Centres the shape popup over its button the same way.
                int shapeLeftCenter = ll_choose_shape.getRight()-ll_choose_shape.getWidth()/2;
                int shapeLeft = shapeLeftCenter - ll_shapes.getWidth()/2;
                params = (RelativeLayout.LayoutParams) ll_shapes.getLayoutParams();
                params.leftMargin = shapeLeft;
                ll_shapes.setLayoutParams(params);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: the exit dialog appears only when the canvas was
        // edited.
        if (!canvasView.edited) {
            super.onBackPressed();
        }else {
            closeColorAndShape();
            showExitDialog();
        }

    }

    /**
     * Static with a weak reference, so queued results do not keep a destroyed activity alive. It
     * is created in onCreate on the main thread, so messages run there. Codes: -1 save error, 1
     * share path, 2 save-only path.
     */
    static class ResultHandler extends Handler {
        WeakReference<DoodleActivity> activityRef;

        ResultHandler(DoodleActivity activity) {
            activityRef = new WeakReference<DoodleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DoodleActivity activity = activityRef.get();
            // Results that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -1://save error
                    AppUtils.showShortToast(activity.getApplicationContext(), "保存失败，请检查存储卡");
                    break;
                case  1://share
                    activity.sharing = false;
                    activity.canvasView.capturing = false;
                    if (msg.obj instanceof String) {
                        String path = (String) msg.obj;
                        if (!TextUtils.isEmpty(path)) {
                            // Broadcasts a media scan so other apps can see the new file.
                            Uri uri = Uri.fromFile(new File(path));
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            activity.sendBroadcast(scanIntent);
                        }
                        AppUtils.showShortToast(activity, "已保存到" + path);
                        ShareUmengView shareUmengView=new ShareUmengView(activity,"share_image");
                        shareUmengView.setCustomListener(new ShareUmengView.CustomListener() {
                            @Override
                            public void onCustomShare(String shareTo, String path) {
                                // A custom share requires a login token, a bound phone and a
                                // non-default nickname. Each failed check shows a prompt or routes
                                // to another screen; only when all pass is the share target opened
                                // with the path.
                                if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
                                    Router.getInstance().navigate(16777219,activityRef.get(),"","",-1);
                                }else if (!AccountManager.getInstance().isPhoneBound()){
                                    AppUtils.showShortToast(ContextHolder.getContext(),"请绑定手机号");
                                    PhoneBindUtil.bindPhone(activityRef.get());
                                }else if (TextUtils.equals(AccountManager.getInstance().getNickname(),AccountManager.getInstance().getDefaultNickname())){
                                    AppUtils.showShortToast(ContextHolder.getContext(),"请修改昵称");
                                    Router.getInstance().navigate(301989910,activityRef.get());
                                }else  {
                                    Router.getInstance().navigate(385875970,activityRef.get(),false, shareTo, path);
                                }
                            }
                        });
                        shareUmengView.showSharePic(path);
                        // Redraws now that capturing has been cleared.
                        activity.canvasView.invalidate();
                    }
                    break;
                case 2://只保存
                    activity.sharing = false;
                    activity.canvasView.capturing = false;
                    if (msg.obj instanceof String) {
                        String path1 = (String) msg.obj;
                        AppUtils.showShortToast(activity.getApplicationContext(),"已保存到"+path1);
                        // Saving from the exit dialog ends the session once the path is reported.
                        activity.finish();
                    }
                    break;
            }
        }
    }

}
