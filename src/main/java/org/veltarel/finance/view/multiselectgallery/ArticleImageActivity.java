/*
 * Preview screen for the picture held in GallerySelection.currentBitmap that lets the user rotate
 * it in 90-degree steps and confirm. On confirm with a net rotation, the rotated bitmap replaces
 * the shared one and is written to a new file on a TaskExecutor thread. The worker reports through
 * SaveHandler, which sets result 10086 after a successful save or just finishes. Cancel sets
 * result 10010, while back, a missing bitmap or an unchanged orientation finish without a result.
 */
package org.veltarel.finance.view.multiselectgallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.lang.ref.WeakReference;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.view.TitleBar;

public class ArticleImageActivity extends AbstractActivity {

    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.iv_picture)
    ImageView iv_picture;

    @BindView(R.id.public_tb_iv_left)
    ImageView imgv_back;
    @BindView(R.id.public_tb_tv_right)
    TextView tv_right;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;
    @BindView(R.id.rlyt_title_bar)
    TitleBar rlyt_title_bar;

    /**
     * Local copy of the shared bitmap that each rotation replaces; it stays null when no shared
     * bitmap existed at creation.
     */
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private String savedFileName = "";
    /**
     * Counts rotate presses, and on confirm only its remainder mod 4 matters.
     */
    private int rotateCount = 0;
    private String imagePath;

    private SaveHandler handler;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_image);
        unbinder = ButterKnife.bind(this);
        handler = new SaveHandler(this);
        rlyt_title_bar.setBackgroundColor(Color.parseColor("#222832"));
        tv_right.setTextColor(Color.parseColor("#f9fdff"));
        tb_tv_title.setTextColor(Color.parseColor("#f9fdff"));
        imgv_back.setBackgroundResource(R.drawable.ic_image_operate_back);
        // Without a shared bitmap only the listeners are set, so rotate does nothing and confirm
        // just finishes.
        if(GallerySelection.currentBitmap == null){
            setClickListeners();
        }else{
            bitmap = GallerySelection.currentBitmap;
            Intent intent = getIntent();
            if(intent != null){
                imagePath =  intent.getStringExtra("path");
            }
            setClickListeners();
            showImage();
        }
    }

    private void showImage() {
        iv_picture.setImageBitmap(GallerySelection.currentBitmap);
    }

    private void setClickListeners(){
        // The activity itself is the listener for all four controls, and onClick dispatches by
        // view id.
        iv_rotate.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        imgv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                setResult(10010);
                finish();
                break;
            case R.id.iv_rotate:
                if(bitmap != null){
                    rotateCount++;
                    // setRotate resets the matrix each time, and every press rotates the already
                    // rotated bitmap, so three presses give 270 degrees.
                    matrix.setRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    iv_picture.setImageBitmap(bitmap);
                }
                break;
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.public_tb_tv_right:
                if(bitmap == null){
                    finish();
                    return;
                }
                // A multiple of four presses leaves the original orientation, so nothing is saved.
                if(rotateCount%4==0){
                    finish();
                    return;
                }
                // The shared bitmap is swapped before the save because the worker reads
                // GallerySelection.currentBitmap, not this field.
                GallerySelection.currentBitmap = bitmap;
                saveBitmapToFile();//保存旋转后到文件
                break;
        }
    }

    public void saveBitmapToFile(){
        // The background save starts only when a path extra was supplied.
        if(!TextUtils.isEmpty(imagePath)){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if(GallerySelection.currentBitmap != null) {
                        // The current time in milliseconds becomes the saved file's name.
                        savedFileName = "" + System.currentTimeMillis();
                        File saveFile = ImageUtils2.saveBitmap(getApplicationContext(), GallerySelection.currentBitmap, savedFileName);
                        if (saveFile != null ) {
                            // The path is stored in GallerySelection before message 100 is sent,
                            // so it is already set when the result is delivered.
                            GallerySelection.savedImagePath = saveFile.getAbsolutePath();
                            Message message = Message.obtain();
                            message.what = 100;
                            handler.sendMessage(message);
                        }else{
                            Message message = Message.obtain();
                            message.what = 101;
                            handler.sendMessage(message);
                        }
                    }else{
                        Message message = Message.obtain();
                        message.what = 101;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * The handler is static and holds only a weak reference, so a queued message does not keep the
     * activity alive. Because it is created in onCreate, it is bound to the main looper and
     * handles the worker's messages there.
     */
    static class SaveHandler extends Handler {

        private WeakReference<ArticleImageActivity> activityRef;

        public SaveHandler(ArticleImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleImageActivity articleImageActivity = activityRef.get();
            // Drops the message once the activity has been collected or is already finishing.
            if (articleImageActivity == null || articleImageActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    articleImageActivity.setResult(10086);
                    articleImageActivity.finish();
                    break;
                case 101:
                    articleImageActivity.finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // Clears the bound view fields when the activity is destroyed.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
