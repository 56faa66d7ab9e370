/*
 * Wraps a single Android Intent in a public, reassignable field.
 */
package org.veltarel.finance.event;

import android.content.Intent;

/**
 * intent的持有者
 */
public class IntentHolder {
    public Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
