/*
 * Previews a list of local image paths in a swipeable pager and lets the user rotate, drop or
 * confirm them. onCreate reads the paths and start index, decodes each path on a TaskExecutor
 * thread into bitmaps, then on the main thread wraps each bitmap in a PhotoView and attaches the
 * adapter. A rotation replaces the current bitmap and writes a JPEG copy under
 * GloableData.storageRootDir in the background, then swaps that file's path into picPaths.
 * pendingSaves and confirmRequested hold back the confirm result until those writes have reported
 * back. The bitmaps list is also the lock: background tasks check destroyed inside it, and
 * onDestroy sets the flag and recycles under it.
 */
package com.veltarel.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.veltarel.publish.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageCompressor;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.HackyViewPager;
import org.ellalix.widget.PhotoView;
import org.veltarel.finance.common.GloableData;

public class PhotoActivity extends Activity {

    /**
     * Indexes picPaths, bitmaps and imageViews alike; onPageSelected keeps it in step with the
     * pager.
     */
    private int currentPosition; //当前正显示的图片在picPaths中的位置
    private ArrayList<String> picPaths;

    /**
     * One matrix is reused for every rotation; setRotate resets it on each click.
     */
    private Matrix rotateMatrix = new Matrix();
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * This is the angle added per click. Each click rotates the already rotated bitmap, so four
     * clicks bring an image back to its first orientation.
     */
    private int rotation = 90;

    /**
     * 传递需要查看的图片list
     */
    public static final String PIC_PATH_KEY = "pic_path";
    public static final String PIC_POSITION_KEY = "pic_position";

    /**
     * 返回的图片路径key
     */
    public static final String PIC_RESULT_KEY = "pic_result_path";

