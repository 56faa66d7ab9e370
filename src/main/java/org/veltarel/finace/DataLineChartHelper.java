/*
 * Turns lists of rows into a line chart on the inherited chart field, and colors the highlight
 * text. setLineData makes one dataset per list, reading each row's y value from its string map
 * under the matching keyDisplays name. It gives each point a mark array holding the row's x and
 * its yDisplays columns, headed by marks. The x points come only from the last list walked,
 * because entries is rebuilt for each list; the last of them is then highlighted.
 */
package org.veltarel.finace;

import android.graphics.Paint;
import android.text.TextUtils;

import cn.feng.skin.manager.loader.SkinManager;
import com.example.module_chart.R;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.CommonDataSet2;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

/**
 * 折线图数据处理
 */

public class DataLineChartHelper extends PieChartHelper {
    /**
     * Rebuilt for each list in setLineData, so after the loop it holds only the last list's x
     * points, which become the chart's x axis.
     */
    private ArrayList<DataPoint> entries = new ArrayList<>();
    /**
     * Set to the main text color by setLineData when more than one list is passed, and it stays so
     * for later calls.
     */
    private int lineColor= SkinManager.getInstance().getColor(R.color.public_blue_color);// 通用蓝色
    private int subTextColor= SkinManager.getInstance().getColor(R.color.sk_main_sub_text); // 次要文本色
    private int mainTextColor= SkinManager.getInstance().getColor(R.color.sk_main_text); // 主要文本色


    public DataLineChartHelper(GCommonChart myChart) {
        super(myChart);
        initPalettes();
    }

    private void initPalettes() {

        // In the values and labels, column 0 is painted with the sub text color; other value
        // columns use the main text color, and other label columns keep their paint's color.
        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareValue(int index, int column, Paint paint) {
                if (column == 0){
                    paint.setColor(subTextColor);
                }
                else{
                    paint.setColor(mainTextColor);
                }
            }

            @Override
            public void onPrepareLabel(int index, int column, Paint paint) {
                if (column == 0){
                    paint.setColor(subTextColor);
                }
            }

            @Override
            public void onEntrySelected(GCommonEntry e, boolean isEnd, int index) {

            }

            @Override
            public void onValuesSelected(List<GCommonEntry> yVals, int index) {

            }
        });
    }


    /**
     * Returns without touching the chart if any argument is null or empty; list i is read with
     * keyDisplays entry i.
     */
    public void setLineData(List<List<DataLineModel>> lists, List<DataDisplaysModel> keyDisplays, List<DataDisplaysModel> yDisplays) {
        if (lists==null || lists.size()==0){
            return;
        }
        if (keyDisplays==null || keyDisplays.size()==0){
            return;
        }
        if (yDisplays==null || yDisplays.size()==0){
            return;
        }

        ArrayList<CommonDataSet2> dataSets = new ArrayList<CommonDataSet2>();

        // Header row for each point's mark: slot 0 is the time label, then one slot per yDisplays
        // entry; a null entry leaves its slot null.
        String[] marks = new String[yDisplays.size()+1];
        marks[0] = "时间";
        for (int j = 0; j < yDisplays.size(); j++) {
            DataDisplaysModel mark = yDisplays.get(j);
            if(mark != null){marks[j + 1] = mark.value;}
        }

        if(lists.size()>1){
            lineColor = mainTextColor;
        }
        // Declared outside the loop, so a list past the end of keyDisplays reuses the previous
        // key: with three lists and two keys, list 2 reads with keyDisplays[1]; a null key becomes
        // a default with an empty name.
        DataDisplaysModel yDisplay = null;
        for (int i=0;i<lists.size();i++){
            entries = new ArrayList<>();
            List<DataLineModel> list = lists.get(i);

            if (i<keyDisplays.size()){
                yDisplay = keyDisplays.get(i);
            }
            if (yDisplay ==null){
                yDisplay = new DataDisplaysModel();
            }

            ArrayList<GCommonEntry> yVals = new ArrayList<GCommonEntry>();
            if (list!=null){
                // Rows are walked from last to first, so rows [a, b, c] give points c, b, a at x
                // indexes 0, 1, 2.
                for (int j = list.size()-1; j >=0 ; j--) {
                    // With several lists, a list with no usable row at j, or one beyond
                    // yDisplays.size(), leaves its marker column null.
                    String[] mark = new String[yDisplays.size()+1];

                    DataLineModel model = list.get(j);
                    if(model!= null){
                        // A row without a value map, or whose value is the unpublished marker,
                        // adds no point.
                        if (model.columnChartEnetity==null){
                            continue;
                        }

                        if (TextUtils.equals("未公布", model.columnChartEnetity.get(yDisplay.name))){
                            continue;
                        }
                        String xVal = model.x;
                        float value = NumberUtils.toFloat(model.columnChartEnetity.get(yDisplay.name));
                        mark[0] = xVal;
                        // With several lists, column k+1 takes row j of list k under
                        // yDisplays[k].name, so rows are matched by position across lists; k stops
                        // at the smaller of the two counts.
                        if(lists.size()>1){
                            for (int k = 0; k < lists.size() && k < yDisplays.size(); k++) {
                                List<DataLineModel> other = lists.get(k);
                                DataDisplaysModel key = yDisplays.get(k);
                                if (other == null || key == null || j >= other.size()) {
                                    continue;
                                }
                                DataLineModel row = other.get(j);
                                if (row != null && row.columnChartEnetity != null) {
                                    mark[k+1] = row.columnChartEnetity.get(key.name);
                                }
                            }
                        }else{
                            for (int k = 0; k < yDisplays.size(); k++) {
                                mark[k+1] = model.columnChartEnetity.get(yDisplays.get(k).name);
                            }
                        }

                        // The x index is the count of points already added, so skipped rows leave
                        // no gap and each entry keeps the same index as its DataPoint.
                        DataLineEntry entry = new DataLineEntry(
                                value,
                                yVals.size());
                        entry.setData(model);
                        entry.setMark(mark, marks);
                        yVals.add(entry);

                        entries.add(new DataPoint(xVal, entries.size(), 0L));
                    }

                }
            }

            CommonDataSet2 lineDataSet = new CommonDataSet2(yVals);
            lineDataSet.setDrawOrder(215);
            dataSets.add(lineDataSet);
        }

        // entries reflects only the last list, so nothing is drawn when that list yields no
        // points, even if earlier lists did.
        if(dataSets.size()==0 || entries.size()==0){
            return;
        }
        CombinedData data = new CombinedData(entries, dataSets);
        chart.setData(data);
        // Highlights the last x index, which is the list's first usable row because of the reverse
        // walk.
        chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size()-1,0f)});
        refreshChart();
    }

}
