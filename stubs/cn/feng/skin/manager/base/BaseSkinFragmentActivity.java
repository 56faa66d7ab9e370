// Stand-in for Android-Skin-Loader's base FragmentActivity: the activity's layouts go through the skin's
// inflater factory, and the activity is told of skin changes while it lives.
package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.feng.skin.manager.listener.ISkinUpdate;
import cn.feng.skin.manager.loader.SkinInflaterFactory;
import cn.feng.skin.manager.loader.SkinManager;

public class BaseSkinFragmentActivity extends FragmentActivity implements ISkinUpdate {

    private final SkinInflaterFactory skinFactory = new SkinInflaterFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().setFactory2(skinFactory);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        skinFactory.clean();
        super.onDestroy();
    }

    /**
     * The views whose colours the layouts name are shown in the skin now loaded; subclasses re-read
     * what they set from code.
     */
    @Override
    public void onThemeUpdate() {
        skinFactory.applySkin();
    }
}
