// Stand-in for Android-Skin-Loader's base FragmentActivity: the activity is told of skin changes while it lives.
package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.feng.skin.manager.listener.ISkinUpdate;
import cn.feng.skin.manager.loader.SkinManager;

public class BaseSkinFragmentActivity extends FragmentActivity implements ISkinUpdate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        super.onDestroy();
    }

    /**
     * The skin's colours are the app's own resources, which the inflated views already show;
     * subclasses re-read what they set from code.
     */
    @Override
    public void onThemeUpdate() {
    }
}
