/*
 * Provides the overlay for drawing lines on a candlestick chart, coordinating an editing canvas
 * (KLChartEditView), a side option bar (DLOptionViews), a per-line menu (KLSingleMenuView), a tip
 * popup and a magnifier. Setup order matters: setRootView, setCandleChart, setTransFormer and
 * setKData must run before loadData and before any touch or callback, because those paths use
 * tipPopup, candleChart, chartDrawer, moduleConverter, pixelTransformer and klineData. The
 * drawLines list is the shared state. loadData hands it to the hit tester, and edits add, replace
 * or remove entries. After each change the list is pushed to the chart and saved through
 * KLinePrefs under stockCode and periodType. onChartTouch turns a hit line into an editor module,
 * and the edit view's finish callback converts it back.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.TouchHitTester;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.utils.ChartDataConverter;
import org.veltarel.finance.kline.KLinePrefs;

/**
 * desc   : 画线 layout
 */

public class KLRootView extends ConstraintLayout implements View.OnClickListener {
    // K线编辑区域 view
    private KLChartEditView chartEditView;
    private TextView finishBtn;
    // 右侧DL选择栏
    private DLOptionViews rightOptions;
    // 画线
    private KLSingleMenuView singleMenu;
    private CandleStickChart candleChart;

    private Context context;
    private ArrayList<DataPoint> klineData;

    // 0:未开启画线功能,1:已开启画线功能
    private int status;

    private View snapshotSource;
    private Bitmap snapshot;
    private ImageView bigImage;
    private KLBigViewShadowView bigViewShadow;
    private RelativeLayout bigViewContainer;

    private MatrixHelper pixelTransformer; // 像素转换
    private float chartWidth;

    // 点击画线提示框
    private KLLineToast tipPopup;

    private ChartDataConverter moduleConverter;
    private TouchHitTester chartDrawer; // 画线点击判断
    // 画线数据 list
    private List<KDrawLineData> drawLines;
    /**
     * Storage keys for saveDrawData; only loadData sets them.
     */
    private String  periodType,stockCode;

    private KLinePrefs drawStore;

    public interface FinishListener{
        void onFinishListen();
    }

    private FinishListener finishListener;

    public KLRootView(Context context,AttributeSet attr){
        super(context,attr);
        this.context = context;
        initView(context);
        initListeners();

        drawStore = KLinePrefs.getInstance(this.context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.q_kl_root_view,this,true);
        finishBtn = (TextView) view.findViewById(R.id.kl_btn_finish);
        chartEditView = (KLChartEditView) view.findViewById(R.id.kl_chartView);
        rightOptions = (DLOptionViews) view.findViewById(R.id.kl_right_option);
        singleMenu = (KLSingleMenuView) view.findViewById(R.id.kl_single_menu);
        bigImage = (ImageView) view.findViewById(R.id.iv_big);
        bigViewContainer = (RelativeLayout) view.findViewById(R.id.rl_big_view);
        bigViewShadow = (KLBigViewShadowView) view.findViewById(R.id.shadow_view);
    }

