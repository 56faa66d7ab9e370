/*
 * A full-size overlay view with a translucent black background. It is visible only while the skin
 * manager reports an external skin, and otherwise hidden so it takes no space. Each of the four
 * constructors applies this once, and nothing in the class checks it again later.
 */
package org.veltarel.finance.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NightBgView extends View {

    public NightBgView(Context context) {
        super(context);

        refreshVisibility();
    }

    public NightBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshVisibility();
    }

    public NightBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshVisibility();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NightBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        refreshVisibility();
    }

    private void refreshVisibility() {
        // Makes the view fill its parent in both directions, whether or not params exist yet.
        ViewGroup.LayoutParams layoutParam = getLayoutParams();

        if (layoutParam == null) {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        setLayoutParams(layoutParam);

        // Visibility is decided here from the skin manager's state at construction time only.
        setBackgroundColor(Color.parseColor("#50000000"));
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
