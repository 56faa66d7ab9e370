/*
 * Puts a night skin in place for the skin manager library and keeps it in step with the system
 * night mode. applyNightSkin initialises SkinManager, then starts a new thread. That thread copies
 * the bundled night.skin asset into the app's files directory when the file is missing, or always
 * when told to delete first, and then calls applyNightSkinFile. applyNightSkinFile can first
 * rewrite the saved skin path to match the system night flag, then loads whatever path SkinConfig
 * holds and posts a SkinChangeEvent on success. getNightSkinPath is the single place where the
 * file location is built.
 */
package org.ellalix.skin;

import android.content.Context;
import android.content.res.Configuration;

import cn.feng.skin.manager.config.SkinConfig;
import cn.feng.skin.manager.loader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;

//夜间皮肤
public class NightSkinHelper {


    /**
     * depend is passed on as the delete flag, and isNight as the flag that syncs with the system
     * UI mode. init runs on the calling thread before the copy thread starts.
     */
    public static void applyNightSkin(Context context, boolean depend, boolean isNight) {
        SkinManager.getInstance().init(context);
        copyNightSkinAndApply(context, depend, isNight);
    }

    /**
     * 将 assets 中的夜间皮肤包复制到应用目录后加载
     *
     * @param delete  为 true 时先删除已有的皮肤文件
     */
    private static void copyNightSkinAndApply(final Context context, final boolean delete, final boolean isNight) {
        // File I/O and skin loading run on a fresh thread, so the method returns at once and gives
        // the caller no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getNightSkinPath(context));
                // A true delete forces a fresh copy from assets, replacing any earlier file.
                if (delete) {
                    file.delete();
                }

                if (!file.exists()) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = context.getAssets().open("night.skin");
                        fos = new FileOutputStream(file);
                        int count = -1;
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1.
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.flush();
                        // load() is called before applying only after a fresh copy; the
                        // existing-file branch goes straight to applyNightSkinFile.
                        SkinManager.getInstance().load();
                        applyNightSkinFile(context, isNight);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while copying or applying removes the file, so a partial
                        // copy is not taken as present and the next call copies again.
                        file.delete();
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    applyNightSkinFile(context, isNight);
                }
            }
        }).start();
    }

    /**
     * Applies the skin path SkinConfig has saved, which is not necessarily the night file. With
     * enableUiMode, that saved path is first synced to the system night flag. Only success is
     * acted on, by posting SkinChangeEvent(true).
     */
    private static void applyNightSkinFile(final Context context, boolean enableUiMode) {
        if (enableUiMode) {
            syncSystemUiSkin(context);
        }
        loadSkin(SkinConfig.getCustomSkinPath(context), new cn.feng.skin.manager.listener.ILoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new SkinChangeEvent(true));
            }

            @Override
            public void onFailed() {

            }
        });
    }


    //应用内皮肤跟随系统夜间模式
    private static void syncSystemUiSkin(Context context) {
        Logger.logVerbose("skin",
                "isDefaultSkin: " + SkinConfig.isDefaultSkin(context) + " getSystemUIMode: " + getUiModeType(context));
        // With system NIGHT_YES and the default skin saved, the night file path is stored, so the
        // following load applies night. With NIGHT_NO and another skin saved, the fixed default
        // skin string is stored. UI_MODE_NIGHT_UNDEFINED leaves the saved path alone.
        if (getUiModeType(context) == Configuration.UI_MODE_NIGHT_NO) {
            if (!SkinConfig.isDefaultSkin(context)) {
                SkinConfig.saveSkinPath(context, "cn_feng_skin_default");
            }
        } else if (getUiModeType(context) == Configuration.UI_MODE_NIGHT_YES) {
            if (SkinConfig.isDefaultSkin(context)) {
                SkinConfig.saveSkinPath(context, getNightSkinPath(context));
            }
        }
    }

    private static void loadSkin(String skinPkgPath, cn.feng.skin.manager.listener.ILoaderListener listener) {
        SkinManager.getInstance().load(skinPkgPath, listener);
    }

    /**
     * Loads the night file directly, without checking that it exists or touching the saved path;
     * the outcome goes to listener.
     */
    public static void loadNightSkin(Context context, cn.feng.skin.manager.listener.ILoaderListener listener) {
        loadSkin(getNightSkinPath(context), listener);
    }


    public static String getNightSkinPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/night.skin";
    }

    /**
     * True only if a file exists at getNightSkinPath; its content is not checked.
     */
    public static boolean hasNightSkinFile(Context context) {
        String pkgPath = getNightSkinPath(context);
        File fd = new File(pkgPath);
        if (!fd.exists()) {
            return false;
        }
        return true;
    }


    /**
     * Masks uiMode down to its night bits, giving UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or
     * UI_MODE_NIGHT_UNDEFINED.
     */
    public static int getUiModeType(Context context) {
        return context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
    }

}
