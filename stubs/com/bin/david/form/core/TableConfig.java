// Stand-in for SmartTable's TableConfig.
package com.bin.david.form.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.bg.IRowBackgroundFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.format.grid.SimpleGridFormat;
import com.bin.david.form.data.style.LineStyle;

/**
 * What is shown, paddings, grid and cell formats, and the shared paint. The stand-in draws the content cells
 * only; table title, column titles and sequences are not drawn.
 */
public class TableConfig {

    /** A colour that is not set (use the default). */
    public static final int INVALID_COLOR = 0;

    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showColumnTitle = true;
    private boolean showScrollButton;
    private int columnTitleVerticalPadding;
    private int columnTitleHorizontalPadding;
    private int horizontalPadding;
    private int verticalPadding;
    private int sequenceHorizontalPadding;
    private int sequenceVerticalPadding;
    private int tableHorizontalMargin;
    private int contentTextSize;
    private int contentTextColor = Color.BLACK;
    private LineStyle contentGridStyle = new LineStyle();
    private IGridFormat tableGridFormat = new SimpleGridFormat();
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private IRowBackgroundFormat contentRowBackgroundFormat;
    private OnScrollButtonClickListener onScrollButtonClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnScrollButtonClickListener {
        void onClick(boolean isForward);
    }

    public TableConfig setShowTableTitle(boolean show) {
        showTableTitle = show;
        return this;
    }

    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return this;
    }

    public TableConfig setShowYSequence(boolean show) {
        showYSequence = show;
        return this;
    }

    public TableConfig setShowColumnTitle(boolean show) {
        showColumnTitle = show;
        return this;
    }

    /** Shows arrows at the table's sides that page it sideways through the listener. */
    public TableConfig setShowScrollButton(boolean show) {
        showScrollButton = show;
        return this;
    }

    public boolean isShowScrollButton() {
        return showScrollButton;
    }

    public TableConfig setOnScrollButtonClickListener(OnScrollButtonClickListener listener) {
        onScrollButtonClickListener = listener;
        return this;
    }

    public OnScrollButtonClickListener getOnScrollButtonClickListener() {
        return onScrollButtonClickListener;
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        columnTitleVerticalPadding = padding;
        return this;
    }

    public TableConfig setColumnTitleHorizontalPadding(int padding) {
        columnTitleHorizontalPadding = padding;
        return this;
    }

    /** Space between a cell's sides and its text. */
    public TableConfig setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        return this;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public TableConfig setVerticalPadding(int padding) {
        verticalPadding = padding;
        return this;
    }

    public TableConfig setSequenceHorizontalPadding(int padding) {
        sequenceHorizontalPadding = padding;
        return this;
    }

    public TableConfig setSequenceVerticalPadding(int padding) {
        sequenceVerticalPadding = padding;
        return this;
    }

    /** Space between the view's sides and the table. */
    public TableConfig setTableHorizontalMargin(int margin) {
        tableHorizontalMargin = margin;
        return this;
    }

    public int getTableHorizontalMargin() {
        return tableHorizontalMargin;
    }

    public TableConfig setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public TableConfig setContentGridStyle(LineStyle style) {
        contentGridStyle = style;
        return this;
    }

    public LineStyle getContentGridStyle() {
        return contentGridStyle;
    }

    /** Null draws no grid. */
    public TableConfig setTableGridFormat(IGridFormat format) {
        tableGridFormat = format;
        return this;
    }

    public IGridFormat getTableGridFormat() {
        return tableGridFormat;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        contentCellBackgroundFormat = format;
        return this;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    public TableConfig setContentRowBackgroundFormat(IRowBackgroundFormat format) {
        contentRowBackgroundFormat = format;
        return this;
    }

    public IRowBackgroundFormat getContentRowBackgroundFormat() {
        return contentRowBackgroundFormat;
    }

    /** The paint the formats draw with. */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Sets the paint up for a content cell's text: the content size; the colour from the cell background format, else
     * the cell's own text colour, else the content colour; the column's alignment, else centred.
     */
    @SuppressWarnings("unchecked")
    public void fillContentTextPaint(CellInfo cellInfo, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (contentTextSize > 0) {
            paint.setTextSize(contentTextSize);
        }
        int color = INVALID_COLOR;
        if (contentCellBackgroundFormat != null) {
            color = contentCellBackgroundFormat.getTextColor(cellInfo);
        }
        if (color == INVALID_COLOR) {
            color = cellInfo.textColor;
        }
        paint.setColor(color != INVALID_COLOR ? color : contentTextColor);
        Paint.Align align = cellInfo.column == null ? null : cellInfo.column.getTextAlign();
        paint.setTextAlign(align != null ? align : Paint.Align.CENTER);
    }

    /** The part of a cell its text is placed in: inside the horizontal padding. */
    public Rect textRect(Rect cell, Paint paint) {
        return new Rect(cell.left + horizontalPadding, cell.top, cell.right - horizontalPadding, cell.bottom);
    }
}
