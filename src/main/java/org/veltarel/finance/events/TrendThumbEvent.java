package org.veltarel.finance.events;

/**
 * Posted with the time (ms) at which the time-chart thumbnails were re-stamped.
 */
public class TrendThumbEvent {
    public long time;

    public TrendThumbEvent(long time) {
        this.time = time;
    }
}
