/*
 * Records a question sent in a room, with room, student and teacher uids and a timestamp.
 */
package org.veltarel.finance.bean;

public class LivingAskTeaBean {

    public String room_uid = "";
    public String stu_uid = "";
    public String tea_uid = "";
    public String question = "";
    public long timeStamp;

    /**
     * Argument order is timestamp, then room, student and teacher uids, then the question.
     */
    public LivingAskTeaBean
            (long timeStamp, String roomuid, String stuuid, String teauid, String question) {
        this.timeStamp = timeStamp;
        room_uid = roomuid;
        stu_uid = stuuid;
        tea_uid = teauid;
        this.question = question;
    }
}
