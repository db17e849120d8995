package com.selviro.ai.manager;

import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

/**
 * The logged-in account, kept in SpUtil so a login survives restarts.
 */
public class LoginManager {

    private static final String SP_KEY = "login_user_info";

    private UserInfo userInfo;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Restores the stored login; SpUtil must be initialised.
     */
    public void init() {
        String json = SpUtil.getInstance().getString(SP_KEY, "");
        userInfo = StringUtil.isNullOrEmpty(json) ? null : GsonUtil.fromJson(json, UserInfo.class);
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void login(UserInfo info) {
        userInfo = info;
        SpUtil.getInstance().putString(SP_KEY, GsonUtil.toJson(info, UserInfo.class));
    }

    /**
     * Replaces the stored account data after a refresh, keeping the login token.
     */
    public void updateUserInfo(UserInfo info) {
        if (userInfo != null && info.getToken() == null) {
            info.setToken(userInfo.getToken());
        }
        login(info);
    }

    public void logout() {
        userInfo = null;
        SpUtil.getInstance().putString(SP_KEY, "");
    }

    private static final class SingleTon {
        private static final LoginManager instance = new LoginManager();
    }
}
