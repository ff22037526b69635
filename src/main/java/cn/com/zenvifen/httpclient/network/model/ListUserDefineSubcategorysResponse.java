/*
 * Holds user-defined subcategories with the same category id, color, icon and id fields as the
 * system ones. The name field is called name here instead of subcategoryName, and DataBean is
 * Serializable.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class ListUserDefineSubcategorysResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, unlike the system subcategory type, so entries can be serialized and passed
     * on.
     */
    public static class DataBean implements Serializable {
        private int appCategoryId;
        private String color;
        private String icon;
        private int id;
        /**
         * Named name here, not subcategoryName, so code treating both types alike must read
         * different getters.
         */
        private String name;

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

        public String getName() {
            return name;
        }
    }
}
