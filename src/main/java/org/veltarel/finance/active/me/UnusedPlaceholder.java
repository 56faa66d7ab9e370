/*
 * Declares an empty class with no members, state or behavior.
 */
package org.veltarel.finance.active.me;

public class UnusedPlaceholder {}
