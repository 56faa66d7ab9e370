package org.ellalix.core;

/**
 * {@link ComponentInitializer} under the shorter name some modules call.
 */
public class ComponentInit extends ComponentInitializer {
}
