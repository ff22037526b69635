/*
 * Provides one shared repository object that keeps a local and a remote general data source,
 * created lazily by the first getInstance call.
 */
package cn.com.zenvifen.repository.repository;

import cn.com.zenvifen.repository.datasource.local.GeneralLocalData;
import cn.com.zenvifen.repository.datasource.remote.GeneralRemoteData;

public class GeneralRepository {
    private static GeneralRepository INSTANCE = null;

    private GeneralLocalData mGeneralLocalData;
    private GeneralRemoteData mGeneralRemoteData;

    /**
     * Only the arguments of the first call are used; every later call returns the existing
     * instance and ignores the sources passed in.
     */
    public static GeneralRepository getInstance(GeneralLocalData generalLocalData, GeneralRemoteData generalRemoteData) {
        if (INSTANCE == null) {
            INSTANCE = new GeneralRepository(generalLocalData, generalRemoteData);
        }
        return INSTANCE;
    }

    private GeneralRepository(GeneralLocalData generalLocalData, GeneralRemoteData generalRemoteData) {
        this.mGeneralLocalData = generalLocalData;
        this.mGeneralRemoteData = generalRemoteData;
    }
}
