/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.veltarel.live.event;

public class RedPointEvent {

}
