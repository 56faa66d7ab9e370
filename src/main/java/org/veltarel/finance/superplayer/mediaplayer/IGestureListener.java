package org.veltarel.finance.superplayer.mediaplayer;

/**
 * Touches on a SuperPlayer's picture, handed to its user.
 */
public interface IGestureListener {

    /**
     * A finger went down; returning true consumes the touch (no tap follows).
     */
    boolean onDown();

    /**
     * A single tap on the picture.
     */
    void onClick();
}
