/*
 * Zendesk reply listing comments: each CommentsBean has author, request and comment ids, a
 * creation time, a plain body and an HTML body, and a list of attachments. Each AttachmentsBean
 * carries a content URL, a file name, an id, and a pixel width and height. Unlike most models in
 * this package, nearly every field has a setter; only the comment's attachment list is read-only.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;
import java.util.List;

public class ListCommentResponse extends ZendeskBaseResponse {
    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public static class CommentsBean {
        private List<AttachmentsBean> attachments;
        /**
         * The author id is a String, the same type MessageTextBean and MessageImageBean take for
         * authorId.
         */
        private String author_id;
        private String body;
        /**
         * The creation time is kept as text, while the message beans in this package take their
         * time as a long, so the value cannot be passed over as is.
         */
        private String created_at;
        private String html_body;
        private String id;
        private String request_id;

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getHtml_body() {
            return html_body;
        }

        public void setHtml_body(String html_body) {
            this.html_body = html_body;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        /**
         * Width and height are ints, the same types MessageImageBean's constructor takes, so an
         * attachment's size can be handed over directly.
         */
        public static class AttachmentsBean {
            private String content_url;
            private String file_name;
            private int height;
            private String id;
            private int width;

            public String getContent_url() {
                return content_url;
            }

            public void setContent_url(String content_url) {
                this.content_url = content_url;
            }

            public String getFile_name() {
                return file_name;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
