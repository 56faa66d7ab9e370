// Stand-in for Android-Skin-Loader's SkinManager.
package cn.feng.skin.manager.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.config.SkinConfig;
import cn.feng.skin.manager.listener.ILoaderListener;
import cn.feng.skin.manager.listener.ISkinUpdate;

/**
 * A skin package is a resource apk: once loaded, a colour or drawable is answered by its name from
 * the package, or from the app's own resources where the package has none. The chosen package is
 * remembered and the attached listeners are told when the skin changes.
 */
public class SkinManager {

    private static SkinManager instance;

    private final List<ISkinUpdate> observers = new ArrayList<ISkinUpdate>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /** Path of the loaded skin package; null while the app's own skin is in use. */
    private volatile String skinPath;
    /** The loaded skin package's resources and package name; null while the app's own skin is in use. */
    private volatile Resources skinResources;
    private volatile String skinPackage;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Takes the application context; the first call also picks up the skin saved last time. */
    public void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        if (!SkinConfig.isDefaultSkin(context)) {
            String saved = SkinConfig.getCustomSkinPath(context);
            if (new File(saved).isFile() && open(saved)) {
                skinPath = saved;
            }
        }
    }

    public void attach(ISkinUpdate observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void detach(ISkinUpdate observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifySkinUpdate() {
        List<ISkinUpdate> copy;
        synchronized (observers) {
            copy = new ArrayList<ISkinUpdate>(observers);
        }
        for (ISkinUpdate observer : copy) {
            observer.onThemeUpdate();
        }
    }

    public boolean isExternalSkin() {
        return skinPath != null;
    }

    public boolean isDefaultSkin() {
        return !isExternalSkin();
    }

    /** The only skin package the app loads is its night skin. */
    public boolean isNightMode() {
        return isExternalSkin();
    }

    /** Back to the app's own skin; the choice is saved and the listeners are told. */
    public void restoreDefaultTheme() {
        SkinConfig.saveSkinPath(context, SkinConfig.DEFAULT_SKIN);
        skinPath = null;
        skinResources = null;
        notifySkinUpdate();
    }

    /** Loads again the skin package saved last time, if one was chosen. */
    public void load() {
        if (!SkinConfig.isDefaultSkin(context)) {
            load(SkinConfig.getCustomSkinPath(context), null);
        }
    }

    /**
     * Takes the skin package at the path: it must be a file. onStart runs on the calling thread;
     * onSuccess / onFailed and the listeners' updates run on the main thread.
     */
    public void load(final String path, final ILoaderListener callback) {
        if (callback != null) {
            callback.onStart();
        }
        final boolean ok = path != null && new File(path).isFile() && open(path);
        if (ok) {
            skinPath = path;
            SkinConfig.saveSkinPath(context, path);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    notifySkinUpdate();
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /** Opens the resource package at path, as the library does (an AssetManager on the apk). */
    private boolean open(String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            Resources own = context.getResources();
            skinResources = new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
            skinPackage = info.packageName;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The id of the resource of the same name and type in the skin package, or 0. */
    private int skinId(Resources skin, int resId, String type) {
        return skin == null ? 0 : skin.getIdentifier(context.getResources().getResourceEntryName(resId), type, skinPackage);
    }

    /** Whether the loaded skin package has a resource of this one's name and type (none while the app's own skin is in use). */
    public boolean names(int resId, String type) {
        return skinId(skinResources, resId, type) != 0;
    }

    public ColorStateList getColorStateList(int resId) {
        Resources skin = skinResources;
        int id = skinId(skin, resId, "color");
        return id != 0 ? skin.getColorStateList(id, null) : ContextCompat.getColorStateList(context, resId);
    }

    public int getColor(int resId) {
        Resources skin = skinResources;
        int id = skinId(skin, resId, "color");
        return id != 0 ? skin.getColor(id, null) : ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        Resources skin = skinResources;
        int id = skinId(skin, resId, "drawable");
        return id != 0 ? skin.getDrawable(id, null) : ContextCompat.getDrawable(context, resId);
    }
}
