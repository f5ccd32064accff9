/*
 * Keeps one process-wide instance wrapping a private SharedPreferences file, with getters and
 * setters for session and profile values. The instance is created by initializeInstance or
 * getInstance(Context), whichever runs first. Context arguments after that are ignored, and the
 * no-argument getInstance throws until one of them has run. Every write uses commit, so it
 * finishes writing synchronously on the calling thread before returning. String getters return an
 * empty string when a key is absent.
 */
package com.evnoto.cardbook.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    /**
     * Read and assigned only inside the three synchronized static accessors.
     */
    private static PreferencesManager sInstance;
    private static final String PREF_NAME = "com.evnoto.cardbook";

    /**
     * Only the preferences object is kept, not the Context that produced it.
     */
    private final SharedPreferences mPref;

    private PreferencesManager(Context context) {
        mPref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Calling it again leaves the existing instance untouched.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
    }

    /**
     * Creates the instance lazily; the context matters only on that first call.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    /**
     * Throws IllegalStateException while neither creating method has run.
     */
    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    /**
     * Writes synchronously, and the commit result is discarded, unlike in clear.
     */
    public  void remove(String key) {
        mPref.edit().remove(key).commit();
    }

    /**
     * Removes every key in this file, including token and ids, and returns whether the commit
     * succeeded.
     */
    public  boolean clear() {
        return mPref.edit().clear().commit();
    }

    /**
     * Each getter and setter pair must use the identical key literal for a value to round-trip.
     */
    public String getAppUserId() {
        return mPref.getString("com.evnoto.cardbook.app_user_id", "");
    }

    public  void setAppUserId(String appUserId) {
        mPref.edit().putString("com.evnoto.cardbook.app_user_id", appUserId).commit();
    }

    public  String getToken() {
        return mPref.getString("com.evnoto.cardbook.token", "");
    }

    public  void setToken(String token) {
        mPref.edit().putString("com.evnoto.cardbook.token", token).commit();
    }

    public  String getCId() {
        return mPref.getString("com.evnoto.cardbook.cid", "");
    }

    public  void setCId(String token) {
        mPref.edit().putString("com.evnoto.cardbook.cid", token).commit();
    }
    public  String getUserId() {
        return mPref.getString("com.evnoto.cardbook.user_id", "");
    }

    public  void setUserId(String userId) {
        mPref.edit().putString("com.evnoto.cardbook.user_id", userId).commit();
    }
    public  String getUserPhone() {
        return mPref.getString("com.evnoto.cardbook.userPhone", "");
    }

    public  void setUserPhone(String userPhone) {
        mPref.edit().putString("com.evnoto.cardbook.userPhone", userPhone).commit();
    }
    /**
     * The flag is stored as a string, so an unset value reads as empty, not as false.
     */
    public  String getIdCardVerified() {
        return mPref.getString("com.evnoto.cardbook.idCardVerified", "");
    }

    public  void setIdCardVerified(String idCardVerified) {
        mPref.edit().putString("com.evnoto.cardbook.idCardVerified", idCardVerified).commit();
    }

    /**
     * The value is stored and returned as an unparsed string, and is empty when unset.
     */
    public String getCircleHistoryList() {
        return mPref.getString("com.evnoto.cardbook.circleHistoryList", "");
    }

    public  void setCircleHistoryList(String json) {
        mPref.edit().putString("com.evnoto.cardbook.circleHistoryList", json).commit();
    }

    /**
     * Like is_anchor and is_vip below, this flag is a string that reads as empty when never set.
     */
    public  String getIs_Permission() {
        return mPref.getString("com.evnoto.cardbook.is_permission", "");
    }

    public  void setIs_Permission(String token) {
        mPref.edit().putString("com.evnoto.cardbook.is_permission", token).commit();
    }

    public  String getNickname() {
        return mPref.getString("com.evnoto.cardbook.nickname", "");
    }

    public  void setNickname(String Nickname) {
        mPref.edit().putString("com.evnoto.cardbook.nickname", Nickname).commit();
    }

    public  String getIm_token() {
        return mPref.getString("com.evnoto.cardbook.im_token", "");
    }

    public  void setIm_token(String Im_token) {
        mPref.edit().putString("com.evnoto.cardbook.im_token", Im_token).commit();
    }

    public  String getPortrait() {
        return mPref.getString("com.evnoto.cardbook.portrait", "");
    }

    public  void setPortrait(String Portrait) {
        mPref.edit().putString("com.evnoto.cardbook.portrait", Portrait).commit();
    }

    public  String getIs_anchor() {
        return mPref.getString("com.evnoto.cardbook.is_anchor", "");
    }

    public  void setIs_anchor(String Is_anchor) {
        mPref.edit().putString("com.evnoto.cardbook.is_anchor", Is_anchor).commit();
    }

    public  String getIs_vip() {
        return mPref.getString("com.evnoto.cardbook.is_vip", "");
    }

    public  void setIs_vip(String Is_vip) {
        mPref.edit().putString("com.evnoto.cardbook.is_vip", Is_vip).commit();
    }
    /**
     * Returns true when the key has never been written, or after clear.
     */
    public  boolean getIsFirst() {
        return mPref.getBoolean("com.evnoto.cardbook.isFirst", true);
    }

    public  PreferencesManager setIsFirst(boolean isFirst) {
        mPref.edit().putBoolean("com.evnoto.cardbook.isFirst", isFirst).commit();
        // The constructor is private, so this instance is always the one returned by the singleton
        // accessors, i.e. this object, which allows chaining.
        return sInstance;
    }
}
