/*
 * Holds notice text, an action title, separate targets for each platform, and an action type. All
 * of them default to empty strings.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class LivingAccessModule extends BaseModel {
    public String notice_title = "";
    public String notice_content = "";
    public String action_title = "";
    public String action_target_iOS = "";
    public String action_target_android = "";
    public String action_type = "";//"action_type H5是内部，action_type string 是外部
}
