package com.veltarel.circle.model;

import com.veltarel.circle.base.module.CollectedCircleModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseResponse;

/**
 * Reply of GroupCard: a page of the user's collected posts and how many there are in all.
 */
public class CollectedCircleModelResponse extends BaseResponse {
    private CollectedData data;

    public CollectedData getData() {
        return data;
    }

    public static class CollectedData extends BaseModel {
        private int total;
        private List<CollectedCircleModel> list;

        public int getTotal() {
            return total;
        }

        public List<CollectedCircleModel> getList() {
            return list;
        }
    }
}
