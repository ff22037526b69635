/*
 * Server reply describing one activity bar: display fields such as colour, image URL, message and
 * level, plus the bizId, pageId and uuid identifiers. Every value, level included, arrives as a
 * string, so any numeric or colour parsing is left to the caller.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetActivityBarResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String backgroundColor;
        private String bizId;
        private String imgUrl;
        private String level;
        /**
         * This msg belongs to the bar itself and is separate from the msg inherited from
         * BaseResponse.
         */
        private String msg;
        private String pageId;
        private String uuid;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getBizId() {
            return bizId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLevel() {
            return level;
        }

        public String getMsg() {
            return msg;
        }

        public String getPageId() {
            return pageId;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
