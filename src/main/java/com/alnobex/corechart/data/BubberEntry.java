package com.alnobex.corechart.data;

/**
 * One large order of the big-deal bubble chart: its time, price, volume (the bubble's value and
 * size), margin, price type and position change.
 */
public class BubberEntry extends Entry {

    public String price;
    public int vol;
    public String margin;
    public long time;
    public int priceType;
    public String positionVolDifference;

    public BubberEntry(int xIndex, String price, int vol, String margin, long time, int priceType,
                       String positionVolDifference) {
        super(vol, xIndex);
        this.price = price;
        this.vol = vol;
        this.margin = margin;
        this.time = time;
        this.priceType = priceType;
        this.positionVolDifference = positionVolDifference;
    }

    public int getVol() {
        return vol;
    }
}
