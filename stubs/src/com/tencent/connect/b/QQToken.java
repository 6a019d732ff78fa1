// Stand-in for the QQ SDK (com.tencent.connect): the QQ session - app id, access token, its expiry and
// the user's openid. The app never names this type; it passes what tauth.c.e() and connect.b.i.a()
// return to the user-info and share classes.
package com.tencent.connect.b;

public final class QQToken {
    final String appId;
    String accessToken;
    long expiresAt;
    String openId;

    QQToken(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String id) {
        openId = id;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && openId != null && openId.length() > 0
                && System.currentTimeMillis() < expiresAt;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresAt = 0L;
    }
}
