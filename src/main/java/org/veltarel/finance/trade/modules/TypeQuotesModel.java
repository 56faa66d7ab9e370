/*
 * Holds a quote category: id and name start as empty strings, list holds BigQuotesBean entries and
 * stays null until set, and hasChild is a plain flag.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TypeQuotesModel extends BaseModel {
    public String id = "";
    public String name = "";
    public ArrayList<BigQuotesBean> list;
    public boolean hasChild;

}
