package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * The keys handed out at start: scheme and key of the API (type, s1) and of the images
 * (sq_type, sq); the keys come encrypted.
 */
public class DongBean extends BaseModel {
    public String type = "";
    public String s1 = "";
    public String sq_type = "";
    public String sq = "";
}
