package com.veltarel.data.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A data card with a countdown to the next release (rate decisions): the views CountdownHandler
 * fills, found by the subclass in onViewCreated. The countdown shows three two-digit numbers
 * (days/hours/minutes, or hours/minutes/seconds) with their unit labels.
 */
public class CountdownViewHolder extends DataItemHolder {

    protected TextView rateTitleText;
    protected TextView publishedTimeText;
    /** Shown once the figure is released. */
    protected TextView publishedResultText;
    /** The countdown digits. */
    protected LinearLayout countdownParent;
    /** Shown while the release is pending. */
    protected TextView countdownFlagText;
    protected TextView timeUnit1Text;
    protected TextView timeUnit2Text;
    protected TextView timeUnit3Text;
    protected TextView hourMinDivisionText;
    protected TextView countdownOneFirst;
    protected TextView countdownOneSecond;
    protected TextView countdownTwoFirst;
    protected TextView countdownTwoSecond;
    protected TextView countdownThreeFirst;
    protected TextView countdownThreeSecond;

    public CountdownViewHolder(Context context, int viewType) {
        super(context, viewType);
    }
}
