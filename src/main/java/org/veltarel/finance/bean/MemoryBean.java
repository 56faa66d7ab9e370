/*
 * Plain holder for memory figures, a timestamp and the current activity name, with no base class
 * and no default values.
 */
package org.veltarel.finance.bean;

public class MemoryBean {
    public float realRange;
    public long time;
    public float allocated;
    public float percentRate;
    public String curActivity;
}
