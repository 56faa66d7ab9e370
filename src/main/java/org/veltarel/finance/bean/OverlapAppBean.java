/*
 * Pairs an app package name with a remark that holds the app name.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class OverlapAppBean extends BaseModel {

    public String pkg = ""; // 应用包名
    public String mark = "";// 备注（应用名称）
}
