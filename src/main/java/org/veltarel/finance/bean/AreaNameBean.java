/*
 * Pairs a name with an int image value; the constructor sets both public fields.
 */
package org.veltarel.finance.bean;

public class AreaNameBean {
    public String name;
    public int drawableImg;

    public AreaNameBean(String name, int drawablrImg) {
        this.drawableImg = drawablrImg;
        this.name = name;
    }
}
