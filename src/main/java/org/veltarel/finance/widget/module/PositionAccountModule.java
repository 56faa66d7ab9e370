/*
 * Wraps the list of position account rows; the list starts null.
 */
package org.veltarel.finance.widget.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PositionAccountModule extends BaseModel {
    public List<PositionAccountItemModule> list;
}
