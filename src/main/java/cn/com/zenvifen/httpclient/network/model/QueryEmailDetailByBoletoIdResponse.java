/*
 * Response model for one email: data holds sender, recipient and subject as text, plus two URLs,
 * one for the content and one for the original PDF. All five fields are strings and can only be
 * read through getters.
 */
package cn.com.zenvifen.httpclient.network.model;

public class QueryEmailDetailByBoletoIdResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contentUrl;
        private String originalPdfUrl;
        private String recipient;
        private String sender;
        private String subject;

        public String getContentUrl() {
            return contentUrl;
        }

        public String getOriginalPdfUrl() {
            return originalPdfUrl;
        }

        public String getRecipient() {
            return recipient;
        }

        public String getSender() {
            return sender;
        }

        public String getSubject() {
            return subject;
        }
    }
}
