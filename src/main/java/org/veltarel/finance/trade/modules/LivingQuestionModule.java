/*
 * Asker uid, nickname and question text.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingQuestionModule extends BaseModel {
    public String stu_uid; //提问者ID
    public String question; //内容
    public String stu_nickname; //用户名字
}
