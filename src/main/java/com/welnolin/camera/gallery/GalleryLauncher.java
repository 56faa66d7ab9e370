/*
 * Keeps the host Activity, and optionally a Fragment, behind weak references, so a builder can
 * start the picker without keeping the host alive. It also reads the selected paths back out of
 * the result Intent.
 */
package com.welnolin.camera.gallery;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 图库启动器，用来初始化图库
 */
public final class GalleryLauncher {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    /**
     * Since of is the only factory, the fragment reference wraps null. getFragment then returns
     * null and the builder starts the picker from the activity.
     */
    private GalleryLauncher(Activity activity) {
        this(activity, null);
    }

    private GalleryLauncher(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 以 {@link Activity} 为客户端创建一个图库启动器
     *
     * @param activity 宿主 {@link Activity} 实例
     * @return 图库启动器 {@link GalleryLauncher}
     */
    public static GalleryLauncher of(Activity activity) {
        return new GalleryLauncher(activity);
    }

    /**
     * 获取图片选择结果地址列表
     *
     * @param data 接收到的结果
     */
    public static List<String> getResultPaths(Intent data) {
        // Reads the list that the confirm button stores under EXTRA_RESULT_SELECTION_PATH. data
        // must be non-null, or this call throws NullPointerException.
        return data.getStringArrayListExtra(NewGalleryActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    Activity getActivity() {
        return activityRef.get();
    }

    Fragment getFragment() {
        // The null check on fragmentRef covers the field itself; get() can still return null once
        // the fragment is collected.
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * 将配置均初始化为默认值
     *
     * @return 图库构造器
     */
    public GalleryBuilder newBuilder() {
        return new GalleryBuilder(this);
    }
}
