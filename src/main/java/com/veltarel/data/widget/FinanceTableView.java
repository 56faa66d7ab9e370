/*
 * Shows a list of calendar rows as a five-column SmartTable inside an inflated layout, with a
 * header row that is an ordinary data bean and not the library's column titles.
 * setListFromRecyclerItem copies the list and calls buildTable, which reloads the rise, fall and
 * neutral colors, configures the table and attaches cell, row and text formats before handing over
 * the data. Those formats look rows up by index in the shared data list through getAffectByIndex,
 * so table row numbers and list indexes must stay aligned, with index 0 being the header. The
 * affect column draws an outlined or filled rounded box behind its text, chosen by the row's
 * affect value.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.core.SmartTable;
import com.veltarel.data.R;
import com.veltarel.data.model.FinanceTableBean;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.SettingData;

/**
 * Table of calendar rows built on SmartTable. buildTable puts a header bean at index 0 of the
 * copied list, so position 0 is styled as the header and real rows start at 1.
 */
public class FinanceTableView extends LinearLayout {

    /**
     * SmartTable found in the inflated layout; the formats read its config for the horizontal
     * padding.
     */
    private SmartTable<FinanceTableBean> table;

    private Context context;

    /**
     * Copy of the caller's list plus the header bean at index 0, read by getAffectByIndex while
     * the table draws.
     */
    private List<FinanceTableBean> data;


    /**
     * Color for a positive difference or positive affect; refreshColors sets it together with
     * fallColor according to the color setting.
     */
    private int riseColor;

    //下降的背景
    private int fallColor;

    /**
     * Color for a zero difference or a zero affect; it does not depend on the color setting.
     */
    private int neutralColor;


    //行背景渐变画笔
    Paint rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Reused rectangle for the affect box, reset on every affect cell draw and not allocated per
     * cell.
     */
    private RectF affectRect = new RectF();
    /**
     * Width of the affect box, 56dp; drawText also centres affect text half of this width left of
     * the cell's right edge.
     */
    private int rightPadding;
    /**
     * Height of the affect box, 19dp, centred vertically in the cell.
     */
    private int affectBoxHeight;


    public FinanceTableView(Context context) {
        super(context);
        initView(context);
    }

