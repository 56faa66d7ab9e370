package com.alnobex.corechart.renderer;

public abstract class BufferRenderer<T> {

    protected int index = 0;

    protected float scaleX = 1f;
    protected float scaleY = 1f;

    protected int minX = 0;
    protected int maxX = 0;

    /** share of an x step a bar takes */
    protected float barWidthRatio = 1f;


    public BufferRenderer(int bufferSize){
        index = 0;
        buffer = new float[bufferSize];
    }

    public final float[] buffer;

    public void setMinX(int minx){
        this.minX = minx<0?0:minx;
    }


    public void setMaxX(int maxx){
        this.maxX = maxx<0?0:maxx;
    }

    public void setBarWidthRatio(float ratio){
        this.barWidthRatio = ratio;
    }

    /**
     * Last index to fill, inclusive: maxX, or less while the x phase animates, and never past
     * the list.
     */
    protected int fillEnd(int size){
        int end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        return Math.min(end, size - 1);
    }

    public void reset(){
        index = 0;
    }

    public int getSize(){
        return buffer.length;
    }

    public void setScale(float scaleX,  float scaleY){
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

}
