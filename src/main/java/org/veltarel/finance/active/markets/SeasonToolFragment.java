/*
 * Shows a seasonality table for one quote: each row is a year, each column one month's percentage
 * change, with a coloured summary of the current month above it. initViews builds the columns,
 * cell formats and grid drawer, then asks for data. When the presenter delivers the quote list
 * through showOptionQuotes, the first quote is selected and its chart is requested.
 * showSeasonToolChart then fills the summary and rebuilds the rows. The quote popup and the retry
 * button request the chart again. The background, text and grid formats all read fields set in
 * initTableConfig and showTable: column widths, colours, grid paint and dataList.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bin.david.form.core.SmartTable;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketQuotesPresenter;
import org.veltarel.finance.active.markets.view.OptionQuotesView;
import org.veltarel.finance.bean.OptionQuoteBean;
import org.veltarel.finance.bean.SeasonChangeData;
import org.veltarel.finance.bean.SeasonToolBean;
import org.veltarel.finance.bean.SeasonToolModule;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

/**
 * 季节性择时工具：按年份、月份以表格展示涨跌幅
 */
public class SeasonToolFragment extends BaseFragment implements OptionQuotesView {
    private SmartTable<SeasonToolBean> table;
    /**
     * Rows bound to the table. After showTable, index 0 is the month header row, so
     * dataList.size() - 1 is the last year row that SeasonGridDrawer checks.
     */
    private List<SeasonToolBean> dataList = new ArrayList<>();
    /**
     * Created once in initTableConfig with the 13 columns. showTable only swaps its rows through
     * setT.
     */
    private com.bin.david.form.data.table.TableData<SeasonToolBean> tableData;
    /**
     * Pixel widths taken from the screen width. They must be set before createColumnFormat runs,
     * because each column format is built with one of these widths.
     */
    private int mColWidth, mFirstColWidth; //其它列宽，第一列宽
    private Paint mGridPaint; //网格画笔：画表格横竖线
    private int colorUpStrong, colorUpMid, colorUpWeak, colorFlat, colorDownWeak, colorDownMid, colorDownStrong; //表格内容的几种颜色值：上涨强，上涨中等，上涨弱，平盘，下跌弱，下跌中等，下跌强

    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.cl_content)
    ScrollView cl_content;
    @BindView(R.id.tv_quote_name)
    TextView tv_quoteName;
    @BindView(R.id.tv_refresh_time)
    TextView tv_refreshTime; //更新时间
    @BindView(R.id.tv_desc)
    TextView tv_desc; //季节性描述
    @BindView(R.id.cl_quote_name)
    ConstraintLayout cl_quoteName; //品种名称，点击选择品种

    private Context context;
    private List<OptionQuoteBean> quoteList; //品种列表

    /**
     * String form of the quote's qid. It is passed to loadSeasonalToolChart and to the popup so
     * the popup can mark the current choice.
     */
    private String quoteId = ""; //当前选择的品种ID
    /**
     * Cleared only when the automatic scroll to the current month actually happens.
     */
    private boolean firstLoad = true; //首次加载时表格要横向滚动到当前月份
    /**
     * Calendar month in the range 1 to 12, used in the summary text and the first-load scroll
     * offset.
     */
    private int month; //当前月份

    @Override
    public Presenter createPresenter() {
        return createPresenter30();
    }

    /**
     * 启动季节性择时工具页面
     *
     * @param context context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        EmptyActivityLauncher.startFragmentContext(context, SeasonToolFragment.class.getName(), intent);
    }

    public MarketQuotesPresenter createPresenter30() {
        // Uses the application context, not the activity.
        return new MarketQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Must be set before initTableConfig, whose dpToPx calls read this context.
        this.context = getActivity().getApplicationContext();
        table = (SmartTable<SeasonToolBean>) rootView.findViewById(R.id.smartTable);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1; //Calendar 的月份从0开始

        // Column formats capture mColWidth and mFirstColWidth when they are built, so the table
        // config must be finished before any data is shown.
        initTableConfig(); //初始化列宽、网格画笔、颜色以及表格配置
        loadData();

    }

    /**
     * Requests the chart only once a quote list exists; with no list it only calls cancelRequests
     * on the presenter.
     */
    private void loadData() {
        if (quoteList == null) { //还没有品种列表
            ((MarketQuotesPresenter) presenter).cancelRequests();
        } else { //已有品种列表，直接加载当前品种的数据
            ((MarketQuotesPresenter) presenter).loadSeasonalToolChart(quoteId);
        }
    }

    @Override
    public void showOptionQuotes(List<OptionQuoteBean> data) {
        // The list must be non-empty, since get(0) fails on an empty list.
        quoteList = data;
        tv_quoteName.setText(quoteList.get(0).name); //默认选择第一个品种
        quoteId = String.valueOf(quoteList.get(0).qid);
        ((MarketQuotesPresenter) presenter).loadSeasonalToolChart(quoteId); //加载品种数据
    }

    @Override
    public void showSeasonToolChart(SeasonToolModule data) {
        // Switches to the content view before any of the fields are filled.
        showContent();
        tv_refreshTime.setText("更新时间：" + RequestSigner.formatDate(data.updateTime, "yyyy-MM-dd HH:mm:ss"));
        int descColor = com.bin.david.form.data.style.LineStyle.class == null ? 0 : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
        // Any upOrDown value other than "0", including null, keeps the rising wording and red
        // colour.
        String tempUpOrDown = "上涨";
        if (TextUtils.equals("0", data.upOrDown)) { //只有为"0"时按下跌显示
            tempUpOrDown = "下跌";
            descColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        }
        // The span offsets below count characters of this exact template, so any change to its
        // wording must also change those offsets.
        String descStr = "近10年数据显示，" + month + "月份" + tempUpOrDown + "次数" + data.nowMonthRiseNumber + "次，" + tempUpOrDown + "概率" + data.nowMonthRiseProbability + "%;"
                + tempUpOrDown + "幅度均值为：" + data.averageIncrease + "%（" + tempUpOrDown + "幅度之和/" + tempUpOrDown + "次数）";
        SpannableString ss = new SpannableString(descStr);

        //给概率和幅度均值两段文字着色
        int start = String.valueOf(month).length() + String.valueOf(data.nowMonthRiseNumber).length() + 17;
        // start skips 9 chars before the month, then "月份", the up/down word, "次数" and "次，" (8
        // chars), giving 17 plus the month and count lengths. It lands on the second up/down word.
        // end adds that word, "概率" and "%" (5 chars) plus the probability's length. Example: month
        // 5, count 7, probability "70" gives start 19 and end 26.
        int end = start + 5 + data.nowMonthRiseProbability.length();
        ss.setSpan(new ForegroundColorSpan(descColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Adding 9 skips ";" (1), the up/down word (2) and "幅度均值为：" (6) to reach averageIncrease.
        // end covers its digits plus "%". Continuing the example with average "2.5": start 35, end
        // 39.
        start = end + 9;
        end = data.averageIncrease.length() + start + 1;
        ss.setSpan(new ForegroundColorSpan(descColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_desc.setText(ss);

        // Incomplete years are dropped in convertToTableData before showTable adds the header row.
        showTable(convertToTableData(data.allChangeDatas)); //显示表格

        // Months 1 and 2 need no scroll because they are already on screen.
        if (firstLoad && month > 2) {
            firstLoad = false;
            // Three month columns fill the width beside the fixed year column. For month 5 the
            // offset is 3 column widths, so April, May and June are visible and the current month
            // sits in the middle.
            table.getMatrixHelper().scrollTo(mColWidth * (month - 2)); //横向移动到当前月份
        }
    }

    @Override
    public void showOptionQuotesError(String message) {
        showNetworkError();
        AppUtils.showShortToast(context, message);
    }

    /**
     * Switches to the content view. The three show methods set the same three views so that
     * exactly one of them is visible.
     */
    private void showContent() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        cl_content.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        llyNetWork.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        cl_content.setVisibility(View.GONE);
    }

    private void showLoading() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        cl_content.setVisibility(View.GONE);
    }

    /**
     * 把每年的12个月数据转成表格的一行
     *
     * @param list
     * @return
     */
    private List<SeasonToolBean> convertToTableData(List<SeasonChangeData> list) {
        // Entry i of allDatas becomes the field for month i + 1. The list must be non-null, and an
        // empty list gives no rows.
        List<SeasonToolBean> ret = new ArrayList<>();
        for (SeasonChangeData temp : list) {
            // Years whose month list is null or does not have exactly 12 entries are skipped, so a
            // year can be absent from the table.
            if (temp.allDatas != null && temp.allDatas.size() == 12) { //数据存在且完整
                SeasonToolBean bean = new SeasonToolBean();
                bean.year = temp.year;
                bean.month1 = temp.allDatas.get(0);
                bean.month2 = temp.allDatas.get(1);
                bean.month3 = temp.allDatas.get(2);
                bean.month4 = temp.allDatas.get(3);
                bean.month5 = temp.allDatas.get(4);
                bean.month6 = temp.allDatas.get(5);
                bean.month7 = temp.allDatas.get(6);
                bean.month8 = temp.allDatas.get(7);
                bean.month9 = temp.allDatas.get(8);
                bean.month10 = temp.allDatas.get(9);
                bean.month11 = temp.allDatas.get(10);
                bean.month12 = temp.allDatas.get(11);
                ret.add(bean);
            }
        }
        return ret;
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.cl_quote_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                // Retrying goes through loadData, so it requests the chart only if the quote list
                // has already arrived.
                showLoading();
                loadData();
                break;
            case R.id.cl_quote_name:
                // The popup is created and its listener registered only on the first click; later
                // clicks reuse them.
                if (quotePopup == null) {
                    quotePopup = new QuotesMorePopup(getActivity());
                    //选择品种后请求对应品种的数据
                    quotePopup.setSelectListener(new QuotesMorePopup.QuoteSelectListener() {
                        @Override
                        public void onQuoteSelected(OptionQuoteBean bean) {
                            tv_quoteName.setText(bean.name);
                            quoteId = String.valueOf(bean.qid);
                            // firstLoad is not reset here, so switching quotes does not scroll the
                            // table again.
                            showLoading();
                            ((MarketQuotesPresenter) presenter).loadSeasonalToolChart(quoteId);
                        }
                    });
                }
                // quoteId is passed so the popup can show which quote is currently selected.
                quotePopup.show(cl_quoteName, quoteList, quoteId);
                break;
        }
    }

    private QuotesMorePopup quotePopup; //品种选择弹框

    private void initTableConfig() {
        // Example: a screen width of 1080 gives (int) 244.836 - 1 = 243 for the year column and
        // (1080 - 243) / 3 = 279 for each month column.
        this.mFirstColWidth = (int) (DeviceGlobals.screenWidth * 0.2267) - 1; //第一列的宽
        this.mColWidth = (DeviceGlobals.screenWidth - mFirstColWidth) / 3; //其它列的宽

        mGridPaint = new Paint(); //网格画笔
        // A 1 dp paint used by SeasonGridDrawer for the interior lines of the month columns.
        mGridPaint.setStrokeWidth(AppUtils.dpToPx(context, 1.0F));
        mGridPaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color)); //画笔颜色

        // Seven shades, ranked by percentage change, that getBackGroundColor chooses between.
        colorUpStrong = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_red_color3);
        colorUpMid = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_red_color2);
        colorUpWeak = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_red_color1);
        colorFlat = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_gray_color);
        colorDownWeak = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_green_color1);
        colorDownMid = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_green_color2);
        colorDownStrong = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_green_color3);

        configTableStyle(table.getConfig());//表格配置
        table.getConfig().setTableGridFormat(new SeasonGridDrawer());//表格网格
        table.getConfig().setContentCellBackgroundFormat(createColorFormat());//表格内容颜色
        //关闭Y轴滑动
        table.setCanVerticalScroll(false);


        // The second argument names the SeasonToolBean field that each column reads. The year
        // column is fixed so it stays visible while the months scroll sideways.
        com.bin.david.form.data.column.Column<String> column0 = new com.bin.david.form.data.column.Column<>("年份", "year", createColumnFormat(true));
        column0.setFixed(true);
        com.bin.david.form.data.column.Column<String> column1 = new com.bin.david.form.data.column.Column<>("1月", "month1", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column2 = new com.bin.david.form.data.column.Column<>("2月", "month2", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column3 = new com.bin.david.form.data.column.Column<>("3月", "month3", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column4 = new com.bin.david.form.data.column.Column<>("4月", "month4", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column5 = new com.bin.david.form.data.column.Column<>("5月", "month5", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column6 = new com.bin.david.form.data.column.Column<>("6月", "month6", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column7 = new com.bin.david.form.data.column.Column<>("7月", "month7", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column8 = new com.bin.david.form.data.column.Column<>("8月", "month8", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column9 = new com.bin.david.form.data.column.Column<>("9月", "month9", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column10 = new com.bin.david.form.data.column.Column<>("10月", "month10", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column11 = new com.bin.david.form.data.column.Column<>("11月", "month11", createColumnFormat(false));
        com.bin.david.form.data.column.Column<String> column12 = new com.bin.david.form.data.column.Column<>("12月", "month12", createColumnFormat(false));
        // Built with the list that is still empty at this point; showTable later replaces the
        // rows.
        tableData = new com.bin.david.form.data.table.TableData<>("", dataList, column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12);
    }

    private void showTable(List<SeasonToolBean> data) {
        // The incoming list must be mutable, because the header row is inserted into it below.
        this.dataList = data;
        //第一行是月份标题
        SeasonToolBean bean = new SeasonToolBean();
        bean.year = "年份";
        bean.month1 = "1月";
        bean.month2 = "2月";
        bean.month3 = "3月";
        bean.month4 = "4月";
        bean.month5 = "5月";
        bean.month6 = "6月";
        bean.month7 = "7月";
        bean.month8 = "8月";
        bean.month9 = "9月";
        bean.month10 = "10月";
        bean.month11 = "11月";
        bean.month12 = "12月";
        // Library column titles are turned off, so the header is data row 0. The formats and the
        // grid drawer treat row 0 as this header.
        dataList.add(0, bean);
        tableData.setT(dataList);
        table.setTableData(tableData);
    }

    /**
     * 配置表格样式
     *
     * @param config
     */
    private void configTableStyle(com.bin.david.form.core.TableConfig config) {
        // Table title, sequence numbers and column titles are hidden; horizontal movement is left
        // to the scroll buttons and the first-load scroll.
        config.setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setShowColumnTitle(false)
                .setColumnTitleHorizontalPadding(0)
                .setColumnTitleVerticalPadding(0)
                .setHorizontalPadding(AppUtils.dpToPx(context, 10.0F))
                .setVerticalPadding(AppUtils.dpToPx(context, 10.0F))
                .setSequenceHorizontalPadding(AppUtils.dpToPx(context, 4.0F))
                .setSequenceVerticalPadding(AppUtils.dpToPx(context, 4.0F))
                .setShowScrollButton(true)
                .setOnScrollButtonClickListener(new com.bin.david.form.core.TableConfig.OnScrollButtonClickListener() {
                    @Override
                    public void onClick(boolean isForward) {
                        //每次横向滚动三列，400 毫秒
                        if (isForward) {
                            // Three column widths equal one screen of month columns, so each press
                            // pages by a full screen.
                            table.getMatrixHelper().scrollForward(mColWidth * 3, 400);
                        } else {
                            table.getMatrixHelper().scrollBack(mColWidth * 3, 400);
                        }
                    }
                });
        //设置表格中的线
        com.bin.david.form.data.style.LineStyle lineStyle = new com.bin.david.form.data.style.LineStyle();
        // Thin line style for the content grid, separate from the 1 dp mGridPaint used by
        // SeasonGridDrawer.
        lineStyle.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        lineStyle.setWidth((float) AppUtils.dpToPx(context, 0.5F));
        config.setContentGridStyle(lineStyle);
    }

    /**
     * Chooses each cell's background and text colour from its row, column and value.
     */
    private com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> createColorFormat() {
        return new com.bin.david.form.data.format.bg.BaseCellBackgroundFormat<com.bin.david.form.data.CellInfo>() {
            @Override
            public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getBackGroundColor(com.bin.david.form.data.CellInfo cellInfo) {
                //背景色：>0 红色，<0 绿色，空值或“--”另用空值背景
                if (cellInfo.row == 0 || cellInfo.col == 0) { //首行（月份）、首列（年份）
                    // Header row and year column stay transparent.
                    return getResources().getColor(R.color.public_trans); //透明
                } else {
                    String value = cellInfo.value;
                    // Empty cells and "--" cells get a separate background colour and are never
                    // parsed as numbers.
                    if (TextUtils.isEmpty(value) || TextUtils.equals(value, "--")) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_table_empty_bg);
                    } else {
                        // Ranges: above 20 strong up, above 10 up to 20 mid, above 0 up to 10
                        // weak, exactly 0 flat, below -20 strong down, -20 to below -10 mid down,
                        // the rest weak down. For example, 15.3 is mid up, -20 is mid down and -5
                        // is weak down.
                        if (NumberUtils.toDouble(value) > 20) {
                            return colorUpStrong;
                        } else if (NumberUtils.toDouble(value) > 10) {
                            return colorUpMid;
                        } else if (NumberUtils.toDouble(value) > 0) {
                            return colorUpWeak;
                        } else if (NumberUtils.toDouble(value) == 0) {
                            return colorFlat;
                        } else if (NumberUtils.toDouble(value) < -20) {
                            return colorDownStrong;
                        } else if (NumberUtils.toDouble(value) < -10) {
                            return colorDownMid;
                        } else {
                            return colorDownWeak;
                        }
                    }
                }
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {
                //文字颜色
                if (cellInfo.row == 0 || cellInfo.col == 0) { //首行（月份）、首列（年份）
                    // Header row and year column use the sub-text colour; value cells use the
                    // empty or normal colour below.
                    return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
                } else {
                    String value = cellInfo.value;
                    if (TextUtils.isEmpty(value) || TextUtils.equals(value, "--")) {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_table_empty_text);
                    } else {
                        return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.season_tool_table_normal_text);
                    }
                }
            }
        };
    }

    private com.bin.david.form.data.format.draw.IDrawFormat<String> createColumnFormat(boolean isFirstColumn) {
        // Each cell is the first-column width or the month-column width wide, and 40 dp tall.
        com.bin.david.form.data.format.draw.SizedTextDrawFormat<String> ret = new com.bin.david.form.data.format.draw.SizedTextDrawFormat<String>(isFirstColumn ? mFirstColWidth : mColWidth
                , AppUtils.dpToPx(context, 40.0F)) {

            @Override
            public int getTextSize(com.bin.david.form.data.CellInfo<String> cellInfo) {
                return AppUtils.dpToPx(context, 14.0F);
            }

            @Override
            public boolean isBold(com.bin.david.form.data.CellInfo<String> cellInfo) {
                // Value cells are bold; the header row and the year column are not.
                return cellInfo.row != 0 && cellInfo.col != 0; //首行、首列以外的单元格
            }

            @Override
            public void draw(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo<String> cell, com.bin.david.form.core.TableConfig config) {
                Paint p = config.getPaint();
                setTextPaint(config, cell, p);
                if (cell.column.getTextAlign() != null) { //列设置了对齐方式时使用列的对齐方式
                    p.setTextAlign(cell.column.getTextAlign());
                }
                // Positive values get a "+" prefix, so "3.2" is drawn as "+3.2". The header row
                // and year column are excluded, so labels such as "1月" are never prefixed.
                String value = cell.value;
                //正数前面加“+”
                com.bin.david.form.utils.DrawUtils.drawSingleText(canvas, p, rect, cell.col != 0 && cell.row != 0 && NumberUtils.toDouble(value) > 0 ? "+" + value : value); //画文字

            }

        };
        // The header row is a little taller (42 dp) than the 40 dp value rows.
        ret.setFirstRowHeight(AppUtils.dpToPx(context, 42.0F));
        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_season_tool;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 表格网格的绘制
     */
    public class SeasonGridDrawer implements com.bin.david.form.data.format.grid.IGridFormat {
        /**
         * Only content cells get lines; the other hooks below are empty, so nothing is drawn for
         * those parts.
         */
        @Override
        public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
            // Each cell draws at most a top, bottom and left edge, so lines shared between
            // neighbouring cells are drawn once.
            drawTopLine(canvas, row, rect, paint);
            drawBottomLine(canvas, col, row, rect, paint);
            drawLeftLine(canvas, col, rect);
        }

        /**
         * 画第一行的上边线
         *
         * @param canvas
         * @param row
         * @param rect
         * @param paint
         */
        private void drawTopLine(Canvas canvas, int row, Rect rect, Paint paint) {
            if (row == 0) {
                // Offsetting by half the stroke keeps the whole line inside the cell's rect.
                canvas.drawLine(rect.left, rect.top + paint.getStrokeWidth() / 2, rect.right, rect.top + paint.getStrokeWidth() / 2, paint);
            }
        }

        /**
         * 画下边线
         *
         * @param canvas
         * @param col
         * @param row
         * @param rect
         * @param paint
         */
        private void drawBottomLine(Canvas canvas, int col, int row, Rect rect, Paint paint) {
            // The year column gets a bottom line on every row using the supplied paint. Month
            // columns use mGridPaint and skip the header row and the last row.
            if (col == 0) {
                canvas.drawLine(rect.left, rect.bottom - paint.getStrokeWidth() / 2, rect.right, rect.bottom - paint.getStrokeWidth() / 2, paint);
            } else {
                //第一行和最后一行不画
                if (row != 0 && row != dataList.size() - 1) {
                    // The last-row test relies on dataList including the header row inserted by
                    // showTable.
                    canvas.drawLine(rect.left, rect.bottom - mGridPaint.getStrokeWidth() / 2, rect.right, rect.bottom - mGridPaint.getStrokeWidth() / 2, mGridPaint);
                }
            }
        }

        /**
         * 画左边线
         *
         * @param canvas
         * @param col
         * @param rect
         */
        private void drawLeftLine(Canvas canvas, int col, Rect rect) {
            //前两列不画
            if (col > 1) {
                // No line is drawn left of the year column or between it and January.
                canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, mGridPaint);
            }
        }

        @Override
        public void drawColumnTitleGrid(Canvas canvas, int i, Rect rect, com.bin.david.form.data.column.Column column, Paint paint) {

        }

        @Override
        public void drawCountGrid(Canvas canvas, Rect rect, com.bin.david.form.data.column.Column column, int i, Paint paint) {

        }

        @Override
        public void drawXSequenceGrid(Canvas canvas, int i, Rect rect, Paint paint) {

        }

        @Override
        public void drawTableBorderGrid(Canvas canvas, int i, int i2, int i3, int i4, Paint paint) {

        }

        @Override
        public void drawLeftAndTopGrid(Canvas canvas, Rect rect, Paint paint) {

        }

        @Override
        public void drawYSequenceGrid(Canvas canvas, int i, Rect rect, Paint paint) {

        }
    }

}
