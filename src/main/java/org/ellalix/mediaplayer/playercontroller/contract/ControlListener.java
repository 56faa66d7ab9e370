/*
 * Callbacks that player overlay views use to read playback state and to request starting,
 * stopping, going back, fullscreen or small-window changes.
 */
package org.ellalix.mediaplayer.playercontroller.contract;

public interface ControlListener {

    void startPlay(boolean aloneAudioFlag);

    void stopPlayback();

    void goBack();

    void hideController();

    void switchToSmallWindow();

    boolean toggleFullScreen();

    boolean isFullScreen();

    int getCurrentState();

    int getCurrSpecialState();

    boolean isBuffering();

    void resetState();

}
