/*
 * Adds a list payload, typed by the parameter result, to the common response fields.
 */
package org.ellalix.common.base;

import java.util.List;

public class BaseListResponse<result> extends BaseResponse {

    /**
     * data
     */
    private List<result> data;

    public List<result> getData() {
        return data;
    }

    public void setData(List<result> data) {
        this.data = data;
    }

}
