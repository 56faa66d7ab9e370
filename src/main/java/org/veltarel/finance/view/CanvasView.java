package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.ShapeBean;

/**
 * The screenshot editor's canvas: shows a picture fitted to the view and lets the user draw
 * rectangles, ellipses and arrows on it (Mode.DRAW) or place texts (Mode.TEXT, added with
 * createShape/addShape). Marks can be undone one by one; getBitmapAsByteArray gives the marked-up
 * picture as PNG.
 */
public class CanvasView extends View {

    public enum Mode {
        DRAW, TEXT
    }

    public enum Drawer {
        RECTANGLE, ELLIPSE, ARROW
    }

    /** Undo steps: 1 is the bare picture, each mark adds one. */
    public int stepCount = 1;
    /** Whether anything was marked since the picture was set. */
    public boolean edited;
    /** Whether a shape is being drawn by a finger right now. */
    public boolean drawing;
    /** While the picture is being captured the canvas takes no touches. */
    public boolean capturing;

    private final List<ShapeBean> shapes = new ArrayList<ShapeBean>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix bitmapMatrix = new Matrix();
    private final RectF imageRect = new RectF();

    private Bitmap bitmap;
    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.ARROW;
    private int strokeColor = 0xffff9c00;
    private Paint.Style paintStyle = Paint.Style.STROKE;
    private float strokeWidth;
    private float fontSize;
    private ShapeBean current;

    private OnDoodleListener doodleListener;
    private OnCancelEnableListener cancelEnableListener;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        shapes.clear();
        stepCount = 1;
        edited = false;
        updateMatrix();
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void setPaintStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setPaintStyle(Paint.Style style) {
        this.paintStyle = style;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setDoodleListener(OnDoodleListener listener) {
        this.doodleListener = listener;
    }

    public void setOnCancelEnableListener(OnCancelEnableListener listener) {
        this.cancelEnableListener = listener;
    }

    /**
     * A mark in the current color: type 1 is the text at (x, y), type 0 a shape of the current
     * drawer starting there.
     */
    public ShapeBean createShape(int type, String text, float x, float y) {
        ShapeBean bean = new ShapeBean();
        bean.setType(type);
        bean.setText(text);
        bean.setStart(x, y);
        bean.setEnd(x, y);
        bean.setColor(strokeColor);
        bean.setStyle(type == ShapeBean.TYPE_TEXT ? Paint.Style.FILL : paintStyle);
        bean.setStrokeWidth(strokeWidth);
        bean.setFontSize(fontSize);
        bean.setDrawer(drawer.name());
        return bean;
    }

    public void addShape(ShapeBean bean) {
        shapes.add(bean);
        stepCount++;
        if (stepCount == 2 && cancelEnableListener != null) {
            cancelEnableListener.onCancelEnableChanged(true);
        }
        invalidate();
    }

    /** Takes back the last mark. */
    public void undo() {
        if (shapes.isEmpty()) {
            return;
        }
        shapes.remove(shapes.size() - 1);
        stepCount--;
        if (stepCount <= 1 && cancelEnableListener != null) {
            cancelEnableListener.onCancelEnableChanged(false);
        }
        invalidate();
    }

    /** The picture with its marks, as shown, encoded as PNG; null without a picture. */
    public byte[] getBitmapAsByteArray() {
        if (bitmap == null || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap((int) imageRect.width(), (int) imageRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.translate(-imageRect.left, -imageRect.top);
        drawContent(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        output.compress(Bitmap.CompressFormat.PNG, 100, out);
        output.recycle();
        return out.toByteArray();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** The picture is fitted into the view, keeping its proportions, and centred. */
    private void updateMatrix() {
        bitmapMatrix.reset();
        imageRect.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        bitmapMatrix.setScale(scale, scale);
        bitmapMatrix.postTranslate(dx, dy);
        imageRect.set(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bitmapMatrix, null);
        }
        for (ShapeBean shape : shapes) {
            drawShape(canvas, shape);
        }
        if (current != null) {
            drawShape(canvas, current);
        }
    }

    private void drawShape(Canvas canvas, ShapeBean shape) {
        if (shape.getType() == ShapeBean.TYPE_TEXT) {
            if (shape.getText() == null) {
                return;
            }
            textPaint.setColor(shape.getColor());
            textPaint.setTextSize(shape.getFontSize());
            int width = shape.getDistance() > 0 ? shape.getDistance() : (int) Math.max(1, getWidth() - shape.getStartX());
            StaticLayout layout = new StaticLayout(shape.getText(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(shape.getStartX(), shape.getStartY());
            layout.draw(canvas);
            canvas.restore();
            return;
        }
        paint.setColor(shape.getColor());
        paint.setStyle(shape.getStyle());
        paint.setStrokeWidth(shape.getStrokeWidth());
        float left = Math.min(shape.getStartX(), shape.getEndX());
        float top = Math.min(shape.getStartY(), shape.getEndY());
        float right = Math.max(shape.getStartX(), shape.getEndX());
        float bottom = Math.max(shape.getStartY(), shape.getEndY());
        if (Drawer.RECTANGLE.name().equals(shape.getDrawer())) {
            canvas.drawRect(left, top, right, bottom, paint);
        } else if (Drawer.ELLIPSE.name().equals(shape.getDrawer())) {
            canvas.drawOval(new RectF(left, top, right, bottom), paint);
        } else {
            drawArrow(canvas, shape);
        }
    }

    private void drawArrow(Canvas canvas, ShapeBean shape) {
        float sx = shape.getStartX();
        float sy = shape.getStartY();
        float ex = shape.getEndX();
        float ey = shape.getEndY();
        double angle = Math.atan2(ey - sy, ex - sx);
        float head = shape.getStrokeWidth() * 6;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(sx, sy, ex, ey, paint);
        Path path = new Path();
        path.moveTo(ex, ey);
        path.lineTo((float) (ex - head * Math.cos(angle - Math.PI / 6)), (float) (ey - head * Math.sin(angle - Math.PI / 6)));
        path.lineTo((float) (ex - head * Math.cos(angle + Math.PI / 6)), (float) (ey - head * Math.sin(angle + Math.PI / 6)));
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (capturing || mode != Mode.DRAW || bitmap == null) {
            return false;
        }
        float x = Math.max(imageRect.left, Math.min(event.getX(), imageRect.right));
        float y = Math.max(imageRect.top, Math.min(event.getY(), imageRect.bottom));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                current = createShape(ShapeBean.TYPE_SHAPE, null, x, y);
                if (doodleListener != null) {
                    doodleListener.onDoodle();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.setEnd(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (current != null) {
                    current.setEnd(x, y);
                    ShapeBean done = current;
                    current = null;
                    if (done.getStartX() != done.getEndX() || done.getStartY() != done.getEndY()) {
                        addShape(done);
                        edited = true;
                    } else {
                        invalidate();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Told when the user starts drawing. */
    public interface OnDoodleListener {
        void onDoodle();
    }

    /** Told when undo becomes possible or impossible. */
    public interface OnCancelEnableListener {
        void onCancelEnableChanged(boolean enabled);
    }
}
