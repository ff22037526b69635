/*
 * Server reply listing configuration entries, each a name with four string value slots and an
 * integer id. Unlike the other replies, data here is a JSON array, so getData returns a List.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetAppCategoryCfgResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cfgName;
        private String cfgValue0;
        private String cfgValue1;
        private String cfgValue2;
        private String cfgValue3;
        /**
         * id is an int, so an entry that lacks one reads as 0.
         */
        private int id;

        public String getCfgName() {
            return cfgName;
        }

        public String getCfgValue0() {
            return cfgValue0;
        }

        public String getCfgValue1() {
            return cfgValue1;
        }

        public String getCfgValue2() {
            return cfgValue2;
        }

        public String getCfgValue3() {
            return cfgValue3;
        }

        public int getId() {
            return id;
        }
    }
}
