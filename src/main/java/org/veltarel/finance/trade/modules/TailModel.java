/*
 * Empty class with only a no-argument constructor. It has no fields and no superclass besides
 * Object.
 */
package org.veltarel.finance.trade.modules;

public class TailModel {

    public TailModel() {
    }
}