    private void initListeners() {
        finishBtn.setOnClickListener(this);
        singleMenu.setMenuChange(new KLSingleMenuView.MenuListener() {
            @Override
            public void onColorChanged(int color) {
                //修改颜色
                chartEditView.setColor(color);
            }

            @Override
            public void onLineStyleChanged(int style, float stroke) {
                chartEditView.setEditorBound(style, stroke);
            }

            @Override
            public void onFontSizeChanged(int style, float fontsize) {
                chartEditView.setEditorValue(style, fontsize);
            }

            @Override
            public void onDelete() {
                //删除选择项
                chartEditView.resetEditors();
                singleMenu.setVisibility(View.GONE);
                tipPopup.dismiss();

                rightOptions.clearCheck();
                // The selected index must be read before the reset to -1 below; the bounds check
                // skips removal when nothing is selected (-1).
                int choosedIndex = singleMenu.getChooseIndex();
                chartEditView.setVisibility(GONE);

                if(choosedIndex>=0&&choosedIndex < drawLines.size()) {
                    drawLines.remove(choosedIndex);
                    // Removing shifts later lines down one index; the chart gets the updated list
                    // and the store is rewritten.
                    candleChart.setKlineData(drawLines);
                    candleChart.invalidate();
                    drawStore.saveDrawData(stockCode,periodType,drawLines);
                }
                singleMenu.setChooseIndex(-1);

                // The global display state is recomputed from the lines that remain.
                rightOptions.setDisStatus(getGlobalShowStatus());
            }

            @Override
            public void onSettingClick() {
                // 已选中画线则传入其 goldenValue
                if(singleMenu.getChooseIndex()!=-1){
                    // The selected line's goldenValue is converted to a KLGoldenValue list for the
                    // dialog; null opens it for a new line.
                    KDrawLineData drawlineData = drawLines.get(singleMenu.getChooseIndex());
                    singleMenu.showGoldenDialog(moduleConverter.convertGoldenValues(drawlineData.goldenValue));
                }else{
                    // 新建
                    singleMenu.showGoldenDialog(null);
                }
            }

            @Override
            public void onDisplayToggled(int disStatus) {
                chartEditView.setDispalyStatus(disStatus);
                // 如果已选中,则保存显示属性
                if(singleMenu.getChooseIndex()!=-1){
                    // The display flag is stored on the selected line itself. Without a selection,
                    // 0 forces the global state to 0, and any other value recomputes it from the
                    // lines.
                    drawLines.get(singleMenu.getChooseIndex()).showStatus = disStatus;
                    rightOptions.setDisStatus(getGlobalShowStatus());
                }else{
                    if(disStatus==0){
                        rightOptions.setDisStatus(disStatus);
                    }else{
                        rightOptions.setDisStatus(getGlobalShowStatus());
                    }
                }

            }

            @Override
            public void onFinishClick() {
                setPositionFinished(true);
                tipPopup.show("已完成","",true);
            }

            @Override
            public void onGoldenValuesChanged(List<KLGoldenValue> goldenValues) {
                // 设置当前的 goldenValue
                chartEditView.setGoldenValue(goldenValues);
            }
        });

        rightOptions.setLineTypeChange(new DLOptionViews.LineTypeChangeListener() {
            @Override
            public void onItemSelected(int pos) {
                singleMenu.setVisibility(VISIBLE);
                chartEditView.setVisibility(VISIBLE);

                setPositionFinished(false);
                chartEditView.setSelectedIndex(pos);
                singleMenu.setStyle(pos);

                // 点击提示
                String valueTxt = "已选" + rightOptions.getTypeName(pos);
                String infoTxt = "";
                // Type 4 takes any number of anchors and type 10 gets no detail line. Other types
                // show their anchor count from getTypeCategory; a count of 2 gives a tip ending
                // "（0/2)".
                if (pos == 4) {
                    infoTxt = "可点击多个锚点，进行绘制";
                } else if(pos != 10){
                    infoTxt = "点击" + rightOptions.getTypeCategory(pos) + "个锚点，完成画线（0/" + rightOptions.getTypeCategory(pos) + ")";
                }
                tipPopup.show(valueTxt, infoTxt,false);
            }

            @Override
            public void onOptionToggled(int pos) {
                // Option codes: 100 clears every line and saves null for this stock and period,
                // 101 sets every line's showStatus to 1, and 102 sets them all to 0.
                if(pos==100){
                    // 将数据移除
                    drawLines.clear();
                    tipPopup.dismiss();
                    rightOptions.clearCheck();
                    // 清空缓存
                    drawStore.saveDrawData(stockCode,periodType,null);
                    chartEditView.resetEditors();
                    candleChart.invalidate();
                }else if(pos==101){
                    for(KDrawLineData lineData : drawLines){
                        lineData.showStatus = 1;
                    }

                    chartEditView.setDispalyStatus(1);
                    setPositionFinished(true);
                    candleChart.invalidate();
                }else if(pos==102){
                    for(KDrawLineData lineData : drawLines){
                        lineData.showStatus = 0;
                    }
                    chartEditView.setDispalyStatus(0);
                    singleMenu.setDisStatus(0);

                    candleChart.invalidate();

                }
            }
        });
        chartEditView.setDrawListener(new KLChartEditView.DrawListener() {
            @Override
            public void onModuleChanged(KLChartBaseModule module,boolean isSuccess,boolean isDragging) {
                // Dragging an existing line drops the option selection and hides the editor and
                // menu.
                if(isDragging){
                    rightOptions.clearCheck();
                    chartEditView.setVisibility(GONE);
                    singleMenu.setVisibility(GONE);
                }

                // 更新SingleMenu
                singleMenu.restoreSelection();

                // 隐藏提示
                tipPopup.dismiss();
                // 当前画线 已完成( 可能是拖动，也可能是新增)

                KDrawLineData drawLinData;
                // A null module leaves the list unchanged, and isSuccess false discards the edit.
                if (module != null) {
                    // Conversion uses klineData and candleChart, so setKData and setCandleChart
                    // must have run.
                    drawLinData = moduleConverter.toDrawLineData(module, klineData, candleChart);    // 当前画好的 module
                    if(isSuccess) {
                        // 新增或者已有
                        if (module.isAddData) {
                            drawLines.add(drawLinData);
                        } else {
                            // An edited line replaces the entry at module.sourcePos; onChartTouch
                            // passes the list index into toLineModule when it builds the module.
                            drawLines.set(module.sourcePos, drawLinData);
                        }
                    }
                }
                // 重置展示状态
                singleMenu.setDisStatus(0);

                // 重置编辑视图
                chartEditView.resetEditors();
                // kl_menu选中重置为-1
                singleMenu.setChooseIndex(-1);

                // 绘制之后需要将kdrawLine数据传递给k线绘制
                candleChart.setKlineData(drawLines);
                // This reset, refresh and save runs after every finished edit, successful or not.
                candleChart.invalidate();

                // 保存画线数据
                drawStore.saveDrawData(stockCode,periodType,drawLines);
            }

            @Override
            public void onTextInput(int index,String finishTip,int total) {
                rightOptions.setDisStatus(101);

                // total ==-1,不需要判断线条是否绘制完成，一直存在下一个点
                int click = index + 1;
                String tipStr;
                if(click==total){
                    // 绘制完成
                    tipStr="已完成";
                    tipPopup.show(tipStr,"",true);
                }else{
                    tipStr="已选"+finishTip;
                    String detailInputTip="";
                    if(total==-1){
                        detailInputTip = index==0 ? ("已点击"+click+"个锚点") :("已点击"+click+"个锚点，如结束绘制请点击完成");
                    }else{
                        detailInputTip=("点击"+total+"个锚点，完成画线（"+click+"/"+total+")");
                    }
                    tipPopup.show(tipStr,detailInputTip,false);
                }

                if(click==total){
                    rightOptions.clearCheck();
                }
            }

            @Override
            public void onDrag(MotionEvent ev) {
                // x goes from screen pixel to content coordinate and back, truncated to int in
                // between, so it lands on a content position; y is used as is.
                int currentPixelX = (int)toDataXFromRaw(ev.getX());
                int currentPixelY = (int)ev.getY();

                if (ev.getX()<0){
                    currentPixelX = 0;
                }

                if (ev.getY()<0){
                    currentPixelY = 0;
                }

                // Touches within 5dp of the right or bottom edge are pinned to the edge, and
                // negative ones to 0.
                if(ev.getX()+Utils2.dpToPx(5.0F)>chartEditView.getWidth()){
                    currentPixelX = chartEditView.getWidth();
                }

                if(ev.getY()+Utils2.dpToPx(5.0F)>chartEditView.getHeight()){
                    currentPixelY = chartEditView.getHeight();
                }

                // 显示放大镜
                snapshotSource.setDrawingCacheEnabled(true);
                snapshotSource.buildDrawingCache();
                snapshot = Bitmap.createBitmap(snapshotSource.getDrawingCache());

                // Keeps a 40dp square around the touch point for the magnifier.
                snapshot = cropAroundPoint(snapshot, currentPixelX, currentPixelY + chartEditView.getTop());
                bigImage.setImageBitmap(snapshot);

                if (bigViewContainer.getVisibility()==GONE) {
                    bigViewContainer.setVisibility(VISIBLE);
                    bigViewShadow.setVisibility(VISIBLE);
                }

                // A touch in the left half anchors the magnifier to the editor's right edge, and
                // otherwise to its left edge, so it stays away from the finger.
                if (ev.getX()<chartEditView.getWidth()/2){
                    ((LayoutParams)bigViewContainer.getLayoutParams()).rightToRight = chartEditView.getId();
                    ((LayoutParams)bigViewContainer.getLayoutParams()).leftToLeft = LayoutParams.UNSET;
                }else {
                    ((LayoutParams)bigViewContainer.getLayoutParams()).rightToRight = LayoutParams.UNSET;
                    ((LayoutParams)bigViewContainer.getLayoutParams()).leftToLeft = chartEditView.getId();
                }

                // Reassigning the changed params makes the new constraints take effect.
                bigViewContainer.setLayoutParams(bigViewContainer.getLayoutParams());
            }

            @Override
            public void onTouchCancel(MotionEvent ev) {
                // 隐藏放大镜
                bigViewContainer.setVisibility(GONE);
                bigViewShadow.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Marks the editor finished, then notifies the finish listener if one is set.
        if(v.getId()==R.id.kl_btn_finish){
            setPositionFinished(true);
            if(finishListener!=null){
                finishListener.onFinishListen();
            }
        }
    }

    private void setSingleMenuPosition(int viewHeight){
        LayoutParams layoutParams = (LayoutParams) singleMenu.getLayoutParams();
        // Places the menu just above the editor's bottom edge, which setChartHeight puts at 0.73
        // of the height. With height 1000px and 10dp equal to 30px, the margin is 1000 - 730 - 30
        // = 240px.
        layoutParams.bottomMargin = (int) (viewHeight-viewHeight * 0.73f-Utils2.dpToPx(10.0F));
        singleMenu.setLayoutParams(layoutParams);
    }

    private void setKlRightOptionHeight(int viewHeight){
        // Width is fixed at 67dp; viewHeight is not used.
        rightOptions.getLayoutParams().width = (int) (Utils2.dpToPx(67.0F));
        rightOptions.setLayoutParams(rightOptions.getLayoutParams());
    }

    public void setGlobalShow(int showStatus){
        rightOptions.setDisStatus(showStatus);
    }

    private void setChartHeight(int viewHeight,int viewWidth){
        // chartWidth takes the second argument and is used later by setKCandleSize.
        chartWidth = viewWidth;
        LayoutParams layoutParams = (LayoutParams) chartEditView.getLayoutParams();
        layoutParams.height = (int)(viewHeight * 0.73f);
        chartEditView.setLayoutParams(layoutParams);
    }

    private void setKCandleSize(boolean down){
        if (down){
            // While drawing is on, the chart is narrowed by 19dp from chartWidth; otherwise it
            // fills its parent.
            candleChart.getLayoutParams().width = (int) (chartWidth-Utils2.dpToPx(19.0F));
        }else {
            candleChart.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        candleChart.setLayoutParams(candleChart.getLayoutParams());
    }

    // 没有画线或任一画线 showStatus 为0时返回101,否则返回102
    private int getGlobalShowStatus(){
        boolean isAll = true;
        // A null or empty list keeps isAll true and gives 101.
        if(drawLines!=null&&drawLines.size()>0) {
            isAll = false;
            for (KDrawLineData lineData : drawLines) {
                if (lineData.showStatus == 0) {
                    isAll = true;
                    break;
                }
            }
        }

        return isAll ? 101 : 102;
    }

    /**
     * 将像素坐标转换为内容坐标
     */
    protected int toPixelX(float pixel){
        float[] passPixel = new float[]{pixel,0f};
        // The 401 mode argument is passed through to MatrixHelper as is; the conversion works on a
        // one-point array with y fixed at 0.
        pixelTransformer.fromPixelsForMode(passPixel,401);
        return (int)(passPixel[0]);
    }

    protected float toDataX(int px){
        float[] passPixel = new float[]{px,0f};
        pixelTransformer.toPixelsForMode(passPixel,401);
        return passPixel[0];
    }

    protected float toDataXFromRaw(float x){
        // Round trip: pixel to an int content coordinate, then back to a pixel.
        int px = toPixelX(x);
        float dataX = toDataX(px);
        return dataX;
    }

    private static Bitmap cropAroundPoint(Bitmap source, int x, int y) {
        final int squareLength = (int) Utils2.dpToPx(40.0F);

        // Centers a 40dp square on (x, y) and shifts it to stay inside the source. With width 300,
        // square 120 and x 280, left is 220, which overflows and becomes 180. The source must be
        // at least the square's size, or left goes negative and createBitmap throws.
        int left = x - squareLength / 2;
        int top = y - squareLength / 2;

        if (left<0) {
            left = 0;
        }

        if (top<0) {
            top = 0;
        }

        if(left+squareLength>source.getWidth()){
            left = source.getWidth() - squareLength;
        }

        if(top+squareLength>source.getHeight()){
            top = source.getHeight() - squareLength;
        }

        return Bitmap.createBitmap(source, left, top, squareLength, squareLength);
    }

    // 加载数据
    public void loadData(String stockCode, String periodType, List<KDrawLineData> drawData) {
        this.stockCode = stockCode;
        this.periodType = periodType;
        this.drawLines = drawData;
        // A non-null list is kept as the same object; null is replaced by an empty list so later
        // add, set and remove calls work.
        if (drawLines == null) {
            drawLines = new ArrayList<>();
        }

        // 更新数据
        chartDrawer.setLines(drawLines);
    }

    public void setVisibleStatus(int status) {
        if (status == View.VISIBLE) {
            // status 1 enables onChartTouch. Any value other than VISIBLE disables it and restores
            // the chart to full width.
            this.status = 1;
            setKCandleSize(true);
        } else {
            this.status = 0;
            setKCandleSize(false);
        }

        setVisibility(status);
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }

    public void updateLayout(int x, int y) {
        // Heights come from the chart's content height; x is not used.
        int viewHeight = (int) candleChart.getContentHeight();
        setSingleMenuPosition(viewHeight);
        setKlRightOptionHeight(viewHeight);
        setChartHeight(viewHeight,y);
    }

    public int getStatus() {
        return status;
    }

    public void setRootView(RelativeLayout rootView) {
        this.snapshotSource = rootView;
        // The tip popup is created here, so this must run before any callback that shows or
        // dismisses it.
        tipPopup = new KLLineToast(context,rootView);
    }

    public void setCandleChart(CandleStickChart chart) {
        candleChart = chart;
        // Each call makes a new hit tester and converter, then seeds the editor with the menu's
        // default color, stroke and font size.
        chartDrawer = new TouchHitTester();
        moduleConverter = new ChartDataConverter();

        chartEditView.setColor(singleMenu.getDefaultColor());
        chartEditView.setEditorBound(0, singleMenu.getDefaultStroke());
        chartEditView.setEditorValue(0, singleMenu.getDefaultFontSize());
    }

    public void setKData(ArrayList<DataPoint> klineData) {
        this.klineData = klineData;
    }

    public void setMatrixs(List<Matrix> matrixData) {
        chartEditView.setMatrix(matrixData);
    }

    public void setTransFormer(MatrixHelper transformer) {
        pixelTransformer = transformer;
        chartEditView.setTransformer(transformer);
    }

    public void setDigit(int digit) {
        chartEditView.setDigit(digit);
    }

    public void setPositionFinished(boolean finished) {
        chartEditView.setPosFinish(finished);
    }

    public void triggerFinish() {
        // performClick goes through onClick, so the finish listener also fires.
        finishBtn.performClick();
    }

    // 编辑线
    public boolean onChartTouch(MotionEvent event) {
        if (status == 0) {// 没有开启画线功能
            return false;
        }
        // hitTest returns an index into drawLines, or -1 when no line is hit.
        int posIndex = chartDrawer.hitTest(event); // 根据MotionEvent的事件点,确定点击哪条线
        if (posIndex != -1) {
            ArrayList<KLChartBaseModule> modules = new ArrayList<>();
            // The editor gets only the hit line, built with its list index.
            KLChartBaseModule module = moduleConverter.toLineModule(drawLines.get(posIndex),posIndex);
            modules.add(module);
            chartEditView.setSelectedIndex(module.type);
            // 标记当前选中的画线
            singleMenu.setChooseIndex(posIndex);
            singleMenu.setStyle(module.type);

            // 还原Menu状态
            singleMenu.setInitData(module);

            chartEditView.setData(modules);
            chartEditView.setVisibility(VISIBLE);
            singleMenu.setVisibility(VISIBLE);


            //刷新视图
            chartEditView.invalidate();

            // 绘制点击区域的线条
            candleChart.setKlineData(drawLines);
            candleChart.invalidate();
            // 标记选中线条
            chartDrawer.selectLine(posIndex);
        } else {
            // 点击区域没有线条,清除选中
            chartDrawer.clearSelection();
        }

        // Returns true to consume the event only when a line was hit.
        return posIndex != -1;
    }

    public void setFinishListen(FinishListener listen){
        this.finishListener = listen;
    }
}
