package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A physical gold price: brand, product, price, purity and time.
 */
public class RealGoldsBean extends BaseModel {
    private String brand = "";
    private String name = "";
    private String price = "";
    private String purity = "";
    private String time = "";

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPurity() {
        return purity;
    }

    public String getTime() {
        return time;
    }
}
