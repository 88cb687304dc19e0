package com.obberel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obberel.login.bean.UserBean;

/**
 * The app's stored settings and session (SharedPreferences). init() is called by
 * MyApplication.onCreate.
 */
public class SharedTools {

    private static final String NAME = "obberel";
    /**
     * Key of the cached profile (a UserBean as JSON).
     */
    private static final String KEY_USER = "userbean";

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Keeps the profile.
     */
    public static void setUserBean(UserBean userBean) {
        setString(KEY_USER, JSON.toJSONString(userBean));
    }

    /**
     * The kept profile, or null when none is kept.
     */
    public static UserBean getUserBean() {
        String json = getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, UserBean.class);
    }

    /**
     * Drops the kept profile.
     */
    public static void remove() {
        sp().edit().remove(KEY_USER).apply();
    }
}
