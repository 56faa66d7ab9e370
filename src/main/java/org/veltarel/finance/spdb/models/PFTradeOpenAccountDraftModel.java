/*
 * Form state gathered while opening an account: name, chosen bank, card, phone, identity numbers,
 * the identity check status and the paths of the two ID photos.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeOpenAccountDraftModel extends BaseModel{

    public String name = "";
    public PFTradeBankModel bankModel ;
    public String bankCard = "";
    public String phoneNum = "";
    public String identityId = "";
    public String idNo = "";
    public int identityStatus = 0;//1:认证成功0:认证失败
    public String facePath = "";//用户拍摄正面照片路径
    public String reversePath = "";//用户拍摄反面照片路径
}
