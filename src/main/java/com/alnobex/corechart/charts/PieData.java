package com.alnobex.corechart.charts;

/**
 * One slice of a pie (ring) chart: its name and value, its colour (given by the view from its
 * palette when not set), the texts shown beside it and how it is drawn.
 */
public class PieData {

    public String name = "";
    public float value;
    public int color;

    /** first text line beside the slice and its colour */
    public String upTitle = "";
    public int upColor;

    /** second text line and its colour */
    public String downSubTitle = "";
    public int downColor;

    /** drawn with the larger radius (the largest slice) */
    public boolean bigRadius;

    /** draws the leader line and texts beside the slice */
    public boolean drawExtra;
}
