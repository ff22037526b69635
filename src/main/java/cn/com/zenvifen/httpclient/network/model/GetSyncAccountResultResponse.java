/*
 * Models the result of an account sync as a Serializable BaseResponse subclass whose data field
 * holds one DataBean. That bean carries an import success flag, error type codes, a regex string,
 * and page and popup texts with button labels. Its fields largely match
 * GetStateMentResponse.DataBean.CodeConfigDTOBean but lack the popup button ids and add
 * importSuccess. The two classes are separate types with no conversion between them, so a change
 * to one is not reflected in the other.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class GetSyncAccountResultResponse extends BaseResponse implements Serializable {

    /**
     * Null until setData is called; getData hands back this same reference.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no declared serialVersionUID, so changing its fields changes the computed
     * one, and earlier serialized copies no longer read.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int bankId;
        /**
         * Primitive boolean, so it reads false until set; an unset value and an explicit false
         * look the same.
         */
        private boolean importSuccess;


        private int subErrorType;
        /**
         * Starts at -1 instead of Java's 0 default, so an instance whose error type was never set
         * reports -1. For example, new DataBean().getErrorType() returns -1 while
         * getSubErrorType() returns 0.
         */
        private int errorType=-1;
        private String extendInfo;
        private String regex;

        private String pageTitleText;
        private String pageSubTitleText;
        private String pageContentText;
        private int pageForwardButtonId;
        private String pageForwardButton;
        private int pageReverseButtonId;
        private String pageReverseButton;
        private String popupTitleText;
        private String popupSubTitleText;


        /**
         * Unlike CodeConfigDTOBean, the popup buttons here have only String labels, with no
         * popupForwardButtonId or popupReverseButtonId.
         */
        private String popupContentText;
        private String popupForwardButton;
        private String popupReverseButton;
        private String actionButton;

        /**
         * Uses the is prefix JavaBeans allows for a boolean, so introspection exposes the property
         * as importSuccess.
         */
        public boolean isImportSuccess() {
            return importSuccess;
        }

        public void setImportSuccess(boolean importSuccess) {
            this.importSuccess = importSuccess;
        }

        public String getPageSubTitleText() {
            return pageSubTitleText;
        }

        public void setPageSubTitleText(String pageSubTitleText) {
            this.pageSubTitleText = pageSubTitleText;
        }

        public String getPopupSubTitleText() {
            return popupSubTitleText;
        }

        public void setPopupSubTitleText(String popupSubTitleText) {
            this.popupSubTitleText = popupSubTitleText;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSubErrorType() {
            return subErrorType;
        }

        public void setSubErrorType(int subErrorType) {
            this.subErrorType = subErrorType;
        }

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public int getErrorType() {
            return errorType;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public String getPageTitleText() {
            return pageTitleText;
        }

        public void setPageTitleText(String pageTitleText) {
            this.pageTitleText = pageTitleText;
        }

        public String getPageContentText() {
            return pageContentText;
        }

        public void setPageContentText(String pageContentText) {
            this.pageContentText = pageContentText;
        }

        public int getPageForwardButtonId() {
            return pageForwardButtonId;
        }

        public void setPageForwardButtonId(int pageForwardButtonId) {
            this.pageForwardButtonId = pageForwardButtonId;
        }

        public String getPageForwardButton() {
            return pageForwardButton;
        }

        public void setPageForwardButton(String pageForwardButton) {
            this.pageForwardButton = pageForwardButton;
        }

        public int getPageReverseButtonId() {
            return pageReverseButtonId;
        }

        public void setPageReverseButtonId(int pageReverseButtonId) {
            this.pageReverseButtonId = pageReverseButtonId;
        }

        public String getPageReverseButton() {
            return pageReverseButton;
        }

        public void setPageReverseButton(String pageReverseButton) {
            this.pageReverseButton = pageReverseButton;
        }

        public String getPopupTitleText() {
            return popupTitleText;
        }

        public void setPopupTitleText(String popupTitleText) {
            this.popupTitleText = popupTitleText;
        }

        public String getPopupContentText() {
            return popupContentText;
        }

        public void setPopupContentText(String popupContentText) {
            this.popupContentText = popupContentText;
        }

        public String getPopupForwardButton() {
            return popupForwardButton;
        }

        public void setPopupForwardButton(String popupForwardButton) {
            this.popupForwardButton = popupForwardButton;
        }

        public String getPopupReverseButton() {
            return popupReverseButton;
        }

        public void setPopupReverseButton(String popupReverseButton) {
            this.popupReverseButton = popupReverseButton;
        }

        public String getActionButton() {
            return actionButton;
        }

        public void setActionButton(String actionButton) {
            this.actionButton = actionButton;
        }
    }
}
