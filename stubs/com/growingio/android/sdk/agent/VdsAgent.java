// Stand-in for the GrowingIO agent: records no clicks.
package com.growingio.android.sdk.agent;

import android.view.View;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }
}
