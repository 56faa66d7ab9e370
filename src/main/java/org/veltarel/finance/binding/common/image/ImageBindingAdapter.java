package org.veltarel.finance.binding.common.image;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.veltarel.finance.binding.adapter.image.ViewBindingAdapter;

/**
 * Binding adapter that loads an avatar url into an ImageView.
 */
public class ImageBindingAdapter {

    public static void loadImage(ImageView imageView, String url, CircleCrop transformation) {
        ViewBindingAdapter.loadImage(imageView, url, transformation);
    }
}
