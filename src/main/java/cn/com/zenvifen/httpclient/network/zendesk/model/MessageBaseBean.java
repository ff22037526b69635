/*
 * Mutable base for chat-style messages: a timestamp, an author id, and two flags telling the view
 * whether to show a date or a time label. The fields are protected, so subclasses can read them
 * directly.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

public class MessageBaseBean {
    protected long messageTime;
     protected String authorId;


    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Both flags stay false until a caller sets them.
     */
    protected boolean needShowDate;
    protected boolean needShowMoment;

    public boolean isNeedShowDate() {
        return needShowDate;
    }

    public void setNeedShowDate(boolean needShowDate) {
        this.needShowDate = needShowDate;
    }

    public boolean isNeedShowMoment() {
        return needShowMoment;
    }

    public void setNeedShowMoment(boolean needShowMoment) {
        this.needShowMoment = needShowMoment;
    }

}
