// Stand-in for Android-Skin-Loader's ISkinUpdate: what an attached view or activity is told when the skin changes.
package cn.feng.skin.manager.listener;

public interface ISkinUpdate {

    void onThemeUpdate();
}
