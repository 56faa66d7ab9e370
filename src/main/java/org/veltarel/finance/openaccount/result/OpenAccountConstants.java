/*
 * Declares an empty class with no constants, fields or methods.
 */
package org.veltarel.finance.openaccount.result;

public class OpenAccountConstants {
}
