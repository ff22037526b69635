/*
 * Holds one page of tip entries, each with an image, a link and a jump type.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetTipPageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Read-only once decoded; no setters.
         */
        public static class ListBean {
            private int id;
            private String imgUrl;
            /**
             * An int code kept as received; its values are not interpreted here.
             */
            private int jumpType;
            /**
             * Null when absent, so code that opens the link needs a null check.
             */
            private String url;

            public int getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
