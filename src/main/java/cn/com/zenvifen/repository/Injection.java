package cn.com.zenvifen.repository;

import android.content.Context;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.repository.datasource.remote.UserRemoteData;
import cn.com.zenvifen.repository.repository.UserRepository;

/**
 * Hands the shared repository to the screens. The application context is passed on, so the
 * singletons below never keep an activity alive.
 */
public class Injection {

    public static UserRepository provideUserRepository(Context context) {
        Context appContext = context.getApplicationContext();
        return UserRepository.getInstance(UserLocalData.getInstance(appContext), UserRemoteData.getInstance(appContext));
    }
}
