package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/**
 * img fills the title image; button labels the open-account button.
 */
public class WeiPanOpenAccountModel   extends BaseModel {
    public String img;
    public String button;
}
