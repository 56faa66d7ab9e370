/*
 * Notice and action text for room access, with separate iOS and Android targets.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingAccessModule extends BaseModel {
    public String notice_title = "";
    public String notice_content = "";
    public String action_title = "";
    public String action_type = "";
    public String action_target_iOS = "";
    public String action_target_android = "";
}
