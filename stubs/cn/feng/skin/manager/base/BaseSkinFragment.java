// Stand-in for Android-Skin-Loader's base support Fragment.
package cn.feng.skin.manager.base;

import android.support.v4.app.Fragment;

public class BaseSkinFragment extends Fragment {
}
