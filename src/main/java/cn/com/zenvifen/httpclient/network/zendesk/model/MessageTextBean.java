/*
 * Text counterpart of MessageImageBean: the constructor stores both bodies and also fills the
 * inherited messageTime and authorId, so text and image messages carry time and author the same
 * way.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

/**
 * A text comment: its plain body and its HTML body.
 */
public class MessageTextBean extends MessageBaseBean {
    private String message;
    private String messageHtml;

    public MessageTextBean(String message, String messageHtml, long messageTime, String authorId) {
        this.message = message;
        this.messageHtml = messageHtml;
        this.messageTime = messageTime;
        this.authorId = authorId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageHtml() {
        return messageHtml;
    }
}
