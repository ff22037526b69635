/*
 * Holds a list of the user's email entries, each with an address, a type code, an id, a validity
 * marker and a time value.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListUserEmailInfosResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String email;
        private int emailType;
        private int id;
        /**
         * Kept as text, not a boolean.
         */
        private String isValid;
        /**
         * A primitive long, so it reads as 0 when absent; its getter is getUTime.
         */
        private long uTime;

        public String getEmail() {
            return email;
        }

        public int getEmailType() {
            return emailType;
        }

        public int getId() {
            return id;
        }

        public String getIsValid() {
            return isValid;
        }

        public long getUTime() {
            return uTime;
        }
    }
}
