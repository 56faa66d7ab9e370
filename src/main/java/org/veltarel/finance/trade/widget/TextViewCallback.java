package org.veltarel.finance.trade.widget;

import android.widget.TextView;

/**
 * Package-private single-method callback that receives a TextView to act on.
 */
interface TextViewCallback {

    void accept(TextView textView);
}
