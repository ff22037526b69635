/*
 * Holds category names, each paired with its list of system subcategories. The nested list reuses
 * ListSystemSubcategorysResponse.DataBean.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListSystemSubcategorySummarysResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String categoryName;
        /**
         * Shares its element type with the flat subcategory reply, so the two payloads must agree
         * on field names.
         */
        private List<ListSystemSubcategorysResponse.DataBean> subcategorys;

        public String getCategoryName() {
            return categoryName;
        }

        public List<ListSystemSubcategorysResponse.DataBean> getSubcategorys() {
            return subcategorys;
        }
    }
}
