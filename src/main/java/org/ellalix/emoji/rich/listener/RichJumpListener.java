package org.ellalix.emoji.rich.listener;

/**
 * Told when "@" is typed into a RichEditText, so a user can be picked to mention.
 */
public interface RichJumpListener {
    void notifyAt();
}
