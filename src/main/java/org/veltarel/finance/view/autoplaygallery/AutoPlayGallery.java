package org.veltarel.finance.view.autoplaygallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slides above the news list, playing one after another: the news module's gallery.
 */
public class AutoPlayGallery extends com.veltarel.news.widget.AutoPlayGallery {

    public AutoPlayGallery(Context context) {
        super(context);
    }

    public AutoPlayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
