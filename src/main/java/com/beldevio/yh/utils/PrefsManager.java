/*
 * Process-wide store for login and configuration values, kept in one private SharedPreferences
 * file and reached through a lazily created singleton. The user info, WeChat token, WeChat user
 * info and online parameters are saved as Gson JSON strings and read back by the matching getter.
 * Plain strings and the flag are stored directly. Passing null, or an empty string for most string
 * setters, removes the key instead of writing it, and the getters then return their defaults.
 */
package com.beldevio.yh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.UMengOnLineParm;
import com.beldevio.yh.wxapi.model.WXToken;
import com.beldevio.yh.wxapi.model.WXUserInfo;
import com.google.gson.Gson;

/**
 * <p>Description : 偏好设置存储</p>
 */
public class PrefsManager {
    private static final String PREFS_NAME = "key_user";
    private static final String KEY_PHONE = "key_phone";
    private static final String KEY_IS_WX_LOGIN = "key_is_wx_login_or_not";
    private static final String KEY_WX_CHAT_USER_INFO = "key_wx_chat_user_infos";
    private static final String KEY_WX_CHAT_ACCESS_TOKEN = "key_wx_access_token";
    private static final String KEY_UMENG_ONLINE_PARM = "key_umeng_online_parm";
    private SharedPreferences prefs;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile PrefsManager instance;
    private Gson gson;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton holds no Activity. Only the
                    // first call's context is used; later calls return the same instance whatever
                    // context they pass.
                    instance = new PrefsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取登录的手机号
     *
     * @return
     */
    public String getPhone() {
        return prefs.getString(KEY_PHONE, "");
    }

