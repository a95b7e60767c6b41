/*
 * Client-side facade for feed, stream, group and community operations, each handed to a
 * WeiboBizFacadeController fetched from the framework with the current Context prepended to the
 * caller's arguments. Every method except getType has the same shape: get the controller, pass the
 * arguments through in the order received, return its result, and convert a RemoteException into
 * an EJBRemoteException. Results are raw List and Map values or weibo4j types such as Feed,
 * Activity, Comment and Status, so element types are set by the controller, not here. The class
 * declares no fields and reads only the Context kept by its base class.
 */
package com.dornemex.eas.base.weibo;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.framework.AbstractBizCtrl;
import com.dornemex.bos.framework.ejb.EJBRemoteException;
import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.eas.base.weibo.app.WeiboBizFacadeController;
import com.dornemex.eas.common.EASBizException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import weibo4j.Activity;
import weibo4j.Comment;
import weibo4j.Feed;
import weibo4j.Status;
import weibo4j.http.ImageItem;

public class WeiboBizFacade extends AbstractBizCtrl implements IWeiboBizFacade
{
    public WeiboBizFacade()
    {
        super();
        // Registering under IWeiboBizFacade lets code that asks for that interface receive this
        // object. The Context constructor does the same after passing ctx to super.
        registerInterface(IWeiboBizFacade.class, this);
    }
    public WeiboBizFacade(Context ctx)
    {
        super(ctx);
        registerInterface(IWeiboBizFacade.class, this);
    }
    public BOSObjectType getType()
    {
        // A new BOSObjectType is built on each call, so two results of getType are never the same
        // object and must not be compared with ==.
        return new BOSObjectType("52452130");
    }
    private WeiboBizFacadeController getController() throws BOSException
    {
        // The cast requires the framework's controller to be a WeiboBizFacadeController. Otherwise
        // every method below fails here with ClassCastException.
        return (WeiboBizFacadeController)getBizController();
    }
    /**
     *获取Feed未读条数
     */
    public Map getFeedUnread(String billIds,String currUserId) throws BOSException, EASBizException
    {
        try {
            return getController().getFeedUnread(getContext(), billIds, currUserId);
        }
        catch (RemoteException err) {
            // Only RemoteException is caught and wrapped. An EASBizException from the controller
            // is not handled here and reaches the caller as the signature declares.
            throw new EJBRemoteException(err);
        }
    }
    /**
     *创建目标用户的FEED
     */
    public boolean createFeed(String feedId,String title,String summary,String currUserId) throws BOSException, EASBizException
    {
        try {
            // The controller's boolean is returned as is. A false result and a thrown exception
            // are separate outcomes, so callers need to handle both.
            return getController().createFeed(getContext(), feedId, title, summary, currUserId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *更新Feed的版本内容
     */
    public boolean updateFeedDigest(String feedId) throws BOSException, EASBizException
    {
        try {
            return getController().updateFeedDigest(getContext(), feedId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *验证FEED是否存在
     */
    public boolean feedExist(String feedId) throws BOSException, EASBizException
    {
        try {
            return getController().feedExist(getContext(), feedId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *订阅Feed
     */
    public boolean subscribeFeed(String feedId,String userId) throws BOSException, EASBizException
    {
        try {
            return getController().subscribeFeed(getContext(), feedId, userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *投递feed消息
     */
    public boolean postMessage(String feedId,String actor,String userIds,String content) throws BOSException, EASBizException
    {
        try {
            // userIds arrives as one String and is forwarded untouched. Nothing here splits, trims
            // or validates it.
            return getController().postMessage(getContext(), feedId, actor, userIds, content);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *不订阅Feed
     */
    public boolean unSubscribeFeed(String feedId,String userId) throws BOSException, EASBizException
    {
        try {
            return getController().unSubscribeFeed(getContext(), feedId, userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *检查Feed订阅逻辑
     */
    public boolean checkSubscribeFeed(String feedId,String userId) throws BOSException, EASBizException
    {
        try {
            return getController().checkSubscribeFeed(getContext(), feedId, userId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *判断是否可以显示单据微博吐嘈界面
     */
    public boolean isShowBillWeibo(String billFormId) throws BOSException
    {
        try {
            // Unlike the feed methods around it, this one declares only BOSException, so callers
            // need no EASBizException handler for it.
            return getController().isShowBillWeibo(getContext(), billFormId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *更新Feed状态
     */
    public boolean updateFeedState(String feedId,String feedStatus) throws BOSException, EASBizException
    {
        try {
            return getController().updateFeedState(getContext(), feedId, feedStatus);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *根据人员ID获取weibo绑定的邮箱
     */
    public String getBindEmailByPersonId(String personId) throws BOSException, EASBizException
    {
        try {
            return getController().getBindEmailByPersonId(getContext(), personId);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }
    /**
     *是否配置了对应类型的单据标识
     */
    public boolean isBosTypeConfiged(String billFormBosType) throws BOSException, EASBizException
    {
        try {
            return getController().isBosTypeConfiged(getContext(), billFormBosType);
        }
        catch (RemoteException err) {
            throw new EJBRemoteException(err);
        }
    }


    /**
     * page and count reach the controller without range checks. Zero or negative values are
     * therefore handled, or rejected, by the controller.
     */
    public List streamFeeds(String authId, int page, int count) throws BOSException {
        try {
            return getController().streamFeeds(getContext(), authId, page, count);
        } catch (RemoteException e) {
            throw new EJBRemoteException(e);
        }
    }
    public Feed streamFeedDetail(String authId) throws BOSException {
        try {
            return getController().streamFeedDetail(getContext(), authId);
        } catch (RemoteException e) {
            throw new EJBRemoteException(e);
        }
    }
    public List streamTargetTimeline(final String authId, int page,
            int count) throws BOSException {
        try {
            return getController().streamTargetTimeline(getContext(), authId, page, count);
        } catch (RemoteException e) {
            throw new EJBRemoteException(e);
        }
    }             

	/**
	 * The order here is page, count, authId, while streamFeeds and streamReplyToMeTimeline take
	 * authId first. Because page and count are both int, swapping them in a caller compiles
	 * without warning.
	 */
	public List streamUserTimeline(int page,int count, String authId) throws BOSException {
		try {
			return getController().streamUserTimeline(getContext(), page, count, authId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
		
	}
	
	public List streamMentionsTimeline(int page, int count, String authId) throws BOSException{
		try {
			return getController().streamMentionsTimeline(getContext(), page, count, authId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	public Activity streamActivityDetail(String activityId) throws BOSException{
		try {
			return getController().streamActivityDetail(getContext(), activityId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	/**
	 * activityId picks the activity whose comments are paged. Like streamUserTimeline, it comes
	 * after page and count.
	 */
	public List streamCommentsTimeline(int page, int count, String activityId) throws BOSException{
		try {
			return getController().streamCommentsTimeline(getContext(), page, count, activityId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	public boolean postTextStreamMessage(String authId, String message) throws BOSException{
		try {
			return getController().postTextStreamMessage(getContext(), authId, message);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	/**
	 * The image bytes and name travel with the message in a single call. Nothing here checks that
	 * imgByte is non-null or that name fits its content.
	 */
	public boolean uploadTextStreamMessage(String authId, String message,byte[] imgByte,String name) throws BOSException{
		try {
			return getController().uploadTextStreamMessage(getContext(), authId, message, imgByte, name);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	/**
	 * replyCommentId is forwarded as given, so how a missing reply target is treated is decided by
	 * the controller.
	 */
	public boolean postCommentToActivity(String activityId, String replyCommentId, String comment) throws BOSException{
		try {
			return getController().postCommentToActivity(getContext(), activityId, replyCommentId, comment);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	public boolean  deleteActivity(String activityId) throws BOSException{
		try {
			return getController().deleteActivity(getContext(), activityId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	/**
	 * Unlike EcaFacade.searchUser, this search takes no token. Only the query string and the
	 * Context reach the controller.
	 */
	public List searchUsers(String q) throws BOSException{
		try {
			return getController().searchUsers(getContext(), q);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	public List streamReplyToMeTimeline(String authId,int page,int count) throws BOSException{
		try {
			return getController().streamReplyToMeTimeline(getContext(), authId, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	public List streamMySendTimeline(String authId,int page,int count) throws BOSException{
		try {
			return getController().streamMySendTimeline(getContext(), authId, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	/**
	 * No arguments are taken. The controller must work out whose unread mention count to return
	 * from the Context alone, and the same holds for streamCommentUnread and userAllUnread.
	 */
	public long streamMentionUnread() throws BOSException{
		try {
			return getController().streamMentionUnread(getContext());
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	public long streamCommentUnread() throws BOSException{
		try {
			return getController().streamCommentUnread(getContext());
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}
	
	/**
	 * weiboCount is a separate int from count and sits between authId and page. All three are int,
	 * so passing a value in the wrong slot compiles silently.
	 */
	public List feedSubscribeTimeline(String authId, int weiboCount,int page,int count) throws BOSException{
		try {
			return getController().feedSubscribeTimeline(getContext(), authId, weiboCount, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
		
	}

	public List feedDynamicTimeline(String authId,int weiboCount, int page, int count)
			throws BOSException {
		try {
			return getController().feedDynamicTimeline(getContext(), authId,weiboCount, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public List hotStreamFeedsRecently(int count) throws BOSException{
		try {
			return getController().hotStreamFeedsRecently(getContext(), count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public List getFeedParticipants(String feedToken, String userId)
			throws BOSException {
		try {
			return getController().getFeedParticipants(getContext(), feedToken, userId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public boolean addFeedParticipant(String userId, String targetId,
			String users) throws BOSException {
		try {
			return getController().addFeedParticipant(getContext(), userId, targetId, users);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * This method takes a sessionKey where the stream methods take an authId. Both are plain
	 * Strings forwarded unchanged.
	 */
	public List feedRelatedDoc(String sessionKey, String feedToken,
			int page, int count) throws BOSException {
		try {
			return getController().feedRelatedDoc(getContext(), sessionKey, feedToken, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public boolean modifyFeedTitle(String feedToken, String title)
			throws BOSException {
		try {
			return getController().modifyFeedTitle(getContext(), feedToken, title);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public List feedCompletedTimeline(String sessionKey, int weiboCount, int page,
			int count) throws BOSException {
		try {
			return getController().feedCompletedTimeline(getContext(), sessionKey, weiboCount, page, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * The Map is built entirely by the controller from the Context. No keys are added or checked
	 * here.
	 */
	public Map userAllUnread() throws BOSException {
		try {
			return getController().userAllUnread(getContext());
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public Comment commentGroup(String sessionKey, String groupId,
			String weiboId, String content) throws BOSException {
		try {
			return getController().commentGroup(getContext(), sessionKey, groupId, weiboId, content);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * This variant takes a weibo4j ImageItem, while uploadGroupStatus4GUI takes raw bytes plus a
	 * file name. Callers pick whichever matches the form of image they hold.
	 */
	public Status uploadGroupStatus(String groupid, String text, ImageItem item) throws BOSException {
		try {
			return getController().uploadGroupStatus(getContext(), groupid, text, item);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public Status updateGroupStatus(String groupId,
			String text) throws BOSException {
		try {
			return getController().updateGroupStatus(getContext(), groupId, text);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public List getJoinedGroups(String userId, int type,
			int count) throws BOSException {
		try {
			return getController().getJoinedGroups(getContext(), userId, type, count);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * showOnlyUnread is the only difference from feedSubscribeTimeline. Both go to separate
	 * controller methods, so any filtering happens there.
	 */
	public List feedSubscribeTimelineOnlyUnread(String authId,
			int weiboCount, int page, int count, boolean showOnlyUnread)
			throws BOSException {
		try {
			return getController().feedSubscribeTimelineOnlyUnread(getContext(), authId, weiboCount, page, count,showOnlyUnread);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public List feedDynamicTimelineOnlyUnread(String authId, int weiboCount,
			int page, int count, boolean showOnlyUnread)
			throws BOSException {
		try {
			return getController().feedDynamicTimelineOnlyUnread(getContext(), authId, weiboCount, page, count,showOnlyUnread);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * The byte array and fileName are passed side by side. Keeping them consistent is the caller's
	 * job, since nothing here checks either.
	 */
	public Status uploadGroupStatus4GUI(String groupid, String text, byte[] item,String fileName)
			throws BOSException {
		try {
			return getController().uploadGroupStatus4GUI(getContext(), groupid, text, item,fileName);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * communityId is added to the getJoinedGroups arguments. This method calls the controller's
	 * getJoinedGroups2, not getJoinedGroups.
	 */
	public List getJoinedGroups2(String userId, int type, int count,
			String communityId) throws BOSException {
		try {
			return getController().getJoinedGroups2(getContext(), userId, type, count, communityId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * Same parameters as addUserToCommunity2, but this calls the controller's addUserToCommunity3.
	 * Which one to use depends on what the controller does in each.
	 */
	public boolean addUserToCommunity3(String communityId, String userId)
			throws BOSException {
		try {
			return getController().addUserToCommunity3(getContext(), communityId, userId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public boolean addGroupMember2(String userId, String sessionKey,
			String groupId, String userIds, String reason) throws BOSException {
		try {
			return getController().addGroupMember2(getContext(), userId, sessionKey, groupId, userIds, reason);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * file and fileName travel with the title and content in one call. This method also lets
	 * EASBizException from the controller reach the caller.
	 */
	public boolean doCooperate(String userId, String sessionKey,
			String targetId, String title, String content,byte[] file,String fileName) throws BOSException,
			EASBizException {
		try {
			return getController().doCooperate(getContext(), userId, sessionKey, targetId, title, content,file,fileName);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	public boolean addUserToCommunity2(String communityId, String userId)
			throws BOSException {
		try {
			return getController().addUserToCommunity2(getContext(), communityId, userId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}

	/**
	 * The argument order is groupId then userId, whereas addGroupMember2 puts userId first. All
	 * are Strings, so mixing them up compiles silently.
	 */
	public boolean addGroupMember(String groupId, String userId)
			throws BOSException {
		try {
			return getController().addGroupMember(getContext(), groupId, userId);
		} catch (RemoteException e) {
			throw new EJBRemoteException(e);
		}
	}


}
