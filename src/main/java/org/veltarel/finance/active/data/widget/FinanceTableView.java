/*
 * Shows a finance calendar table built on SmartTable. setListFromRecyclerItem copies the caller's
 * rows, and buildTable refreshes the skin colors, configures the table, prepends a header bean and
 * binds five columns to the bean's fields. Column titles are turned off, so row 0 acts as the
 * header and the formats check row == 0 to style it. Text colors come from the skin manager, and
 * rise and fall colors are swapped by the user's color setting. The impact column reads each row's
 * affect code through getAffectValue and draws a rounded pill behind its text, outlined or filled
 * according to that code.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.grid.TitleLineGridFormat;
import com.bin.david.form.core.SmartTable;

import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.FinanceTableBean;
import org.veltarel.finance.common.SettingData;

/**
 * 财经日历——表格控件
 */
public class FinanceTableView extends LinearLayout{
    private Context context;
    private SmartTable<FinanceTableBean> table;
    /**
     * Width of the impact pill (56dp) and the offset used to center its text; the cell width
     * itself comes from getCellFormat.
     */
    private int columnWidth;
    private List<FinanceTableBean> tableData;
    private int upColor;  // 涨
    private int downColor;  // 跌
    private int neutralColor;  // 中性
    /**
     * Reused for every impact cell drawn in drawBackground.
     */
    private RectF affectRect = new RectF();
    /**
     * Pill height, 20dp, centered vertically in the impact cell.
     */
    private int pillHeight;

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

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_finance_table, this);

        columnWidth = AppUtils.dp2px(context, 56);
        pillHeight = AppUtils.dp2px(context, 20);

        table = (SmartTable<FinanceTableBean>) findViewById(R.id.smart_table);
    }

    public void refreshColors(){
        // When the color setting is on, rises use red and falls green; otherwise the two are
        // swapped. The neutral color does not depend on the setting.
        if (SettingData.getInstance(context.getApplicationContext()).isColor()){
            upColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }else {
            downColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            upColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }
        neutralColor = SkinManager.getInstance().getColor(R.color.data_less_impact_night);
    }

    public void setListFromRecyclerItem(List<FinanceTableBean> bean){
        // A copy of the caller's list is used, and buildTable inserts the header row into it at
        // index 0.
        tableData = new ArrayList<>(bean);
        table.setCanVerticalScroll(false);
        buildTable();
    }

    private void buildTable(){
        // Colors are read again on every rebuild, so a changed color setting or skin applies when
        // the next list is set.
        refreshColors();

        setCommonConfig(table.getConfig());
        table.getConfig().setTableGridFormat(new TitleLineGridFormat(true, false));
        table.getConfig().setContentCellBackgroundFormat(getBackgroundFormat());  // 表格每项的背景样式、字体颜色

        // The second argument names the FinanceTableBean field that fills the column; the title
        // string is also what the color and pill rules match on.
        com.bin.david.form.data.column.Column columnDate = new com.bin.david.form.data.column.Column<>("日期", "date", getCellFormat());  // 列
        // The date column is fixed, staying in place while the other columns scroll horizontally.
        columnDate.setFixed(true);
        columnDate.setTextAlign(Paint.Align.LEFT);  // 左对齐
        com.bin.david.form.data.column.Column columnPreDict = new com.bin.david.form.data.column.Column<>("预测值", "forecast", getCellFormat());
        columnPreDict.setTextAlign(Paint.Align.RIGHT);
        com.bin.david.form.data.column.Column columnPublish = new com.bin.david.form.data.column.Column<>("公布值", "result", getCellFormat());
        columnPublish.setTextAlign(Paint.Align.RIGHT);
        com.bin.david.form.data.column.Column columnPreDictError = new com.bin.david.form.data.column.Column<>("预期差", "difference", getCellFormat());
        columnPreDictError.setTextAlign(Paint.Align.RIGHT);
        com.bin.david.form.data.column.Column columnImpact = new com.bin.david.form.data.column.Column<>("影响", "desc", getAffectCellFormat());
        columnImpact.setTextAlign(Paint.Align.RIGHT);

        // 表头单独一条数据
        FinanceTableBean bean = new FinanceTableBean();
        // The header bean carries the column titles as its field values, so the same cell formats
        // draw it, told apart only by row 0.
        bean.date = "日期";
        bean.result = "公布值";
        bean.forecast = "预测值";
        bean.difference = "预期差";
        bean.desc = "影响";
        // Row 0 is now the header, so table row n matches tableData index n. The "t.row == 0" header
        // checks and getAffectValue depend on this.
        tableData.add(0, bean);

        // The table title passed here is not drawn, because setCommonConfig turns table titles
        // off.
        com.bin.david.form.data.table.TableData<FinanceTableBean> tableInfo = new com.bin.david.form.data.table.TableData<>("财经日历", tableData, columnDate, columnPreDict, columnPublish, columnPreDictError, columnImpact);
        table.setTableData(tableInfo);
    }

    // 表格样式
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getBackgroundFormat() {
        return new BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {

            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo t) {
                int color;
                if (t.row == 0){  // 表关头背景颜色设置
                    color = SkinManager.getInstance().getColor(R.color.table_title_normal_color);
                }else {  // 表内容 背景颜色
                    color = SkinManager.getInstance().getColor(R.color.table_content_normal_color);
                }
                return color;
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo t) {
                int color;
                // Header cells and not-yet-published values (待公布, 未公布) take the sub-text color
                // before any column rule is checked.
                if (t.row == 0 || TextUtils.equals(t.value, "待公布") || TextUtils.equals(t.value, "未公布")) {
                    color = SkinManager.getInstance().getColor(R.color.sk_sub_text);
                } else {
                    // Columns are matched by their title strings, so a title changed in buildTable
                    // must also change here and in drawBackground.
                    if (t.column.getColumnName().equals("公布值")){
                        color = SkinManager.getInstance().getColor(R.color.public_blue_color);
                    }else if(t.column.getColumnName().equals("预期差")){
                        // The difference column colors by sign: 0.3 gives upColor, -0.1 gives
                        // downColor, and 0 gives the neutral color.
                        if(NumberUtils.toDouble(t.value) > 0){
                            color = upColor;
                        }else if(NumberUtils.toDouble(t.value)  < 0){
                            color = downColor;
                        }else{
                            color = neutralColor;
                        }
                    }else if(t.column.getColumnName().equals("影响")){
                        // Impact codes -1, 0 and 1 draw an outlined pill, and the text takes the
                        // outline's color; -2 and 2 draw a filled pill, so the text is white; any
                        // other code, including -3 from getAffectValue, uses the main text color.
                        if(getAffectValue(t.row) == -1){
                            color = downColor;
                        }else if(getAffectValue(t.row) == -2){
                            color = SkinManager.getInstance().getColor(R.color.public_white_color);
                        }else if(getAffectValue(t.row) == 0){
                            color = neutralColor;
                        }else if(getAffectValue(t.row) == 1){
                            color = upColor;
                        }else if(getAffectValue(t.row) == 2){
                            color = SkinManager.getInstance().getColor(R.color.public_white_color);
                        }else{
                            color = SkinManager.getInstance().getColor(R.color.sk_main_text);
                        }
                    }else{
                        color = SkinManager.getInstance().getColor(R.color.sk_main_text);
                    }
                }
                return color;
            }

            @Override
            public void drawBackground(Canvas c, Rect rect, com.bin.david.form.data.CellInfo col, Paint paint) {
                super.drawBackground(c, rect, col, paint);
                // The pill is painted over the library's background fill, and only in data rows,
                // never on the header.
                if (col.column.getColumnName().equals("影响") && col.row != 0){
                    // The pill is right-aligned inside the cell's horizontal padding. With padding
                    // 30, columnWidth 168 and a cell whose right edge is 1000, it spans x 802 to
                    // 970, pillHeight tall around the cell's center line.
                    affectRect.set(rect.right - columnWidth - table.getConfig().getHorizontalPadding(),
                            rect.centerY()-pillHeight / 2,
                            rect.right - table.getConfig().getHorizontalPadding(),
                            rect.centerY()+pillHeight / 2);

                    if(getAffectValue(col.row) == -1){
                        // 空心
                        paint.setStyle(Paint.Style.STROKE);
                        // Outlined pills use a 1px stroke, in the fall color for code -1, neutral
                        // for 0 and the rise color for 1.
                        paint.setStrokeWidth(1);
                        paint.setColor(downColor);
                    }else if(getAffectValue(col.row) == -2){
                        // 实心
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(downColor);
                    }else if(getAffectValue(col.row) == 0){
                        // 空心
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setColor(neutralColor);
                    }else if(getAffectValue(col.row) == 1){
                        // 空心
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setColor(upColor);
                    }else if(getAffectValue(col.row) == 2){
                        // 实心
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(upColor);
                    }
                    // Corners are rounded with a 3dp radius on both axes.
                    c.drawRoundRect(affectRect, AppUtils.dp2px(context, 3), AppUtils.dp2px(context, 3), paint);
                }
            }
        };
    }

    // 表格公用配置
    private void setCommonConfig(com.bin.david.form.core.TableConfig config){
        // Column titles are hidden, since row 0 of the data serves as the header. The 12dp
        // horizontal table margin is the same value subtracted twice in the column-width
        // calculation.
        config.setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0)
                .setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dp2px(context, 10))
                .setVerticalPadding(AppUtils.dp2px(context, 10))
                .setTableHorizontalMargin(AppUtils.dp2px(context, 12));

        // 线条颜色、宽度
        com.bin.david.form.data.style.LineStyle line = new com.bin.david.form.data.style.LineStyle();
        // Grid lines are 0.5dp wide in the skin's table line color.
        line.setColor(SkinManager.getInstance().getColor(R.color.table_line_color));
        line.setWidth((float) AppUtils.dp2px(context, 0.5f));
        config.setContentGridStyle(line);

    }

    /**
     * Every column built with this format shares one width: the screen width minus two 12dp
     * margins, divided by 4. With a 1080 screen width and 12dp as 36, that is (1080 - 72) / 4 =
     * 252; rows are 35dp tall.
     */
    private IDrawFormat<String> getCellFormat(){  // 返回 数据样式
        // 列宽、行高
        int width = (DeviceGlobals.screenWidth - (AppUtils.dp2px(context, 12) * 2)) / 4;
        return new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(width, AppUtils.dp2px(context, 35)) {
            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> col) {
                int textSize;  // 表格字体大小
                // Header text is 14dp and data text 15dp; isBold also singles out row 0.
                if (col.row == 0){  // 表关头
                    textSize = AppUtils.dp2px(context, 14);
                }else{  // 表内容
                    textSize = AppUtils.dp2px(context, 15);
                }
                return textSize;
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> t) {
                // 第一行为表头
                return t.row == 0;
            }

        };
    }

    /**
     * Same width and row height as getCellFormat, but with smaller text for impact labels and text
     * drawn over the pill.
     */
    private IDrawFormat<String> getAffectCellFormat(){  // 返回 数据样式
        // 列宽、行高
        int width = (DeviceGlobals.screenWidth - (AppUtils.dp2px(context, 12) * 2)) / 4;

        return new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(width, AppUtils.dp2px(context, 35)) {
            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> col) {
                int textSize;
                if (col.row == 0){  // 表关头
                    textSize = AppUtils.dp2px(context, 14);
                }else{  // 表内容
                    // The placeholder -- keeps the 15dp size of other data cells; real impact
                    // labels use 12dp inside the 20dp pill.
                    if (TextUtils.equals(col.data, "--")){
                        textSize = AppUtils.dp2px(context, 15);
                    }else {
                        textSize = AppUtils.dp2px(context, 12);
                    }
                }
                return textSize;
            }

            // The header is detected by its text 影响, not by row. Other values are centered
            // horizontally at columnWidth / 2 left of the cell's right edge, with the baseline
            // from getTextCenterY so the text sits on the cell's center line.
            @Override
            public void drawText(Canvas c, String value, Rect rect, Paint paint) {
                // 表头按默认方式绘制，其余文字居中画在影响标签上
                if (TextUtils.equals("影响", value)){
                    super.drawText(c, value, rect, paint);
                }else {paint.setTextAlign(Paint.Align.CENTER);
                    // 在矩形的right - columnWidth / 2(标签的中心)的位置 画文字
                    c.drawText(value, rect.right - columnWidth / 2, com.bin.david.form.utils.DrawUtils.getTextCenterY(rect.centerY(), paint), paint);
                }
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> t) {
                // 第一行为表头
                return t.row == 0;
            }

        };
    }

    private int getAffectValue(int num){
       // Returns the affect code stored in tableData at the row index, or -3 when the list is null
       // or the index is past its end.
       return tableData != null && tableData.size() > num ? tableData.get(num).affect:-3;
    }
}
