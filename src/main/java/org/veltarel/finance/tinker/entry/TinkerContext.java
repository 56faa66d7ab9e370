/*
 * Process-wide static slots for an application Context and Application object.
 */
package org.veltarel.finance.tinker.entry;

import android.app.Application;
import android.content.Context;

public class TinkerContext {
    public static Context context;
    public static Application application;
}
