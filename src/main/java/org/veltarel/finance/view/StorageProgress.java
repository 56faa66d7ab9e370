/*
 * Draws a horizontal progress bar with a callout under it. The top third holds a track and a fill
 * whose length follows percent, and below the fill's end sits a rounded box with a pointer that
 * shows a percentage label. Colors, text size and corner radius come from styled attributes or
 * setters. setPercent builds the label, onSizeChanged records the size, and onDraw lays everything
 * out from those values. The constructor also splits a semicolon-separated attribute into
 * contentStr, which is exposed through its getter and setter.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.R;

public class StorageProgress extends View{

	public String[] getContentStr() {
		return contentStr;
	}

	public void setContentStr(String[] contentStr) {
		this.contentStr = contentStr;
	}

	private Paint paint;
	/**
	 * Half the text height in px, rounded down to a whole number; onDraw halves it again to place
	 * the label baseline in the box.
	 */
	float textHalfHeight;
	
	private float viewWidth,viewHeight;
	private String[] contentStr;
	private Context context;
	
	public StorageProgress(Context context) {
		super(context);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	public StorageProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Attributes are read by position from the SegmentButton styleable; textSize is a plain
		// float in dp, converted with dipToPx when set on the paint.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
		textNormalColor = a.getColor(3, Color.GRAY);
		strokeColor = a.getColor(4, Color.BLUE);
		normalFillColor = a.getColor(6, Color.TRANSPARENT);
		textSize = a.getFloat(0, 16f);
		roundRadius = a.getDimension(1, dipToPx(3));
		strokeWidth = (int)dipToPx(1);
		setHorizontalScrollBarEnabled(false);

		
		String contentStr = a.getString(8);
		if(contentStr == null || "".equals(contentStr)) {
			this.contentStr = new String[0];
		} else {
			// E.g. "a;b;c" gives three entries; a missing or empty attribute gives an empty array
			// rather than null.
			this.contentStr = contentStr.split(";");
		}
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(dipToPx(textSize));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// E.g. descent - top = 37.3 px: ceil gives 38, plus 2 is 40, and halved is 20.
		textHalfHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2.0);
		a.recycle();
	}
	
	
	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		paint.setTextSize(dipToPx(textSize));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		textHalfHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2.0);
	}

	public int getTextNormalColor() {
		return textNormalColor;
	}

	public void setTextNormalColor(int textNormalColor) {
		this.textNormalColor = textNormalColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public int getNormalFillColor() {
		return normalFillColor;
	}

	public void setNormalFillColor(int normalFillColor) {
		this.normalFillColor = normalFillColor;
	}


	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getRoundRadius() {
		return roundRadius;
	}

	public void setRoundRadius(float roundRadius) {
		this.roundRadius = roundRadius;
	}



	private float textSize; //文字大小
	private int textNormalColor; //文字颜色(普通状态)
	private int strokeColor;
	private int normalFillColor; //填充颜色(普通状态)
	private int strokeWidth;
	private float roundRadius; //圆角半径
	private float inset;
	private int mode=0;
	private float percent;
	private String riskText;
	RectF arcBounds = new RectF(0,0,0,0);
	Path path = new Path();
	
	public float getPercent() {
		return percent;
	}

	/**
	 * riskText is assigned only here and onDraw measures and draws it, so this has to run before
	 * the first draw. percent is a fraction: 0.456 gives a label of 45 percent, truncated.
	 */
	public void setPercent(float percent) {
		this.percent = percent;
		riskText =  "风险率" + (int)(percent * 100) + "%";
	}

	/**
	 * Scales by densityDpi / 160, e.g. 3 dp at 480 dpi is 9 px.
	 */
	private float dipToPx(float dip) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        return dip * ((float) density / 160);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The inset leaves room for the box and pointer at both ends. With roundRadius 6 px,
		// height 90 and 320 dpi it is 6 + 10 + 4 = 20, so on a 300 px wide view the track runs
		// from 20 to 280.
		inset = roundRadius + viewHeight/9f + dipToPx(2);
		paint.setColor(strokeColor);
		canvas.drawRect(inset, 0,viewWidth-inset,viewHeight/3,paint);

		paint.setColor(normalFillColor);
		
		// percent maps onto the track: 0.5 on that 260 px track puts the fill end at 0.5 * 260 +
		// 20 = 150.
		float progressWidth = percent*(viewWidth - inset*2)+inset;
		
		canvas.drawRect(inset, 0,progressWidth,viewHeight/3,paint);
        float textWidth = paint.measureText(riskText);
        
        //draw triangle
        path.reset();
        // The pointer's base lies on the box top at height/2, spanning height/9 on either side of
        // the fill end, with its apex up at 7/18 of the height; the path starts at the base's
        // right corner.
        path.moveTo(progressWidth + viewHeight/9f, viewHeight/2);
		path.lineTo(progressWidth, viewHeight*7/18f);
		path.lineTo(progressWidth - viewHeight/9f, viewHeight/2);
		
        //draw rect
        float rectAX = progressWidth - textWidth/2f - roundRadius;
		if(rectAX < dipToPx(1))
			rectAX = dipToPx(1);
        if (rectAX > viewWidth - dipToPx(1) - textWidth - 2*roundRadius)
			rectAX = viewWidth - dipToPx(1) - textWidth - 2 * roundRadius;
        
        arcBounds.left = rectAX;
        arcBounds.top = viewHeight/2;
        arcBounds.right = rectAX +(roundRadius*2);
        arcBounds.bottom = arcBounds.top + (roundRadius *2);

        // From the pointer the outline runs counterclockwise: top-left corner, left side down to
        // 17/18 of the height, bottom edge, right side up, top-right corner, then back to the
        // pointer. The negative sweeps make each arcTo turn that way.
        path.lineTo(arcBounds.left + roundRadius, arcBounds.top);
        path.arcTo(arcBounds, 270, -90, false);
        path.lineTo(arcBounds.left, viewHeight*17/18f - roundRadius);
        arcBounds.bottom =  (viewHeight*17/18f - roundRadius)+roundRadius;
        arcBounds.right = arcBounds.left + (roundRadius*2);
        arcBounds.top = arcBounds.bottom - (2 * roundRadius);
        
        path.arcTo(arcBounds, 180, -90, false);
        path.lineTo(rectAX + textWidth + roundRadius, arcBounds.bottom);
        arcBounds.right =  rectAX + textWidth + 2*roundRadius;

        arcBounds.left = arcBounds.right - (2 * roundRadius) ;
        arcBounds.top = arcBounds.bottom - (2 * roundRadius);
        path.arcTo(arcBounds, 90, -90, false);
        path.lineTo(arcBounds.right, viewHeight/2 + roundRadius);
        arcBounds.top = viewHeight/2 + roundRadius - roundRadius;
        arcBounds.left = arcBounds.right - (2 * roundRadius);
        arcBounds.bottom = arcBounds.top + (2 * roundRadius);
        
        path.arcTo(arcBounds, 0, -90, false);
        path.lineTo(progressWidth + viewHeight/9f, viewHeight/2);
        
        // The outline is stroked in the current color, which is still normalFillColor from the
        // fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dipToPx(1));
        canvas.drawPath(path, paint);
        
	    // draw text
        float textX = rectAX + roundRadius;
        // The box spans 1/2 to 17/18 of the height and is centered at 13/18; adding a quarter of
        // the text height lowers the baseline so the glyphs sit near that center.
        float textY = viewHeight*13/18f  + textHalfHeight/2;
		paint.setColor(textNormalColor);
		// Restoring FILL keeps the next frame's rectangles filled.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(riskText, textX, textY, paint); 

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Sizes of 0 or of 10000 px and more are ignored and the previous dimensions kept, which
		// are 0 before any accepted size.
		if (w > 0 && h > 0 && w < 10000 && h < 10000) { // 忽略不合理的尺寸
			viewWidth = w;
			viewHeight = h;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	

}
