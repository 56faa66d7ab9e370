// Stand-in for Android-Skin-Loader's ILoaderListener: progress of loading a skin package.
package cn.feng.skin.manager.listener;

public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
