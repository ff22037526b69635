/*
 * Flat form of the category stats: data holds one list of categories and one list of transactions,
 * reusing the nested classes of QueryCategoryStatsResponse, with no expense, income or other split
 * and no total.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class QuerySingleLevelCategoryStatsResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QueryCategoryStatsResponse.CategoriesBean> categories;
        private List<QueryCategoryStatsResponse.DetailsBean> details;

        public List<QueryCategoryStatsResponse.CategoriesBean> getCategories() {
            return categories;
        }

        public List<QueryCategoryStatsResponse.DetailsBean> getDetails() {
            return details;
        }
    }
}
