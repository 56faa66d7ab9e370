package com.veltarel.friend.event;

/**
 * 关注变化事件
 */

public class FocusChangedEvent {
}
