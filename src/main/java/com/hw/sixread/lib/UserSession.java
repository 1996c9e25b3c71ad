/*
 * Keeps the signed-in user's state in static fields and in the SharedPrefs store. The id, sign,
 * flag, client id and phone binding are read and written straight through SharedPrefs on every
 * call, while the user info object is loaded once in init and then kept in memory. init must run
 * before any other method, because every call uses the context it sets, and getUserInfo returns
 * null until then.
 */
package com.hw.sixread.lib;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hw.sixread.comment.AppChannel;
import com.hw.sixread.lib.entity.UserInfo;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.SharedPrefs;

import java.util.UUID;

/**
 * The signed-in user: id, sign and flag ("0" = not signed in), kept in the preference file of
 * SharedPrefs, and the last user info the server sent.
 */
public class UserSession {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_SIGN = "user_sign";
    private static final String KEY_USER_FLAG = "user_flag";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CLIENT_UUID = "client_uuid";
    private static final String KEY_MOBILE_BOUND = "mobile_bound";

    /**
     * Both fields are set to the application context in init, so holding them does not keep an
     * activity alive.
     */
    public static Context context;
    public static Context appContext;
    private static UserInfo userInfo;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        appContext = context;
        String json = SharedPrefs.getString(context, KEY_USER_INFO);
        // With no stored JSON a blank UserInfo is used, so getUserInfo is non-null after init.
        userInfo = TextUtils.isEmpty(json) ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserId() {
        // Defaults to "0" when nothing is stored.
        return SharedPrefs.getString(context, KEY_USER_ID, "0");
    }

    public static void setUserId(String userId) {
        SharedPrefs.putString(context, KEY_USER_ID, userId);
    }

    /** The user's sign: the user_sign every request carries. */
    public static String getUserSignKey() {
        return SharedPrefs.getString(context, KEY_USER_SIGN, "");
    }

    public static void setUserSignKey(String sign) {
        SharedPrefs.putString(context, KEY_USER_SIGN, sign);
    }

    /**
     * getToken, getUserSign and getUserSignKey all read the same stored value.
     */
    public static String getToken() {
        return getUserSignKey();
    }

    public static String getUserSign() {
        return getUserSignKey();
    }

    public static String getMd5UserSignKey() {
        // The MD5 hex form of the sign, as NetworkUtils.encrypt produces it.
        return NetworkUtils.encrypt(getUserSignKey());
    }

    /** Never null: "0" until a sign-in sets it. */
    public static String getUserFlag() {
        return SharedPrefs.getString(context, KEY_USER_FLAG, "0");
    }

    public static void setUserFlag(String flag) {
        SharedPrefs.putString(context, KEY_USER_FLAG, flag);
    }

    public static boolean isLoggedIn() {
        // Any flag other than "0" counts as signed in, an empty string included.
        return !"0".equals(getUserFlag());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static String getClientUuid() {
        // When the store gives null, a random UUID is created and stored, so later calls return
        // that same id.
        String uuid = SharedPrefs.getString(context, KEY_CLIENT_UUID);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPrefs.putString(context, KEY_CLIENT_UUID, uuid);
        }
        return uuid;
    }

    public static String getLinkId() {
        return AppChannel.getLinkId();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static UserInfo getUser() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void saveUserInfo(UserInfo info) {
        // Updates memory and the stored JSON together. setUserInfo changes memory only, so its
        // value is replaced by the stored one on the next init.
        userInfo = info;
        SharedPrefs.putString(context, KEY_USER_INFO, new Gson().toJson(info));
    }

    public static void changeUserMoney(int money, boolean isAdd) {
        // Adds or subtracts, then persists at once. For example, money 30 with isAdd false turns a
        // balance of 100 into 70.
        userInfo.setMoney(isAdd ? userInfo.getMoney() + money : userInfo.getMoney() - money);
        saveUserInfo(userInfo);
    }

    public static void setMobileBound(String bound) {
        SharedPrefs.putString(context, KEY_MOBILE_BOUND, bound);
    }
}
