/*
 * Exposes the Weibo integration operations as a business-control facade: enablement and service
 * settings, account registration and binding, bill configuration, bound-person lists, direct
 * messages, status posts and page URLs. Every method follows the same steps. It gets the
 * WeiboFacadeController through getController, then calls the controller method of the same name
 * with the current Context placed before the caller's arguments. A RemoteException from that call
 * is turned into an EJBRemoteException. No state is kept here beyond what AbstractBizCtrl holds,
 * so every result and every other failure comes from the controller. Both constructors register
 * this object under IWeiboFacade before any call is made.
 */
package com.dornemex.eas.base.weibo;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.framework.AbstractBizCtrl;
import com.dornemex.bos.framework.ejb.EJBRemoteException;
import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.eas.base.weibo.app.WeiboFacadeController;
import com.dornemex.eas.common.EASBizException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import weibo4j.User;

/**
 * Implements IWeiboFacade only by delegation. A new interface method needs a wrapper with the same
 * try/catch shape, because the controller calls declare RemoteException and these methods do not.
 */
public class WeiboFacade extends AbstractBizCtrl implements IWeiboFacade
{
    /**
     * Context-free constructor. It still registers this instance under IWeiboFacade, as the
     * Context constructor does.
     */
    public WeiboFacade()
    {
        super();
        registerInterface(IWeiboFacade.class, this);
    }
    /**
     * Passes ctx to AbstractBizCtrl. Each method later hands getContext() to the controller.
     */
    public WeiboFacade(Context ctx)
    {
        super(ctx);
        registerInterface(IWeiboFacade.class, this);
    }
    /**
     * Builds a new BOSObjectType from a fixed type string on every call instead of caching one.
     */
    public BOSObjectType getType()
    {
        return new BOSObjectType("E70269D7");
    }
    
