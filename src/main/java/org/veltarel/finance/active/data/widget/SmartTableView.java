/*
 * Renders a two-dimensional array of TableOptionData as a SmartTable inside an inflated layout, in
 * one of three styles chosen by an integer table type (0, 1 or 2, as mapped by parseTableType).
 * showTable stores the type and hands the array to fillTable. fillTable configures padding, grid
 * lines and cell backgrounds, then builds the table data with a per-cell draw format that sizes
 * columns from the screen width. For type 2 the top-left cell's text is split on commas into
 * titleParts, which both getCellDrawFormat and the corner background read, so the split has to
 * happen before the draw format is built. Text, colour, size, weight and alignment come from each
 * cell's TableOptionData fields, with fixed fallbacks.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TitleColumnTextDrawFormat;
import com.bin.david.form.data.format.grid.TitleLineGridFormat;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.core.SmartTable;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.TableOptionData;

public class SmartTableView extends LinearLayout {

    private Context context;
    private SmartTable<TableOptionData> table;
    /**
     * Labels from the corner cell of a type 2 table, split on commas. They are acted on only when
     * there are more than one, and drawBackground draws exactly two or three of them. The corner
     * background format reads this field at draw time.
     */
    private String[] titleParts;
    /**
     * Holds 0, 1 or 2 as returned by parseTableType; it selects the grid flags, the background
     * format and the corner-label handling.
     */
    private int tableType = 0;
    /**
     * Outer length of the array given to fillTable; getCellDrawFormat divides the usable width by
     * it, using at most four.
     */
    private int rowCount;

    public SmartTableView(Context context) {
        super(context);
        initView(context);
    }

    public SmartTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so table is bound before any showTable call; the inflated
     * layout must contain a SmartTable with id smart_table.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_smart_table, this);
        table = (SmartTable<TableOptionData>) findViewById(R.id.smart_table);
    }

    /**
     * The type has to be stored before fillTable runs, because fillTable and the formats it
     * creates read it. The array is passed through ArrayTableData.transformColumnArray first, and
     * data[0][0] is still the top-left cell afterwards.
     */
    public void showTable(int tableType, TableOptionData[][] tableData) {
        this.tableType = tableType;
        table.setCanVerticalScroll(false);
        fillTable(ArrayTableData.transformColumnArray(tableData));
    }

    private void fillTable(TableOptionData[][] data) {
        // Must be set before getCellDrawFormat runs, which happens inside ArrayTableData.create
        // below.
        rowCount = data.length;
        setCommonConfig(table.getConfig());
        // The two flags are (true, false) for type 0, (false, true) for type 1 and (true, true)
        // for type 2.
        table.getConfig().setTableGridFormat(new TitleLineGridFormat(tableType != 1, tableType != 0));
        // The background format reads titleParts only when a cell is drawn, so it can be created
        // here, before titleParts is set.
        table.getConfig().setContentCellBackgroundFormat(getBackgroundFormat());

        // The corner cell of a corner table holds comma-separated labels that are drawn separately
        if (tableType == 2 && data[0][0] != null && data[0][0].data != null) {
            titleParts = data[0][0].data.split(",");
            // A single label with no comma stays in the cell as ordinary text. With two or more
            // labels the cell text becomes a space, so the formatter below prints a blank instead
            // of "--" and drawBackground paints the labels.
            if (titleParts.length > 1) {
                data[0][0].data = " ";
            }
        }
        // Uses an empty table name; getCellDrawFormat is evaluated here, after rowCount and
        // titleParts are ready.
        ArrayTableData tableData = ArrayTableData.create(table, "", data, getCellDrawFormat());
        ((Column) tableData.getColumns().get(0)).setFixed(true);
        tableData.setFormat(new com.bin.david.form.data.format.IFormat<TableOptionData>() {
            @Override
            public String format(TableOptionData tableOptionData) {
                // Null cells and cells with empty text show "--".
                return tableOptionData != null && !TextUtils.isEmpty(tableOptionData.data) ? tableOptionData.data : "--";
            }
        });
        tableData.setTextColorFormat(new com.bin.david.form.data.format.ITextColorFormat<TableOptionData>() {
            @Override
            public int getTextColor(TableOptionData tableOptionData) {
                int color;
                try {
                    // Parses nightColor under the external skin and dayTimeColor otherwise. A null
                    // cell or a missing or unparsable colour throws, and the skin's main text
                    // colour is used instead.
                    color = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? Color.parseColor(tableOptionData.nightColor) : Color.parseColor(tableOptionData.dayTimeColor);
                } catch (Exception e) {
                    color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
                }
                return color;
            }
        });
        table.setTableData(tableData);
    }

    /**
     * Hides the table title, both sequence bars and the column titles, so only the cell grid is
     * drawn; all paddings and the margin are dp values converted to pixels.
     */
    private void setCommonConfig(com.bin.david.form.core.TableConfig config) {
        config.setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0)
                .setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dp2px(context, 10.0F))
                .setVerticalPadding(AppUtils.dp2px(context, 10.0F))
                .setSequenceHorizontalPadding(AppUtils.dp2px(context, 4.0F))
                .setSequenceVerticalPadding(AppUtils.dp2px(context, 4.0F))
                .setTableHorizontalMargin(AppUtils.dp2px(context, 12.0F));
        // Content grid lines are 0.5dp wide in the skin's table line colour.
        com.bin.david.form.data.style.LineStyle line = new com.bin.david.form.data.style.LineStyle();
        line.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_line_color));
        line.setWidth((float) AppUtils.dp2px(context, 0.5f));
        config.setContentGridStyle(line);
    }

    private IDrawFormat<TableOptionData> getCellDrawFormat() {
        // Usable width is the screen width minus 12dp on each side, matching the table margin set
        // in setCommonConfig. For example, a 1080px screen at 3x density gives 1080 - 36*2 = 1008.
        int paddingLeft = DeviceGlobals.screenWidth - AppUtils.dp2px(context, 12.0F) * 2;
        // Value columns share that width, but it is split among at most four of them. With
        // rowCount 3 each gets 1008/3 = 336; with rowCount 6 each gets 1008/4 = 252.
        int averageValueOfScreen = rowCount < 4 ? paddingLeft / rowCount : paddingLeft / 4;
        // Half the usable width (504 in the example) goes to the constructor, together with the
        // per-column width and a 35dp value.
        int titlelw = paddingLeft / 2;
        TitleColumnTextDrawFormat<TableOptionData> result = new TitleColumnTextDrawFormat<TableOptionData>(titlelw, averageValueOfScreen, AppUtils.dp2px(context, 35.0F)) {
            @Override
            public int getTextSize(TableOptionData data) {
                // Uses fontSize in dp when it is present and parses to a non-zero number, so "18"
                // gives 18dp; otherwise the size is 15dp.
                return data != null && !TextUtils.isEmpty(data.fontSize) && NumberUtils.parseInt(data.fontSize) != 0 ?
                        AppUtils.dp2px(context, (float) NumberUtils.parseInt(data.fontSize)) : AppUtils.dp2px(context, 15.0F);
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<TableOptionData> cellInfo) {
                // A cell is bold only when textThick is exactly "1"; a null cell is never bold.
                return cellInfo.data != null ? TextUtils.equals(cellInfo.data.textThick, "1") : false;
            }

            @Override
            public Paint.Align getTextAlign(com.bin.david.form.data.CellInfo<TableOptionData> cellInfo) {
                // The first column is left-aligned and every other column is right-aligned.
                return cellInfo.col == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            }
        };
        // A 42dp first row leaves room for the corner labels, which drawBackground places as far
        // as 38dp below the top of the cell.
        if (tableType == 2 && titleParts != null && titleParts.length > 1) {
            result.setFirstRowHeight(AppUtils.dp2px(context, 42.0F));
        }
        return result;
    }

    /**
     * Picks one of three background formats by table type; type 0 and any other value fall to the
     * last branch. Each format passes the cell's own text colour through unchanged.
     */
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getBackgroundFormat() {
        return tableType == 1 ?
                new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
                    @Override
                    public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                        // Type 1: the first column is the header column.
                        return cellInfo.col == 0 ? cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_title_normal_color) : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_content_normal_color);
                    }

                    @Override
                    public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                        return cellInfo.textColor;
                    }
                }
                : tableType == 2 ?
                new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
                    @Override
                    public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                        // Type 2: the corner cell has its own colour, interior cells get the
                        // content colour, and the rest of row 0 and column 0 get the title colour.
                        if (cellInfo.col == 0 && cellInfo.row == 0) {
                            return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_corner_bg_color);
                        } else if (cellInfo.col != 0 && cellInfo.row != 0) {
                            return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_content_normal_color);
                        }
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_title_normal_color);
                    }

                    @Override
                    public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                        return cellInfo.textColor;
                    }

                    @Override
                    public void drawBackground(Canvas c, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
                        // The normal background is painted first, so the lines and labels land on
                        // top of it.
                        super.drawBackground(c, rect, cellInfo, paint);
                        if (cellInfo.row == 0 && cellInfo.col == 0 && titleParts != null && titleParts.length > 1) {
                            paint.setStrokeWidth(AppUtils.dp2px(context, 1.0F));
                            paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_corner_line_color));
                            // Two labels get one diagonal from top-left to bottom-right. Three
                            // labels get two lines meeting at the bottom-right corner, one
                            // starting 17dp down the left edge and one from the middle of the top
                            // edge.
                            if (titleParts.length == 2) {
                                c.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
                            } else if (titleParts.length == 3) {
                                c.drawLine(rect.left, rect.top + AppUtils.dp2px(context, 17.0f), rect.right, rect.bottom, paint);
                                c.drawLine(rect.left + rect.width() / 2.0f, rect.top, rect.right, rect.bottom, paint);
                            }
                            paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
                            // With two labels, the first sits in the lower-left triangle (a
                            // quarter across, 32dp down) and the second in the upper-right (three
                            // quarters across, 18dp down).
                            if (titleParts.length == 2) {
                                paint.setTextSize(AppUtils.dp2px(context, 10.0f));
                                c.drawText(titleParts[0], rect.left + rect.width() / 4.0f, rect.top + AppUtils.dp2px(context, 32.0f), paint);
                                c.drawText(titleParts[1], rect.left + rect.width() * 3 / 4.0f, rect.top + AppUtils.dp2px(context, 18.0f), paint);
                            } else if (titleParts.length == 3) {
                                paint.setTextSize(AppUtils.dp2px(context, 10.0f));
                                // With three labels, the first is left-aligned 5dp from the left
                                // edge and low in the cell, and the other two are centred higher
                                // up in the two upper sections.
                                paint.setTextAlign(Paint.Align.LEFT);
                                c.drawText(titleParts[0], rect.left + AppUtils.dp2px(context, 5.0f), rect.top + AppUtils.dp2px(context, 38.0f), paint);
                                paint.setTextAlign(Paint.Align.CENTER);
                                c.drawText(titleParts[1], rect.left + rect.width() / 4.0f + AppUtils.dp2px(context, 5.0f), rect.top + AppUtils.dp2px(context, 17.0f), paint);
                                c.drawText(titleParts[2], rect.left + rect.width() * 3 / 4.0f + AppUtils.dp2px(context, 5.0f), rect.top + AppUtils.dp2px(context, 12.0f), paint);
                            }
                        }
                    }
                } : new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                // Type 0 and others: the first row is the header row.
                return cellInfo.row == 0 ? cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_title_normal_color) : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.table_content_normal_color);
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                return cellInfo.textColor;
            }
        };
    }

    /**
     * Maps "upperTable" or "UpperTable" to 0 and "leftCornerTable" to 2; "leftTable" and any other
     * string give 1.
     */
    public static int parseTableType(String type) {
        int tableType = 1;
        switch (type) {
            case "upperTable":
            case "UpperTable":
                tableType = 0;
                break;
            case "leftTable":
            default:
                tableType = 1;
                break;
            case "leftCornerTable":
                tableType = 2;
                break;
        }
        return tableType;
    }
}
