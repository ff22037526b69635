/*
 * Bundles two integer-keyed maps of subcategory response entries, one for user-defined entries and
 * one for system entries, so they can travel as a single event object.
 */
package cn.com.zenvifen.ui.event;

import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;

import java.util.HashMap;

public class ExpenseCategoryEvent {

    /**
     * Both maps are null until set, and the getters hand back the stored reference itself, so a
     * receiver changing a map changes the sender's map too.
     */
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> customSystemMap;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap;

    public HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> getCustomSystemMap() {
        return customSystemMap;
    }

    public void setCustomSystemMap(HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> customSystemMap) {
        this.customSystemMap = customSystemMap;
    }

    public HashMap<Integer, ListSystemSubcategorysResponse.DataBean> getCategorySystemMap() {
        return categorySystemMap;
    }

    public void setCategorySystemMap(HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap) {
        this.categorySystemMap = categorySystemMap;
    }
}
