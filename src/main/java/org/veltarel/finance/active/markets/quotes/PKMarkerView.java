/*
 * Marker for a LineChart that fills an external LinearLayout on highlight and positions it inside
 * the chart's content area, away from the touch point. The layout gets one row for the time, plus
 * one row per data set with the set's name, color swatch and value at the highlighted x. setup
 * must supply the base time and the layout, and setLineChart and setMarkColors must be called
 * before a highlight arrives; refreshContent returns early without a chart. refreshContent
 * rebuilds the rows and sizes the layout's width from the widest texts. drawMarker then writes
 * margins into the layout's RelativeLayout parameters rather than drawing on the canvas.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.RequestSigner;

public class PKMarkerView extends MarkerView {

    private LinearLayout contentLayout;

    private RelativeLayout.LayoutParams contentParams;

    private float itemTopMargin;
    private float offsetX;
    private int screenWidth;

    private long baseTime;

    private int[] markColors;

    private Paint textPaint;
    private int textColor;


    private Context context;


    public PKMarkerView(Context context) {
        super(context);
    }

    public PKMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 屏幕宽度
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels, which drawMarker uses to pick the box's side.
        screenWidth = wm.getDefaultDisplay().getWidth();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_inferior_text));
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        // 8 dp margin, used both horizontally and vertically when placing the box.
        offsetX = RequestSigner.dpToPx(context, 8f);

        // 4 dp gap above each row.
        itemTopMargin = RequestSigner.dpToPx(context, 4f);

    }


    /**
     * r is the base time in milliseconds, to which the x value in minutes is added; the layout's
     * params must be RelativeLayout.LayoutParams because they are cast here.
     */
    public void setup(long r, LinearLayout content) {
        this.baseTime = r;

        this.contentLayout = content;
        contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
    }

    /**
     * Colors are indexed by data set position, so the array needs at least as many entries as
     * there are sets.
     */
    public void setMarkColors(int[] colors) {
        this.markColors = colors;
    }

    public void setLineChart(LineChart lineChart){
        this.lineChart=lineChart;
    }

    private LineChart lineChart;

    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {

        if (lineChart==null){
            return;
        }

        // Rows from the previous highlight are removed before rebuilding.
        contentLayout.removeAllViews();

        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = lineChart.getLineData().getDataSets();

        if (dataSets!=null && dataSets.size()>0){

            float maxWidth = 0;//显示"时点的值"的宽度

            float NameWidth=0;////名称的宽度,找出其中最大的值

            int index = 0;

            // x counts minutes from baseTime and is truncated to whole minutes before scaling: x =
            // 90.7 gives baseTime + 5,400,000 ms.
            long timeMillis=(long)e.getX()*60*1000+baseTime;

            // Month-day hour:minute in the default locale and time zone.
            SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm");

            String dataText=format.format(new Date(timeMillis));
            //初始化时间的布局
            View itemView=LayoutInflater.from(getContext()).inflate(R.layout.view_marker_item,null);
            TextView text=(TextView) itemView.findViewById(R.id.tv_text);
            TextView time=(TextView) itemView.findViewById(R.id.tv_time_price);
            text.setText("时间：");
            time.setText(dataText);

            text.setTextColor(textColor);
            time.setTextColor(textColor);
            time.setVisibility(View.VISIBLE);
            View view=itemView.findViewById(R.id.view_rect);
            view.setVisibility(View.GONE);

            text=(TextView)itemView.findViewById(R.id.tv_price);
            text.setVisibility(View.GONE);

            contentLayout.addView(itemView);
            // The row is inflated with no parent, so it gets LinearLayout params only once added;
            // the margin is therefore set after addView.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)itemView.getLayoutParams();
            params.topMargin=(int)itemTopMargin;
            itemView.setLayoutParams(params);

            // The time text width seeds maxWidth, so the value column is at least as wide as the
            // time.
            maxWidth=textPaint.measureText(dataText);


            // index follows each set's position and advances even for skipped sets, keeping
            // markColors aligned with set order.
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : dataSets) {

                if (set == null) {
                    index++;
                    continue;
                }

                // A set with no entry at the highlighted x gets no row.
                Entry en = set.getEntryForXValue(e.getX(), 1f);
                if (en == null) {
                    index++;
                    continue;
                }

                itemView=LayoutInflater.from(getContext()).inflate(R.layout.view_marker_item,null);
                TextView textName=(TextView) itemView.findViewById(R.id.tv_text);
                TextView textval=(TextView) itemView.findViewById(R.id.tv_price);
                textval.setVisibility(View.VISIBLE);

                time=(TextView) itemView.findViewById(R.id.tv_time_price);
                time.setVisibility(View.GONE);

                view=itemView.findViewById(R.id.view_rect);
                view.setBackgroundColor(markColors[index]);

                // With no data object, the row is still added but its name and value are not set,
                // and it does not count toward the widths.
                TimePointModule bean = (TimePointModule) en.getData();

                if (bean != null) {
                    int dot_num=set.getDigits();
                    // A digit count of -1 shows c unformatted.
                    if (dot_num != -1)// 保留小数位
                    {
                        String show_text = RequestSigner.formatDecimal(RequestSigner.toDouble(bean.c), dot_num);
                        textName.setText(en.getName() + "：");
                        textval.setText(show_text);
                    }else {
                        textName.setText(en.getName() + "：");
                        textval.setText(bean.c);
                    }
                    if (textPaint.measureText(textName.getText().toString())>NameWidth){
                        NameWidth=textPaint.measureText(textName.getText().toString());
                    }
                    if (textPaint.measureText(textval.getText().toString())>maxWidth){
                        maxWidth=textPaint.measureText(textval.getText().toString());
                    }
                }

                contentLayout.addView(itemView);
                params=(LinearLayout.LayoutParams)itemView.getLayoutParams();
                params.topMargin=(int)itemTopMargin;
                itemView.setLayoutParams(params);
                index++;
            }


            // Width is the widest name plus the widest value plus 17 dp; 60 px + 80 px + 34 px at
            // 2 px per dp gives 174 px.
            float maxChildWidth = NameWidth + maxWidth+RequestSigner.dpToPx(context, 17f);
            ViewGroup.LayoutParams childParams = contentLayout.getLayoutParams();
            childParams.width = (int) maxChildWidth;
            contentLayout.setLayoutParams(childParams);

            // The base refreshContent runs only after the rows and width are in place.
            super.refreshContent(e, highlight);

        }
    }



    @Override
    public void drawMarker(Canvas canvas, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, float x, float y) {
        canvas.save();

        // 触摸点在屏幕右半边时显示在左侧,否则显示在右侧
        float left;
        float top;
        // The touch x, in chart pixels, is compared with half the screen width: with a screen 1080
        // wide, x = 700 puts the box at contentLeft + offsetX. The other branch relies on the
        // width set in refreshContent.
        if (x > this.screenWidth / 2) {
            left = viewPortHandler.contentLeft() + offsetX;
        } else {
            left = viewPortHandler.contentRight() - offsetX - contentParams.width;
        }

        // When y is past the midpoint of contentBottom() and contentTop(), the box is pinned at
        // contentTop() + offsetX. Otherwise it ends offsetX before contentBottom(). offsetX
        // doubles as the vertical margin.
        if (y > (viewPortHandler.contentBottom() + viewPortHandler.contentTop()) / 2.0f) {
            top = viewPortHandler.contentTop() + offsetX;
        } else {
            top = viewPortHandler.contentBottom() - offsetX - contentLayout.getHeight();
        }

        // The position is applied as margins in the parent RelativeLayout, so it takes effect on
        // that layout's next pass.
        contentParams.leftMargin = (int) left;
        contentParams.topMargin = (int) top;
        contentLayout.setLayoutParams(contentParams);

        // The marker is made visible if it was gone, so the positioned box can appear.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        canvas.restore();

    }
}
