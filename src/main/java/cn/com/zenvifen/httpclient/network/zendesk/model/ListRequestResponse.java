/*
 * Zendesk reply listing requests: each RequestsBean has an id, a subject, a status, created and
 * updated times as strings, an unread count and a list of custom id-value fields. RequestsBean is
 * also the type held by CreateRequestResponse and ShowRequestResponse, so any field added here
 * reaches all three replies. Every field of both nested classes has a setter, so entries can be
 * edited after parsing.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;
import java.util.List;

public class ListRequestResponse extends ZendeskBaseResponse {
    private List<RequestsBean> requests;

    public List<RequestsBean> getRequests() {
        return requests;
    }

    public static class RequestsBean {
        private String created_at;
        /**
         * Has no default list, so it stays null until something sets it.
         */
        private List<CustomFieldsBean> custom_fields;
        private String id;
        private String status;
        private String subject;
        /**
         * An int, so it starts at 0 until something sets it, while the String fields start as
         * null.
         */
        private int unReadCount;
        private String updated_at;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public List<CustomFieldsBean> getCustom_fields() {
            return custom_fields;
        }

        public void setCustom_fields(List<CustomFieldsBean> custom_fields) {
            this.custom_fields = custom_fields;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Both id and value are Strings, so numeric or yes-no custom values are handled as text.
         */
        public static class CustomFieldsBean {
            private String id;
            private String value;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
