package com.dornemex.eas.base.weibo;

import java.io.Serializable;

/**
 * What registering on the weibo system takes: the current user's EAS e-mail, the domain and the
 * admin's e-mail.
 */
public class WeiboRegisterInfo implements Serializable
{
    private final String email, domain, adminEmail;

    public WeiboRegisterInfo(String email, String domain, String adminEmail)
    {
        this.email = email;
        this.domain = domain;
        this.adminEmail = adminEmail;
    }
    public String getEmail() { return email; }
    public String getDomain() { return domain; }
    public String getAdminEmail() { return adminEmail; }
}
