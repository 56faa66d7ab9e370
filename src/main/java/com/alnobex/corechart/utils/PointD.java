package com.alnobex.corechart.utils;

public class PointD {
    public double x;
    public double y;
    public PointD(double x, double y) { this.x = x; this.y = y; }
}
