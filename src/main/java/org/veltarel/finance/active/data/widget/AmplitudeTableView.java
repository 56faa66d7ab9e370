package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.bin.david.form.b.b.a.a_2;
import com.bin.david.form.b.b.c.d_2;
import com.bin.david.form.b.b.d.c_2;
import com.bin.david.form.core.SmartTable;
import com.veltarel.device.info.DeviceInfo;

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
        // The setting only swaps which of the two colors counts as rise. It is read through the
        // application context on each call.
        if (SettingData.getInstance(context.getApplicationContext()).isRedRise()) {
            // 红涨绿跌
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            // 绿涨红跌
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }
    }

    /**
     * Builds the table from the given list, which is changed in place: a header bean is inserted
     * at index 0.
     */
    public void setListFromRecyclerItem(List<AmplitudeDataBean> list) {
        table.setCanVerticalScroll(false);

        buildTable(list);
    }

    private void buildTable(List<AmplitudeDataBean> fromList) {
        // Refreshes riseColor and fallColor first, because the text-color format reads these
        // fields whenever a cell is drawn.
        updateColors();

        setCommonConfig(table.getConfig());

        // 网格样式
        table.getConfig().a(new c_2(true, false));
        table.getConfig().a(getListBackgroundFormat());

        com.bin.david.form.b.a.b_2<String> dateColumn = new com.bin.david.form.b.a.b_2<>("日期", "date", getListCellFormat());
        dateColumn.a(Paint.Align.LEFT);

        com.bin.david.form.b.a.b_2<String> announcedColumn = new com.bin.david.form.b.a.b_2<>("预测值", "forecast", getListCellFormat());
        announcedColumn.a(Paint.Align.RIGHT);

        com.bin.david.form.b.a.b_2<String> forecastColumn = new com.bin.david.form.b.a.b_2<>("公布值", "result", getListCellFormat());
        forecastColumn.a(Paint.Align.RIGHT);

        com.bin.david.form.b.a.b_2<String> actualColumn = new com.bin.david.form.b.a.b_2<>("波幅", "resultDesc", getListCellFormat());
        actualColumn.a(Paint.Align.RIGHT);

        AmplitudeDataBean titleBean = new AmplitudeDataBean();
        titleBean.date = "日期";
        titleBean.result = "公布值";
        titleBean.forecast = "预测值";
        titleBean.resultDesc = "波幅";

        // The header goes in as data row 0 of the caller's list, so each call prepends one more
        // bean. The formats below style that row through their b == 0 test.
        fromList.add(0, titleBean);

        // Display order is date, 公布值 (result), 预测值 (forecast), 波幅 (resultDesc). The variable names
        // do not match the column titles; the title and field strings decide what each column
        // shows.
        com.bin.david.form.b.d.b_2<AmplitudeDataBean> hxListTableData = new com.bin.david.form.b.d.b_2<>("波幅", fromList,
                dateColumn, forecastColumn, announcedColumn, actualColumn);

        table.setTableData(hxListTableData);
    }

    private void setCommonConfig(com.bin.david.form.core.b_2 config) {
        config.a(false)
                .b(false)
                .c(false)
                .d(false)
                .b(0)
                .a(0)
                .c(ScreenUtils.dpToPx(context, 10))
                .d(ScreenUtils.dpToPx(context, 10))
        ;

        com.bin.david.form.b.c.b_2 lineStyle = new com.bin.david.form.b.c.b_2();
        lineStyle.a(SkinManager.getInstance().getColor(R.color.table_line_color));
        lineStyle.a((float) ScreenUtils.dpToPx(context, 0.5f));
        config.a(lineStyle);
    }

    // 列表内数据样式
    private d_2<String> getListCellFormat() {
        // Four equal columns across the screen, less 12dp on each side. For example, a 1080px
        // screen at density 3 gives (1080 - 2 × 36) / 4 = 252px per column.
        int width = (DeviceInfo.screenWidth - ScreenUtils.dpToPx(context, 12) * 2) / 4;

        return new com.bin.david.form.b.b.c.c_2<String>(width, ScreenUtils.dpToPx(context, 35)) {
            @Override
            public int a(com.bin.david.form.b.c_2<String> cellInfo) {
                // The same b == 0 test drives size, bold and colors, so header styling changes
                // together. This returns 14dp for those cells and 15dp for the rest.
                return cellInfo.b == 0 ?
                        ScreenUtils.dpToPx(AmplitudeTableView.this.context, 14) : ScreenUtils.dpToPx(AmplitudeTableView.this.context, 15);
            }

            @Override
            public boolean b(com.bin.david.form.b.c_2<String> cellInfo) {
                // 第一行加粗
                return cellInfo.b == 0;
            }
        };
    }

    // 列表内容背景样式
    private com.bin.david.form.b.b.a.c_2<com.bin.david.form.b.c_2> getListBackgroundFormat() {
        return new a_2<com.bin.david.form.b.c_2>() {

            @Override
            public int a(com.bin.david.form.b.c_2 cellInfo) {

                return cellInfo.b == 0 ? SkinManager.getInstance().getColor(R.color.table_title_normal_color) :
                        SkinManager.getInstance().getColor(R.color.table_content_normal_color);
            }

            @Override
            public int b(com.bin.david.form.b.c_2 cellInfo) {
                // Placeholder texts are tested before the amplitude rule. A 待公布 or 未公布 cell in the
                // 波幅 column therefore gets the secondary color, not a rise or fall color.
                if (cellInfo.b == 0 ||
                        TextUtils.equals(cellInfo.e, "待公布") ||
                        TextUtils.equals(cellInfo.e, "未公布")) {
                    // 第一行标题，或者 待公布/未公布，使用次要字体颜色
                    return SkinManager.getInstance().getColor(R.color.sk_sub_text);
                }

                // Only cells that match the "波幅" title get rise/fall colors. Any other text there,
                // and every other column, falls through to the main text color.
                if (cellInfo.d.d().equals("波幅")) {
                    // 【波幅】的数据，涨跌字体显色
                    if (cellInfo.e.contains("涨")) return riseColor;
                    // 涨 is checked first, so text containing both characters uses riseColor.
                    if (cellInfo.e.contains("跌")) return fallColor;
                }

                return SkinManager.getInstance().getColor(R.color.sk_main_text);
            }
        };
    }
}
