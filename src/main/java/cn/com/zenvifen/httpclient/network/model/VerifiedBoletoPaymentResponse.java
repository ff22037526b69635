/*
 * Response to boleto payment verification, adding one data object to what BaseResponse holds. The
 * nested DataBean holds page content: a code type and name, error types, title, subtitle and body
 * texts, a background image URL, and forward and reverse buttons that each pair an int id with a
 * label. Every accessor reads or writes a single field with no checks or defaults, so callers get
 * back exactly what was stored.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class VerifiedBoletoPaymentResponse extends BaseResponse {

    /**
     * Null until setData is called, and getData does no null handling, so check the result before
     * reading any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static and nested, a DataBean can be built without any response instance; it declares
     * Serializable for Java object serialization.
     */
    public static class DataBean implements Serializable{

        /**
         * Int fields hold 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int codeType;
        private String bgImageUrl;
        private String codeName;
        private int subErrorType;
        /**
         * These four fields are typed Object, so their getters give no compile-time type. Callers
         * must test with instanceof before casting, or a ClassCastException follows.
         */
        private Object errorType;
        private Object pageDisplayId;
        private Object pageButtonId;
        private Object actionButtonId;
        private String pageTitleText;
        private String pageSubTitleText;
        private String pageContentText;
        /**
         * Each button pairs an int id with a String label. The two are set separately, so nothing
         * keeps them consistent.
         */
        private int pageForwardButtonId;
        private String pageForwardButton;
        private int pageReverseButtonId;
        private String pageReverseButton;

        public int getCodeType() {
            return codeType;
        }

        public void setCodeType(int codeType) {
            this.codeType = codeType;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public int getSubErrorType() {
            return subErrorType;
        }

        public void setSubErrorType(int subErrorType) {
            this.subErrorType = subErrorType;
        }

        /**
         * Returns the stored Object unchanged, whereas subErrorType beside it is a plain int, so
         * the two are read differently.
         */
        public Object getErrorType() {
            return errorType;
        }

        public void setErrorType(Object errorType) {
            this.errorType = errorType;
        }

        public Object getPageDisplayId() {
            return pageDisplayId;
        }

        public void setPageDisplayId(Object pageDisplayId) {
            this.pageDisplayId = pageDisplayId;
        }

        public Object getPageButtonId() {
            return pageButtonId;
        }

        public void setPageButtonId(Object pageButtonId) {
            this.pageButtonId = pageButtonId;
        }

        public Object getActionButtonId() {
            return actionButtonId;
        }

        public void setActionButtonId(Object actionButtonId) {
            this.actionButtonId = actionButtonId;
        }

        public String getPageTitleText() {
            return pageTitleText;
        }

        public void setPageTitleText(String pageTitleText) {
            this.pageTitleText = pageTitleText;
        }

        public String getPageSubTitleText() {
            return pageSubTitleText;
        }

        public void setPageSubTitleText(String pageSubTitleText) {
            this.pageSubTitleText = pageSubTitleText;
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
    }


}
