/*
 * Holds one page of banks as a list nested inside a DataBean, with one ListBean per bank. ListBean
 * implements Serializable and is a static nested class, so a single bank entry can be serialized
 * without its enclosing response. Of its fields, flag, id and paramUrl have setters and can be
 * changed after decoding.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class GetBankPageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the page has no list, so callers need a null check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Only this inner type is Serializable; the response and DataBean wrappers are not.
         */
        public static class ListBean implements Serializable {
            private String bankCode;
            private String bankLogo;
            private String bankName;
            private int bankType;
            /**
             * A primitive boolean, so a missing value reads as false; its getter is getBeta rather
             * than isBeta.
             */
            private boolean beta;
            private int flag;
            private int id;
            private String paramUrl;
            private int repairStatus;
            private String repairText;

            public String getBankCode() {
                return bankCode;
            }

            public String getBankLogo() {
                return bankLogo;
            }

            public String getBankName() {
                return bankName;
            }

            public int getBankType() {
                return bankType;
            }

            public boolean getBeta() {
                return beta;
            }

            public int getFlag() {
                return flag;
            }

            /**
             * Lets code change the flag in place on the same entry, for example before the entry
             * is serialized and passed on.
             */
            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getParamUrl() {
                return paramUrl;
            }

            /**
             * Replaces the stored paramUrl string as given, with no checking.
             */
            public void setParamUrl(String paramUrl) {
                this.paramUrl = paramUrl;
            }

            public int getRepairStatus() {
                return repairStatus;
            }

            public String getRepairText() {
                return repairText;
            }
        }
    }
}
