/*
 * Bundles expense-category state into one Serializable object: a preselected category id that is
 * -1 until set, a map from tab id to a gray flag, a selected date-range index, a type string and a
 * list of date ranges as String arrays.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LocalExpenseCategoryBean implements Serializable {

    private int preSelectCategoryId = -1;
    private HashMap<Integer, Boolean> categoryGrayMap;//Integer：TabId. Boolean :true:is gray
    /**
     * Starts at 0, and nothing here checks it against the size of dateRangeList.
     */
    private int selectDateRangeIndex;
    private String type;
    private List<String[]> dateRangeList;

    public int getPreSelectCategoryId() {
        return preSelectCategoryId;
    }

    public void setPreSelectCategoryId(int preSelectCategoryId) {
        this.preSelectCategoryId = preSelectCategoryId;
    }

    /**
     * Returns the stored map itself, so edits made through it change this bean; it is null until
     * setCategoryGrayMap is called.
     */
    public HashMap<Integer, Boolean> getCategoryGrayMap() {
        return categoryGrayMap;
    }

    public void setCategoryGrayMap(HashMap<Integer, Boolean> categoryGrayMap) {
        this.categoryGrayMap = categoryGrayMap;
    }

    public int getSelectDateRangeIndex() {
        return selectDateRangeIndex;
    }

    public void setSelectDateRangeIndex(int selectDateRangeIndex) {
        this.selectDateRangeIndex = selectDateRangeIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String[]> getDateRangeList() {
        return dateRangeList;
    }

    public void setDateRangeList(List<String[]> dateRangeList) {
        this.dateRangeList = dateRangeList;
    }
}
