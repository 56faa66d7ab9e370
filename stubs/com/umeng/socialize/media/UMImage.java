// Stand-in for the Umeng share SDK's UMImage: an image to share, given as a URL, a file or a bitmap, kept as given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    private final String url;
    private final File file;
    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this(url, null, null);
    }

    public UMImage(Context context, File file) {
        this(null, file, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, null, bitmap);
    }

    private UMImage(String url, File file, Bitmap bitmap) {
        this.url = url;
        this.file = file;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
