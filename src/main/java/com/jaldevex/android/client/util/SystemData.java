/*
 * Holds two process-wide lookup maps keyed by Integer behind a lazily created singleton: one for
 * system subcategory data and one for user-defined subcategory data. getInstance uses
 * double-checked locking on the volatile field, so concurrent first calls still build only one
 * instance. The getters hand out the live maps and the setters swap the references. Neither map
 * access is synchronized here.
 */
package com.jaldevex.android.client.util;

import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;

import java.util.HashMap;

public class SystemData {

    private static volatile SystemData mSystemData;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    private SystemData() {
        mCategorySystemMap = new HashMap<>();
        mCategoryCustomMap = new HashMap<>();
    }

    public static SystemData getInstance() {
        if (mSystemData == null) {
            synchronized (SystemData.class) {
                if (mSystemData == null) {
                    mSystemData = new SystemData();
                }
            }
        }
        return mSystemData;
    }

    public HashMap<Integer, ListSystemSubcategorysResponse.DataBean> getCategorySystemMap() {
        return mCategorySystemMap;
    }

    public HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> getCategoryCustomMap() {
        return mCategoryCustomMap;
    }

    /**
     * Replacing the reference leaves any map obtained earlier from the getter unchanged, and that
     * map is no longer the shared one.
     */
    public void setCategorySystemMap(HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categoryMap) {
        this.mCategorySystemMap = categoryMap;
    }

    public void setCategoryCustomMap(HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap) {
        this.mCategoryCustomMap = categoryCustomMap;
    }
}
