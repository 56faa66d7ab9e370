package org.veltarel.finance.test;

import android.databinding.BaseObservable;

/**
 * The view model of the trade-range test page (activity_test); the page binds no value of it,
 * its binding only observes it.
 */
public class TradeRangeViewModel extends BaseObservable {
}
