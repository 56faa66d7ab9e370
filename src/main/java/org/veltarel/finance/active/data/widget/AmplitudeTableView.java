/*
 * Shows amplitude rows in a SmartTable inflated from view_amplitude_table, coloring rise and fall
 * text by the user's color setting. setListFromRecyclerItem turns off vertical scrolling and
 * passes the list to buildTable. buildTable refreshes the two colors, applies the shared config
 * and defines four columns over the bean fields date, result, forecast and resultDesc. The
 * library's column titles are hidden, so buildTable inserts a header bean at index 0 instead. The
 * cell formats treat row 0 as that header.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Paint;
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

import java.util.List;

import org.ellalix.utils.ScreenUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.AmplitudeDataBean;
import org.veltarel.finance.common.SettingData;

/**
 * 数据栏目（日历精细版）【波幅】tableview
 */

public class AmplitudeTableView extends LinearLayout {

    private SmartTable<AmplitudeDataBean> table;

    private Context context;

    /**
     * The text color format reads these each time a cell is drawn, so updateColors must set them
     * before the table draws.
     */
    private int riseColor, fallColor;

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

        LayoutInflater.from(this.context).inflate(R.layout.view_amplitude_table, this);
        table = (SmartTable) findViewById(R.id.smart_table);
    }

    /**
     * 更新颜色代码
     */
    public void updateColors() {
        // isColor() true gives red for rise and green for fall, and false swaps the two. Both
        // colors come from SkinManager, so they follow the skin in use at the time of the call.
        if (SettingData.getInstance(context.getApplicationContext()).isColor()) {
            // 红涨绿跌
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            // 绿涨红跌
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }
    }

    public void setListFromRecyclerItem(List<AmplitudeDataBean> list) {
        table.setCanVerticalScroll(false);

        buildTable(list);
    }

    private void buildTable(List<AmplitudeDataBean> fromList) {
        // Colors are refreshed first so the text color format matches the current setting.
        updateColors();

        setCommonConfig(table.getConfig());

        // 网格样式
        table.getConfig().setTableGridFormat(new TitleLineGridFormat(true, false));
        table.getConfig().setContentCellBackgroundFormat(getListBackgroundFormat());

        // The first constructor argument is the column name. getTextColor compares it with 波幅 to
        // decide which column gets rise/fall coloring.
        com.bin.david.form.data.column.Column<String> dateColumn = new com.bin.david.form.data.column.Column<>("日期", "date", getListCellFormat());
        dateColumn.setTextAlign(Paint.Align.LEFT);

        // This column shows the forecast field under 预测值, and the next one shows result under 公布值.
        // The order passed to TableData sets the display order, not the variable names: 日期, 公布值,
        // 预测值, 波幅.
        com.bin.david.form.data.column.Column<String> announcedColumn = new com.bin.david.form.data.column.Column<>("预测值", "forecast", getListCellFormat());
        announcedColumn.setTextAlign(Paint.Align.RIGHT);

        com.bin.david.form.data.column.Column<String> forecastColumn = new com.bin.david.form.data.column.Column<>("公布值", "result", getListCellFormat());
        forecastColumn.setTextAlign(Paint.Align.RIGHT);

        com.bin.david.form.data.column.Column<String> actualColumn = new com.bin.david.form.data.column.Column<>("波幅", "resultDesc", getListCellFormat());
        actualColumn.setTextAlign(Paint.Align.RIGHT);

        AmplitudeDataBean titleBean = new AmplitudeDataBean();
        titleBean.date = "日期";
        titleBean.result = "公布值";
        titleBean.forecast = "预测值";
        titleBean.resultDesc = "波幅";

        // The header row goes into the caller's list. That list must be mutable, and each call
        // adds one more header bean to it.
        fromList.add(0, titleBean);

        com.bin.david.form.data.table.TableData<AmplitudeDataBean> hxListTableData = new com.bin.david.form.data.table.TableData<>("波幅", fromList,
                dateColumn, forecastColumn, announcedColumn, actualColumn);

        table.setTableData(hxListTableData);
    }

    private void setCommonConfig(com.bin.david.form.core.TableConfig config) {
        // The library title, sequence and column-title rows are all hidden, and the inserted
        // header bean acts as the column titles. Cell padding is 10dp on each axis, and content
        // grid lines are 0.5dp in the table line color.
        config.setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0)
                .setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(ScreenUtils.dpToPx(context, 10))
                .setVerticalPadding(ScreenUtils.dpToPx(context, 10))
        ;

        com.bin.david.form.data.style.LineStyle lineStyle = new com.bin.david.form.data.style.LineStyle();
        lineStyle.setColor(SkinManager.getInstance().getColor(R.color.table_line_color));
        lineStyle.setWidth((float) ScreenUtils.dpToPx(context, 0.5f));
        config.setContentGridStyle(lineStyle);
    }

    // 列表内数据样式
    private IDrawFormat<String> getListCellFormat() {
        // Each of the four columns gets a quarter of the screen width left after a 12dp margin on
        // each side. Example: a 1080px screen with dpToPx(12)=36 gives (1080 - 72) / 4 = 252px.
        // Cell height is 35dp.
        int width = (DeviceGlobals.screenWidth - ScreenUtils.dpToPx(context, 12) * 2) / 4;

        return new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(width, ScreenUtils.dpToPx(context, 35)) {
            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> cellInfo) {
                // Header row 0 uses 14dp text and data rows use 15dp. isBold makes only row 0
                // bold.
                return cellInfo.row == 0 ?
                        ScreenUtils.dpToPx(AmplitudeTableView.this.context, 14) : ScreenUtils.dpToPx(AmplitudeTableView.this.context, 15);
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> cellInfo) {
                // 第一行加粗
                return cellInfo.row == 0;
            }
        };
    }

    // 列表内容背景样式
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> getListBackgroundFormat() {
        return new BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {

            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {

                return cellInfo.row == 0 ? SkinManager.getInstance().getColor(R.color.table_title_normal_color) :
                        SkinManager.getInstance().getColor(R.color.table_content_normal_color);
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                // TextUtils.equals accepts null values here. Header text and the two
                // pending-result markers take the secondary color before any rise/fall check.
                if (cellInfo.row == 0 ||
                        TextUtils.equals(cellInfo.value, "待公布") ||
                        TextUtils.equals(cellInfo.value, "未公布")) {
                    // 第一行标题，或者 待公布/未公布，使用次要字体颜色
                    return SkinManager.getInstance().getColor(R.color.sk_sub_text);
                }

                // Only the 波幅 column is colored by direction. A value containing 涨 takes
                // riseColor, and this is checked before 跌, so a value containing both shows as a
                // rise. Any other value gets the main text color.
                if (cellInfo.column.getColumnName().equals("波幅")) {
                    // 【波幅】的数据，涨跌字体显色
                    if (cellInfo.value.contains("涨")) return riseColor;
                    if (cellInfo.value.contains("跌")) return fallColor;
                }

                return SkinManager.getInstance().getColor(R.color.sk_main_text);
            }
        };
    }
}
