package org.veltarel.finance.spdb.event;

/**
 * Only lockType comes from the constructor; the rest start as empty strings, -1 and false.
 * Posted after a trade login: loginSuccess tells how it ended, channelType names the channel.
 */
public class GestureLockSettings {

    public int lockType = 0;
    public String pattern = "";
    public String tip = "";
    public int retryCount = -1;
    public boolean enabled = false;
    public boolean verified = false;
    public boolean loginSuccess = false;
    public int channelType;
    public GestureLockSettings(int type) {
        this.lockType = type;
    }
}
