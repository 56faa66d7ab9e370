/*
 * Holds the gallery limits in one process-wide instance, which the builder writes and
 * NewGalleryActivity reads. It can also be written to and read back from a Parcel as two ints.
 */
package com.welnolin.camera.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryConfig implements Parcelable {
    /**
     * 最大可选择数
     */
    public int maxSelectCount = 9;

    /**
     * 图片最小尺寸
     */
    public int minSizeInBytes = 5012;

    public GalleryConfig() {}

    /**
     * The read order must match writeToParcel: maxSelectCount first, then minSizeInBytes, or the
     * two values swap.
     */
    protected GalleryConfig(Parcel in) {
        maxSelectCount = in.readInt();
        minSizeInBytes = in.readInt();
    }

    /**
     * Uses the holder idiom: INSTANCE is created when InstanceHolder is first used, and the JVM
     * initializes that class once, thread-safely.
     */
    public static GalleryConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the same shared object, not a copy, after setting its fields back to 9 and 5012.
     */
    public static GalleryConfig getCleanInstance() {
        GalleryConfig config = getInstance();

        // 重置为默认配置
        config.reset();
        return config;
    }

    private void reset() {
        maxSelectCount = 9;
        minSizeInBytes = 5012;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSelectCount);
        dest.writeInt(minSizeInBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>() {
        @Override
        public GalleryConfig createFromParcel(Parcel in) {
            return new GalleryConfig(in);
        }

        @Override
        public GalleryConfig[] newArray(int size) {
            return new GalleryConfig[size];
        }
    };

    private static final class InstanceHolder {
        private static final GalleryConfig INSTANCE = new GalleryConfig();
    }
}
