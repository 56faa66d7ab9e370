/*
 * Order result record with six private string fields and no accessors, so only reflection can read
 * or fill them.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesOrderSuccessModule extends BaseModel {
    private String AgreementNo;
    private String BusinessWay;
    private String EntrustPrice;
    private String EntrustType;
    private String KaratEvenFlag;
    private String OrderStatus;
}
