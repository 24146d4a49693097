package com.lordavia.dogwhistle.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lordavia.dogwhistle.application.BaseApplication;

public class SharedPrefs {

    public static void putString2(String str1, String str2) {
        // commit() writes synchronously on the calling thread; its success result is ignored.
        getPrefs().edit().putString(str1, str2).commit();
    }

    public static void putInt2(String str1, int val) {
        getPrefs().edit().putInt(str1, val).commit();
    }

    public static void putBoolean2(String str1, boolean val) {
        getPrefs().edit().putBoolean(str1, val).commit();
    }
    
    /**
     * The single-argument getters default to "", 0 and false.
     */
    public static String getString3(String val){
        return getPrefs().getString(val,"");
    }
    public static String getString2(String val, String defaultVaule){
        return getPrefs().getString(val, defaultVaule);
    }
    public static int getInt3(String val){
        return getPrefs().getInt(val, 0);
    }
    public static int getInt2(String val ,int defaultValue){
        return getPrefs().getInt(val, defaultValue);
    }
    
    public static boolean getBoolean2(String str1){
        return getPrefs().getBoolean(str1,false);
    }

    /**
     * Reopens the "Dog Whistle" file on each call. It needs BaseApplication.onCreate to have run
     * first, or getInstance is null.
     */
    public static SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("Dog Whistle",Activity.MODE_PRIVATE);
    }


}
