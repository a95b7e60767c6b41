package com.dornemex.eas.base.weibo;

import java.io.Serializable;

/**
 * What a client needs to log into the weibo system: the configured domain, app key and secret and
 * system URL, and the current user's bound e-mail and token.
 */
public class WeiboPrepareInfo implements Serializable
{
    private final String domain, appKey, appSecret, systemUrl, email, token;

    public WeiboPrepareInfo(String domain, String appKey, String appSecret, String systemUrl, String email, String token)
    {
        this.domain = domain;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.systemUrl = systemUrl;
        this.email = email;
        this.token = token;
    }
    public String getDomain() { return domain; }
    public String getAppKey() { return appKey; }
    public String getAppSecret() { return appSecret; }
    public String getSystemUrl() { return systemUrl; }
    public String getEmail() { return email; }
    public String getToken() { return token; }
}
