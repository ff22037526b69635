package cn.com.zenvifen.repository.datasource.local;

/**
 * Local source of GeneralRepository; it holds no data yet.
 */
public class GeneralLocalData {
}