    /**
     * Casts whatever getBizController returns. If it is not a WeiboFacadeController, the unchecked
     * ClassCastException escapes every facade method, since only RemoteException is caught.
     */
    private WeiboFacadeController getController() throws BOSException
    {
        return (WeiboFacadeController)getBizController();
    }
    /**
     *微博是否启用
     *@return
     */
    public boolean isWeiboEnable() throws BOSException, EASBizException
    {
        // Returns the controller's answer as it is. RemoteException is the only exception
        // translated here, so BOSException and EASBizException from the controller propagate
        // unchanged.
        try {
            return getController().isWeiboEnable(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取微博服务域名
     *@return
     */
    public String getDomain() throws BOSException, EASBizException
    {
        try {
            // The value comes straight from the controller for the current context. Nothing is
            // cached, so each call goes to the controller again.
            return getController().getDomain(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取配置的APPKEY
     *@return
     */
    public String getAppKey() throws BOSException, EASBizException
    {
        try {
            // Same delegation as getDomain. The key string is not stored or altered here.
            return getController().getAppKey(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取配置的APPSECRET
     *@return
     */
    public String getAppSecret() throws BOSException, EASBizException
    {
        try {
            // Forwarded like getAppKey, and the secret is returned without any handling in this
            // class.
            return getController().getAppSecret(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取微博登录需要的信息
     *@return
     */
    public WeiboPrepareInfo getPrepareInfo() throws BOSException, EASBizException
    {
        try {
            // Returns the controller's WeiboPrepareInfo object directly, with no wrapping or
            // copying.
            return getController().getPrepareInfo(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *根据用户ID获取邮箱
     *@param userId
     *@return
     */
    public String getEmailbyUserId(String userId) throws BOSException, EASBizException
    {
        try {
            // userId is forwarded untouched, so how a null or unknown id is handled is left to the
            // controller.
            return getController().getEmailbyUserId(getContext(), userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *检测该账号是否被注册
     *@param email
     *@return
     */
    public boolean isRegistered(String email) throws BOSException, EASBizException
    {
        try {
            // The boolean is the controller's, and this wrapper adds no check on email.
            return getController().isRegistered(getContext(), email);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *注册微博端用户
     *@param email
     *@param isAdmin
     *@return
     */
    public boolean register(String email, boolean isAdmin) throws BOSException, EASBizException
    {
        try {
            // email and isAdmin go to the controller in the same order after the context.
            return getController().register(getContext(), email, isAdmin);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *微博绑定微博端和EAS用户
     *@param email
     *@param psw
     *@param isAdmin 是否管理员
     *@param weiboSystemType 微博系统类型
     *@param testUrl
     *@return
     */
    public boolean bind(String email, String psw, boolean isAdmin, String weiboSystemType, String testUrl) throws BOSException, EASBizException
    {
        try {
            // All five arguments follow the context in their original order; psw and testUrl are
            // handed on without any handling here.
            return getController().bind(getContext(), email, psw, isAdmin, weiboSystemType, testUrl);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取注册参数
     *@return
     */
    public WeiboRegisterInfo getRegisterInfo() throws BOSException, EASBizException
    {
        try {
            // Returns the controller's WeiboRegisterInfo as it is.
            return getController().getRegisterInfo(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *根据EAS的用户ID获取绑定的微博Id
     *@param userId
     *@return
     */
    public String getWeiboIdbyUserId(String userId) throws BOSException, EASBizException
    {
        try {
            // Keyed by an EAS user id; getWeiboIdbyPersonId does the same lookup keyed by a person
            // id.
            return getController().getWeiboIdbyUserId(getContext(), userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *根据EAS的人员ID获取绑定的微博Id
     *@param personId
     *@return
     */
    public String getWeiboIdbyPersonId(String personId) throws BOSException, EASBizException
    {
        try {
            // Person-id counterpart of getWeiboIdbyUserId, with the same pass-through of the
            // result.
            return getController().getWeiboIdbyPersonId(getContext(), personId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取单据配置列表
     *@param start
     *@param size
     *@return
     */
    public Map getBillConfigListInfo(int start, int size) throws BOSException, EASBizException
    {
        try {
            // start and size are passed as given, with no range check here. The layout of the
            // returned Map is whatever the controller builds.
            return getController().getBillConfigListInfo(getContext(), start, size);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *添加单据配置
     *@param bosType
     *@param desc
     *@return
     */
    public boolean addBillConfig(String bosType, String desc) throws BOSException, EASBizException
    {
        try {
            // bosType and desc are forwarded without validation, and the success flag comes from
            // the controller.
            return getController().addBillConfig(getContext(), bosType, desc);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *删除单据配置
     *@param configId
     *@return
     */
    public boolean deleteBillConfig(String configId) throws BOSException, EASBizException
    {
        try {
            // configId goes through unchanged, so an id that matches no config is the controller's
            // concern.
            return getController().deleteBillConfig(getContext(), configId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *绑定用户列表
     *@param start
     *@param size
     *@return
     */
    public Map getBindPersonList(int start, int size) throws BOSException, EASBizException
    {
        try {
            // Paged like getBillConfigListInfo: start and size reach the controller unchecked.
            return getController().getBindPersonList(getContext(), start, size);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取当前管理员邮箱
     *@return
     */
    public String getAdminEmail() throws BOSException, EASBizException
    {
        try {
            // Reads the admin email for the current context from the controller on every call.
            return getController().getAdminEmail(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *批量创建微博用户
     *@param size
     *@return
     */
    public boolean batchCreateWeiboUser(int size) throws BOSException, EASBizException
    {
        try {
            // size reaches the controller unchecked, so zero or negative counts are handled there.
            return getController().batchCreateWeiboUser(getContext(), size);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取未读消息计数
     *@return
     */
    public Map getUnreadCount() throws BOSException, EASBizException
    {
        try {
            // Returns the controller's Map as it is; no keys are added or removed here.
            return getController().getUnreadCount(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *删除用户绑定的的邮箱
     *@return
     */
    public boolean deleteBindEamil() throws BOSException, EASBizException
    {
        try {
            // Takes no argument, so the bound email to remove is chosen by the controller from the
            // context.
            return getController().deleteBindEamil(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *向某个人发送微博私信
     *@param personId
     *@param content
     *@return
     */
    public boolean sendDirectMessage(String personId, String content) throws BOSException, EASBizException
    {
        try {
            // Addresses the recipient by personId; the ByWeiboId variants further down address
            // recipients by weibo id instead.
            return getController().sendDirectMessage(getContext(), personId, content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *获取微博系统URL
     *@return
     */
    public String getWeiboSystemUrl() throws BOSException, EASBizException
    {
        try {
            // Same pass-through as the other URL getters.
            return getController().getWeiboSystemUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *发送微博私信  带文件
     *@param personIds
     *@param content
     *@param file
     *@param fileName
     *@return
     */
    public boolean uploadDirectMessage(String personIds, String content, byte[] file, String fileName) throws BOSException, EASBizException
    {
        try {
            // file is handed on as the same array reference, not copied here, together with
            // fileName and content.
            return getController().uploadDirectMessage(getContext(), personIds, content, file, fileName);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *发送微博信息
     *@param content
     *@return
     */
    public boolean updateStatus(String content) throws BOSException, EASBizException
    {
        try {
            // content is forwarded unchanged, and the boolean reports the controller's outcome.
            return getController().updateStatus(getContext(), content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *发送微博信息  Community用
     *@param content
     *@return
     */
    public boolean updateStatus4Community(String content) throws BOSException, EASBizException
    {
        try {
            // Same shape as updateStatus but calls the controller's updateStatus4Community.
            return getController().updateStatus4Community(getContext(), content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *批量创建微博用户及令牌
     *@return
     */
    public List batchCreateWeiboUserAndToken() throws BOSException
    {
        // Declares only BOSException, yet still throws EJBRemoteException, so that exception must
        // fit this throws clause.
        try {
            return getController().batchCreateWeiboUserAndToken(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *创建未验证的微博用户
     *@param email
     *@param personId
     *@return
     */
    public boolean adminCreateUnverifiedWeiboUser(String email, String personId) throws BOSException
    {
        try {
            // Also declares only BOSException. email and personId go to the controller as given.
            return getController().adminCreateUnverifiedWeiboUser(getContext(), email, personId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Like the URL getters that follow, returns the controller's string for the current context,
     * with no formatting or default added here.
     */
    public String getWeiboMentionUrl() throws BOSException, EASBizException
    {
        try {
            return getController().getWeiboMentionUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Same delegation as getWeiboMentionUrl, for the comment page.
     */
    public String getWeiboCommentUrl() throws BOSException, EASBizException
    {
        try {
            return getController().getWeiboCommentUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Same delegation again, for the page of the user's own sent posts.
     */
    public String getWeiboMySendUrl() throws BOSException, EASBizException
    {
        try {
            return getController().getWeiboMySendUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Counterpart of bind that takes an explicit userId and no isAdmin or system type. It declares
     * only BOSException.
     */
    public boolean bindNoPerson(String email, String psw, String userId) throws BOSException
    {
        try {
            return getController().bindNoPerson(getContext(), email, psw, userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Takes the sending userId explicitly, next to the target personId, and forwards both with
     * content.
     */
    public boolean sendDirectMessageNoPerson(String userId, String personId, String content) throws BOSException, EASBizException
    {
        try {
            return getController().sendDirectMessageNoPerson(getContext(), userId, personId, content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Declares only BOSException. It is the personId-keyed twin of getLocalWeiboIdByUserId.
     */
    public String getLocalWeiboIdByPersonId(String personId) throws BOSException
    {
        try {
            return getController().getLocalWeiboIdByPersonId(getContext(), personId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

    /**
     * Same arguments as sendDirectMessage but calls the controller's admin variant.
     */
    public boolean adminSendDirectMessage(String personId, String content) throws BOSException, EASBizException
    {
        try {
            return getController().adminSendDirectMessage(getContext(), personId, content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
	
	//根据userId查询微博账号信息。
	public User getWeiboUser(String userId) throws BOSException,
			EASBizException {
        // The weibo4j User returned is the controller's object, passed back without conversion.
        try {
            return getController().getWeiboUser(getContext(), userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}
	
	//获取关注人的微博URL。
	public String getWeiboFocusUrl() throws BOSException, EASBizException {
		try {
            // Pass-through for the focus URL, as in the other URL getters.
            return getController().getWeiboFocusUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}
    //发私信,使用weiboId做条件
	public boolean sendDirectMessageByWeiboId(String weiboIds, String content) throws BOSException, EASBizException {
		try {
            // weiboIds is one String handed over whole; this wrapper neither splits nor validates
            // it.
            return getController().sendDirectMessageByWeiboId(getContext(), weiboIds, content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}
    //发带文件私信,使用weiboId做条件
	public boolean uploadDirectMessageByWeiboId(String weiboIds, String content, byte[] file, String fileName) throws BOSException, EASBizException {
		try {
            // ByWeiboId form of uploadDirectMessage: file bytes and fileName are passed on as
            // given.
            return getController().uploadDirectMessageByWeiboId(getContext(), weiboIds, content, file, fileName);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}

    /**
     * Declares only BOSException and forwards userId unchanged.
     */
    public String getLocalWeiboIdByUserId(String userId) throws BOSException {
        try {
            return getController().getLocalWeiboIdByUserId(getContext(), userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }

	/**
	 * Looks up by weibo user id instead of EAS userId; otherwise the same as getWeiboUser.
	 */
	public User getWeiboUserByWeiboId(String weiboUserId) throws BOSException,
			EASBizException {
		try {
            return getController().getWeiboUserByWeiboId(getContext(), weiboUserId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}
    //获取群组地址。
	public String getWeiboGroupUrl(String groupId) throws BOSException,
			EASBizException {
		try {
            // groupId is forwarded unchanged, and the URL is built by the controller.
            return getController().getWeiboGroupUrl(getContext(), groupId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}

	/**
	 * Takes no group id, unlike getWeiboGroupUrl, and returns the controller's all-groups URL.
	 */
	@Override
	public String getWeiboAllGroupUrl() throws BOSException, EASBizException {
		try {
            return getController().getWeiboAllGroupUrl(getContext());
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}

	/**
	 * Like getWeiboGroupUrl, but also forwards domain unchanged after groupId.
	 */
	@Override
	public String getWeiboGroupUrl2(String groupId, String domain)
			throws BOSException, EASBizException {
		try {
            return getController().getWeiboGroupUrl2(getContext(), groupId, domain);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}

	/**
	 * Adds the sendMail flag to the arguments of sendDirectMessageByWeiboId; what the flag does is
	 * decided by the controller.
	 */
	@Override
	public boolean sendDirectMessageByWeiboId2(String weiboIds, String content,
			boolean sendMail) throws BOSException, EASBizException {
		try {
            return getController().sendDirectMessageByWeiboId2(getContext(), weiboIds, content, sendMail);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
	}

	/**
	 * Maps weiboId to an EAS login name through the controller. It declares only BOSException.
	 */
	@Override
	public String getEasLoginName(String weiboId) throws BOSException {
		try {
			return getController().getEasLoginName(getContext(), weiboId);
		} catch (RemoteException err) {
			throw new EJBRemoteException(err);
		}
	}
}
