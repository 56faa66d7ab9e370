/*
 * Topic name paired with an int markId; the constant MARKID_NULL holds -1.
 */
package org.veltarel.finance.bean.api;

public class HotTopicBean {
    public static final int MARKID_NULL = -1;
    public String name = "";// name 显示 没有 # 的样式
    public int markId;

    public HotTopicBean(String name, int markId) {
        this.name = name;
        this.markId = markId;
    }
}
