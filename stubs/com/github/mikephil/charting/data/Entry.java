// Stand-in for MPAndroidChart's Entry: one point (x, y) with an attached object and a name.
package com.github.mikephil.charting.data;

public class Entry {

    /** The segment that ends at this entry is drawn dashed (a joint across a gap in the data). */
    public boolean dashed;

    private float x;
    private float y;
    private Object data;
    private String name;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
