/*
 * Response bean carrying a code, a description message and a token, each defaulting to an empty
 * string.
 */
package org.veltarel.finance.model;

import org.veltarel.netmodel.BaseModel;

public class AliYunResultBean extends BaseModel {
    public String code = "";       //响应码
    public String msg = "";       //描述信息
    public String token = "";       //token
}