    /**
     * 启动当前页面
     *
     * @param activity     当前activity,用来启动
     * @param picPath      当前activity要传递的图片路径list
     * @param picPosition  当前激活的图片在list中的位置
     * @param requestCode  请求码
     */
    public static void start(Activity activity, List<String> picPath, int picPosition, int requestCode) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        // The cast means callers must pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra(PhotoActivity.PIC_PATH_KEY, (ArrayList<String>) picPath);
        intent.putExtra(PhotoActivity.PIC_POSITION_KEY, picPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取返回的图片地址
     *
     * @param intent data
     * @return 图片路径list
     */
    public static List<String> obtainPicPathList(Intent intent) {
        // Only the confirm button sets this extra, so after any other exit the caller finds no
        // list here.
        return intent.getStringArrayListExtra(PhotoActivity.PIC_RESULT_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_photo);


        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // The title bar is black at partial alpha, so the photo shows through it.
        titleBar.setBackgroundColor(0x70000000);


        Button exitBt = (Button) findViewById(R.id.photo_bt_exit);

        exitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除当前图片路径
                if (null != picPaths && picPaths.size() > currentPosition) {

                    // The size check stops remove from throwing when currentPosition is past the
                    // end of the list.
                    picPaths.remove(currentPosition);
                }
                finish();
            }
        });

        Button rotationBt = (Button) findViewById(R.id.photo_bt_rotation);

        rotationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early before decoding has finished, or when there is nothing to show.
                if (bitmaps.size() <= 0 || picPaths == null || picPaths.size() <= 0 || imageViews.size() <= 0) {
                    return;
                }
                Bitmap bitmap = bitmaps.get(currentPosition);
                // A failed decode leaves a null slot in bitmaps, so that image cannot be rotated.
                if (bitmap == null) {
                    return;
                }
                rotateMatrix.setRotate(rotation);
                // createBitmap with the matrix produces a new bitmap with width and height
                // swapped; for example, 400x300 becomes 300x400.
                final Bitmap roateBit = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);

                if (imageViews.get(currentPosition) != null) {
                    imageViews.get(currentPosition).setImageBitmap(roateBit);
                }

                //保存旋转后的图片
                bitmaps.set(currentPosition, roateBit);

                // Captured so the background write targets the slot that was current at click
                // time, even if the user swipes before it runs.
                final int position = currentPosition;
                // Incremented here on the main thread; the matching decrement is posted back
                // through mainHandler, so only the main thread touches the counter.
                pendingSaves++;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String originalPath = picPaths.get(position);
                        // Keeps only the file name; for example, "/a/b/c.jpg" becomes "c.jpg"
                        // under storageRootDir, and later rotations of the same image overwrite
                        // that file.
                        String fileName = originalPath.substring(originalPath.lastIndexOf("/") + 1);

                        File fileDir = new File(GloableData.storageRootDir, fileName);
                        FileOutputStream stream = null;
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try {
                            stream = new FileOutputStream(fileDir);
                            // Compressing under the lock keeps onDestroy from recycling the bitmap
                            // mid-compress. The early return still passes through finally, so the
                            // decrement is posted.
                            synchronized (bitmaps) {
                                if (destroyed) {
                                    return;
                                }
                                // Encodes a quality-100 JPEG into memory, so the slower disk write
                                // happens outside the lock.
                                roateBit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }
                            stream.write(out.toByteArray());
                            // Reached only after a successful write; on an IO error the slot keeps
                            // its previous path.
                            picPaths.set(position, fileDir.getAbsolutePath());

                        } catch (FileNotFoundException e) {
                            // 写入失败时忽略
                        } catch (IOException e) {
                            // 写入失败时忽略
                        } finally {
                            // Runs on success, failure and early return alike. When the last
                            // pending save ends after confirm was pressed, it replays the confirm
                            // click.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pendingSaves--;
                                    if (pendingSaves == 0 && confirmRequested) {
                                        findViewById(R.id.photo_bt_enter).performClick();
                                    }
                                }
                            });
                            try {
                                out.close();
                                if (stream != null) {
                                    stream.close();
                                }

                            } catch (IOException e) {
                                // 关闭失败时忽略
                            }
                        }
                    }
                });
            }
        });

        Button enterBt = (Button) findViewById(R.id.photo_bt_enter);

        enterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A confirm pressed during pending saves is only recorded; the last save's
                // completion clicks the button again.
                if (pendingSaves > 0) {
                    confirmRequested = true;
                    return;
                }
                if (null != picPaths) {
                    Intent intent = new Intent();
                    // The returned list holds the rotated entries' new file paths in place of
                    // their originals.
                    intent.putStringArrayListExtra(PIC_RESULT_KEY, picPaths);
                    PhotoActivity.this.setResult(RESULT_OK, intent);
                }
                PhotoActivity.this.finish();
            }
        });

        final HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.viewpager);

        // pageChangeListener is declared below, but field initialisers run before onCreate, so it
        // is already set here.
        viewPager.addOnPageChangeListener(pageChangeListener);


        Intent intent = getIntent();
        currentPosition = intent.getIntExtra(PIC_POSITION_KEY, 0);
        picPaths = intent.getStringArrayListExtra(PIC_PATH_KEY);

        if (null != picPaths) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < picPaths.size(); i++) {
                        Bitmap decoded = null;
                        try {
                            File comFile = new File(picPaths.get(i));
                            // The compressor gets the same path as input and output; only its
                            // decodeSampled result is used here.
                            File outFile = new File(picPaths.get(i));
                            ImageCompressor compressor = new ImageCompressor(comFile,
                                    outFile, false);
                            decoded = compressor.decodeSampled(new File(picPaths.get(i)));
                        } catch (IOException e) {
                            // decoded stays null and is still added below, so bitmaps stays
                            // aligned index for index with picPaths.
                            e.printStackTrace();
                        }
                        synchronized (bitmaps) {
                            // If the screen was destroyed mid-loop, the new bitmap is recycled and
                            // decoding stops, so nothing is added to the cleared list.
                            if (destroyed) {
                                if (decoded != null) {
                                    decoded.recycle();
                                }
                                return;
                            }
                            bitmaps.add(decoded);
                        }
                    }

                    // Views and the adapter are created on the main thread, only once every path
                    // has been decoded.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Bitmap temp : bitmaps) {
                                addPhotoView(temp);
                            }


                            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(imageViews);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentPosition);

                        }
                    });
                }
            });
        }
    }

    /**
     * Also used as the monitor shared by the decode task, the save tasks and onDestroy.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    private boolean destroyed;
    private int pendingSaves;
    private boolean confirmRequested;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int state, float v, int i1) {

        }

        @Override
        public void onPageSelected(int state) {
            currentPosition = state;
            // Each newly selected page starts again from a 90-degree step.
            rotation = 90;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void addPhotoView(final Bitmap bitmap) {
        PhotoView view1 = new PhotoView(PhotoActivity.this);
        // Views are added in bitmap order, so imageViews.get(i) shows bitmaps.get(i); a null
        // bitmap gives an empty view.
        imageViews.add(view1);
        view1.setOnlyZoom(true);
        view1.setBackgroundColor(Color.BLACK);
        view1.setImageBitmap(bitmap);
        view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * The page views are built in advance; the adapter only attaches and detaches them, using each
     * view itself as the page key.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> images;
        private int count;

        public PhotoPagerAdapter(ArrayList<ImageView> images) {
            super();
            this.images = images;
            // The count is fixed at construction, so views added to the list later are not paged.
            count = (images == null) ? 0 : images.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever the data set is reported
            // as changed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view itself.
            return arg0 == arg1;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The two analytics agents are started here and paired with the calls in onPause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (bitmaps) {
            // Set before recycling, so tasks that take the lock afterwards stop instead of using
            // recycled bitmaps; null slots from failed decodes are skipped.
            destroyed = true;
            if (null != bitmaps && bitmaps.size() > 0) {
                for (Bitmap b : bitmaps) {
                    if (null != b) {
                        b.recycle();
                    }
                }
                bitmaps.clear();
            }
        }
    }
}
