/*
 * Serializable holder for one discount's id, url, title and subtitle.
 */
package org.veltarel.finance.bean;

import java.io.Serializable;

public class YuanbaoDiscount implements Serializable{

    public int id;
    public String url;
    public String title;
    public String subTitle;
}
