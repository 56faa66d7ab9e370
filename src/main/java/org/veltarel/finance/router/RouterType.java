/*
 * Empty class with no fields or methods, serving only as a type.
 */
package org.veltarel.finance.router;

public class RouterType {
}