    /**
     * 设置登录的手机号
     *
     * @param phone
     */
    public void setPhone(String phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PHONE, phone);
        // commit writes synchronously and returns once the value is stored. The other setters use
        // apply, which updates memory at once and writes to disk in the background.
        editor.commit();
    }

    /**
     * 获取微信登录状态信息
     *
     * @return
     */
    public boolean isWxLoggedIn() {
        return prefs.getBoolean(KEY_IS_WX_LOGIN, false);
    }

    /**
     * 设置微信登录状态信息
     *
     * @param bean
     */
    public void setWxLoginFlag(boolean bean) {
        prefs.edit().putBoolean(KEY_IS_WX_LOGIN, bean).apply();
    }

    /**
     * 设置用户信息登录后的状态信息
     *
     * @param beans
     */
    public void setUserInfo(UserInfoResult beans) {
        if (beans == null) {
            // Null clears the stored JSON, so getUserInfo then returns null.
            prefs.edit().remove("key_user_info").apply();
            return;
        }
        String userInfo = gson.toJson(beans);
        prefs.edit().putString("key_user_info", userInfo).apply();

    }

    /**
     * 获取用户信息登录后的状态信息
     *
     * @return
     */
    public UserInfoResult getUserInfo() {
        // A missing key gives a null string, which Gson turns into a null result. Malformed JSON
        // is logged and also yields null, so callers must handle null in both cases.
        String jsonString = prefs.getString("key_user_info", null);
        UserInfoResult beans = null;
        try {
            beans = gson.fromJson(jsonString, UserInfoResult.class);
        } catch (Exception e)
        {
            DLog.logError(Log.getStackTraceString(e));
        }

        return beans;
    }

    /**
     * 设置微信登录token
     *
     * @param bean
     */
    public void setWxToken(WXToken bean) {
        if (bean == null) {
            prefs.edit().remove(KEY_WX_CHAT_ACCESS_TOKEN).apply();
            return;
        }
        String jsonString = gson.toJson(bean);
        prefs.edit().putString(KEY_WX_CHAT_ACCESS_TOKEN, jsonString).apply();
    }

    /**
     * 获取微信登录token
     *
     * @return
     */
    public WXToken getWxToken() {
        // Same handling as getUserInfo: a missing or unparsable token returns null.
        String jsonString = prefs.getString(KEY_WX_CHAT_ACCESS_TOKEN, null);
        WXToken bean = null;
        try {
            bean = gson.fromJson(jsonString, WXToken.class);
        } catch (Exception e)
        {
            DLog.logError(Log.getStackTraceString(e));
        }
        return bean;
    }

    /**
     * 设置微信登录信息
     *
     * @param bean
     */
    public void setWxUserInfo(WXUserInfo bean) {
        if (bean == null) {
            prefs.edit().remove(KEY_WX_CHAT_USER_INFO).apply();
            return;
        }
        String jsonString = gson.toJson(bean);
        prefs.edit().putString(KEY_WX_CHAT_USER_INFO, jsonString).apply();
    }

    /**
     * 获取微信登录信息
     *
     * @return
     */
    public WXUserInfo getWxUserInfo() {
        // A missing or unparsable user info returns null after the error is logged.
        String jsonString = prefs.getString(KEY_WX_CHAT_USER_INFO, null);
        WXUserInfo bean = null;
        try {
            bean = gson.fromJson(jsonString, WXUserInfo.class);
        } catch (Exception e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        return bean;
    }

    /**
     * 设置友盟在线参数
     *
     * @param bean
     */
    public void setUMengOnlineParm(UMengOnLineParm bean) {
        if (bean == null) {
            prefs.edit().remove(KEY_UMENG_ONLINE_PARM).apply();
            return;
        }
        String jsonString = gson.toJson(bean);
        prefs.edit().putString(KEY_UMENG_ONLINE_PARM, jsonString).apply();
    }

    /**
     * 获取友盟在线参数
     *
     * @return
     */
    public UMengOnLineParm getUMengOnlineParm() {
        // A missing or unparsable parameter object returns null.
        String jsonString = prefs.getString(KEY_UMENG_ONLINE_PARM, null);
        UMengOnLineParm bean = null;
        try {
            bean = gson.fromJson(jsonString, UMengOnLineParm.class);
        } catch (Exception e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        return bean;
    }

    public String getBtw() {
        String btwCode = prefs.getString("btw", null);
        return btwCode;
    }

    public void setBtw(String btwCode) {
        // An empty or null code removes the key, so getBtw returns null rather than an empty
        // string.
        if (TextUtils.isEmpty(btwCode)) {
            prefs.edit().remove("btw").apply();
            return;
        }
        prefs.edit().putString("btw", btwCode).apply();
    }

    public String getCompanyId() {
        String company = prefs.getString("companyId", null);
        return company;
    }

    public void setCompanyId(String companyId) {
        // Empty or null removes the key, and getCompanyId then returns null.
        if (TextUtils.isEmpty(companyId)) {
            prefs.edit().remove("companyId").apply();
            return;
        }
        prefs.edit().putString("companyId", companyId).apply();
    }

    public void setCompanyName(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            prefs.edit().remove("companyName").apply();
            return;
        }
        prefs.edit().putString("companyName", companyName).apply();
    }

    public String getServiceMobile() {
        // Defaults to an empty string, unlike the other plain-string getters here that default to
        // null.
        String mobile = prefs.getString("service_mobile", "");
        return mobile;
    }

    public void setServiceMobile(String serviceMobile) {
        // Null is ignored rather than removing the key, so the previous number stays. An empty
        // string is stored as it is.
        if (serviceMobile != null) {
            prefs.edit().putString("service_mobile", serviceMobile).apply();
        }
    }

    public void setOrder(String order) {
        // Empty or null removes the key, and getOrder then returns null.
        if (TextUtils.isEmpty(order)) {
            prefs.edit().remove("order").apply();
            return;
        }
        prefs.edit().putString("order", order).apply();
    }

    public String getOrder() {
        String order = prefs.getString("order", null);
        return order;
    }

    public void setCard(String card) {
        if (TextUtils.isEmpty(card)) {
            prefs.edit().remove("card").apply();
            return;
        }
        prefs.edit().putString("card", card).apply();
    }

    public String getCard() {
        String order = prefs.getString("card", null);
        return order;
    }

}
