/*
 * Response wrapper carrying a single menu entry.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class DataSlideMenuModelInfo extends BaseRespModel{
    public DataSlideMenuModel data;
}
