package com.lanbelio.client;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.yiqi.dhxy";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_MODE = false;
    public static final String FLAVOR = "1304";
    public static final long HWPUSH_BUSSID = 629;
    public static final String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    public static final String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";
    public static final long MIPUSH_BUSSID = 0L;
    public static final int VERSION_CODE = 14720;
    public static final String VERSION_NAME = "1.4.7";
    public static final int dbversion = 32;
    public static final String qzoneAppId = "YOUR_QZONE_APP_ID";
    public static final String qzoneAppKey = "YOUR_QZONE_APP_KEY";
    public static final int shareCategory = 0;
    public static final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static final String weiboAppSecret = "YOUR_WEIBO_APP_SECRET";
    public static final String weixinAppId = "YOUR_WEIXIN_APP_ID";
    public static final String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
}
