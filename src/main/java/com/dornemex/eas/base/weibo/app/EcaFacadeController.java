package com.dornemex.eas.base.weibo.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weibo4j.User;
import weibo4j.Weibo;

/**
 * The weibo module's logic behind EcaFacade, for the EC application: sid and token are weibo session keys.
 */
public class EcaFacadeController extends WeiboFacadeController
{
    public boolean checkIsOpen(Context ctx) throws BOSException, RemoteException
    {
        return isWeiboEnable(ctx) && "ECA".equals(config(ctx, "FSystemType"));
    }
    public HashMap getInitConfig(Context ctx) throws BOSException, RemoteException
    {
        HashMap config = new HashMap();
        config.put("enable", isWeiboEnable(ctx));
        config.put("id", config(ctx, "FID"));
        return config;
    }
    /** Map {weiboId, name, email, userId} of the session key's account; empty for an unknown sid. */
    public Map login(Context ctx, String sid) throws BOSException, RemoteException
    {
        Map account = new HashMap();
        User u = Weibo.session(sid);
        if (u != null) {
            account.put("weiboId", u.getId());
            account.put("name", u.getName());
            account.put("email", u.getEmail());
            account.put("userId", bound(ctx, "FUserID", "FWeiboID", u.getId()));
        }
        return account;
    }
    public String sendMessage(Context ctx, String app, String msg, String token) throws BOSException, RemoteException
    {
        User u = Weibo.session(token);
        return u == null ? null : Weibo.post(u, null, false, msg, app, null, null, false).getId();
    }
    public String sendFile(Context ctx, String app, String msg, byte[] img) throws BOSException, RemoteException
    {
        User me = me(ctx);
        return me == null ? null : Weibo.post(me, null, false, msg, app, null, img, false).getId();
    }
    public List searchUser(Context ctx, String token, String q) throws BOSException, RemoteException
    {
        return Weibo.session(token) == null ? new ArrayList() : Weibo.search(q);
    }
}
