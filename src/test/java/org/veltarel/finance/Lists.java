package org.veltarel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What a user sees under a view, after the pending layout and frame: a TextView that has a size and lies on the screen, or a
 * row of a list (ListView/GridView, RecyclerView) that has a size and lies on the screen, each row made
 * and bound by the list's own adapter.
 */
public final class Lists {

    private Lists() {
    }

    public static boolean shows(View root, String text) {
        settle(root);
        return text(root, text) || row(root, text) != null;
    }

    private static boolean text(View v, String text) {
        if (v instanceof TextView && onScreen(v) && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (text(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A user's tap on a control: the user scrolls it into view (as a scroll view does for a rectangle asked
     * on screen), then it must be shown, have a size and lie at least in part inside the window, or the
     * tap fails; then it is clicked.
     */
    public static void tap(View control) {
        reach(control);
        control.performClick();
    }

    /**
     * Taps the control as the page shows it: a page redraws as its requests answer, so the control is
     * looked up again (null: not there yet) until a tap lands.
     */
    public static boolean tapWhenShown(Callable<View> control) throws Exception {
        return Until.holds(() -> {
            View shown = control.call();
            if (shown == null) {
                return false;
            }
            try {
                tap(shown);
                return true;
            } catch (AssertionError redrawn) {
                return false;
            }
        });
    }

    /** Whether the whole view lies on the screen, nothing of it cut. */
    public static boolean whole(View v) {
        Rect shown = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight();
    }

    private static void reach(View control) {
        settle(control);
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        settle(control);
        if (!onScreen(control)) {
            throw new AssertionError("a user can't tap " + name(control) + ": shown " + control.isShown() + ", "
                    + control.getWidth() + "x" + control.getHeight() + ", in the window "
                    + control.getGlobalVisibleRect(new Rect()));
        }
    }

    /**
     * A user's tap on the row at this position of a list: the list is scrolled to it (as a user scrolls a row
     * into view), then the row as laid out must be on screen as {@link #tap(View)} asks of a control, and the
     * list hears the tap on its row.
     */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = laidOut(list, position);
        reach(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row of a list on the screen that shows the text, as laid out (scrolled to as a user would), or null. */
    public static View shownRow(View root, String text) {
        settle(root);
        return attachedRow(root, text);
    }

    private static View attachedRow(View root, String text) {
        if (root instanceof AdapterView && onScreen(root)) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (holds(adapterRow(list.getAdapter(), i, list), text)) {
                    return laidOut(list, i);
                }
            }
        } else if (root instanceof RecyclerView && onScreen(root)) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) >= 0 && holds(recyclerRow(adapter, i, list), text)) {
                    if (list.findViewHolderForAdapterPosition(i) == null) {
                        list.scrollToPosition(i);
                        settle(list);
                    }
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    return holder == null ? null : holder.itemView;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = attachedRow(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The list's row at this position as laid out, the list scrolled to it first where it lies out of view. */
    private static View laidOut(AdapterView<?> list, int position) {
        settle(list);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle(list);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("a user can't reach row " + position + " of " + name(list));
        }
        return row;
    }

    private static String name(View v) {
        try {
            return v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
        }
    }

    /** The first shown view of the type under root (depth first), or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with this id under root (depth first), or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first row (made and bound by its adapter) of a list on the screen that shows the text, or null. */
    public static View row(View root, String text) {
        settle(root);
        return listRow(root, text);
    }

    private static View listRow(View root, String text) {
        if (root instanceof AdapterView && onScreen(root)) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapterRow(adapter, i, list);
                if (holds(row, text)) {
                    return row;
                }
            }
        } else if (root instanceof RecyclerView && onScreen(root)) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // negative types are the single header/footer views a list keeps (rebinding them would detach them)
                View row = adapter.getItemViewType(i) >= 0 ? recyclerRow(adapter, i, (RecyclerView) root) : null;
                if (holds(row, text)) {
                    return row;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = listRow(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * The pending layout pass, then a frame for the window's pagers: a pager moves on its smooth scroll
     * when it is drawn (computeScroll), and the host draws no frame.
     */
    private static void settle(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        pagers(root.getRootView());
    }

    private static void pagers(View v) {
        if (v instanceof ViewPager) {
            if (settling((ViewPager) v)) {
                v.computeScroll(); // a scroll under way (a pager at rest is left as it is)
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pagers(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Whether the pager is on a smooth scroll (its own SCROLL_STATE_SETTLING, which it keeps to itself, or its
     * scroller not yet at its end: the end of a scroll before, run after a new one began, sets the state back to
     * idle); its pages' offsets count from the page it started on, so where it rests is not a plain multiple of
     * its width.
     */
    private static boolean settling(ViewPager pager) {
        try {
            Field state = ViewPager.class.getDeclaredField("mScrollState");
            state.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            return state.getInt(pager) == ViewPager.SCROLL_STATE_SETTLING
                    || !((Scroller) scroller.get(pager)).isFinished();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shown, with a size, and at least in part inside the window. */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    private static View adapterRow(Adapter adapter, int position, ViewGroup parent) {
        try {
            return adapter.getView(position, null, parent);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static View recyclerRow(RecyclerView.Adapter adapter, int position, RecyclerView parent) {
        try {
            // a detached parent of its own, so the list itself keeps only the rows it laid out
            RecyclerView detached = new RecyclerView(parent.getContext());
            detached.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            RecyclerView.ViewHolder holder = adapter.createViewHolder(detached, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            return holder.itemView;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether a TextView in this row (bound, not attached) holds the text. */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown view under root that a user taps to pick the text: the tapped parent of its label. */
    public static View tapTarget(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tapTarget(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a drawn text reads >= 4.5:1 on the pixel just right of its first line, in its window drawn to a bitmap. */
    public static boolean reads(TextView t, android.graphics.Bitmap drawn) {
        return android.support.v4.graphics.ColorUtils.calculateContrast(t.getCurrentTextColor(), under(t, drawn)) >= 4.5;
    }

    /** The opaque colour drawn just right of a text's first line, in its window drawn to a bitmap. */
    public static int under(TextView t, android.graphics.Bitmap drawn) {
        int[] at = new int[2];
        t.getLocationInWindow(at);
        return drawn.getPixel(Math.min(at[0] + t.getTotalPaddingLeft() + (int) t.getLayout().getLineRight(0) + 4, drawn.getWidth() - 1), at[1] + t.getHeight() / 2) | 0xFF000000;
    }
}
