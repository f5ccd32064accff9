/*
 * Holds app-wide constants: SDK keys, activity request codes, web page paths, download and log
 * file names, and list paging size. Nothing here is computed at run time.
 */
package com.evnoto.cardbook;

public class Constants {

    /*bugly*/
    public static final String BUGLYAPPID = "YOUR_BUGLY_APP_ID";
    public static final String UmengAPPID = "";
    /*裁剪图片的跳转*/
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request codes 100 and 101 belong to image picking and preview; keep them distinct from the
     * other request codes so activity results are not confused.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /*微信支付分享*/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_KEY = "YOUR_WECHAT_APP_KEY";
    /*图片的增加*/
    public static final int IMAGE_ITEM_ADD = -1;
    /*下载保存位置*/
    public static final String savePath = "/sdcard/visiting/";
    public static final String saveFileName = "visiting.apk";
    /*捕获错误文件*/
    public static final String logFileName = "visiting.txt";
    /*启动activity请求码*/
    public static final int SELECT_LOCATION = 1001;
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    public static final String SPLASH_URL ="";
    /**
     * Each page path begins with a slash so it can follow a host name directly.
     */
    public static final String About_URL = "/";
    public static final String UserAgreement_URL = "/agreement";
    public static final String PrivacyAgreement_URL = "/privacy";

    /**
     * Request codes 301 to 304 identify the profile edit screens and must stay unique among the
     * codes one activity handles.
     */
    public static final int PERSON_NICK = 301;
    public static final int PERSON_EDIT_EMAIL = 302;
    public static final int PERSON_CARD = 303;

    public static final int PERSON_WEIGHT = 304;
    /**
     * Kept as a string, ready to go into request parameters without conversion.
     */
    public static final String PAGE_SIZE = "20";
    public static final int BACK_AND_REFRESH =1026;



}
