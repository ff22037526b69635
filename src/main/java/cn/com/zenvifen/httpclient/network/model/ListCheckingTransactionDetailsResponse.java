/*
 * Carries a list of QueryCategoryStatsResponse.DetailsBean entries as data, reusing that nested
 * type instead of declaring its own item class.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListCheckingTransactionDetailsResponse extends BaseResponse {

    private List<QueryCategoryStatsResponse.DetailsBean> data;


    public List<QueryCategoryStatsResponse.DetailsBean> getData() {
        return data;
    }

    public void setData(List<QueryCategoryStatsResponse.DetailsBean> data) {
        this.data = data;
    }

}
