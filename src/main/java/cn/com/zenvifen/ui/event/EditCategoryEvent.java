/*
 * Carries a category edit notification made of a flag fixed at construction, plus a delete id, a
 * modify id and a modify name that callers set afterwards.
 */
package cn.com.zenvifen.ui.event;

public class EditCategoryEvent {
    private int flag;
    private int deleteCategoryId;
    private int modifyCategoryId;
    private String modifyCategoryName;

    /**
     * Only the flag is set here; both ids stay 0 and the name stays null until their setters are
     * called.
     */
    public EditCategoryEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getDeleteCategoryId() {
        return deleteCategoryId;
    }

    public void setDeleteCategoryId(int deleteCategoryId) {
        this.deleteCategoryId = deleteCategoryId;
    }


    public int getModifyCategoryId() {
        return modifyCategoryId;
    }

    public void setModifyCategoryId(int modifyCategoryId) {
        this.modifyCategoryId = modifyCategoryId;
    }

    public String getModifyCategoryName() {
        return modifyCategoryName;
    }

    public void setModifyCategoryName(String modifyCategoryName) {
        this.modifyCategoryName = modifyCategoryName;
    }
}
