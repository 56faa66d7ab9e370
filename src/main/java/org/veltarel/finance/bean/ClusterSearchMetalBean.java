package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One variety found by the search: quote id, name, the code shown and whether it is the main
 * futures contract (future_main_flag 1).
 */
public class ClusterSearchMetalBean extends BaseModel {
    public String id = "";
    public String base_name = "";
    public String show_code = "";
    public int future_main_flag;
}
