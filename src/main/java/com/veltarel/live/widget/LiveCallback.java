/*
 * Declares a no-argument onComplete callback for implementers to supply.
 */
package com.veltarel.live.widget;

public interface LiveCallback
{
    void onComplete();
}
