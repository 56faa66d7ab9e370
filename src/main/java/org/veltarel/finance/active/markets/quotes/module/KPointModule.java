/*
 * A chart point held as float x and y, plus sourxX and sourxY, which neither constructor sets, so
 * they stay 0.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: K线上的点
 */

public class KPointModule extends BaseModel {

    public float x;

    public float y;

    public float sourxX;

    public float sourxY;

    public KPointModule() {
    }

    public KPointModule(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
