/*
 * Draws a looping vertical wheel over the integers startNumber to endNumber and scrolls it by
 * touch. A ring of ScrollItem rows, each an index into values plus a vertical center, is laid out
 * around the view's middle. Drags, flings and the final snap all move the rows through shiftItems,
 * which recycles rows leaving one edge to the other with a wrapped index. The row that comes
 * within a quarter row of the middle becomes current, and each change is reported with old and new
 * numbers. Flings use one Scroller and the snap a decelerating one, both advanced by
 * computeScroll; onMeasure must run before onDraw.
 */
package org.veltarel.finance.widget.datepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.welnolin.middleware.R;

import java.util.Calendar;

/**
 * An arbitrary number picker similar to the Android default NumberPicker, but
 * scrolling vertically like UIPickerView from iOS.
 */
public class NumberPicker extends View {

    private static final int DEFAULT_TEXT_COLOR = Color.rgb(0, 150, 136);
    private static final int DEFAULT_FLAG_TEXT_COLOR = Color.rgb(0, 150, 136);
    private static final int DEFAULT_BACKGROUND_COLOR = Color.rgb(255, 255, 255);

    private OnScrollStateChangedListener scrollListener;
    private OnValueChangedListener valueChangedListener;
    private ClickSoundPlayer soundListener;
    private int scrollState = OnScrollStateChangedListener.SCROLL_STATE_IDLE;
    private boolean soundEnabled = true;

    /**
     * Drives flings from onTouchEvent; decelerateScroller below drives the 300 ms snap to the row
     * grid.
     */
    private Scroller scroller;
    private Scroller decelerateScroller;

    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private boolean isDragging;
    /**
     * Last masked touch action; starting at CANCEL keeps onDraw from snapping before the first
     * touch, and ACTION_UP lets it snap once a fling ends.
     */
    private int touchAction = MotionEvent.ACTION_CANCEL;
    private int touchSlop;
    private int deltaY;
    /**
     * Reference position for the next step, whether from a finger or a Scroller: each step shifts
     * rows by currentY − touchY and then moves touchY to currentY.
     */
    private int touchY;
    private int currentY;

    /**
     * Holds startNumber to endNumber in order; ScrollItem.index and displayValues both index into
     * it.
     */
    private int[] values; // all display values
    /**
     * Day of month when the view was built, drawn as 今日 while isCurrentMonth is on.
     */
    private int todayNumber = -1;
    private boolean isCurrentMonth;
    private int startNumber;
    private int endNumber;
    private int currentNumber;
    /**
     * Indexed by position in values, not by number, so the array needs at least values.length
     * entries.
     */
    private String[] displayValues; // display instead

    private int textColor;
    private float textSize;
    private TextPaint valuePaint;
    private Paint linePaint;
    private Paint topGradientPaint;
    private Paint bottomGradientPaint;
    private String flagText;
    private int flagTextColor;
    private float flagTextSize;
    private TextPaint flagPaint;
    private int backgroundColor;
    private int visibleRowCount;
    private int verticalSpacing;
    /**
     * visibleRowCount + 4 rows, reallocated by updateRange and filled by layoutItems.
     */
    private ScrollItem[] items;
    private Rect textBounds;
    private Rect flagTextBounds;
    private RectF selectionRect;

    /**
     * topBoundary is three rows above the middle and bottomBoundary three below; a row passing one
     * row beyond either is recycled.
     */
    private int topBoundary;
    private int bottomBoundary;
    private int viewWidth;
    private int viewHeight;
    private int itemHeight;
    /**
     * Position in values of the centered row; currentNumber is values[currentIndex].
     */
    private int currentIndex;

