/*
 * Empty public class with no fields, constructors or methods declared.
 */
package org.veltarel.finance.event;

public class EmptyModelLantern {
}
