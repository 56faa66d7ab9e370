/*
 * A view that fills its bounds with an upward-pointing triangle in the invest_dialog_list_bg
 * colour, taken from SkinManager.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.portfolio.R;

public class UpTriangleViewInvestDialog extends View {
    private Paint paint;
    public UpTriangleViewInvestDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        //新建画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置颜色
        paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.invest_dialog_list_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //View的高和宽
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        //移动起点
        path.moveTo(0, height);
        //连接第一条直线
        path.lineTo(width / 2, 0);
        //连接第二条直线
        path.lineTo(width, height);
        //闭合路径
        path.close();
        // The paint's default style fills the closed path. The apex x uses integer division, so a
        // width of 101 puts it at 50.
        canvas.drawPath(path, paint);
    }
}
