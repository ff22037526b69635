/*
 * Builds an image message from its URL, time, author and pixel size. The constructor also fills
 * messageTime and authorId, inherited from MessageBaseBean, so both message kinds share those two
 * fields.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

/**
 * An image attachment of a comment, with its pixel size.
 */
public class MessageImageBean extends MessageBaseBean {
    private String imageUrl;
    private int width;
    private int height;

    public MessageImageBean(String imageUrl, long messageTime, String authorId, int width, int height) {
        this.imageUrl = imageUrl;
        this.messageTime = messageTime;
        this.authorId = authorId;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
