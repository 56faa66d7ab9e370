package com.alnobex.corechart.data;

public class BubberEntry extends Entry {
    public BubberEntry(float val, int xIndex) { super(val, xIndex); }
}
