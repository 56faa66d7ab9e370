/*
 * Shows a small title-and-content banner inside a given RelativeLayout, centered horizontally near
 * its top. It hides the banner after a fixed delay or on an explicit dismiss. The banner view is
 * inflated and added to the container once, in the constructor. After that it is only toggled
 * between visible and gone.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

public class KLLineToast {

    private Context context;
    private RelativeLayout container;
    private View toastView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Kept as a single final instance so removeCallbacks can match and cancel a hide that was
     * posted earlier.
     */
    private final Runnable hideRunnable = () -> KLLineToast.this.hideDelayed();

    public KLLineToast(Context context, RelativeLayout container) {
        this.context = context;

        // Inflated without a parent. addView below then gives it the container's default
        // RelativeLayout.LayoutParams, which the casts in show rely on.
        toastView = LayoutInflater.from(context).inflate(R.layout.q_kl_line_toast, null);
        titleView = (TextView) toastView.findViewById(R.id.tv_title);
        contentView = (TextView) toastView.findViewById(R.id.tv_content);
        this.container = container;
        container.addView(toastView);
        toastView.setVisibility(View.GONE);
    }

    public void show(String title, String content, boolean testLine) {
        toastView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) toastView.getLayoutParams()).topMargin = RequestSigner.dpToPx(context, 8);
        ((RelativeLayout.LayoutParams) toastView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        toastView.setLayoutParams(toastView.getLayoutParams());

        titleView.setText(title);
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }

        // Cancels any earlier timer so each show restarts the delay. With testLine false, the
        // banner stays up until dismiss or a later timed show.
        toastView.removeCallbacks(hideRunnable);
        if (testLine) {
            // The banner hides 1500 ms after the most recent timed show.
            toastView.postDelayed(hideRunnable, 1500);
        }
    }

    private void hideDelayed() {
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        toastView.removeCallbacks(hideRunnable);
        toastView.setVisibility(View.GONE);
    }
}
