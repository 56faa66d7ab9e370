/*
 * Queries MediaStore on a background thread for external images larger than 5210 bytes, newest
 * first. It keeps the rows whose file exists and groups them into albums by parent directory. If
 * the scan ends without a cancel, it posts to the main thread, puts an all-pictures album holding
 * the full list first, and passes both lists to the callback. pictures and albums are fields that
 * load never clears, so a second load on the same instance adds to them. cancel stops the cursor
 * loop after the current row and shuts the executor down.
 */
package com.welnolin.camera.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welnolin.camera.gallery.model.AlbumBean;
import com.welnolin.camera.gallery.model.PictureBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ellalix.log.Logger;

/**
 * 相册管理
 */
public class PictureLoader {
    /**
     * 图片加载完成回调
     */
    public interface LoadCallback {
        void onLoaded(List<PictureBean> pictures, List<AlbumBean> albums);
    }

    /**
     * 取消标识
     */
    private volatile boolean cancelled = false;
    /**
     * After cancel shuts this pool down, any later load call has its execute rejected with
     * RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread called
     * load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private List<PictureBean> pictures = new ArrayList<>();
    private List<AlbumBean> albums = new ArrayList<>();

    /**
     * 加载图片
     *
     * @param resolver {@link ContentResolver} API
     * @param callback 加载完成回调
     */
    public void load(final ContentResolver resolver, final LoadCallback callback) {
        // Clears an earlier cancel so the new scan's loop and final post are not skipped.
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] columns = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_MODIFIED
                };

                // Only rows with SIZE above 5210 bytes come back, sorted by DATE_MODIFIED
                // descending. That makes pictures and each album's list run newest first.
                Cursor cursor = resolver.query(uri, columns, "1=1 and " + MediaStore.Images.Media.SIZE + ">5210", null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            // The column indexes follow the columns array: 0 is _ID, 1 is DATA, 2
                            // is SIZE and 3 is DATE_MODIFIED.
                            int id = cursor.getInt(0);
                            String path = cursor.getString(1);
                            // Rows with an empty path, or whose file is not on disk, are left out
                            // of both pictures and albums.
                            boolean exists = false;
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    exists = true;
                                }
                            }

                            if (exists) {
                                int size = cursor.getInt(2);
                                long dateModified = cursor.getLong(3);

                                PictureBean picture = new PictureBean(id, path, size, dateModified);
                                pictures.add(picture);

                                addPictureToAlbum(picture);
                            }
                        } while (cursor.moveToNext() && !cancelled);
                    }

                    // The cursor is closed whether the loop ran to the end or stopped early
                    // because of cancel.
                    cursor.close();
                }

                // A cancelled scan posts nothing, so the callback is not called at all.
                if (!cancelled) {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The all-pictures album goes in at index 0, so it is listed
                                // first. It shares the pictures list object itself, not a copy.
                                AlbumBean allAlbum = new AlbumBean();
                                allAlbum.name = "所有照片";
                                // The cast holds because the field initializer creates pictures as
                                // an ArrayList.
                                allAlbum.pictures = (ArrayList<PictureBean>) pictures;
                                albums.add(0, allAlbum);
                                callback.onLoaded(pictures, albums);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * For example, /x/DCIM/Camera/a.jpg starts an album with dirPath /x/DCIM/Camera and name
     * Camera. A later b.jpg in the same folder joins it through addToExistingAlbum.
     */
    private void addPictureToAlbum(PictureBean pictureBean) {
        if (!addToExistingAlbum(pictureBean)) {
            AlbumBean albumBean = new AlbumBean();
            File imageFile = new File(pictureBean._data);
            albumBean.dirPath = imageFile.getParent();
            albumBean.name = imageFile.getParentFile().getName();
            Logger.logVerbose("TestGallery", "===dirName===" + albumBean.name);
            albumBean.pictures.add(pictureBean);
            albums.add(albumBean);
        }
    }

    /**
     * Scans the albums in order for each picture and matches the parent path string exactly, so
     * two spellings of one folder make two albums.
     */
    private boolean addToExistingAlbum(PictureBean pictureBean) {
        File imageFile = new File(pictureBean._data);
        String parent = imageFile.getParent();

        for (AlbumBean album : albums) {
            if (TextUtils.equals(parent, album.dirPath)) {
                album.pictures.add(pictureBean);
                return true;
            }
        }
        return false;
    }

    /**
     * 取消加载图片任务
     */
    public void cancel() {
        // The volatile flag lets the worker thread see the cancel, and the loop stops after the
        // row it is on.
        cancelled = true;
        executor.shutdown();
    }
}
