/*
 * Login reply wrapping a DataBean whose private isSure and tradeToken strings are reached through
 * getters and setters. toString prints both strings.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesLoginResponse extends BaseRespModel {
    public DataBean data;

    /**
     * Returns the held DataBean instance itself, or null if none was set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its fields have no initializers, so the getters return null until the fields are set.
     */
    public static class DataBean extends BaseModel{
        private String isSure;
        private String tradeToken;

        public String getIsSure() {
            return isSure;
        }

        public void setIsSure(String isSure) {
            this.isSure = isSure;
        }

        public String getTradeToken() {
            return tradeToken;
        }

        public void setTradeToken(String tradeToken) {
            this.tradeToken = tradeToken;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "isSure='" + isSure + '\'' +
                    ", tradeToken='" + tradeToken + '\'' +
                    '}';
        }
    }
}