    public FinanceTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FinanceTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout that holds the SmartTable into this view and converts the box sizes to
     * pixels once.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.view_finance_table, this);

        rightPadding = AppUtils.dpToPx(context, 56f);
        affectBoxHeight = AppUtils.dpToPx(context, 19f);

        table = (SmartTable<FinanceTableBean>) findViewById(R.id.smart_table);
    }


    /**
     * Reads the color setting on every call, so a changed setting is picked up the next time the
     * table is built. When isColor() is true rise is red and fall is green, otherwise the two are
     * swapped.
     */
    public void refreshColors() {
        if (SettingData.getInstance(context.getApplicationContext()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }

        //中性
        neutralColor = SkinManager.getInstance().getColor(R.color.data_less_impact_night);
    }


    /**
     * A copy of the list is kept, and buildTable inserts a header bean at index 0 of it. It must
     * be non-null.
     */
    public void setListFromRecyclerItem(List<FinanceTableBean> dataList) {
        // Copying means the header insert in buildTable leaves the caller's list unchanged.
        this.data = new ArrayList<>(dataList);
        table.setCanVerticalScroll(false);
        buildTable();
    }

    /**
     * Colors are refreshed first so the formats, which read the color fields when they draw, see
     * current values.
     */
    private void buildTable() {
        refreshColors();
        setCommonConfig(table.getConfig());
        table.getConfig().setTableGridFormat((IGridFormat) null);
        table.getConfig().setContentCellBackgroundFormat(getBackgroundFormat());
        table.getConfig().setContentRowBackgroundFormat(getRowBackgroundFormat());

        //日期
        final com.bin.david.form.data.column.Column date = new com.bin.david.form.data.column.Column<>("日期", "date", getCellFormat());
        date.setFixed(true);
        date.setTextAlign(Paint.Align.LEFT);

        //预测值
        final com.bin.david.form.data.column.Column forecast = new com.bin.david.form.data.column.Column<>("预测值", "forecast", getCellFormat());
        forecast.setTextAlign(Paint.Align.RIGHT);

        //公布值
        final com.bin.david.form.data.column.Column result = new com.bin.david.form.data.column.Column<>("公布值", "result", getCellFormat());
        result.setTextAlign(Paint.Align.RIGHT);

        //预期差
        final com.bin.david.form.data.column.Column difference = new com.bin.david.form.data.column.Column<>("预期差", "difference", getCellFormat());
        difference.setTextAlign(Paint.Align.RIGHT);

        //影响
        final com.bin.david.form.data.column.Column desc = new com.bin.david.form.data.column.Column<>("影响", "desc", getAffectCellFormat());
        desc.setTextAlign(Paint.Align.RIGHT);

        // Column titles are hidden in setCommonConfig, so this bean carries the header text; each
        // Column's second argument names the bean field it shows and its first is the name the
        // formats compare against, e.g. "影响" picks the affect styling.
        FinanceTableBean tableBean = new FinanceTableBean();
        tableBean.date = "日期";
        tableBean.result = "公布值";
        tableBean.forecast = "预测值";
        tableBean.difference = "预期差";
        tableBean.desc = "影响";
        // Inserting at 0 makes the header table row 0, which is why every format treats row 0 as
        // the header and getAffectByIndex can use the row number as a list index.
        data.add(0, tableBean);
        // The column order given here, date, forecast, result, difference, desc, is the order
        // across the table.
        com.bin.david.form.data.table.TableData<FinanceTableBean> tableData = new com.bin.david.form.data.table.TableData<>("财经日历", data, date, forecast, result, difference, desc);
        table.setTableData(tableData);
    }

    private ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getBackgroundFormat() {
        return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo cell) {
                // Only the header row gets a fill color; data rows return 0.
                if (cell.row == 0) {
                    return SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                }
                return 0;
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                // Header text and the "待公布" and "未公布" values are muted before any column check, so
                // they override the result, difference and affect colors.
                if (cellInfo.row == 0) return SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
                if (TextUtils.equals(cellInfo.value, "待公布") || TextUtils.equals(cellInfo.value, "未公布")) {
                    return SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
                }
                if (cellInfo.column.getColumnName().equals("公布值")) {
                    return SkinManager.getInstance().getColor(R.color.public_blue_color);
                } else if (cellInfo.column.getColumnName().equals("预期差")) {
                    // The sign of the parsed difference picks the color: "0.3" gives riseColor,
                    // "-0.3" fallColor and "0" neutralColor.
                    if (NumberUtils.toDouble(cellInfo.value)>0) {
                        return riseColor;
                    } else if (NumberUtils.toDouble(cellInfo.value)<0) {
                        return fallColor;
                    } else {
                        return neutralColor;
                    }
                } else if (cellInfo.column.getColumnName().equals("影响")) {
                    // Outlined boxes (-1, 0, 1) keep the text in the box color, while filled boxes
                    // (-2, 2) get white text on the fill drawn in drawBackground. Any other value,
                    // including -3 from getAffectByIndex, falls through to the main text color.
                    if (getAffectByIndex(cellInfo.row) == -1) {
                        return fallColor;
                    } else if (getAffectByIndex(cellInfo.row) == -2) {
                        return SkinManager.getInstance().getColor(R.color.public_white_color);
                    } else if (getAffectByIndex(cellInfo.row) == 0) {
                        return neutralColor;
                    } else if (getAffectByIndex(cellInfo.row) == 1) {
                        return riseColor;
                    } else if (getAffectByIndex(cellInfo.row) == 2) {
                        return SkinManager.getInstance().getColor(R.color.public_white_color);
                    }
                }
                return SkinManager.getInstance().getColor(R.color.sk_main_text);
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);

                // The header row is skipped, so its text gets no box.
                if (cellInfo.column.getColumnName().equals("影响") && cellInfo.row != 0) {
                    // The box is rightPadding wide, ends one horizontal padding in from the cell's
                    // right edge and is centred vertically. At density 2 with rect.right 1000 and
                    // centerY 500: padding 24, width 112, height 38, giving left 864, right 976,
                    // top 481, bottom 519.
                    affectRect.set(
                            rect.right - rightPadding - table.getConfig().getHorizontalPadding(),
                            rect.centerY() - affectBoxHeight / 2,
                            rect.right - table.getConfig().getHorizontalPadding(),
                            rect.centerY() + affectBoxHeight / 2);
                    // Negative affect values use fallColor and positive ones riseColor, with 2 and
                    // -2 filled and the rest outlined; the passed paint's style and color are
                    // changed in place.
                    if (getAffectByIndex(cellInfo.row) == -1) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1f);
                        paint.setColor(fallColor);
                    } else if (getAffectByIndex(cellInfo.row) == -2) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(fallColor);
                    } else if (getAffectByIndex(cellInfo.row) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1f);
                        paint.setColor(neutralColor);
                    } else if (getAffectByIndex(cellInfo.row) == 1) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1f);
                        paint.setColor(riseColor);
                    } else if (getAffectByIndex(cellInfo.row) == 2) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(riseColor);
                    } else {
                        // Unknown affect values, such as -3 for a row past the end of the list,
                        // draw no box.
                        return;
                    }
                    // Corners use a 2dp radius on both axes.
                    canvas.drawRoundRect(affectRect, AppUtils.dpToPx(context, 2f), AppUtils.dpToPx(context, 2f), paint);
                }
            }

        };
    }

    /**
     * Sequences and column titles are hidden because row 0 of the data acts as the header.
     */
    private void setCommonConfig(com.bin.david.form.core.TableConfig tableConfig) {
        tableConfig
                .setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0)
                .setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dpToPx(context, 12f))
                .setVerticalPadding(AppUtils.dpToPx(context, 12f))
                .setTableHorizontalMargin(AppUtils.dpToPx(context, 16f));
    }

    private IDrawFormat<String> getCellFormat() {
        // Each column is a quarter of the screen less a 16dp margin on both sides: screenWidth
        // 1080 at density 3 gives (1080 - 96) / 4 = 246 px.
        final int cellWidth = (DeviceGlobals.screenWidth - AppUtils.dpToPx(context, 16f) * 2) / 4;
        com.bin.david.form.data.format.draw.SizedTextDrawFormat<String> cellFormat = new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(cellWidth, AppUtils.dpToPx(context, 40f)) {
            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> cell) {
                // Header text is 12dp and bold, data rows 14dp.
                if (cell.row == 0) {
                    return AppUtils.dpToPx(context, 12f);
                }
                return AppUtils.dpToPx(context, 14f);
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> cellInfo) {
                return cellInfo.row == 0;
            }
        };
        // The first row, the header, is given 36dp height.
        cellFormat.setFirstRowHeight(AppUtils.dpToPx(context, 36f));
        return cellFormat;
    }

    private IDrawFormat<String> getAffectCellFormat() {
        // Uses 12dp margins instead of 16dp, so at 1080 px and density 3 the width is (1080 - 72)
        // / 4 = 252 px, wider than the other columns.
        final int cellWidth = (DeviceGlobals.screenWidth - AppUtils.dpToPx(context, 12f) * 2) / 4;
        IDrawFormat<String> cellFormat = new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(cellWidth, AppUtils.dpToPx(context, 35f)) {

            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> cell) {
                // Header 14dp, a "--" value 15dp, any other value 12dp.
                if (cell.row == 0) {
                    return AppUtils.dpToPx(context, 14f);
                }
                if (TextUtils.equals(cell.data,"--")) {
                    return AppUtils.dpToPx(context, 15f);
                }
                return AppUtils.dpToPx(context, 12f);
            }

            @Override
            public void drawText(Canvas canvas, String s, Rect rect, Paint paint) {
                // The header is recognised by its text and not its row; any other text is centred
                // half the box width left of the cell's right edge, ignoring the column's RIGHT
                // alignment.
                if (TextUtils.equals("影响",s)) {
                    super.drawText(canvas, s, rect, paint);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(s, rect.right - rightPadding / 2, com.bin.david.form.utils.DrawUtils.getTextCenterY(rect.centerY(), paint), paint);
                }
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> cellInfo) {
                return cellInfo.row == 0;
            }
        };
        return cellFormat;
    }

    /**
     * Maps a table row to its bean's affect value, relying on list index matching row number
     * because the header sits at 0. Returns -3 when there is no data or the row is past the end, a
     * value no format styles.
     */
    private int getAffectByIndex(int index) {
        if (data == null) return -3;
        if (data.size() > index) return data.get(index).affect;
        return -3;
    }

    private com.bin.david.form.data.format.bg.IRowBackgroundFormat getRowBackgroundFormat() {
        return new com.bin.david.form.data.format.bg.IRowBackgroundFormat() {
            @Override
            public void drawBackground(Canvas canvas, Rect rowRect, Paint paint, int row) {
                // The header row gets no row background.
                if (row == 0) return;
                // Only even rows are striped, so with the header at 0 the first data row (1) is
                // plain and row 2 gets the gradient.
                if (row % 2 == 0) {
                    // The gradient runs horizontally from x 0 to the row's right edge and is built
                    // anew on each even-row draw.
                    rowPaint.setShader(new LinearGradient(0, 0, rowRect.right, 0,
                            SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start),
                            SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_end),
                            Shader.TileMode.CLAMP
                    ));
                    canvas.drawRect(rowRect, rowPaint);
                }
            }
        };
    }

}
