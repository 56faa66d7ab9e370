package org.ellalix.mediaplayer.event;

/**
 * Posted when the floating video window is to be closed.
 */
public class FloatWindowCloseEvent {
}
