/*
 * Plain task record with public fields; the six-argument constructor takes task_id third, before
 * type, status and msg, which differs from the field order.
 */
package org.veltarel.finance.bean;

public class YuanbaoTask {
    public String task_name;	//任务名称	string
    public int task_gold;	//任务金币
    public int status;
    public String msg; // 提示信息
    public String type; // 区别做什么类型的任务
    public int task_id; // 任务id

    public YuanbaoTask(String task_name, int task_gold, int task_id, String type, int status, String msg) {
        this.task_name = task_name;
        this.task_gold = task_gold;
        this.task_id = task_id;
        this.type = type;
        this.status = status;
        this.msg = msg;
    }

    public YuanbaoTask() {
    }
}
