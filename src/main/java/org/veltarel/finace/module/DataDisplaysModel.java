/*
 * Pairs a key name with its display text; both default empty.
 */
package org.veltarel.finace.module;

import org.veltarel.netmodel.BaseModel;

public class DataDisplaysModel extends BaseModel {

    public String name = "";
    public String value = "";
}
