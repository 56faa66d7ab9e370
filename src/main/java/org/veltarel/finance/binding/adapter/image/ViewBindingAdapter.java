package org.veltarel.finance.binding.adapter.image;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import org.ellalix.img.ImageLoader;

/**
 * Binding adapters that load an image url into an ImageView.
 */
public class ViewBindingAdapter {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.load(imageView.getContext(), url, imageView);
    }

    /** Loads the url cropped by the given transformation (none when it is null). */
    public static void loadImage(ImageView imageView, String url, CircleCrop transformation) {
        ImageLoader.load(imageView.getContext(), url, imageView,
                transformation == null ? null : RequestOptions.bitmapTransform(transformation));
    }
}
