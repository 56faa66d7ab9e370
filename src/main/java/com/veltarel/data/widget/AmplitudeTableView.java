/*
 * Shows a four-column amplitude table (date, published value, forecast value, range) in a
 * SmartTable inflated from view_amplitude_table. A caller passes beans to setListFromRecyclerItem,
 * which turns off vertical scrolling and hands the list to fillTable. fillTable refreshes the rise
 * and fall colours, configures the table, builds the columns, inserts a header bean as row 0 and
 * sets the table data. The cell format, cell background format and row background format all treat
 * row 0 as the header. The text colour of the 波幅 column comes from the riseColor and fallColor
 * fields that refreshColors fills.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.bin.david.form.data.format.draw.SizedTextDrawFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.core.SmartTable;
import com.veltarel.data.R;
import com.veltarel.data.model.AmplitudeDataBean;
import com.veltarel.device.info.DeviceGlobals;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.SettingData;

/**
 * 波幅
 */
public class AmplitudeTableView extends LinearLayout {

    private Context context;
    /**
     * Shared paint for the striped row background. Its shader is replaced each time an even row is
     * drawn, so the gradient spans that row's current right edge.
     */
    Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours for values containing 涨 and 跌 in the 波幅 column. Only refreshColors sets them, so
     * they stay 0 until it first runs.
     */
    private int riseColor;
    private int fallColor;

    private SmartTable<AmplitudeDataBean> smartTable;

    public AmplitudeTableView(Context context) {
        super(context);
        initView(context);
    }

