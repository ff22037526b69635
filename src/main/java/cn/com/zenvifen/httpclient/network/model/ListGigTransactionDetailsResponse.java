/*
 * Same shape as the checking-transaction response: a list of
 * QueryCategoryStatsResponse.DetailsBean under data, null until setData is called.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListGigTransactionDetailsResponse extends BaseResponse {

    private List<QueryCategoryStatsResponse.DetailsBean> data;


    public List<QueryCategoryStatsResponse.DetailsBean> getData() {
        return data;
    }

    public void setData(List<QueryCategoryStatsResponse.DetailsBean> data) {
        this.data = data;
    }

}
