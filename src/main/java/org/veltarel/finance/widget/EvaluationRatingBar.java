package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.veltarel.easyUI.R;

/**
 * Row of five stars for rating a service; tapping the n-th star selects stars 1 to n.
 */
public class EvaluationRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private int selectedCount;
    private RatingChangeListener listener;

    public EvaluationRatingBar(Context context) {
        super(context);
        init(context);
    }

    public EvaluationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setPadding(padding, padding, padding, padding);
            star.setImageResource(R.drawable.ic_star_gray);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedCount(count);
                    if (listener != null) {
                        listener.onRatingChanged(count);
                    }
                }
            });
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the first count stars (0 clears them). */
    public void setSelectedCount(int count) {
        selectedCount = Math.max(0, Math.min(count, STAR_COUNT));
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageResource(i < selectedCount ? R.drawable.ic_star_blue : R.drawable.ic_star_gray);
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /** Whether the stars take taps. */
    public void setChildClickable(boolean clickable) {
        for (ImageView star : stars) {
            star.setClickable(clickable);
        }
    }

    /**
     * Told the number of selected stars after a tap.
     */
    public interface RatingChangeListener {
        void onRatingChanged(int selectedCount);
    }
}
