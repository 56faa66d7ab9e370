/*
 * Shows a two-dimensional array of TableOptionData cells in a SmartTable, styled by one of three
 * table types. showTable stores the type, reshapes the array and hands it to fillTable. fillTable
 * sets the shared spacing and grid line style, then picks the grid, row and cell background
 * formats for the type. It then builds the column data with a draw format that sizes columns from
 * the screen width, and adds text and color formats. The fields rowCount and splitTitles are
 * written in fillTable and read later by the draw and background callbacks, so they describe the
 * most recently shown data.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TitleColumnTextDrawFormat;
import com.bin.david.form.data.format.grid.TitleLineGridFormat;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.core.SmartTable;
import com.veltarel.data.R;
import com.veltarel.data.model.TableOptionData;
import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;

public class SmartTableView extends LinearLayout {

    /**
     * Type codes passed to showTable. Each one selects different grid, background and
     * first-row-height rules in the private builders below.
     */
    public static final int TABLE = 0;

    public static final int UPPER_TABLE = 1;

    public static final int LEFT_CORNER_TABLE = 2;

    /**
     * 表格类型
     */
    private int tableType = TABLE;

    private Context context;

    /**
     * Found in the inflated view_smart_table layout by initView, which every constructor calls
     * before anything else can use it.
     */
    private SmartTable<TableOptionData> smartTable;

    /**
     * Length of the outer array after showTable's transform. It sets column widths and text
     * alignment, and getCellDrawFormat reads it, so fillTable assigns it first.
     */
    private int rowCount;

    /**
     * Comma-separated parts of the top-left cell's text, used only for LEFT_CORNER_TABLE. With two
     * or three parts, the corner cell gets diagonal lines and labels. It is reassigned only in
     * fillTable's corner branch and keeps its previous value otherwise.
     */
    private String[] splitTitles;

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


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_smart_table, this);
        smartTable = (SmartTable<TableOptionData>) findViewById(R.id.smart_table);
    }


    /**
     * 展示表格
     *
     * @param tableType 展示表格的类型
     * @param tableData 展示数据
     */
    public void showTable(int tableType, TableOptionData[][] tableData) {
        this.tableType = tableType;
        smartTable.setCanVerticalScroll(false);
        // Reshapes the array into the form ArrayTableData.create takes. All later indexing,
        // including the rowCount below, uses the reshaped array.
        tableData = ArrayTableData.transformColumnArray(tableData);

        fillTable(tableData);
    }

    //填充表格
    private void fillTable(TableOptionData[][] tableData) {
        // Must be set before getCellDrawFormat runs inside the create call below, because the
        // column widths are computed from it.
        rowCount = tableData.length;
        //每个table模块进行不同模块的样式处理
        setCommonConfig(smartTable.getConfig());
        if (tableType == UPPER_TABLE || tableType == LEFT_CORNER_TABLE) {
            // Both title-line types use TitleLineGridFormat, and its flag is true only for
            // LEFT_CORNER_TABLE.
            smartTable.getConfig().setTableGridFormat(new TitleLineGridFormat(tableType == LEFT_CORNER_TABLE ? true : false));
        }
        if (tableType == TABLE) {
            // A plain TABLE has no title grid format. Instead it gets the alternating row shading
            // from getRowBackgroundFormat.
            smartTable.getConfig().setTableGridFormat((com.bin.david.form.data.format.grid.IGridFormat) null);
            smartTable.getConfig().setContentRowBackgroundFormat(getRowBackgroundFormat());
        }
        smartTable.getConfig().setContentCellBackgroundFormat(getBackgroundFormat());

        //以下都是自定义的表格格式
        if (tableType == LEFT_CORNER_TABLE && tableData[0][0] != null && tableData[0][0].data != null) {
            splitTitles = tableData[0][0].data.split(",");
            if (splitTitles.length > 1) {
                tableData[0][0].data = " ";
            }
        }

        // getCellDrawFormat is evaluated here, after rowCount and splitTitles are set, so the
        // widths and first-row height match this data.
        ArrayTableData<TableOptionData> simpleTableData = ArrayTableData.create(smartTable, "", tableData,
                getCellDrawFormat());

        // Pins the first column, which holds the row labels.
        simpleTableData.getColumns().get(0).setFixed(true);

        //text 处理
        simpleTableData.setFormat(new com.bin.david.form.data.format.IFormat<TableOptionData>() {
            @Override
            public String format(TableOptionData column) {
                // Null cells and empty text show "--". A single space is not empty, so it passes
                // through as blank.
                if (column == null || TextUtils.isEmpty(column.data)) {
                    return "--";
                }
                return column.data;
            }
        });

        //font Color 处理
        simpleTableData.setTextColorFormat(new com.bin.david.form.data.format.ITextColorFormat<TableOptionData>() {
            @Override
            public int getTextColor(TableOptionData cellInfo) {
                // Uses the night color under an external skin and the daytime color otherwise. Any
                // exception while parsing, such as a missing or malformed color string, falls back
                // to the skin's main text color.
                try {
                    if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                        return Color.parseColor(cellInfo.nightColor);
                    }
                    return Color.parseColor(cellInfo.dayTimeColor);
                } catch (Exception e) {
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
                }
            }
        });

        smartTable.setTableData(simpleTableData);
    }

    //处理公共的
    private void setCommonConfig(com.bin.david.form.core.TableConfig config) {
        // Hides every title and sequence header and sets 12dp cell padding. The 16dp horizontal
        // margin matches the two 16dp margins that getCellDrawFormat subtracts from the screen
        // width.
        config.setShowTableTitle(false).setShowXSequence(false)
                .setShowYSequence(false).setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0).setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dpToPx(context, 12))
                .setVerticalPadding(AppUtils.dpToPx(context, 12))
                .setSequenceHorizontalPadding(AppUtils.dpToPx(context, 12))
                .setSequenceVerticalPadding(AppUtils.dpToPx(context, 12))
                .setTableHorizontalMargin(AppUtils.dpToPx(context, 16));

        //表格线的处理，颜色，宽度
        com.bin.david.form.data.style.LineStyle cellBG = new com.bin.david.form.data.style.LineStyle();
        cellBG.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        cellBG.setWidth((float) AppUtils.dpToPx(context, 1));
        config.setContentGridStyle(cellBG);
    }

    /**
     * text 相关的format定制
     */
    private IDrawFormat<TableOptionData> getCellDrawFormat() {
        // Example: a 1080px screen at 3x density gives with = 1080 - 48*2 = 984px.
        int with = (DeviceGlobals.screenWidth
                - AppUtils.dpToPx(context, 16) * 2);
        // Fewer than 4 columns split the width evenly. Otherwise each column gets a quarter of it,
        // and the table scrolls sideways. With 984px: 3 columns give 328px each, 6 columns give
        // 246px each, and classWith is 492px.
        int itemWight = rowCount < 4 ? with / rowCount : with / 4;
        int classWith = with / 2;

        TitleColumnTextDrawFormat<TableOptionData> cellDrawFormat = new TitleColumnTextDrawFormat<TableOptionData>(classWith,
                itemWight,
                AppUtils.dpToPx(context, 40)) {

            @Override
            public int getTextSize(TableOptionData data) {
                //有字体大小才取出来字体
                if (data == null || TextUtils.isEmpty(data.fontSize) || NumberUtils.parseInt(data.fontSize) == 0) {
                    return AppUtils.dpToPx(context, 15);
                }
                return AppUtils.dpToPx(context, NumberUtils.parseInt(data.fontSize));
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<TableOptionData> cell) {
                if (cell.data != null) {
                    // Bold only when textThick is exactly "1".
                    return TextUtils.equals(cell.data.textThick, "1");
                }
                return false;
            }

            @Override
            public Paint.Align getTextAlign(com.bin.david.form.data.CellInfo<TableOptionData> cell) {
                // Tables with one or two columns center all text. Wider tables align the label
                // column left and the value columns right.
                if (rowCount <= 2) {
                    return Paint.Align.CENTER;
                }

                if (cell.col == 0) {
                    return Paint.Align.LEFT;
                }
                return Paint.Align.RIGHT;
            }
        };

        // A corner with split titles needs a taller 44dp first row to fit the stacked labels.
        // Otherwise the first row is 36dp, as in TABLE. UPPER_TABLE keeps the format's own
        // default.
        if (tableType == LEFT_CORNER_TABLE) {
            if (splitTitles != null && splitTitles.length > 1) {
                cellDrawFormat.setFirstRowHeight(AppUtils.dpToPx(context, 44));
            } else {
                cellDrawFormat.setFirstRowHeight(AppUtils.dpToPx(context, 36));
            }
        }

        if (tableType == TABLE) {
            cellDrawFormat.setFirstRowHeight(AppUtils.dpToPx(context, 36));
        }

        return cellDrawFormat;
    }

    /**
     * 单元格背景格式
     */
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getBackgroundFormat() {
        // UPPER_TABLE shades the label column (col 0) darker than the value cells.
        if (tableType == UPPER_TABLE) {
            return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
                @Override
                public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                    if (cellInfo.col == 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                    }
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_20);
                }

                @Override
                public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                    return cellInfo.textColor;
                }
            };
        }

        if (tableType == LEFT_CORNER_TABLE) {
            return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {

                @Override
                public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                    // The corner cell is darkest. Interior cells are lightest. The first row and
                    // first column share the middle shade.
                    if (cellInfo.col == 0 && cellInfo.row == 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_80);
                    } else if (cellInfo.col != 0 && cellInfo.row != 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_20);
                    }
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                }

                @Override
                public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                    return cellInfo.textColor;
                }

                @Override
                public void drawBackground(Canvas c, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
                    super.drawBackground(c, rect, cellInfo, paint);
                    // Only the top-left cell gets extra drawing, and only when its text split into
                    // at least two parts.
                    if (cellInfo.row != 0 || cellInfo.col != 0) {
                        return;
                    }
                    if (splitTitles == null || splitTitles.length <= 1) {
                        return;
                    }

                    paint.setStrokeWidth(AppUtils.dpToPx(context, 1));
                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));

                    // Two parts get one diagonal from top-left to bottom-right. Three parts get
                    // two lines fanning into the bottom-right corner: one from 17dp down the left
                    // edge, one from the top midpoint.
                    if (splitTitles.length == 2) {
                        c.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
                    } else if (splitTitles.length == 3) {
                        c.drawLine(rect.left, rect.top + AppUtils.dpToPx(context, 17), rect.right, rect.bottom, paint);
                        c.drawLine(rect.left + rect.width() / 2.0f, rect.top, rect.right, rect.bottom, paint);
                    }

                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                    // Two parts: the first label goes in the lower-left triangle and the second in
                    // the upper-right. Three parts: one label goes in each of the three wedges
                    // made by the lines above.
                    if (splitTitles.length == 2) {
                        paint.setTextSize(AppUtils.dpToPx(context, 10));
                        c.drawText(splitTitles[0], rect.left + rect.width() / 4.0f,
                                rect.top + AppUtils.dpToPx(context, 32), paint);

                        c.drawText(splitTitles[1], rect.left + rect.width() * 3.0f / 4.0f,
                                rect.top + AppUtils.dpToPx(context, 18), paint);
                    } else if (splitTitles.length == 3) {
                        paint.setTextSize(AppUtils.dpToPx(context, 10));
                        paint.setTextAlign(Paint.Align.LEFT);
                        c.drawText(splitTitles[0], rect.left + AppUtils.dpToPx(context, 5),
                                rect.top + AppUtils.dpToPx(context, 38), paint);

                        paint.setTextAlign(Paint.Align.CENTER);
                        c.drawText(splitTitles[1], rect.left + rect.width() / 4.0f + AppUtils.dpToPx(context, 5),
                                rect.top + AppUtils.dpToPx(context, 17), paint);

                        c.drawText(splitTitles[2], rect.left + rect.width() * 3.0f / 4.0f + AppUtils.dpToPx(context, 5),
                                rect.top + AppUtils.dpToPx(context, 12), paint);
                    }

                }
            };
        }

        //默认处理
        return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                if (cellInfo.row == 0) {
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                }
                // A color of 0 is fully transparent, so only the first row is shaded.
                return 0;

            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                return cellInfo.textColor;
            }
        };

    }


    /**
     * A single Paint reused by every row draw. Its shader is replaced on each call with one
     * spanning that row's width.
     */
    Paint rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 行与行之间的背景
     */
    private com.bin.david.form.data.format.bg.IRowBackgroundFormat getRowBackgroundFormat() {
        return new com.bin.david.form.data.format.bg.IRowBackgroundFormat() {
            @Override
            public void drawBackground(Canvas c, Rect rect, Paint paint, int row) {
                //去掉第一行
                if (row == 0) {
                    return;
                }
                // Row 0 is skipped and odd rows are left bare, so the gradient lands on rows 2, 4,
                // 6 and so on, giving alternating bands.
                if (row % 2 == 0) {
                    rowPaint.setShader(new LinearGradient(0, 0, rect.right, 0,
                            cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start),
                            cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_end),
                            Shader.TileMode.CLAMP));
                    c.drawRect(rect, rowPaint);
                }
            }
        };
    }

    /**
     * 左侧表
     */
    public final static String LEFT_TABLE = "leftTable";

    /**
     * 上侧表格
     */
    public final static String UPPER_TABLE_NAME = "upperTable";

    public final static String UPPER_TABLE_ = "UpperTable";

    /**
     * 左上书签的表格
     */
    public final static String LEFT_CORNER_TABLE_NAME = "leftCornerTable";


    /**
     * Maps a table name to a type code: "leftTable" gives UPPER_TABLE, both upper-table spellings
     * give TABLE, and "leftCornerTable" gives LEFT_CORNER_TABLE. Any other name falls back to
     * UPPER_TABLE.
     */
    public static int tableTypeFromName(String tableName) {
        switch (tableName) {
            case LEFT_TABLE:
                return UPPER_TABLE;
            case UPPER_TABLE_NAME:
            case UPPER_TABLE_:
                return TABLE;
            case LEFT_CORNER_TABLE_NAME:
                return LEFT_CORNER_TABLE;
        }
        return UPPER_TABLE;
    }

}
