/*
 * A plain SurfaceView subclass with no behaviour of its own. Its three constructors only forward
 * to SurfaceView, so it can be built in code or inflated from layout XML.
 */
package com.welnolin.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 相机自定义控件
 */
public class CameraPreview extends SurfaceView {


    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
