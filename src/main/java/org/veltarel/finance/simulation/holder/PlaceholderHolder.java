/*
 * A class with no fields or methods, so its instances carry no data.
 */
package org.veltarel.finance.simulation.holder;

public class PlaceholderHolder {
}
