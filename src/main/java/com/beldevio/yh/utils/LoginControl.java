/*
 * Tracks the signed-in user through PrefsManager, which holds the user record, the WeChat profile
 * and token, the balance, the order and coupon counts and the chosen company. Login state is only
 * whether a saved user record exists: setUserInfo with a record logs in, and logout clears it
 * along with the other stored values and the HTTP cookies. The many getters and setters with
 * similar names forward to the same few PrefsManager calls.
 */
package com.beldevio.yh.utils;

import android.content.Context;

import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.wxapi.model.WXUserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 用户登录状态：登录后的用户信息保存在PrefsManager中，有用户信息即为已登录
 */
public class LoginControl {

    /**
     * init replaces any existing instance, while getInstance creates one only when none exists
     * yet.
     */
    private static LoginControl instance;
    private PrefsManager prefs;

    private LoginControl(Context context) {
        prefs = PrefsManager.getInstance(context);
    }

    /**
     * 在Application中初始化
     */
    public static synchronized void init(Context context) {
        instance = new LoginControl(context.getApplicationContext());
    }

    public static synchronized LoginControl getInstance(Context context) {
        if (instance == null) {
            instance = new LoginControl(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLogin() {
        // No flag is cached here; every call asks PrefsManager for the user record.
        return prefs.getUserInfo() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * @return 登录用户的信息，未登录时为null
     */
    public UserInfoResult getUserInfo() {
        return prefs.getUserInfo();
    }

    public UserInfoResult getLoginInfo() {
        return getUserInfo();
    }

    public UserInfoResult getUser() {
        return getUserInfo();
    }

    public UserInfoResult getUserInfoResult() {
        return getUserInfo();
    }

    public UserInfoResult getLoginResult() {
        return getUserInfo();
    }

    public UserInfoResult getLoginUser() {
        return getUserInfo();
    }

    public UserInfoResult getAccount() {
        return getUserInfo();
    }

    public void setUserInfo(UserInfoResult userInfo) {
        prefs.setUserInfo(userInfo);
    }

    public void saveUserInfo(UserInfoResult userInfo) {
        setUserInfo(userInfo);
    }

    public void saveUserInfoResult(UserInfoResult userInfo) {
        setUserInfo(userInfo);
    }

    public WXUserInfo getWXUserInfo() {
        return prefs.getWxUserInfo();
    }

    public void setWxUserInfo(WXUserInfo wxUserInfo) {
        prefs.setWxUserInfo(wxUserInfo);
    }

    public void saveWxUserInfo(WXUserInfo wxUserInfo) {
        setWxUserInfo(wxUserInfo);
    }

    public String getBtw() {
        return prefs.getBtw();
    }

    public void setBtw(String btw) {
        prefs.setBtw(btw);
    }

    public String getOrderTotalNum() {
        // The order count is kept under PrefsManager's order entry.
        return prefs.getOrder();
    }

    public void setOrderTotalNum(String orderTotalNum) {
        prefs.setOrder(orderTotalNum);
    }

    public String getCouponsTotalNum() {
        // The coupon count is kept under PrefsManager's card entry.
        return prefs.getCard();
    }

    public void setCouponsTotalNum(String couponsTotalNum) {
        prefs.setCard(couponsTotalNum);
    }

    public void setCompanyId(String companyId) {
        prefs.setCompanyId(companyId);
    }

    public void setCompanyName(String companyName) {
        prefs.setCompanyName(companyName);
    }

    /**
     * @return 当前选择的企业id，"0"为个人会员
     */
    public String getEnterpriseStatus() {
        return prefs.getCompanyId();
    }

    /**
     * 退出登录：清除保存的用户信息和服务器的登录cookie
     */
    public void logout() {
        // Clearing the user record first is what makes isLogin false; the remaining calls drop
        // values tied to that user, so the next login starts without them.
        prefs.setUserInfo(null);
        prefs.setWxUserInfo(null);
        prefs.setWxToken(null);
        prefs.setWxLoginFlag(false);
        prefs.setBtw(null);
        prefs.setOrder(null);
        prefs.setCard(null);
        prefs.setCompanyId(null);
        prefs.setCompanyName(null);
        // Cookies are cleared only when the process-wide CookieHandler is a
        // java.net.CookieManager; any other handler keeps its cookies.
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
    }
}
