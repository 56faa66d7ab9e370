/*
 * Key and value string pair, both defaulting to empty strings rather than null.
 */
package com.veltarel.circle.moduleme.module;

import org.veltarel.netmodel.BaseModel;

public class IdentifyModel extends BaseModel {

    public String key = "";
    public String value = "";
}
