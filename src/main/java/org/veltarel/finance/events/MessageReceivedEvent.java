package org.veltarel.finance.events;

import com.hyphenate.chat.EMMessage;

/**
 * Posted when a live chat message arrives.
 */
public class MessageReceivedEvent {
    public EMMessage message;
}
