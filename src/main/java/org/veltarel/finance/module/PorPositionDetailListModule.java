/*
 * Wrapper for a list of position entries; the list defaults to null.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PorPositionDetailListModule extends BaseModel {
    public List<PortfolioPositionModule> list;
}
