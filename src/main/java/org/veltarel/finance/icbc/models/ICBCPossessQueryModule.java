/*
 * Holdings payload: a list of PossessItem rows that stays null until set.
 */
package org.veltarel.finance.icbc.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ICBCPossessQueryModule extends BaseModel {

    public ArrayList<PossessItem> LoopResult;

    public static class PossessItem{
        public String productName="";
        public String marketValue="";
        /**
         * The only numeric field; it defaults to 0, while the text fields default to empty.
         */
        public int quantity;
        public String profitLoss = "";

    }

}
