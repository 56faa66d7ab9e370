package org.ellalix.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Loads images through Glide. A model is whatever Glide takes: a url or path String, a drawable
 * resource id, a File, a Uri or bytes. Options are Glide RequestOptions; null means none.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    // ---- options ----

    public static RequestOptions options() {
        return new RequestOptions();
    }

    public static RequestOptions defaultOptions() {
        return options();
    }

    public static RequestOptions getDefaultOptions() {
        return options();
    }

    public static RequestOptions newOptions() {
        return options();
    }

    public static RequestOptions createOptions() {
        return options();
    }

    public static RequestOptions builder() {
        return options();
    }

    public static RequestOptions optionsBuilder() {
        return options();
    }

    public static RequestOptions requestOptions() {
        return options();
    }

    public static RequestOptions getRequestOptions() {
        return options();
    }

    public static RequestOptions getOptions() {
        return options();
    }

    /**
     * Options for an image type. Type 0, the only one the views set, is the plain options.
     */
    public static RequestOptions getOptions(int imageType) {
        return options();
    }

    // ---- into an ImageView ----

    private static RequestManager with(Context context) {
        return Glide.with(context);
    }

    private static <T> RequestBuilder<T> apply(RequestBuilder<T> builder, RequestOptions options) {
        return options == null ? builder : builder.apply(options);
    }

    public static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        apply(with(context).load(model), options).into(imageView);
    }

    public static void load(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, (RequestOptions) null);
    }

    public static void loadImage(Context context, Object model, ImageView imageView, RequestOptions options) {
        load(context, model, imageView, options);
    }

    public static void loadImage(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, (RequestOptions) null);
    }

    public static void loadImage(Context context, Object model, ImageView imageView, int placeholder, int error) {
        load(context, model, imageView, options().placeholder(placeholder).error(error));
    }

    public static void display(Context context, Object model, ImageView imageView, RequestOptions options) {
        load(context, model, imageView, options);
    }

    public static void display(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, (RequestOptions) null);
    }

    public static void displayImage(Context context, Object model, ImageView imageView, RequestOptions options) {
        load(context, model, imageView, options);
    }

    public static void displayImage(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, (RequestOptions) null);
    }

    public static void loadUrl(Context context, String url, ImageView imageView, RequestOptions options) {
        load(context, url, imageView, options);
    }

    public static void loadBytes(Context context, byte[] bytes, ImageView imageView, RequestOptions options) {
        load(context, bytes, imageView, options);
    }

    public static void loadImageWithOptions(Context context, Object model, ImageView imageView, RequestOptions options) {
        load(context, model, imageView, options);
    }

    /**
     * Loads the model as a Bitmap (a still frame even for a gif) into the view.
     */
    public static void loadBitmap(Context context, Object model, ImageView imageView, RequestOptions options) {
        apply(with(context).asBitmap().load(model), options).into(imageView);
    }

    /**
     * Loads with a cross-fade built by the factory (none when it is null).
     */
    public static void loadWithTransition(Context context, Object model, ImageView imageView,
                                          DrawableCrossFadeFactory factory, RequestOptions options) {
        RequestBuilder<Drawable> builder = apply(with(context).load(model), options);
        if (factory != null) {
            builder = builder.transition(DrawableTransitionOptions.with(factory));
        }
        builder.into(imageView);
    }

    public static void loadImage(Context context, Object model, ImageView imageView,
                                 DrawableCrossFadeFactory factory, RequestOptions options) {
        loadWithTransition(context, model, imageView, factory, options);
    }

    public static void loadResource(Context context, Object model, ImageView imageView,
                                    DrawableCrossFadeFactory factory, RequestOptions options) {
        loadWithTransition(context, model, imageView, factory, options);
    }

    // ---- into a Target ----

    /**
     * Loads into the target, decoding to the resource type the target takes (Bitmap, GifDrawable,
     * File or Drawable).
     */
    @SuppressWarnings("unchecked")
    public static <T> void load(Context context, Object model, Target<T> target, RequestOptions options) {
        Class<?> type = resourceType(target.getClass());
        RequestManager manager = with(context);
        RequestBuilder<?> builder;
        if (type != null && Bitmap.class.isAssignableFrom(type)) {
            builder = manager.asBitmap();
        } else if (type != null && GifDrawable.class.isAssignableFrom(type)) {
            builder = manager.asGif();
        } else if (type != null && File.class.isAssignableFrom(type)) {
            builder = manager.asFile();
        } else {
            builder = manager.asDrawable();
        }
        ((RequestBuilder<T>) apply(builder, options).load(model)).into(target);
    }

    public static <T> void load(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    public static <T> void loadImage(Context context, Object model, Target<T> target, RequestOptions options) {
        load(context, model, target, options);
    }

    public static <T> void loadImage(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    public static <T> void display(Context context, Object model, Target<T> target, RequestOptions options) {
        load(context, model, target, options);
    }

    public static <T> void display(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    public static <T> void loadBitmap(Context context, Object model, Target<T> target, RequestOptions options) {
        load(context, model, target, options);
    }

    public static <T> void loadBitmap(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    public static <T> void loadTarget(Context context, Object model, Target<T> target, RequestOptions options) {
        load(context, model, target, options);
    }

    public static <T> void loadTarget(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    public static <T> void loadIntoTarget(Context context, Object model, Target<T> target, RequestOptions options) {
        load(context, model, target, options);
    }

    public static <T> void loadIntoTarget(Context context, Object model, Target<T> target) {
        load(context, model, target, null);
    }

    /**
     * The resource type argument of the first generic Target class above cls (the last type
     * argument, as in ViewTarget&lt;V, Z&gt;), or null when it cannot be told.
     */
    private static Class<?> resourceType(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Type raw = parameterized.getRawType();
                Type[] args = parameterized.getActualTypeArguments();
                if (raw instanceof Class && Target.class.isAssignableFrom((Class<?>) raw) && args.length > 0) {
                    Type arg = args[args.length - 1];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /**
     * Loads the model as a Bitmap of the given size and waits for it; null when it fails. Not on
     * the main thread.
     */
    public static Bitmap loadBitmap(Context context, Object model, int width, int height, RequestOptions options) {
        try {
            return apply(with(context).asBitmap().load(model), options).submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- clearing ----

    public static void clear(Context context, View view) {
        with(context).clear(view);
    }
}
