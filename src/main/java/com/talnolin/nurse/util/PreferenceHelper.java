/*
 * Reads and writes the app's settings as static get/set pairs over one SharedPreferences file,
 * "nurse_pref", opened with mode 0 (Context.MODE_PRIVATE). Every setter opens an editor, puts one
 * value and calls commit, which writes to disk on the calling thread. Most values are strings
 * whose getters return "" when never set. getFirst defaults to true and getPushTime to "0". Every
 * method takes a Context only to reach the preferences, so any Context of the app works.
 */
package com.talnolin.nurse.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Changing this name or any key string below makes values saved before the change unreadable
     * by these methods.
     */
    private static final String NURSE_PREF = "nurse_pref";
    private static final String AUTH = "auth";
    private static final String BKXX = "bkxx";
    private static final String TYPE = "type";
    private static final String CURRENT_JINGDU = "current_jingdu";
    private static final String FIRST = "first";
    private static final String PUSH_TIME = "push_time";
    private static final String OLDLOGINNAME = "oldloginname";
    private static final String OLDAUTH = "oldauth";
    private static final String MONI_DATE = "moni_date";

    /**
     * commit returns whether the write succeeded, but the result is not used.
     */
    public static void setAuth(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.AUTH, auth);
        editor.commit();
    }

    /**
     * Despite its parameter name, this value is stored under the "bkxx" key, not "auth".
     */
    public static void setBkxx(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.BKXX, auth);
        editor.commit();
    }

    public static void setOldAuth(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.OLDAUTH, auth);
        editor.commit();
    }

    /**
     * The user type is stored as a string, so callers comparing with Constant's int user types
     * must convert it.
     */
    public static void setUserType(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.TYPE, auth);
        editor.commit();
    }

    /**
     * The method says "Jindu" but the stored key is "current_jingdu"; only the key string matters
     * for stored data.
     */
    public static void setCurrentJindu(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.CURRENT_JINGDU, auth);
        editor.commit();
    }

    public static void setOldLoginName(Context mContext, String auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.OLDLOGINNAME, auth);
        editor.commit();
    }

    public static void setMoniDate(Context mContext, String date) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.MONI_DATE, date);
        editor.commit();
    }

    /**
     * Returns "" when no date has been saved.
     */
    public static String getMoniDate(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.MONI_DATE, "");
    }

    public static String getOldLoginName(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.OLDLOGINNAME, "");
    }

    public static String getAuth(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.AUTH, "");
    }

    public static String getBkxx(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.BKXX, "");
    }

    public static String getOldAuth(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.OLDAUTH, "");
    }

    public static String getUserType(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.TYPE, "");
    }

    public static String getCurrentJindu(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        return settings.getString(PreferenceHelper.CURRENT_JINGDU, "");
    }

    /**
     * Stored as a boolean, unlike the other values, which are strings.
     */
    public static void setFirst(Context mContext, boolean auth) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PreferenceHelper.FIRST, auth);
        editor.commit();
    }

    public static boolean getFirst(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        // Defaults to true, so a fresh install reads true until setFirst(false) is called.
        return settings.getBoolean(PreferenceHelper.FIRST, true);
    }

    public static void setPushTime(Context mContext, String time) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceHelper.PUSH_TIME, time);
        editor.commit();
    }

    public static String getPushTime(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PreferenceHelper.NURSE_PREF, 0);
        // Defaults to the string "0", so callers parsing it as a number get 0 before any time is
        // saved.
        return settings.getString(PreferenceHelper.PUSH_TIME, "0");
    }
}
