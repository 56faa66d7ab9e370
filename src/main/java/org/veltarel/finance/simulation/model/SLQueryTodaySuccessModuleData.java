/*
 * Pairs a list of SLQueryTodaySuccessModule fill records with an int endFlag.
 */
package org.veltarel.finance.simulation.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class SLQueryTodaySuccessModuleData extends BaseModel{
    public int endFlag;
    public List<SLQueryTodaySuccessModule> items;
}
