package com.selviro.ai.data.response;

/**
 * The logged-in account; token is sent with every account request.
 */
public class UserInfo {

    private String uid;
    private String nickName;
    private String iconUrl;
    private String email;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The phone number the account was registered with.
     */
    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
