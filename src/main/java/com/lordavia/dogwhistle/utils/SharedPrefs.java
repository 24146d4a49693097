/*
 * Static access to the app's private preference file named "Dog Whistle". Every call goes through
 * getPrefs, which needs BaseApplication.onCreate to have set the instance. Writes use commit, so
 * they complete synchronously before returning, and missing keys read back as "", 0 or false
 * unless a default is given.
 */
package com.lordavia.dogwhistle.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lordavia.dogwhistle.application.BaseApplication;

public class SharedPrefs {

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }
    
    public static String getString(String key){
        return getPrefs().getString(key,"");
    }
    public static String getString(String key, String defaultValue){
        return getPrefs().getString(key, defaultValue);
    }
    public static int getInt(String key){
        return getPrefs().getInt(key, 0);
    }
    public static int getInt(String key ,int defaultValue){
        return getPrefs().getInt(key, defaultValue);
    }
    
    public static boolean getBoolean(String key){
        return getPrefs().getBoolean(key,false);
    }

    /**
     * The file is looked up on each call rather than cached; Android returns the same
     * SharedPreferences object for the same name.
     */
    public static SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("Dog Whistle",Activity.MODE_PRIVATE);
    }


}
