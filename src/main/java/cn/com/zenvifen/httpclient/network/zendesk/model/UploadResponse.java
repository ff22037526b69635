/*
 * Zendesk upload reply: upload holds a single token string, read through getToken, with no other
 * details of the uploaded file.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;

public class UploadResponse extends ZendeskBaseResponse {
    private UploadBean upload;

    public UploadBean getUpload() {
        return upload;
    }

    public static class UploadBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
