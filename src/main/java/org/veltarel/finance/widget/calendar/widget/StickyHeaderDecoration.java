/*
 * Draws a pinned month header over the top of the calendar list: a card-colored bar, a horizontal
 * gradient over it, and the label of the item at the top. When the next month header row scrolls
 * into the bar's height, the pinned bar is shifted up by the overlap, so the new header pushes it
 * out. Colors are read from the skin manager once at construction, so a later night mode switch
 * needs a new decoration. onDrawOver casts the adapter, so this works only with a CalendarAdapter.
 */
package org.veltarel.finance.widget.calendar.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolin.middleware.R;

import java.util.List;

import org.ellalix.utils.ContextHolder;
import cn.feng.skin.manager.loader.SkinManager;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint backgroundPaint;

    private Paint textPaint;

    private Paint gradientPaint;

    /**
     * Must stay declared above headerHeight and textPaddingLeft. Field initializers run in order
     * and dpToPx reads density, so moving it below them would make both sizes 0.
     */
    private float density = ContextHolder.getContext().getResources().getDisplayMetrics().density;

    private int headerHeight = dpToPx(32);

    private int textPaddingLeft = dpToPx(10);

    private int textBaseline;

    private int gradientEndColor;

    private int gradientStartColor;

    public static RecyclerView.ItemDecoration create() {
        return new StickyHeaderDecoration();
    }

    private int scrollOffset = 0;

    private StickyHeaderDecoration() {
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        textPaint = new Paint();

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ContextHolder.getContext().getResources().getDimension(R.dimen.public_main_text));

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int top = fontMetricsInt.top;
        int bottom = fontMetricsInt.bottom;
        // Offset from the vertical center to the baseline that centers the text box. For example,
        // top -30 and bottom 8 give 38 / 2 - 8 = 11, so text drawn at the bar's middle plus 11 is
        // centered.
        textBaseline = (bottom - top) / 2 - bottom;

        if (SkinManager.getInstance().isNightMode()) {
            gradientStartColor = Color.parseColor("#1B1E22");
            gradientEndColor = Color.parseColor("#001B1E22");
        } else {
            gradientStartColor = Color.parseColor("#F6F8FA");
            gradientEndColor = Color.parseColor("#00F6F8FA");
        }
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return;
        }
        CalendarAdapter adapter = (CalendarAdapter) parent.getAdapter();
        if (adapter == null) {
            return;
        }
        List<CalendarItem> list = adapter.getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        View topChild = parent.getChildAt(0);
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // The pinned text is the label stored on whichever item is first on screen, day or month.
        String topName = list.get(topChildPosition).getLabel();
        String next = "";
        int top = 0;
        //找到第一个可见的月份标题
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View childView = parent.getChildAt(i);
            int type = parent.getChildViewHolder(childView).getItemViewType();
            if (CalendarItem.TYPE_MONTH == type) {
                int childPosition = parent.getChildAdapterPosition(childView);
                CalendarItem stickyInfoBean = list.get(childPosition);
                next = stickyInfoBean.getLabel();
                top = childView.getTop();
                break;
            }
        }
        int move = 0;

        // Only a header with a different label pushes the bar. With a header height of 64 px and
        // that header's top at 40, move is -(64 - 40) = -24, and the bar is drawn 24 px higher.
        if (!next.equals(topName)) {
            if (top < headerHeight) {
                //Translation current location
                move = 0 - (headerHeight - top);
            }
        }

        move+=scrollOffset;

        canvas.drawRect(parent.getLeft(), 0 + move, parent.getRight(), headerHeight + move, backgroundPaint);
        // The gradient runs left to right across the list width at the bar's middle height, from
        // the start color to the end color, and is rebuilt on every draw.
        gradientPaint.setShader(new LinearGradient(0, headerHeight >> 1, parent.getRight() - parent.getLeft(), headerHeight >> 1, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(parent.getLeft(), 0 + move, parent.getRight(), headerHeight + move, gradientPaint);
        // The x position is the list's left padding plus 10 dp. The y position is the bar's middle
        // plus the baseline offset, shifted along with the bar.
        canvas.drawText(topName, parent.getPaddingLeft() + textPaddingLeft, (headerHeight >> 1) + textBaseline + move, textPaint);
    }

    private int dpToPx(int value) {
        // Rounds to the nearest pixel: 32 dp at density 2.625 gives 84 + 0.5 = 84.5, which the
        // cast truncates to 84.
        return (int) (value * density + 0.5f);
    }
}
