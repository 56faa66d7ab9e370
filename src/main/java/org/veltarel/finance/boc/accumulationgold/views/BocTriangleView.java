/*
 * Draws a filled downward triangle across the view's full bounds in the skin's popup color.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;

public class BocTriangleView extends View {
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  
  public BocTriangleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The color is read once at construction, so a later skin change does not show until the view
    // is recreated.
    this.paint.setColor(SkinManager.getInstance().getColor(R.color.boc_popwindow_color));
  }
  
  // Draws a downward-pointing triangle filling the view.
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    Path path = new Path();
    path.moveTo(0.0F, 0.0F);
    // width / 2 is integer division: a 41 by 20 view gives the points (0,0), (20,20) and (41,0).
    path.lineTo(width / 2, height);
    path.lineTo(width, 0.0F);
    path.close();
    canvas.drawPath(path, this.paint);
  }
}