    /**
     * Field initializers run after the View constructor, so getResources works here, and before
     * readAttributes, which scales its default sizes by density.
     */
    private float density = getResources().getDisplayMetrics().density;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
        textColor = ta.getColor(R.styleable.NumberPicker_textColor, DEFAULT_TEXT_COLOR);
        textSize = ta.getDimension(R.styleable.NumberPicker_textSizes, 32 * density);
        startNumber = ta.getInteger(R.styleable.NumberPicker_startNumber, 0);
        endNumber = ta.getInteger(R.styleable.NumberPicker_endNumber, 0);
        currentNumber = ta.getInteger(R.styleable.NumberPicker_currentNumber, 0);
        verticalSpacing = (int) ta.getDimension(R.styleable.NumberPicker_verticalSpacing, 16 * density);
        flagText = ta.getString(R.styleable.NumberPicker_flagText);
        flagTextColor = ta.getColor(R.styleable.NumberPicker_flagTextColor, DEFAULT_FLAG_TEXT_COLOR);
        flagTextSize = ta.getDimension(R.styleable.NumberPicker_flagTextSize, 12 * density);
        backgroundColor = ta.getColor(R.styleable.NumberPicker_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        visibleRowCount = ta.getInteger(R.styleable.NumberPicker_rowNumber, 5);
        ta.recycle();
    }

