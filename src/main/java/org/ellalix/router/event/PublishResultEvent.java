package org.ellalix.router.event;

/**
 * Posted on the EventBus when a publish (post, reward, pictures) has finished; success tells how.
 */
public class PublishResultEvent {
    public boolean success;

    public PublishResultEvent(boolean success) {
        this.success = success;
    }
}