    public AmplitudeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AmplitudeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is attached to this view, so smart_table is looked up among this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_amplitude_table, this);
        smartTable =  findViewById(R.id.smart_table);
    }

    public void refreshColors(){
        // When the colour setting is on, rises use red and falls use green; otherwise the two are
        // swapped. This runs at the start of each fill, so a changed setting or skin takes effect
        // the next time the table is filled.
        if (SettingData.getInstance(context.getApplicationContext()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }
    }

    public void setListFromRecyclerItem(List<AmplitudeDataBean> dataBeans) {
        // Vertical scrolling is switched off before each fill. The list is then passed unchanged
        // to fillTable, which modifies it.
        smartTable.setCanVerticalScroll(false);
        fillTable(dataBeans);
    }

    private void fillTable(List<AmplitudeDataBean> amplitudeDataBeans) {
        refreshColors();
        setCommonConfig(smartTable.getConfig());
        // Clears the table's grid format. Cell and row backgrounds come from the two formats set
        // next.
        smartTable.getConfig().setTableGridFormat((IGridFormat)null);
        smartTable.getConfig().setContentCellBackgroundFormat(getListBackgroundFormat());
        smartTable.getConfig().setContentRowBackgroundFormat(getRowBackgroundFormat());

        // Each column binds a bean field by name ("date", "forecast", "result", "resultDesc") and
        // takes its size and font rules from getListCellFormat. The date column is left-aligned
        // and the other three are right-aligned.
        com.bin.david.form.data.column.Column date
                = new com.bin.david.form.data.column.Column<>("日期", "date", getListCellFormat());
        date.setTextAlign(Paint.Align.LEFT);
        com.bin.david.form.data.column.Column forecast
                = new com.bin.david.form.data.column.Column<>("预测值", "forecast", getListCellFormat());
        forecast.setTextAlign(Paint.Align.RIGHT);
        com.bin.david.form.data.column.Column publish
                = new com.bin.david.form.data.column.Column<>("公布值", "result", getListCellFormat());
        publish.setTextAlign(Paint.Align.RIGHT);
        com.bin.david.form.data.column.Column fluctuationRange
                = new com.bin.david.form.data.column.Column<>("波幅", "resultDesc", getListCellFormat());
        fluctuationRange.setTextAlign(Paint.Align.RIGHT);

        // setCommonConfig hides the column titles, so the header is drawn as an ordinary data row.
        // This bean holds the titles and is inserted at index 0 of the caller's list. The list
        // must therefore be mutable, and the caller sees the extra element afterwards. Every
        // format below treats row 0 as the header.
        AmplitudeDataBean amplitudeDataBean = new AmplitudeDataBean();
        amplitudeDataBean.date = "日期";
        amplitudeDataBean.result = "公布值";
        amplitudeDataBean.forecast = "预测值";
        amplitudeDataBean.resultDesc = "波幅";
        amplitudeDataBeans.add(0, amplitudeDataBean);

        // The order of the columns passed here, not the declaration order above, sets the
        // on-screen order: date, published value, forecast value, then range.
        com.bin.david.form.data.table.TableData<AmplitudeDataBean> tableData
                = new com.bin.david.form.data.table.TableData<>("波幅", amplitudeDataBeans, date, publish, forecast, fluctuationRange);

        smartTable.setTableData(tableData);
    }

    private void setCommonConfig(com.bin.david.form.core.TableConfig config) {
        // Hides the table title, both sequence strips and the column titles. Title padding is set
        // to zero, and cell padding to 12dp on both axes.
        config.setShowTableTitle(false).setShowXSequence(false).setShowYSequence(false)
                .setShowColumnTitle(false).setColumnTitleHorizontalPadding(0).setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dpToPx(context, 12)).setVerticalPadding(AppUtils.dpToPx(context, 12));
    }

    private IDrawFormat<String> getListCellFormat() {
        // Each of the four columns gets a quarter of the screen width after 16dp is taken off each
        // side. For example, if dpToPx(16) gives 48 on a 1080-pixel-wide screen, a column is (1080
        // - 96) / 4 = 246 pixels wide.
        int cellWidth = (DeviceGlobals.screenWidth - 2 * AppUtils.dpToPx(context, 16));
        SizedTextDrawFormat<String> cellFont = new SizedTextDrawFormat<String>(cellWidth / 4, AppUtils.dpToPx(context, 40)) {
            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> column) {
                // The header row uses 12dp bold text, and every data row uses 14dp regular text.
                if (column.row == 0) {
                    return AppUtils.dpToPx(context, 12);
                } else {
                    return AppUtils.dpToPx(context, 14);
                }
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> column) {
                return column.row == 0;
            }
        };

        // The header row's height is set separately here, to 36dp.
        cellFont.setFirstRowHeight(AppUtils.dpToPx(context, 36));
        return cellFont;
    }

    //单元格的背景色监听
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getListBackgroundFormat() {
        return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo column) {
                // Only the header row gets a cell fill. Data rows return 0 here, and their
                // striping comes from getRowBackgroundFormat.
                if (column.row == 0) {
                    return SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                } else {
                    return 0;
                }
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo column) {
                // Header cells, and values reading 待公布 or 未公布, use the secondary text colour in
                // every column. In the column named 波幅, a value containing 涨 takes riseColor and
                // one containing 跌 takes fallColor. 涨 is tested first, so a value containing both
                // is coloured as a rise. Everything else uses the main text colour.
                if (column.row == 0 ||
                        TextUtils.equals(column.value, "待公布") ||
                        TextUtils.equals(column.value, "未公布")) {
                    return SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
                } else if (column.column.getColumnName().equals("波幅")) {
                    if (column.value.contains("涨")) {
                        return riseColor;
                    } else if (column.value.contains("跌")) {
                        return fallColor;
                    } else {
                        return SkinManager.getInstance().getColor(R.color.sk_main_text);
                    }
                } else {
                    return SkinManager.getInstance().getColor(R.color.sk_main_text);
                }
            }
        };
    }

    //行的背景色监听
    private com.bin.david.form.data.format.bg.IRowBackgroundFormat getRowBackgroundFormat() {
        return new com.bin.david.form.data.format.bg.IRowBackgroundFormat() {
            @Override
            public void drawBackground(Canvas c, Rect rect, Paint paint, int row) {
                // Row 0 is the header and keeps its cell fill. Among data rows, only even indices
                // (2, 4, …) get the horizontal gradient, so the first data row is plain and
                // striping alternates from there.
                if (row == 0) {
                    return;
                }
                if (row % 2 == 0) {
                    gradientPaint.setShader(new LinearGradient(0, 0, rect.right, 0,
                            SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start),
                            SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_end), Shader.TileMode.CLAMP));
                    c.drawRect(rect, gradientPaint);
                }
            }
        };
    }

}
