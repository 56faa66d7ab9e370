package org.veltarel.finance.trade.widget.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;

/**
 * 手势密码输入视图：3x3 的点阵，手指依次划过的点连成图案。Each cell is taken at most once;
 * lifting the finger reports the pattern to the listener.
 */
public class PatternView extends View {

    /**
     * How the entered pattern is drawn: Correct in the normal color, Wrong in the error color.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean inProgress;
    private float touchX = -1;
    private float touchY = -1;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int correctColor;
    private int wrongColor;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        refreshSkin();
    }

    /**
     * Reloads the colors from the current skin.
     */
    public void refreshSkin() {
        cn.feng.skin.manager.loader.SkinManager skin = cn.feng.skin.manager.loader.SkinManager.getInstance();
        normalColor = skin.getColor(R.color.sk_main_text_25alph);
        correctColor = skin.getColor(R.color.public_blue_color);
        wrongColor = skin.getColor(R.color.public_red_color);
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * In stealth mode the path is not drawn while it is entered.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float offsetX() {
        float size = cellSize() * 3;
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
    }

    private float offsetY() {
        float size = cellSize() * 3;
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
    }

    private float centerX(int column) {
        return offsetX() + cellSize() * column + cellSize() / 2f;
    }

    private float centerY(int row) {
        return offsetY() + cellSize() * row + cellSize() / 2f;
    }

    /**
     * The cell whose hit circle (a third of the cell) holds the point, or null.
     */
    private Cell hitCell(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        int column = (int) ((x - offsetX()) / size);
        int row = (int) ((y - offsetY()) / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        float radius = size / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // A cell lying straight between the last cell and this one is taken first, as the finger
        // passed over it.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!drawn[middle.getRow()][middle.getColumn()]) {
                    drawn[middle.getRow()][middle.getColumn()] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell cell = hitCell(x, y);
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                if (cell != null) {
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!inProgress) {
                    return true;
                }
                Cell cell = hitCell(x, y);
                if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!inProgress) {
                    return true;
                }
                inProgress = false;
                touchX = -1;
                touchY = -1;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        if (size <= 0) {
            return;
        }
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int pathColor = displayMode == DisplayMode.Wrong ? wrongColor : correctColor;
        float dotRadius = size / 12f;
        float ringRadius = size / 3f;
        ringPaint.setStrokeWidth(size / 40f);
        linePaint.setStrokeWidth(size / 20f);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = drawn[row][column] && showPath;
                dotPaint.setColor(selected ? pathColor : normalColor);
                canvas.drawCircle(centerX(column), centerY(row), dotRadius, dotPaint);
                if (selected) {
                    ringPaint.setColor(pathColor);
                    canvas.drawCircle(centerX(column), centerY(row), ringRadius, ringPaint);
                }
            }
        }

        if (!showPath || pattern.isEmpty()) {
            return;
        }
        linePaint.setColor(pathColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), linePaint);
        }
        if (inProgress && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
        }
    }
}
