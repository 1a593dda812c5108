package com.garvolin.siftlia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.garvolin.giftop";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "giftopProdAAB";
    public static final String FLAVOR_app = "giftop";
    public static final String FLAVOR_env = "prodAAB";
    public static final int VERSION_CODE = 248;
    public static final String VERSION_NAME = "4.21";
    public static final String APP_ENV = "P";
    public static final String BASE_URL_PROD = "https://api.topup-service.example/api/v2";
    public static final String BASE_URL_DEV = "http://test.topup-service.example/api/v2";
    public static final boolean USE_PROD_BASE_URL = true;
    public static final String ONE_SIGNAL = "YOUR_ONESIGNAL_APP_ID";
}
