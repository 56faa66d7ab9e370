/*
 * One quote point whose raw fields arrive as strings; formateData parses t into the long time and
 * c into the double price, and cloneModule copies another point's fields and then derives both
 * again.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class TimePointModule extends BaseModel {

    public String t;
    public String c;  //当前价格
    public String v;
    public String a;
    public String o;
    public String l;
    public String h;

    public long time;
    public double price;


    /**
     * Must run after t and c are set, because time and price do not follow later changes to those
     * strings.
     */
    public void formateData() {
        this.time = RequestSigner.toLong(this.t);
        price = RequestSigner.toDouble(this.c);
    }

    /**
     * Copies t, c, o, l and h only, so v and a keep this instance's values; calling formateData
     * last makes time and price match the copied t and c.
     */
    public void cloneModule(TimePointModule p) {
        this.t = p.t;
        this.c = p.c;
        this.o = p.o;
        this.l = p.l;
        this.h = p.h;
        this.formateData();
    }

}
