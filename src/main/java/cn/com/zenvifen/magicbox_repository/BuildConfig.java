package cn.com.zenvifen.magicbox_repository;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.zenvifen.magicbox_repository";
  public static final String SERVEL_H5_URL = "https://h5.app.example";
  public static final String SERVEL_URL = "https://api.app.example";
  public static final String SERVEL_ZENDESK_URL = "https://support.app.example";
  public static final String SERVER_IUGU_URL = "https://api.iugu.com";
  public static final String ZENDESK_CATEGORY = "360020702691";
  public static final String ZENDESK_USER_ID = "YOUR_ZENDESK_USER_ID";
}
