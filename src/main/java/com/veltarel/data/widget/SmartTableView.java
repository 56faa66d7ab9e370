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

import com.bin.david.form.b.a.b_2;
import com.bin.david.form.b.b.c.d_2;
import com.bin.david.form.b.b.c.g_2;
import com.bin.david.form.b.b.d.c_2;
import com.bin.david.form.b.d.a_2;
import com.bin.david.form.core.SmartTable;
import com.veltarel.data.R;
import com.veltarel.data.model.TableOptionData;
import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;

public class SmartTableView extends LinearLayout {

    public static final int TABLE = 0;

    public static final int UPPER_TABLE = 1;

    public static final int LEFT_CORNER_TABLE = 2;

    /**
     * 表格类型
     */
    private int tableType = TABLE;

    private Context context;

    private SmartTable<TableOptionData> smartTable;

    private int rowCount;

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
        tableData = a_2.a(tableData);

        fillTable(tableData);
    }

    //填充表格
    private void fillTable(TableOptionData[][] tableData) {
        rowCount = tableData.length;
        //每个table模块进行不同模块的样式处理
        setCommonConfig(smartTable.getConfig());
        if (tableType == UPPER_TABLE || tableType == LEFT_CORNER_TABLE) {
            smartTable.getConfig().a(new c_2(tableType == LEFT_CORNER_TABLE ? true : false));
        }
        if (tableType == TABLE) {
            smartTable.getConfig().a((com.bin.david.form.b.b.d.a_2) null);
            smartTable.getConfig().a(getRowBackgroundFormat());
        }
        smartTable.getConfig().a(getBackgroundFormat());

        //以下都是自定义的表格格式
        if (tableType == LEFT_CORNER_TABLE && tableData[0][0] != null && tableData[0][0].data != null) {
            splitTitles = tableData[0][0].data.split(",");
            if (splitTitles.length > 1) {
                tableData[0][0].data = " ";
            }
        }

        a_2<TableOptionData> simpleTableData = a_2.a(smartTable, "", tableData,
                getCellDrawFormat());

        ((b_2) simpleTableData.a().get(0)).a(true);

        //text 处理
        simpleTableData.a(new com.bin.david.form.b.b.b_2<TableOptionData>() {
            @Override
            public String a(TableOptionData column) {
                if (column == null || TextUtils.isEmpty(column.data)) {
                    return "--";
                }
                return column.data;
            }
        });

        //font Color 处理
        simpleTableData.a(new com.bin.david.form.b.b.a_2<TableOptionData>() {
            @Override
            public int a(TableOptionData cellInfo) {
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
    private void setCommonConfig(com.bin.david.form.core.b_2 config) {
        config.a(false).b(false)
                .c(false).d(false)
                .b(0).a(0)
                .c(AppUtils.dpToPx(context, 12))
                .d(AppUtils.dpToPx(context, 12))
                .e(AppUtils.dpToPx(context, 12))
                .f(AppUtils.dpToPx(context, 12))
                .g(AppUtils.dpToPx(context, 16));

        //表格线的处理，颜色，宽度
        com.bin.david.form.b.c.b_2 cellBG = new com.bin.david.form.b.c.b_2();
        cellBG.a(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        cellBG.a((float) AppUtils.dpToPx(context, 1));
        config.a(cellBG);
    }

    /**
     * text 相关的format定制
     */
    private d_2<TableOptionData> getCellDrawFormat() {
        int with = (DeviceGlobals.screenWidth
                - AppUtils.dpToPx(context, 16) * 2);
        int itemWight = rowCount < 4 ? with / rowCount : with / 4;
        int classWith = with / 2;

        g_2<TableOptionData> cellDrawFormat = new g_2<TableOptionData>(classWith,
                itemWight,
                AppUtils.dpToPx(context, 40)) {

            @Override
            public int a(TableOptionData data) {
                //有字体大小才取出来字体
                if (data == null || TextUtils.isEmpty(data.fontSize) || NumberUtils.parseInt(data.fontSize) == 0) {
                    return AppUtils.dpToPx(context, 15);
                }
                return AppUtils.dpToPx(context, NumberUtils.parseInt(data.fontSize));
            }

            @Override
            public boolean a(com.bin.david.form.b.c_2<TableOptionData> cell) {
                if (cell.a != null) {
                    return TextUtils.equals(cell.a.textThick, "1");
                }
                return false;
            }

            @Override
            public Paint.Align b(com.bin.david.form.b.c_2<TableOptionData> cell) {
                if (rowCount <= 2) {
                    return Paint.Align.CENTER;
                }

                if (cell.c == 0) {
                    return Paint.Align.LEFT;
                }
                return Paint.Align.RIGHT;
            }
        };

        if (tableType == LEFT_CORNER_TABLE) {
            if (splitTitles != null && splitTitles.length > 1) {
                cellDrawFormat.a(AppUtils.dpToPx(context, 44));
            } else {
                cellDrawFormat.a(AppUtils.dpToPx(context, 36));
            }
        }

        if (tableType == TABLE) {
            cellDrawFormat.a(AppUtils.dpToPx(context, 36));
        }

        return cellDrawFormat;
    }

    /**
     * 单元格背景格式
     */
    private com.bin.david.form.b.b.a.c_2<com.bin.david.form.b.c_2> getBackgroundFormat() {
        if (tableType == UPPER_TABLE) {
            return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
                @Override
                public int a(com.bin.david.form.b.c_2 cellInfo) {
                    if (cellInfo.c == 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                    }
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_20);
                }

                @Override
                public int b(com.bin.david.form.b.c_2 cellInfo) {
                    return cellInfo.f;
                }
            };
        }

        if (tableType == LEFT_CORNER_TABLE) {
            return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {

                @Override
                public int a(com.bin.david.form.b.c_2 cellInfo) {
                    if (cellInfo.c == 0 && cellInfo.b == 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_80);
                    } else if (cellInfo.c != 0 && cellInfo.b != 0) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_20);
                    }
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                }

                @Override
                public int b(com.bin.david.form.b.c_2 cellInfo) {
                    return cellInfo.f;
                }

                @Override
                public void a(Canvas c, Rect rect, com.bin.david.form.b.c_2 cellInfo, Paint paint) {
                    super.a(c, rect, cellInfo, paint);
                    if (cellInfo.b != 0 || cellInfo.c != 0) {
                        return;
                    }
                    if (splitTitles == null || splitTitles.length <= 1) {
                        return;
                    }

                    paint.setStrokeWidth(AppUtils.dpToPx(context, 1));
                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));

                    if (splitTitles.length == 2) {
                        c.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
                    } else if (splitTitles.length == 3) {
                        c.drawLine(rect.left, rect.top + AppUtils.dpToPx(context, 17), rect.right, rect.bottom, paint);
                        c.drawLine(rect.left + rect.width() / 2.0f, rect.top, rect.right, rect.bottom, paint);
                    }

                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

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
        return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
            @Override
            public int a(com.bin.david.form.b.c_2 cellInfo) {
                if (cellInfo.b == 0) {
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_50);
                }
                return 0;

            }

            @Override
            public int b(com.bin.david.form.b.c_2 cellInfo) {
                return cellInfo.f;
            }
        };

    }


    Paint rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 行与行之间的背景
     */
    private com.bin.david.form.b.b.a.d_2 getRowBackgroundFormat() {
        return new com.bin.david.form.b.b.a.d_2() {
            @Override
            public void a(Canvas c, Rect rect, Paint paint, int row) {
                //去掉第一行
                if (row == 0) {
                    return;
                }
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
