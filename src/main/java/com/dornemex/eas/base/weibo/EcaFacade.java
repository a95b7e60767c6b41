/*
 * Client-side facade for EC-Application calls. Each public method gets an EcaFacadeController from
 * the framework and passes it the current Context followed by the caller's arguments unchanged. It
 * returns the controller's result and turns a RemoteException into an EJBRemoteException. The
 * class keeps no fields of its own, so every call runs under whatever getContext() returns at that
 * moment.
 */
package com.dornemex.eas.base.weibo;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.framework.AbstractBizCtrl;
import com.dornemex.bos.framework.ejb.EJBRemoteException;
import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.eas.base.weibo.app.EcaFacadeController;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcaFacade extends AbstractBizCtrl implements IEcaFacade
{
    public EcaFacade()
    {
        super();
        // Registering this instance under IEcaFacade lets lookups by that interface reach it. Both
        // constructors do this right after the super call.
        registerInterface(IEcaFacade.class, this);
    }
    public EcaFacade(Context ctx)
    {
        super(ctx);
        registerInterface(IEcaFacade.class, this);
    }
    public BOSObjectType getType()
    {
        return new BOSObjectType("1D41ED72");
    }
    private EcaFacadeController getController() throws BOSException
    {
        // The cast requires the framework's controller for this facade to be an
        // EcaFacadeController. Any other type fails here with ClassCastException before any remote
        // call is made.
        return (EcaFacadeController)getBizController();
    }
    /**
     *检查是否开通或者启用了EC-Application
     */
    public boolean checkIsOpen() throws BOSException
    {
        try {
            return getController().checkIsOpen(getContext());
        }
        catch (RemoteException err) {
            // Wrapping keeps the checked RemoteException out of a signature that declares only
            // BOSException. The same conversion is repeated in every method below.
            throw new EJBRemoteException(err);
        }
    }
    /**
     *EC用户登录
     */
    public Map login(String sid) throws BOSException
    {
        try {
            return getController().login(getContext(), sid);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *EC发布微博
     */
    public String sendMessage(String app,String msg, String token) throws BOSException
    {
        try {
            return getController().sendMessage(getContext(), app, msg, token);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *EC发布图片微博
     */
    public String sendFile(String app,String msg,byte[] img) throws BOSException
    {
        try {
            return getController().sendFile(getContext(), app, msg, img);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *EC搜索用户
     */
    public List searchUser(String token,String q) throws BOSException
    {
        try {
            return getController().searchUser(getContext(), token, q);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取微博配置项，是否启用与其ID值
     */
    public HashMap getInitConfig() throws BOSException
    {
        try {
            return getController().getInitConfig(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

}
