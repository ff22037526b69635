/*
 * Records one chosen sub-category: its id, its tab category id and its name. These are fixed at
 * construction, since the class has no setters.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class LocalSelectCategoryBean implements Serializable {

    /**
     * The -1 start values never survive, because the only constructor assigns all three fields.
     */
    private int selectSubCategoryId = -1;
    private int tabCategoryId = -1;
    private String selectSubCategoryName ;

    public LocalSelectCategoryBean(int selectSubCategoryId, int tabCategoryId, String selectSubCategoryName) {
        this.selectSubCategoryId = selectSubCategoryId;
        this.tabCategoryId = tabCategoryId;
        this.selectSubCategoryName = selectSubCategoryName;
    }

    public int getSelectSubCategoryId() {
        return selectSubCategoryId;
    }

    public int getTabCategoryId() {
        return tabCategoryId;
    }

    public String getSelectSubCategoryName() {
        return selectSubCategoryName;
    }
}