    /**
     * updateRange builds values but leaves items empty; layoutItems fills them on the first
     * onMeasure.
     */
    private void init() {
        isCurrentMonth = false;
        todayNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        updateRange();
        initPaints();
        initRects();
        measureTextBounds();

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // An eighth of the system maximum caps fling speed, which together with fling's maxY
        // bounds how far a fling travels.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;

        scroller = new Scroller(getContext(), null);
        // The decelerating interpolator slows the snap as it reaches the grid.
        decelerateScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));
    }

    /**
     * 根据展示的数据范围（开始数字和结束数字），取得显示的数字范围
     * 范围设置完之后，构造显示项目的子对象items
     */
    private void updateRange() {
        // Negative bounds throw; any other range is repaired rather than rejected: end is raised
        // to start and current clamped into it. E.g. start 1, end 31, current 40 gives current 31,
        // 31 values and currentIndex 30.
        if (startNumber < 0 || endNumber < 0) {
            throw new IllegalArgumentException("number can not be negative");
        }

        if (startNumber > endNumber) {
            endNumber = startNumber;
        }

        if (currentNumber < startNumber) {
            currentNumber = startNumber;
        }

        if (currentNumber > endNumber) {
            currentNumber = endNumber;
        }

        values = new int[endNumber - startNumber + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = startNumber + i;
        }

        currentIndex = currentNumber - startNumber;
        // Slots stay null until layoutItems runs, and onDraw and shiftItems dereference every
        // slot.
        items = new ScrollItem[visibleRowCount + 4];
    }

    private void initPaints() {
        valuePaint = new TextPaint();
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(textColor);
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        flagPaint = new TextPaint();
        flagPaint.setTextSize(flagTextSize);
        flagPaint.setColor(flagTextColor);
        flagPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setTextAlign(Paint.Align.LEFT);

        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);

        topGradientPaint = new Paint();
        bottomGradientPaint = new Paint();
    }

    private void initRects() {
        textBounds = new Rect();
        flagTextBounds = new Rect();
    }

    private void measureTextBounds() {
        // Measures a string of zeros as long as endNumber's digits, e.g. endNumber 31 measures 00;
        // the result sets row height and the default width.
        int maxLength = String.valueOf(endNumber).length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < maxLength; i++) {
            builder.append("0");
        }
        String measure = builder.toString();
        valuePaint.getTextBounds(measure, 0, measure.length(), textBounds);

        if (flagText != null) {
            flagPaint.getTextBounds(flagText, 0, flagText.length(), flagTextBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: background, selection lines and labels first, then the gradient
        // rects on top so rows above and below the selection fade.
        canvas.drawColor(backgroundColor);
        canvas.drawLine(0, selectionRect.top, viewWidth, selectionRect.top, linePaint);
        canvas.drawLine(0, selectionRect.bottom, viewWidth, selectionRect.bottom, linePaint);

        if (flagText != null) {
            // Places the flag just right of a centered number: half the view width plus half the
            // number width and a 6 px gap.
            int startX = (viewWidth + textBounds.width() + 6) / 2;
            canvas.drawText(flagText, startX, viewHeight / 2, flagPaint);
        }

        for (int i = 0; i < items.length; i++) {
            // Indexes left out of range after wrapping draw nothing.
            if (items[i].index < 0 || items[i].index > endNumber - startNumber)
                continue;

            String item;
            if (displayValues != null) {
                item = displayValues[items[i].index];
            } else {
                if (isCurrentMonth && values[items[i].index] == todayNumber) {
                    item = "今日";
                } else {
                    item = String.valueOf(values[items[i].index]) + "日";
                }
            }
            // offset is the row's vertical center; adding half the text height puts the baseline
            // there.
            canvas.drawText(item, viewWidth / 2, items[i].offset + textBounds.height() / 2, valuePaint);
        }
        canvas.drawRect(0, 0, viewWidth, selectionRect.top, topGradientPaint);
        canvas.drawRect(0, selectionRect.bottom, viewWidth, viewHeight, bottomGradientPaint);

        // After release, once any fling has finished, each draw asks for a snap; snapToCenter
        // ignores the request while a snap is running.
        if (MotionEvent.ACTION_UP == touchAction && scroller.isFinished()) {
            snapToCenter();
        }
    }

    /**
     * 添加吸附在中间的Scroller
     */
    private void snapToCenter() {
        // touchY is reset because the snap scroll starts at y 0. All rows share one grid spaced
        // itemHeight, since recycling moves by whole rows, so aligning items[0] aligns them all.
        // E.g. itemHeight 80 and items[0] 50 px below topBoundary: round(0.625) is 1, finalY is
        // 30, and the rows move down 30 px over 300 ms.
        if (decelerateScroller.isFinished()) {
            touchY = 0;
            int offset = Math.round((float) (items[0].offset - topBoundary) / itemHeight);
            int finalY = topBoundary + offset * itemHeight - items[0].offset;
            // A row already on the grid starts no scroll.
            if (finalY != 0) {
                decelerateScroller.startScroll(0, 0, 0, finalY, 300);
            }
        }
    }

    /**
     * Computes the dimension of this view based on the current layout parameters,
     * the padding and the content wrapper visual attributes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size, width fits the number, flag, 6 px gap and padding, and height
        // fits visibleRowCount rows, e.g. 5 rows of 40 px text with 16 px spacing give 5·40 + 4·16
        // = 264 px plus padding.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            viewWidth = getPaddingLeft() + getPaddingRight() + textBounds.width() + flagTextBounds.width() + 6;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = visibleRowCount * textBounds.height() + (visibleRowCount - 1) * verticalSpacing + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(viewWidth, viewHeight);

        /** Determine if measured */
        if (selectionRect == null) {
            // The selection band, one row tall and vertically centered, and the gradients, row
            // height and boundaries are computed once, on the first measure pass, and kept
            // afterwards.
            selectionRect = new RectF();
            selectionRect.left = 0;
            selectionRect.right = viewWidth;
            selectionRect.top = (viewHeight - textBounds.height() - verticalSpacing) / 2;
            selectionRect.bottom = (viewHeight + textBounds.height() + verticalSpacing) / 2;

            updateGradients();

            itemHeight = verticalSpacing + textBounds.height();
            // With rows at topBoundary + i·itemHeight, row 3 sits exactly at the middle, which is
            // where layoutItems puts currentIndex.
            topBoundary = viewHeight / 2 - itemHeight * 3;
            bottomBoundary = viewHeight / 2 + itemHeight * 3;
            layoutItems();
        }
    }

    private void updateGradients() {
        // Needs selectionRect, so a color set before the first measure is only stored; onMeasure
        // builds the gradients then.
        if (selectionRect == null) {
            return;
        }
        // ANDing with these masks keeps the color's RGB and lowers alpha: an opaque background
        // fades from alpha 0xdf at the outer edge through 0xcf to fully transparent at the
        // selection line, and the reverse below it.
        LinearGradient topGradient = new LinearGradient(0, 0, 0, selectionRect.top, new int[]{
                backgroundColor & 0xdfffffff, backgroundColor & 0xcfffffff, backgroundColor & 0xffffff}, null, Shader.TileMode.CLAMP);
        LinearGradient bottomGradient = new LinearGradient(0, selectionRect.bottom, 0, viewHeight, new int[]{
                backgroundColor & 0xffffff, backgroundColor & 0xcfffffff, backgroundColor & 0xdfffffff}, null, Shader.TileMode.CLAMP);
        topGradientPaint.setShader(topGradient);
        bottomGradientPaint.setShader(bottomGradient);
    }

    /**
     * 构造显示items
     */
    private void layoutItems() {
        // Row i shows index currentIndex − 3 + i, wrapped once into range, e.g. with 31 values and
        // currentIndex 0 the top three rows show indexes 28, 29 and 30, so the wheel loops from
        // the last value to the first. Rebuilding discards any scroll position.
        for (int i = 0; i < items.length; i++) {
            ScrollItem item = new ScrollItem(currentIndex - 3 + i, topBoundary + itemHeight * i);
            if (item.index > values.length - 1) {
                item.index -= values.length;
            } else if (item.index < 0) {
                item.index += values.length;
            }
            items[i] = item;
        }
    }

    /**
     * Handles dragging and flinging of the items.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled picker declines the whole gesture.
        if (!isEnabled()) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        touchAction = MotionEventCompat.getActionMasked(event);

        if (MotionEvent.ACTION_DOWN == touchAction) {
            // Keeps parents such as scroll views from taking the gesture once this picker has the
            // down event.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchY = (int) event.getY();
            // A touch on a moving wheel halts it where it is.
            if (!scroller.isFinished() || !decelerateScroller.isFinished()) {
                scroller.forceFinished(true);
                decelerateScroller.forceFinished(true);
                setScrollState(OnScrollStateChangedListener.SCROLL_STATE_IDLE);
            }
        } else if (MotionEvent.ACTION_MOVE == touchAction) {
            currentY = (int) event.getY();
            deltaY = currentY - touchY;

            // Moves shorter than touchSlop are ignored until the drag starts; once dragging, every
            // move counts.
            if (isDragging || (!isDragging && Math.abs(deltaY) >= touchSlop)) {
                isDragging = true;
            } else {
                return false;
            }

            // Each move larger than touchSlop is reduced by it, e.g. slop 16: a 40 px step shifts
            // 24 px, a 10 px step shifts 10.
            if (deltaY > touchSlop) {
                deltaY -= touchSlop;
            } else if (deltaY < -touchSlop) {
                deltaY += touchSlop;
            }

            // touchY follows the finger so each move shifts only its own increment.
            touchY = currentY;
            shiftItems(deltaY);

            setScrollState(OnScrollStateChangedListener.SCROLL_STATE_TOUCH_SCROLL);
            invalidate();
        } else if (MotionEvent.ACTION_UP == touchAction) {
            isDragging = false;

            final VelocityTracker velocityTracker = this.velocityTracker;
            // Pixels per second, capped at maxFlingVelocity; releases at or below minFlingVelocity
            // snap instead of flinging.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int initialVelocity = (int) velocityTracker.getYVelocity();

            if (Math.abs(initialVelocity) > minFlingVelocity) {
                fling(initialVelocity);
                setScrollState(OnScrollStateChangedListener.SCROLL_STATE_FLING);
            } else {
                snapToCenter();
                invalidate();
            }

            // The tracker is recycled and cleared so the next down obtains a fresh one.
            velocityTracker.recycle();
            this.velocityTracker = null;
        }

        return true;
    }

    /**
     * The fling scroller takes precedence; once it has finished the state goes idle and the snap
     * scroller, if running, supplies the motion. invalidate keeps this being called until both
     * finish.
     */
    @Override
    public void computeScroll() {
        Scroller mScroller = scroller;

        if (mScroller.isFinished()) {
            setScrollState(OnScrollStateChangedListener.SCROLL_STATE_IDLE);
            mScroller = decelerateScroller;

            if (mScroller.isFinished()) {
                return;
            }
        }

        mScroller.computeScrollOffset();
        currentY = mScroller.getCurrY();
        deltaY = currentY - touchY;
        shiftItems(deltaY);
        invalidate();
        touchY = currentY;
    }

    /**
     * Moves every row by delta and recycles rows that leave the ring: a row reaching one row below
     * bottomBoundary jumps up by visibleRowCount + 2 rows and its index drops by as many, wrapped
     * by values.length, and the top edge mirrors this. With 31 values and 5 rows, index 2 leaving
     * the bottom becomes 2 − 7 + 31 = 26.
     */
    private void shiftItems(int delta) {
        for (int i = 0; i < items.length; i++) {
            items[i].offset += delta;

            if (items[i].offset >= bottomBoundary + itemHeight) {
                items[i].offset -= (visibleRowCount + 2) * itemHeight;
                items[i].index -= visibleRowCount + 2;
                if (items[i].index < 0) {
                    items[i].index += values.length;
                }
            } else if (items[i].offset <= topBoundary - itemHeight) {
                items[i].offset += (visibleRowCount + 2) * itemHeight;
                items[i].index += visibleRowCount + 2;
                if (items[i].index > values.length - 1) {
                    items[i].index -= values.length;
                }
            }

            // A row within a quarter row of the middle becomes current, e.g. itemHeight 80 gives a
            // 20 px window. Listener and click sound fire only when the number changes, so small
            // moves inside the window report nothing.
            if (Math.abs(items[i].offset - viewHeight / 2) < itemHeight / 4) {
                currentIndex = items[i].index;

                int cacheNumber = currentNumber;
                currentNumber = values[currentIndex];
                if (cacheNumber != currentNumber) {
                    if (null != valueChangedListener) {
                        // Old and new are numbers from values, not indexes; DatePicker turns their
                        // difference into a date step.
                        valueChangedListener.onValueChanged(this, cacheNumber, currentNumber);
                    }

                    if (null != soundListener && soundEnabled) {
                        soundListener.playClickSound();
                    }
                }
            }
        }
    }

    /**
     * Scroller.fling clamps travel to 0..maxY, ten text sizes, e.g. textSize 64 px allows at most
     * 640 px. Downward flings start at 0 and upward ones at maxY so either direction gets the full
     * span; touchY is set to the start so computeScroll's first step is only the scroller's own
     * movement.
     */
    private void fling(int velocity) {
        if (velocity > 0) { // fling from up to down
            int maxY = (int) (textSize * 10);
            touchY = 0;
            scroller.fling(0, touchY, 0, velocity, 0, 0, 0, maxY);
        } else if (velocity < 0) { // fling from down to up
            int maxY = (int) (textSize * 10);
            touchY = maxY;
            scroller.fling(0, touchY, 0, velocity, 0, 0, 0, maxY);
        }

        invalidate();
    }

    /**
     * index points into values; offset is the row's vertical center in view pixels.
     */
    class ScrollItem {

        public ScrollItem(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }

        public int offset;
        public int index;
    }

    public interface OnValueChangedListener {

        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollStateChangedListener {

        /**
         * The view is not scrolling.
         */
        int SCROLL_STATE_IDLE = 0;

        /**
         * The user is scrolling using touch, and his finger is still on the screen.
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * The user had previously been scrolling using touch and performed a
         * fling. The animation is now coasting to a stop.
         */
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(NumberPicker view, int scrollState);
    }

    /**
     * Does not invalidate; the 今日 label follows on the next draw.
     */
    public void setCurMonth(boolean curMonth) {
        this.isCurrentMonth = curMonth;
    }

    /**
     * Each of the three range setters re-clamps through updateRange and rebuilds the rows centered
     * on the current value, so call order matters: setting current before end clamps it against
     * the old end.
     */
    public NumberPicker setStartNumber(int startNumber) {
        this.startNumber = startNumber;
        updateRange();
        layoutItems();
        invalidate();
        return this;
    }

    public NumberPicker setEndNumber(int endNumber) {
        this.endNumber = endNumber;
        updateRange();
        layoutItems();
        invalidate();
        return this;
    }

    public NumberPicker setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        updateRange();
        layoutItems();
        invalidate();
        return this;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * initPaints rebuilds every paint, including the gradient paints without shaders, so
     * updateGradients must follow to restore the fades.
     */
    public NumberPicker setTextColor(int color) {
        this.textColor = color;
        initPaints();
        updateGradients();
        invalidate();
        return this;
    }

    /**
     * The gradients are derived from the background color, so they are rebuilt here.
     */
    public NumberPicker setPickerBackgroundColor(int color) {
        this.backgroundColor = color;
        updateGradients();
        invalidate();
        return this;
    }

    public NumberPicker setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
        return this;
    }

    /**
     * Reports only real state changes.
     */
    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }

        scrollState = state;
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }

    /**
     * soundEnabled gates the click sound in shiftItems.
     */
    @Override
    public void setSoundEffectsEnabled(boolean enabled) {
        super.setSoundEffectsEnabled(enabled);
        soundEnabled = enabled;
    }

    /**
     * Labels take effect on the next draw; range and values stay as they are, so the array must
     * cover values.length.
     */
    public NumberPicker setDisplayValues(String[] values) {
        displayValues = values;
        invalidate();
        return this;
    }

}
