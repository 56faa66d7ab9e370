package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;

/** A stroke on the screenshot can be undone; leaving with marks asks first; the handed-over file is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleTest {

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void strokeCanBeUndoneAndLeavingAsksFirst() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(shot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoodleActivity.class).putExtra("path", shot.getPath());
        Activity a = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        View canvas = a.findViewById(R.id.canvasView);
        View undo = a.findViewById(R.id.iv_cancel);
        assertFalse(undo.isEnabled());

        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 20, cy - 20);
        touch(canvas, MotionEvent.ACTION_MOVE, cx, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx + 20, cy + 20);
        assertTrue(undo.isEnabled());

        Lists.tap(a.findViewById(R.id.iv_close));
        assertFalse(a.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // the buttons take one click per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();

        Lists.tap(undo);
        assertFalse(undo.isEnabled());
        for (int i = 0; i < 100 && shot.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(shot.exists());
    }
}
