package cn.com.zenvifen.ui.util;

/**
 * Message posted on RxBusUtil. flag says what happened; the other fields carry data for some
 * flags (nick_name: the PIN with 116, pageId with 111, h5FunctionAndParam with 128/129,
 * documentType with 138).
 */
public class Event {
    public int flag;
    public String nick_name;
    private String pageId;
    private String h5FunctionAndParam;
    private String documentType;

    public Event(int flag) {
        this.flag = flag;
    }

    public Event(int flag, String nick_name) {
        this.flag = flag;
        this.nick_name = nick_name;
    }

    public int getFlag() {
        return flag;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getH5FunctionAndParam() {
        return h5FunctionAndParam;
    }

    public void setH5FunctionAndParam(String h5FunctionAndParam) {
        this.h5FunctionAndParam = h5FunctionAndParam;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }
}
