package org.veltarel.finance.swipebacklayout;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Makes an activity's window translucent while it is being swiped away, so the activity below
 * shows through. The platform method is hidden, so it is looked up by name; where it is missing
 * the swipe still works, over an opaque window.
 */
public class SwipeBackUtil {

    public static void finishSwipe(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            for (Method method : Activity.class.getDeclaredMethods()) {
                if ("convertToTranslucent".equals(method.getName())) {
                    method.setAccessible(true);
                    Object[] args = new Object[method.getParameterTypes().length];
                    method.invoke(activity, args);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
