/*
 * Draws a small 3x3 preview of a pattern. Each grid position is a circle with a 4dp radius and 3dp
 * gaps between circles. A circle is filled with fillColor when some cell in selectedCells has that
 * row and column, and is only outlined with strokeColor otherwise. setPattern copies the list and
 * invalidates, so onDraw repaints. Only which cells are present matters to the drawing, not their
 * order.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.Cell;

public class PatternThumbnailView extends View {
    private Paint strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor;
    private int fillColor;

    private  List<Cell> selectedCells;

    public PatternThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes 0 and 1 of the styleable give the stroke and fill colours, with the
        // two public blue colours as defaults.
        TypedArray type=context.obtainStyledAttributes(attrs, R.styleable.PatternThumbnailView);
        strokeColor=type.getColor(0,getResources().getColor(R.color.public_blue_color_70));
        fillColor=type.getColor(1,getResources().getColor(R.color.public_blue_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(getContext(),0.8f));
        strokePaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        selectedCells=new ArrayList<>();
        // Recycled only after both colours have been read.
        type.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        // If both sides are AT_MOST, the view is a fixed 100 px square. If only the width is
        // AT_MOST, it becomes a square the size of the height, and if only the height is, a square
        // the size of the width. Otherwise the size from super.onMeasure stands.
        if(widthMode==MeasureSpec.AT_MOST&&heightMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(100,100);
        }else if(widthMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        }else if(heightMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft=getPaddingLeft();
        int paddingRight=getPaddingRight();
        int paddingTop=getPaddingTop();
        int width=getWidth();
        int dx=AppUtils.dpToPx(getContext(),3);
        int radiu=AppUtils.dpToPx(getContext(),4);
        boolean exist;
        for(int i=0;i<3;i++){
            for(int j=0;j<3;j++){
                exist=false;
                // Scans the whole list for each of the nine positions; this is cheap for at most
                // nine cells.
                for(int k=0;k<selectedCells.size();k++){
                    if(selectedCells.get(k).getColumn()==j&&selectedCells.get(k).getRow()==i){
                        exist=true;
                        break;
                    }
                }
                if(exist){
                    // The centre is padding + r + index * (2r + dx). For column 2, that is
                    // paddingLeft + 4 + 2 * (8 + 3) = paddingLeft + 26 dp.
                    canvas.drawCircle(paddingLeft+radiu+j*2*radiu+j*dx,paddingTop+radiu+i*2*radiu+i*dx,radiu,fillPaint);
                }else{
                    canvas.drawCircle(paddingLeft+radiu+j*2*radiu+j*dx,paddingTop+radiu+i*2*radiu+i*dx,radiu,strokePaint);
                }
            }
        }
    }

    public void setPattern(List<Cell> pattern){
        // The copy keeps later changes to the caller's list from altering the drawing until
        // setPattern is called again.
        selectedCells=new ArrayList<>(pattern);
        invalidate();
    }
}
