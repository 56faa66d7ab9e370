package org.veltarel.finance.event;

/**
 * A signal without data; each subscriber reacts in its own way (switch page, close, refresh).
 */
public class EmptyModelEvent {
}
