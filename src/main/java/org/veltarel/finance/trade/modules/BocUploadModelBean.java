/*
 * Holds one ID card's holder name, number, validity range, nation and address as strings, each
 * empty by default rather than null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 上传身份证数据
 */
public class BocUploadModelBean extends BaseModel{
    public String surName = "";
    public String name = "";
    public String idCard = "";
    public String certValidDateFrom = "";
    public String certValidDateTo = "";
    public String nation = "";
    public String address = "";
}
