/*
 * Holds the infrastructure items, a list of codes and a share title.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class InfrastructureData extends BaseModel{
    public List<InfrastructureItem> mapList;
    public List<String> codes;
    public String shareTitle;
}
