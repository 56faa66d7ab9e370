/*
 * Plain model of a recommended user to follow: id, face, nickname, signature and verification
 * status.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class RecommendAttentionModel extends BaseModel {
    public String uid = "";
    public String face = "";
    public String nickName = "";
    public String signature = "";//签名
    public int authenticate; //认证状态
}
