/*
 * Configures how Glide loads and caches images: applyOptions sets the decode format and the sizes
 * of the disk cache, memory cache and bitmap pool, and registerComponents sends Glide's URL
 * fetches through an OkHttp client with fixed timeouts. Glide calls both methods on the module
 * while it builds its instance.
 */
package org.veltarel.finance.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.GloableData;

public class GlideModuleConfig extends OkHttpGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4 where the image allows it. The
        // disk cache under the external cache directory is capped at 1024*1024*1024 =
        // 1,073,741,824 bytes, which still fits in an int. The memory cache and the bitmap pool
        // each get 3 * 1,048,576 = 3,145,728 bytes.
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_RGB_565)).
                setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, GloableData.imageCacheDir
                        , 1024 * 1024 * 1024)).
                setMemoryCache(new LruResourceCache(1024 * 1024 * 3)).
                setBitmapPool(new LruBitmapPool(1024 * 1024 * 3));
    }

    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        Logger.d("GlideModuleConfig registerComponents");
        //生成okhttp3对象
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                        readTimeout(10, TimeUnit.SECONDS).
                build();
        // replace swaps out the registered GlideUrl-to-InputStream loader rather than adding a
        // second one, so URL loads use this client and fail after 10 seconds without a connection
        // or without data on read.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
