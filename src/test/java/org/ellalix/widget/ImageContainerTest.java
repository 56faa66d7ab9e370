package org.ellalix.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The image container places its image inside the image's margins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageContainerTest {

    @Test
    public void aFullSizeImageStaysInsideItsMargins() {
        ImageContainer container = new ImageContainer(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 10, 10, 10);
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        container.addView(image, params);
        int exactly = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        container.measure(exactly, exactly);
        container.layout(0, 0, 100, 100);
        assertEquals(90, image.getRight());
        assertEquals(90, image.getBottom());
    }
}
