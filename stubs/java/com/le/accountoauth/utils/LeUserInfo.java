// Stand-in for the outside library "le account oauth" (com.le.accountoauth): the signed-in user.
package com.le.accountoauth.utils;

public class LeUserInfo {
    private final String userId;
    private final String userName;
    private final String accessToken;
    private final String avatarUrl_200;

    public LeUserInfo(String userId, String userName, String accessToken, String avatarUrl_200) {
        this.userId = userId;
        this.userName = userName;
        this.accessToken = accessToken;
        this.avatarUrl_200 = avatarUrl_200;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUrl_200() {
        return avatarUrl_200;
    }
}
