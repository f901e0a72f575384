package com.pelromex.app.utils.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelromex.app.MyApp;

public class SPDownloadUtil {
    private static SharedPreferences mSharedPreferences;
    private static SPDownloadUtil instance;

    private SPDownloadUtil() {
    }

    public static SPDownloadUtil getInstance() {

        if (mSharedPreferences == null || instance == null) {
            synchronized (SPDownloadUtil.class) {// make sure there is only one thread can go through
                if (mSharedPreferences == null || instance == null) {
                    instance = new SPDownloadUtil();
                    mSharedPreferences = MyApp.Companion.getInstance().getSharedPreferences(MyApp.Companion.getInstance().getPackageName() + ".downloadSp", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    /**
     * clear up the sharedpreferences file, be sure that all the sharedpreferences items
     * would be removed.
     */
    public boolean clear() {
        boolean clearResult = mSharedPreferences.edit()
                .clear()
                .commit();
        return clearResult;
    }

    /**
     * save the key-Value to the sharedpreferences file
     *
     * @return true: save sucessful, otherwise false
     */
    public boolean save(String key, long Value) {
        boolean saveResult = mSharedPreferences.edit()
                .putLong(key, Value)
                .commit();
        return saveResult;
    }

    /**
     * get Value by the key from sharedpreference file
     */
    public long get(String key, long defautValue) {
        long value = mSharedPreferences.getLong(key, defautValue);
        return value;
    }
}
