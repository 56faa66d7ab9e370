/*
 * Sends a spoken accessibility announcement for a view. On Jelly Bean and later it hands the text
 * to the view's own announce call. On older releases it builds a notification event itself and
 * dispatches it through the accessibility manager. The single static method keeps no state and
 * needs no setup.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityAnnouncer {

    /**
     * Announce something for accessibility. No-op if accessibility is disabled.
     *
     * @param view        the caller View
     * @param description a localized description of the event to be announced
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void announce(View view, CharSequence description) {
        // A null view ends the call silently, because both paths need the view, either to announce
        // through or to get a context from.
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.announceForAccessibility(description);
        } else {
            Context context = view.getContext();
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The manual path checks that accessibility is enabled itself, so that it keeps the
            // no-op promise made in the doc comment.
            if (!accessibilityManager.isEnabled()) {
                return;
            }

            // The description goes in as the event text. Source, class name, package and enabled
            // flag are copied from the view so that services can tell where the announcement came
            // from.
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setSource(view);
            event.setClassName(view.getClass().getName());
            event.setPackageName(context.getPackageName());
            event.setEnabled(view.isEnabled());
            event.getText().add(description);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }
}
