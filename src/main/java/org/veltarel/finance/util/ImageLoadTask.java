/*
 * Loads a local image off the main thread and shows it in a PhotoView. onPreExecute decides
 * whether the progress bar or the view is visible, and doInBackground decodes the file scaled
 * toward the requested size. onPostExecute reveals the view, caches a decoded bitmap under the
 * image URL, and falls back to a bundled default image when decoding returns null. decodeImage and
 * onImageLoaded are protected hooks that subclasses can override to replace the decode or the
 * display step.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.hyphenate.util.ImageUtils;

import org.ellalix.widget.PhotoView;
import org.veltarel.easyUI.R;
import org.veltarel.finance.BitmapCache;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private PhotoView photoView;
    private ProgressBar progressBar;

    private int reqWidth;
    private int reqHeight;

    private Context context;
    private String imageUrl;

    public ImageLoadTask(Context context, String imageUrl, PhotoView imageView, ProgressBar progressBar, int reqWidth, int reqHeight) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.photoView = imageView;
        this.progressBar = progressBar;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        int degree = ImageUtils.readPictureDegree(imageUrl);
        // A non-zero rotation degree shows the progress bar and hides the view until loading ends;
        // an unrotated image keeps the view visible the whole time.
        if (degree != 0) {
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decodeImage(voids);
    }

    protected Bitmap decodeImage(Void... voids) {
        return ImageUtils.decodeScaleImage(imageUrl, reqWidth, reqHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onImageLoaded(bitmap);
    }

    protected void onImageLoaded(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            // 如果不是默认图片，就加入缓存
            BitmapCache.getInstance().put(imageUrl, bitmap);
        } else {
            // The fallback image is decoded but not cached, so the next load tries the real file
            // again.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hd_default_image);
        }

        photoView.setImageBitmap(bitmap);
    }
}
