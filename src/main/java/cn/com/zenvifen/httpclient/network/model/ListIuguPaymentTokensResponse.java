/*
 * Holds a list of saved Iugu payment tokens, each with a brand, a display number and a token id.
 * DataBean is Serializable, so a chosen entry can be serialized and passed on.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class ListIuguPaymentTokensResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String brand;
        /**
         * Returned unchanged; nothing here masks or formats it.
         */
        private String displayNumber;
        /**
         * Null if absent; read-only once decoded.
         */
        private String tokenId;

        public String getBrand() {
            return brand;
        }

        public String getDisplayNumber() {
            return displayNumber;
        }

        public String getTokenId() {
            return tokenId;
        }
    }
}
