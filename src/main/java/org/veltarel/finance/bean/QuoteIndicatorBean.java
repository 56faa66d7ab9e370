/*
 * Indicator item with text, normal and chosen background drawables, a checked flag starting false,
 * and an int id.
 */
package org.veltarel.finance.bean;

import android.graphics.drawable.Drawable;

import org.veltarel.netmodel.BaseModel;

public class QuoteIndicatorBean extends BaseModel{
    public String text;
    public Drawable bgImg;
    public Drawable bgImgChoosed;
    public boolean checked = false;
    public int id;
}
