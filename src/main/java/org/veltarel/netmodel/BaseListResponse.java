/*
 * Adds a typed list payload, with field and accessors, to the shared response envelope.
 */
package org.veltarel.netmodel;

import java.util.List;

public class BaseListResponse<result> extends BaseResponse {
    public List<result> data;

    public List<result> getData() {
        return data;
    }

    public void setData(List<result> data) {
        this.data = data;
    }
}
