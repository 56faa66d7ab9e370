/*
 * Chat or bullet message holding sender id, badge level, name, text and bubble style. It is built
 * either with every field but isAskFailure, or from text alone.
 */
package org.veltarel.finance.trade.modules;

public class MessageModule {

    /**
     * 无效的时间戳
     */
    public static final long INVALID_TIMESTSMP = -1;

    /**
     * 时间戳
     */
    public long timeStamp;

    /**
     * 用户id
     */
    public String uid;

    /**
     * 聊天会话头部的图台  0未认证  1金装 2钻石 3白银 是否授权
     */
    public int authenticate = 0;

    /**
     * 姓名
     */
    public String name;

    /**
     * 弹幕文本
     */
    public String bulletText;

    /**
     * 0 没有气泡
     * 1 用户提问气泡
     * 2 红包气泡
     * 3 金装用户气泡
     * 4 钻石用户气泡
     * 5 白银用户气泡
     * 6 鲜花
     *
     */
    public int bubble = 0;

    /**
     * 专家建仓，回答用户分析提问 失败
     */
    public boolean isAskFailure;

    /**
     * Text goes into bulletText; isAskFailure is not a parameter and stays false until set.
     */
    public MessageModule(long timeStamp, String uid, int authenticate, String name, String text, int bubble) {
        this.timeStamp = timeStamp;
        this.uid = uid;
        this.authenticate = authenticate;
        this.name = name;
        this.bulletText = text;
        this.bubble = bubble;
    }


    /**
     * Only bulletText is set: timeStamp is 0 rather than INVALID_TIMESTSMP, uid and name are null,
     * authenticate and bubble keep their 0 defaults.
     */
    public MessageModule(String text) {
        this.bulletText = text;
    }

    /**
     * Prints all seven instance fields, isAskFailure included.
     */
    @Override
    public String toString() {
        return "MessageModule{" +
                "timeStamp=" + timeStamp +
                ", uid='" + uid + '\'' +
                ", authenticate=" + authenticate +
                ", name='" + name + '\'' +
                ", bulletText='" + bulletText + '\'' +
                ", bubble=" + bubble +
                ", isAskFailure=" + isAskFailure +
                '}';
    }
}
