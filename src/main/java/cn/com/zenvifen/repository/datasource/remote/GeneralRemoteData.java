package cn.com.zenvifen.repository.datasource.remote;

/**
 * Remote source of GeneralRepository; it makes no calls yet.
 */
public class GeneralRemoteData {
}
