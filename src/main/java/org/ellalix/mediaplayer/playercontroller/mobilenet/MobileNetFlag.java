/*
 * Holds, through a lazily created shared instance, whether playback over mobile data has been
 * allowed, so that every overlay reading it sees the same answer.
 */
package org.ellalix.mediaplayer.playercontroller.mobilenet;

public class MobileNetFlag {
    /**
     * Starts false, so the mobile-data prompt in the prepare overlay keeps appearing until its
     * play button is tapped.
     */
    private boolean mobileDataAllowed = false;

    private static MobileNetFlag instance;

    public static MobileNetFlag getInstance() {
        if (instance == null) {
            synchronized (MobileNetFlag.class) {
                if (instance == null) {
                    instance = new MobileNetFlag();
                }
            }
        }
        return instance;
    }

    public boolean getMobileDataAllowed() {
        return mobileDataAllowed;
    }

    public void setMobileDataAllowed(boolean mobileDataAllowed) {
        this.mobileDataAllowed = mobileDataAllowed;
    }
}
