package org.veltarel.finance.event;

/**
 * 比例和数量
 */
public class CountRatio {

    /**
     * Pairs an int count with a double ratio; the constructor overwrites both zero defaults.
     */
    public int count = 0;
    public double ratio = 0d;

    public CountRatio(int count, double ratio) {
        this.count = count;
        this.ratio = ratio;
    }
}
