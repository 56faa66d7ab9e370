/*
 * Holds one bullet-comment message: who sent it, when, its text and two integer display values. It
 * is built either from six values or from the text alone, and its debug string prints all seven
 * fields.
 */
package com.veltarel.live.model;

public class BulletMessage {
    public long timeStamp;

    public String uid;

    public int authenticate;

    public String name;

    public String bulletText;

    public int bubble;

    /**
     * Neither constructor sets this field, so it starts false and changes only when a caller
     * assigns it.
     */
    public boolean askFailed;

    public BulletMessage(long timeStamp, String uid, int authenticate, String name, String bulletText, int bubble) {
        this.timeStamp = timeStamp;
        this.uid = uid;
        this.authenticate = authenticate;
        this.name = name;
        this.bulletText = bulletText;
        this.bubble = bubble;

    }

    /**
     * All other fields keep their defaults: zero for the numbers, null for the strings and false
     * for askFailed.
     */
    public BulletMessage(String bulletText) {
        this.bulletText = bulletText;
    }

    @Override
    public String toString() {
        return "MessageModule{" +
                "timeStamp=" + timeStamp +
                ", uid='" + uid + '\'' +
                ", authenticate=" + authenticate +
                ", name='" + name + '\'' +
                ", bulletText='" + bulletText + '\'' +
                ", bubble=" + bubble +
                ", isAskFailure=" + askFailed +
                '}';
    }
}
