package org.ellalix.router.event;

/**
 * Posted on the EventBus when a gateway reply carries the header gateway_code 13.
 */
public class GatewayCodeEvent {
}
