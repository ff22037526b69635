/*
 * Holds a list of entries, each pairing a pageId with a list of business ids.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetRedPointNewResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if absent; a page may carry several ids.
         */
        private List<String> bizIds;
        private String pageId;

        public List<String> getBizIds() {
            return bizIds;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
