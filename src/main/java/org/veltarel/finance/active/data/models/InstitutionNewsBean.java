/*
 * Plain data holder for one news entry; every string field starts as an empty string and date
 * starts at zero.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class InstitutionNewsBean extends BaseModel {

    public String idForPage = "";

    public String dateStr = "";

    public long date;

    public String mainTitle = "";

    public String href = "";

    public String name = "";

    public String h5URL = "";
}
