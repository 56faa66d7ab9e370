/*
 * Field-less marker event that NetErrorItem posts on the default EventBus for each retry tap.
 */
package com.veltarel.data.adapter.slide;

public class RetryEvent {
}
