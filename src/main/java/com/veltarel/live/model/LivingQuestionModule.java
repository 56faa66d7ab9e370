/*
 * Holds one question text with the asking student's uid and nickname.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class LivingQuestionModule extends BaseModel {
    public String stu_uid;
    public String question;
    public String stu_nickname;
}
