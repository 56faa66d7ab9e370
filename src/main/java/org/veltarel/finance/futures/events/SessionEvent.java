/*
 * Empty marker event; subscribers react to its type alone.
 */
package org.veltarel.finance.futures.events;

public class SessionEvent {
}
