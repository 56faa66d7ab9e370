/*
 * Pairs a patch version string with its url.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：补丁版本信息
 */
public class PatchModule extends BaseModel {

    public String patch_version;

    public String url;
}
