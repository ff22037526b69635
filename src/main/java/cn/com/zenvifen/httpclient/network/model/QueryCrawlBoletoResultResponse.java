/*
 * Carries a DataBean with identified and unidentified counts plus a list of boleto records. The
 * list reuses ListUnfinishBoletoResponse.DataBean, so those records share its equals and hashCode.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class QueryCrawlBoletoResultResponse extends BaseResponse {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int identifiedCount;
        private int unidentifiedCount;
        /**
         * The two counts are stored on their own, and nothing here keeps them in step with the
         * size of this list.
         */
        private List<ListUnfinishBoletoResponse.DataBean> boletoInfos;

        public int getIdentifiedCount() {
            return identifiedCount;
        }

        public void setIdentifiedCount(int identifiedCount) {
            this.identifiedCount = identifiedCount;
        }

        public int getUnidentifiedCount() {
            return unidentifiedCount;
        }

        public void setUnidentifiedCount(int unidentifiedCount) {
            this.unidentifiedCount = unidentifiedCount;
        }

        public List<ListUnfinishBoletoResponse.DataBean> getBoletoInfos() {
            return boletoInfos;
        }

        public void setBoletoInfos(List<ListUnfinishBoletoResponse.DataBean> boletoInfos) {
            this.boletoInfos = boletoInfos;
        }

    }
}
