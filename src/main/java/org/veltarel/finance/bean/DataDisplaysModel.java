/*
 * Name and value text pair, both defaulting to empty strings.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class DataDisplaysModel extends BaseModel {
    public String value = "";
    public String name = "";
}
