/*
 * Holds the flat list of system subcategories, each with a category id, color, icon, id and name.
 * Its DataBean is also reused by the category summary reply.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListSystemSubcategorysResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int link to a category; nothing here checks it against a category list.
         */
        private int appCategoryId;
        /**
         * The color string is returned unchanged; nothing here parses it.
         */
        private String color;
        private String icon;
        private int id;
        private String subcategoryName;

        public int getAppCategoryId() {
            return appCategoryId;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }
    }
}
