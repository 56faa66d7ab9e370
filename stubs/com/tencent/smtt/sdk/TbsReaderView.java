// Stand-in for the X5 SDK's document reader view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Without the X5 core no document type can be opened, so preOpen answers false and the caller's "not supported"
 * path runs.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String fileExtension, boolean downloadPlugin) {
        return false;
    }

    /** Nothing can be rendered without the reader core. */
    public void openFile(Bundle params) {
    }

    public void onStop() {
        removeAllViews();
    }
}
