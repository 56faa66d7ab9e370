package org.veltarel.finance.bean;

import android.graphics.Paint;

/**
 * One mark on the screenshot editor's canvas: a drawn shape (type 0) from (startX, startY) to
 * (endX, endY), or a text (type 1) placed at (startX, startY) and wrapped at distance px.
 * Coordinates are the canvas view's.
 */
public class ShapeBean {

    public static final int TYPE_SHAPE = 0;
    public static final int TYPE_TEXT = 1;

    private int type;
    /** The drawer's name (RECTANGLE, ELLIPSE, ARROW) for a shape. */
    private String drawer;
    private int color;
    private Paint.Style style = Paint.Style.STROKE;
    private float strokeWidth;
    private float fontSize;
    private String text;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private int distance;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDrawer() {
        return drawer;
    }

    public void setDrawer(String drawer) {
        this.drawer = drawer;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStart(float x, float y) {
        this.startX = x;
        this.startY = y;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEnd(float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    public int getDistance() {
        return distance;
    }

    /** Width in px a text wraps at. */
    public void setDistance(int distance) {
        this.distance = distance;
    }
}
