package org.ellalix.mediaplayer;

/**
 * Taps on a {@link SuperPlayer}'s picture, handed to its user.
 */
public interface IGestureListener {

    /**
     * Asked first on a tap; returning true consumes it (onClick is not called).
     */
    boolean onInterceptTouch();

    /**
     * A single tap on the picture that onInterceptTouch left alone.
     */
    void onClick();
}
