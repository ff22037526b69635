/*
 * Holds category-editing state in a Serializable bean. It has three category ids and a previous
 * sub-category id, each -1 until set, plus two display flags that start false. It has no logic:
 * callers read and write each value through its getter and setter.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class LocalEditCategoryBean implements Serializable {
    /**
     * -1 stays in place until a setter is called, so a reader can tell an unassigned id apart only
     * if -1 is never stored as a real id.
     */
    private int tabCategoryId = -1;
    private int customCategoryId = -1;
    private int systemCategoryId = -1;
    private int preSubCategoryId = -1; //记录进入编辑界面前选中的二级分类标识
    private boolean showCreateCategory = false;
    /**
     * Starts false, and only setNeedNotShowChangeCategoryDialog changes it. It is read through
     * isNeedNotShowChangeCategoryDialog.
     */
    private boolean needNotShowChangeCategoryDialog = false;

    public boolean isNeedNotShowChangeCategoryDialog() {
        return needNotShowChangeCategoryDialog;
    }

    public void setNeedNotShowChangeCategoryDialog(boolean needNotShowChangeCategoryDialog) {
        this.needNotShowChangeCategoryDialog = needNotShowChangeCategoryDialog;
    }

    public int getTabCategoryId() {
        return tabCategoryId;
    }

    public void setTabCategoryId(int tabCategoryId) {
        this.tabCategoryId = tabCategoryId;
    }

    public int getCustomCategoryId() {
        return customCategoryId;
    }

    public void setCustomCategoryId(int customCategoryId) {
        this.customCategoryId = customCategoryId;
    }

    public int getSystemCategoryId() {
        return systemCategoryId;
    }

    public void setSystemCategoryId(int systemCategoryId) {
        this.systemCategoryId = systemCategoryId;
    }

    public int getPreSubCategoryId() {
        return preSubCategoryId;
    }

    public void setPreSubCategoryId(int preSubCategoryId) {
        this.preSubCategoryId = preSubCategoryId;
    }

    public boolean isShowCreateCategory() {
        return showCreateCategory;
    }

    public void setShowCreateCategory(boolean showCreateCategory) {
        this.showCreateCategory = showCreateCategory;
    }
}
