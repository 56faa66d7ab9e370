// Stand-in for SmartTable's view.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.ITextColorFormat;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.matrix.MatrixHelper;

import java.util.List;

/**
 * Lays the table data's columns out side by side (cell sizes from each column's draw format), draws row
 * backgrounds, cell backgrounds, cell text and the grid, and scrolls sideways by drag or through its
 * MatrixHelper; fixed leading columns stay in place. Titles and sequences are not drawn.
 */
public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final MatrixHelper matrixHelper = new MatrixHelper(this);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CellInfo cellInfo = new CellInfo();
    private final Rect rect = new Rect();
    private final GestureDetector gestureDetector;
    private final int arrowZone;
    private TableData<T> tableData;
    private boolean canVerticalScroll = true;
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config.setContentTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        arrowZone = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        arrowPaint.setColor(0x99888888);
        arrowPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrixHelper.scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onScrollButtonTap(e.getX());
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public MatrixHelper getMatrixHelper() {
        return matrixHelper;
    }

    /** False: the view is as tall as the whole table and does not scroll up and down. */
    public void setCanVerticalScroll(boolean canVerticalScroll) {
        this.canVerticalScroll = canVerticalScroll;
        requestLayout();
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        tableData.parse();
        measureCells();
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void measureCells() {
        List<Column> columns = tableData.getColumns();
        int lines = tableData.getLineSize();
        columnWidths = new int[columns.size()];
        rowHeights = new int[lines];
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            columnWidths[c] = column.getDrawFormat().measureWidth(column, 0, config);
            for (int r = 0; r < lines; r++) {
                rowHeights[r] = Math.max(rowHeights[r], column.getDrawFormat().measureHeight(column, r, config));
            }
        }
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(sum(columnWidths) + 2 * config.getTableHorizontalMargin(), widthMeasureSpec);
        int tableHeight = sum(rowHeights);
        int height = canVerticalScroll ? resolveSize(tableHeight, heightMeasureSpec) : tableHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (handled && getParent() != null && matrixHelper.getMaxTranslateX() > 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private boolean onScrollButtonTap(float x) {
        TableConfig.OnScrollButtonClickListener listener = config.getOnScrollButtonClickListener();
        if (!config.isShowScrollButton() || listener == null) {
            return false;
        }
        int right = getWidth() - config.getTableHorizontalMargin();
        if (x >= right - arrowZone && matrixHelper.getTranslateX() < matrixHelper.getMaxTranslateX()) {
            listener.onClick(true);
            return true;
        }
        int left = config.getTableHorizontalMargin() + fixedWidth();
        if (x <= left + arrowZone && matrixHelper.getTranslateX() > 0) {
            listener.onClick(false);
            return true;
        }
        return false;
    }

    /** The width of the leading fixed columns. */
    private int fixedWidth() {
        int width = 0;
        if (tableData == null) {
            return 0;
        }
        List<Column> columns = tableData.getColumns();
        for (int c = 0; c < columns.size() && columns.get(c).isFixed(); c++) {
            width += columnWidths[c];
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        int left = config.getTableHorizontalMargin();
        int right = getWidth() - left;
        int fixed = fixedWidth();
        matrixHelper.setMaxTranslateX(sum(columnWidths) - (right - left));
        int scroll = matrixHelper.getTranslateX();
        int tableRight = Math.min(right, left + sum(columnWidths));
        int tableBottom = sum(rowHeights);

        if (config.getContentRowBackgroundFormat() != null) {
            int top = 0;
            for (int r = 0; r < rowHeights.length; r++) {
                backgroundPaint.reset();
                backgroundPaint.setAntiAlias(true);
                rect.set(left, top, tableRight, top + rowHeights[r]);
                config.getContentRowBackgroundFormat().drawBackground(canvas, rect, backgroundPaint, r);
                top += rowHeights[r];
            }
        }

        List<Column> columns = tableData.getColumns();
        int x = left;
        canvas.save();
        canvas.clipRect(left + fixed, 0, right, tableBottom);
        for (int c = 0; c < columns.size(); c++) {
            if (!columns.get(c).isFixed() || x - left >= fixed) {
                drawColumn(canvas, columns.get(c), c, x - scroll);
            }
            x += columnWidths[c];
        }
        canvas.restore();
        x = left;
        for (int c = 0; c < columns.size() && columns.get(c).isFixed(); c++) {
            drawColumn(canvas, columns.get(c), c, x);
            x += columnWidths[c];
        }

        IGridFormat grid = config.getTableGridFormat();
        if (grid != null) {
            gridPaint.reset();
            gridPaint.setAntiAlias(true);
            config.getContentGridStyle().fillPaint(gridPaint);
            grid.drawTableBorderGrid(canvas, left, 0, tableRight, tableBottom, gridPaint);
        }
        if (config.isShowScrollButton()) {
            drawScrollButtons(canvas, left + fixed, right, tableBottom);
        }
    }

    @SuppressWarnings("unchecked")
    private void drawColumn(Canvas canvas, Column column, int c, int x) {
        List<Object> values = column.getDatas();
        ITextColorFormat colorFormat = tableData.getTextColorFormat();
        ICellBackgroundFormat<CellInfo> background = config.getContentCellBackgroundFormat();
        IGridFormat grid = config.getTableGridFormat();
        int top = 0;
        for (int r = 0; r < rowHeights.length; r++) {
            Object value = r < values.size() ? values.get(r) : null;
            int textColor = colorFormat != null && value != null ? colorFormat.getTextColor(value) : TableConfig.INVALID_COLOR;
            cellInfo.set(column, value, column.format(value), r, c, textColor);
            rect.set(x, top, x + columnWidths[c], top + rowHeights[r]);
            if (background != null) {
                backgroundPaint.reset();
                backgroundPaint.setAntiAlias(true);
                background.drawBackground(canvas, rect, cellInfo, backgroundPaint);
            }
            column.getDrawFormat().draw(canvas, rect, cellInfo, config);
            if (grid != null) {
                gridPaint.reset();
                gridPaint.setAntiAlias(true);
                config.getContentGridStyle().fillPaint(gridPaint);
                grid.drawContentGrid(canvas, c, r, rect, cellInfo, gridPaint);
            }
            top += rowHeights[r];
        }
    }

    private void drawScrollButtons(Canvas canvas, int left, int right, int bottom) {
        float middle = bottom / 2f;
        float half = arrowZone / 3f;
        if (matrixHelper.getTranslateX() < matrixHelper.getMaxTranslateX()) {
            Path forward = new Path();
            forward.moveTo(right - arrowZone + half, middle - half);
            forward.lineTo(right - half, middle);
            forward.lineTo(right - arrowZone + half, middle + half);
            forward.close();
            canvas.drawPath(forward, arrowPaint);
        }
        if (matrixHelper.getTranslateX() > 0) {
            Path back = new Path();
            back.moveTo(left + arrowZone - half, middle - half);
            back.lineTo(left + half, middle);
            back.lineTo(left + arrowZone - half, middle + half);
            back.close();
            canvas.drawPath(back, arrowPaint);
        }
    }
}
