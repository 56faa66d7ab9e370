package org.veltarel.finance.view.multiselectgallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from the media store, grouped by album.
 */
public class AlbumHelper {
    private static AlbumHelper instance;

    private ContentResolver resolver;
    private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean loaded;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getApplicationContext().getContentResolver();
        }
    }

    /**
     * The albums, read from the media store the first time or when refresh is set.
     */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        if (refresh || !loaded) {
            loadBuckets();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void loadBuckets() {
        buckets.clear();
        loaded = true;
        if (resolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(2);
                ImageBucket bucket = buckets.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    buckets.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                item.thumbnailPath = item.imagePath;
                bucket.imageList.add(item);
            }
        } finally {
            cursor.close();
        }
    }
}
