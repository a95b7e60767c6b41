package com.dornemex.eas.base.weibo.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import weibo4j.Activity;
import weibo4j.Comment;
import weibo4j.Feed;
import weibo4j.Status;
import weibo4j.User;
import weibo4j.Weibo;
import weibo4j.http.ImageItem;

/**
 * The weibo module's logic behind WeiboBizFacade: bill feeds, streams, groups and communities.
 * authId and sessionKey are weibo session keys; userId, actor and currUserId are EAS user ids.
 */
public class WeiboBizFacadeController extends WeiboFacadeController
{
    /** Applies the change to the feed; false when there is no such feed. */
    private static boolean change(String feedId, Consumer<Feed> change)
    {
        Feed f = Weibo.feed(feedId);
        if (f != null) {
            change.accept(f);
        }
        return f != null;
    }
    private static void participate(Context ctx, Feed f, String userIds) throws BOSException
    {
        for (String userId : userIds.split(",")) {
            String id = weiboId(ctx, userId.trim());
            if (id != null) {
                f.getParticipants().add(id);
            }
        }
    }
    private static boolean join(Map<String, Set<String>> sets, String setId, String member)
    {
        if (member != null) {
            sets.computeIfAbsent(setId, k -> new LinkedHashSet<>()).add(member);
        }
        return member != null;
    }
    private static Set<String> members(Map<String, Set<String>> sets, String setId)
    {
        return sets.getOrDefault(setId, Collections.emptySet());
    }

    /** Whether the account is in the feed, group or community target. */
    private static boolean in(String target, String id)
    {
        Feed f = Weibo.feed(target);
        return members(Weibo.groups(), target).contains(id) || members(Weibo.communities(), target).contains(id)
                || f != null && (f.getSubscribers().contains(id) || f.getParticipants().contains(id));
    }

    public Map getFeedUnread(Context ctx, String billIds, String currUserId) throws BOSException, RemoteException
    {
        String me = weiboId(ctx, currUserId);
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (String id : billIds.split(",")) {
            Feed f = Weibo.feed(id.trim());
            unread.put(id.trim(), f == null ? 0 : f.getUnread(me));
        }
        return unread;
    }
    public boolean createFeed(Context ctx, String feedId, String title, String summary, String currUserId) throws BOSException, RemoteException
    {
        return Weibo.createFeed(feedId, title, summary, weiboId(ctx, currUserId));
    }
    public boolean feedExist(Context ctx, String feedId) throws BOSException, RemoteException
    {
        return Weibo.feed(feedId) != null;
    }
    public boolean updateFeedDigest(Context ctx, String feedId) throws BOSException, RemoteException
    {
        return change(feedId, f -> f.setDigest(f.getDigest() + 1));
    }
    public boolean updateFeedState(Context ctx, String feedId, String feedStatus) throws BOSException, RemoteException
    {
        return change(feedId, f -> f.setState(feedStatus));
    }
    public boolean modifyFeedTitle(Context ctx, String feedToken, String title) throws BOSException, RemoteException
    {
        return change(feedToken, f -> f.setTitle(title));
    }

    public boolean subscribeFeed(Context ctx, String feedId, String userId) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(feedId);
        String id = weiboId(ctx, userId);
        if (f == null || id == null) {
            return false;
        }
        f.getSubscribers().add(id);
        return true;
    }
    public boolean unSubscribeFeed(Context ctx, String feedId, String userId) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(feedId);
        return f != null && f.getSubscribers().remove(weiboId(ctx, userId));
    }
    public boolean checkSubscribeFeed(Context ctx, String feedId, String userId) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(feedId);
        return f != null && f.getSubscribers().contains(weiboId(ctx, userId));
    }

    public boolean postMessage(Context ctx, String feedId, String actor, String userIds, String content) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(feedId);
        if (f == null) {
            return false;
        }
        participate(ctx, f, userIds);
        return post(account(ctx, actor), feedId, content, null, null);
    }
    public boolean addFeedParticipant(Context ctx, String userId, String targetId, String users) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(targetId);
        if (f != null) {
            participate(ctx, f, users);
        }
        return f != null;
    }
    public List getFeedParticipants(Context ctx, String feedToken, String userId) throws BOSException, RemoteException
    {
        Feed f = Weibo.feed(feedToken);
        List<User> users = new ArrayList<>();
        if (f != null && f.getParticipants().contains(weiboId(ctx, userId))) {
            f.getParticipants().forEach(id -> users.add(Weibo.user(id)));
        }
        return users;
    }
    public boolean doCooperate(Context ctx, String userId, String sessionKey, String targetId, String title, String content, byte[] file, String fileName) throws BOSException, RemoteException
    {
        User me = Weibo.session(sessionKey);
        if (me != null) {
            Weibo.createFeed(targetId, title, null, me.getId());
        }
        return post(me, targetId, content, fileName, file);
    }
    public List feedRelatedDoc(Context ctx, String sessionKey, String feedToken, int page, int count) throws BOSException, RemoteException
    {
        return Weibo.page(Weibo.activities(a -> feedToken.equals(a.getTarget()) && !a.isDirect() && a.getFileName() != null)
                .stream().map(Status::getFileName).collect(Collectors.toList()), page, count);
    }

    /** The session-key user's subscribed or taken-part-in feeds, newest activity first. */
    private static List feeds(String sessionKey, boolean subscribed, boolean completed, int weiboCount, int page, int count, boolean onlyUnread)
    {
        User me = Weibo.session(sessionKey);
        String id = me == null ? null : me.getId();
        return Weibo.page(Weibo.feeds(f -> (subscribed ? f.getSubscribers() : f.getParticipants()).contains(id)
                && (!completed || "completed".equals(f.getState())) && (!onlyUnread || f.getUnread(id) > 0), weiboCount), page, count);
    }
    public List feedSubscribeTimeline(Context ctx, String authId, int weiboCount, int page, int count) throws BOSException, RemoteException
    {
        return feeds(authId, true, false, weiboCount, page, count, false);
    }
    public List feedDynamicTimeline(Context ctx, String authId, int weiboCount, int page, int count) throws BOSException, RemoteException
    {
        return feeds(authId, false, false, weiboCount, page, count, false);
    }
    public List feedCompletedTimeline(Context ctx, String sessionKey, int weiboCount, int page, int count) throws BOSException, RemoteException
    {
        return feeds(sessionKey, false, true, weiboCount, page, count, false);
    }
    public List feedSubscribeTimelineOnlyUnread(Context ctx, String authId, int weiboCount, int page, int count, boolean showOnlyUnread) throws BOSException, RemoteException
    {
        return feeds(authId, true, false, weiboCount, page, count, showOnlyUnread);
    }
    public List feedDynamicTimelineOnlyUnread(Context ctx, String authId, int weiboCount, int page, int count, boolean showOnlyUnread) throws BOSException, RemoteException
    {
        return feeds(authId, false, false, weiboCount, page, count, showOnlyUnread);
    }
    /** The feeds with most messages in the last seven days. */
    public List hotStreamFeedsRecently(Context ctx, int count) throws BOSException, RemoteException
    {
        long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        Map<String, Long> posts = Weibo.activities(a -> a.getTime() >= since && !a.isDirect() && Weibo.feed(a.getTarget()) != null)
                .stream().collect(Collectors.groupingBy(Activity::getTarget, Collectors.counting()));
        return posts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(count)
                .map(e -> Weibo.feed(e.getKey())).collect(Collectors.toList());
    }

    public List streamFeeds(Context ctx, String authId, int page, int count) throws BOSException, RemoteException
    {
        User me = Weibo.session(authId);
        String id = me == null ? null : me.getId();
        return Weibo.page(Weibo.activities(a -> !a.isDirect() && (a.getTarget() == null || in(a.getTarget(), id))), page, count);
    }
    public Feed streamFeedDetail(Context ctx, String authId) throws BOSException, RemoteException
    {
        return Weibo.feed(authId);
    }
    public List streamTargetTimeline(Context ctx, String authId, int page, int count) throws BOSException, RemoteException
    {
        return Weibo.page(Weibo.activities(a -> authId.equals(a.getTarget()) && !a.isDirect()), page, count);
    }
    public List streamUserTimeline(Context ctx, int page, int count, String authId) throws BOSException, RemoteException
    {
        User me = Weibo.session(authId);
        return Weibo.page(Weibo.activities(a -> a.getUser() == me && !a.isDirect()), page, count);
    }
    public List streamMySendTimeline(Context ctx, String authId, int page, int count) throws BOSException, RemoteException
    {
        User me = Weibo.session(authId);
        return Weibo.page(Weibo.activities(a -> a.getUser() == me), page, count);
    }
    public List streamMentionsTimeline(Context ctx, int page, int count, String authId) throws BOSException, RemoteException
    {
        User me = Weibo.session(authId);
        if (me == null) {
            return new ArrayList();
        }
        Weibo.markRead(me, "mentions");
        return Weibo.page(Weibo.activities(a -> Weibo.mentions(a.getText(), me)), page, count);
    }
    public List streamReplyToMeTimeline(Context ctx, String authId, int page, int count) throws BOSException, RemoteException
    {
        User me = Weibo.session(authId);
        if (me == null) {
            return new ArrayList();
        }
        Weibo.markRead(me, "comments");
        return Weibo.page(Weibo.comments(c -> c.getTo() == me && c.getUser() != me), page, count);
    }
    public Activity streamActivityDetail(Context ctx, String activityId) throws BOSException, RemoteException
    {
        return Weibo.activity(activityId);
    }
    public List streamCommentsTimeline(Context ctx, int page, int count, String activityId) throws BOSException, RemoteException
    {
        Activity a = Weibo.activity(activityId);
        return a == null ? new ArrayList() : Weibo.page(a.getComments(), page, count);
    }

    public boolean postTextStreamMessage(Context ctx, String authId, String message) throws BOSException, RemoteException
    {
        return post(Weibo.session(authId), null, message, null, null);
    }
    public boolean uploadTextStreamMessage(Context ctx, String authId, String message, byte[] imgByte, String name) throws BOSException, RemoteException
    {
        return post(Weibo.session(authId), null, message, name, imgByte);
    }
    public boolean postCommentToActivity(Context ctx, String activityId, String replyCommentId, String comment) throws BOSException, RemoteException
    {
        User me = me(ctx);
        return me != null && Weibo.comment(activityId, replyCommentId, me, comment) != null;
    }
    public boolean deleteActivity(Context ctx, String activityId) throws BOSException, RemoteException
    {
        return Weibo.delete(activityId, me(ctx));
    }
    public List searchUsers(Context ctx, String q) throws BOSException, RemoteException
    {
        return Weibo.search(q);
    }

    public long streamMentionUnread(Context ctx) throws BOSException, RemoteException
    {
        return unread(ctx).getOrDefault("mentions", 0L);
    }
    public long streamCommentUnread(Context ctx) throws BOSException, RemoteException
    {
        return unread(ctx).getOrDefault("comments", 0L);
    }
    /** Map {mentions, comments, messages, feeds} of the current user. */
    public Map userAllUnread(Context ctx) throws BOSException, RemoteException
    {
        return unread(ctx);
    }

    public boolean addGroupMember(Context ctx, String groupId, String userId) throws BOSException, RemoteException
    {
        return join(Weibo.groups(), groupId, weiboId(ctx, userId));
    }
    /** Adds each of userIds to the group; the reason goes to each as a direct message from the session-key user. */
    public boolean addGroupMember2(Context ctx, String userId, String sessionKey, String groupId, String userIds, String reason) throws BOSException, RemoteException
    {
        User me = Weibo.session(sessionKey);
        List<User> users = accounts(ctx, userIds, "FUserID");
        if (me == null || users.contains(null)) {
            return false;
        }
        users.forEach(u -> join(Weibo.groups(), groupId, u.getId()));
        return message(me, users, reason, null, null, false);
    }
    /** Group ids: type 1 created by the user, 2 joined but not created, else all. */
    public List getJoinedGroups(Context ctx, String userId, int type, int count) throws BOSException, RemoteException
    {
        String id = weiboId(ctx, userId);
        List<String> groups = new ArrayList<>();
        Weibo.groups().forEach((groupId, members) -> {
            boolean created = members.iterator().next().equals(id);
            if (members.contains(id) && (type == 1 ? created : type != 2 || !created)) {
                groups.add(groupId);
            }
        });
        return Weibo.page(groups, 1, count);
    }
    public List getJoinedGroups2(Context ctx, String userId, int type, int count, String communityId) throws BOSException, RemoteException
    {
        return members(Weibo.communities(), communityId).contains(weiboId(ctx, userId)) ? getJoinedGroups(ctx, userId, type, count) : new ArrayList();
    }
    private Status groupPost(Context ctx, String groupId, String text, String fileName, byte[] file) throws BOSException
    {
        User me = me(ctx);
        return me != null && members(Weibo.groups(), groupId).contains(me.getId())
                ? Weibo.post(me, groupId, false, text, null, fileName, file, false) : null;
    }
    public Status updateGroupStatus(Context ctx, String groupId, String text) throws BOSException, RemoteException
    {
        return groupPost(ctx, groupId, text, null, null);
    }
    public Status uploadGroupStatus(Context ctx, String groupid, String text, ImageItem item) throws BOSException, RemoteException
    {
        return groupPost(ctx, groupid, text, item.getName(), item.getContent());
    }
    public Status uploadGroupStatus4GUI(Context ctx, String groupid, String text, byte[] item, String fileName) throws BOSException, RemoteException
    {
        return groupPost(ctx, groupid, text, fileName, item);
    }
    /** A comment on that status of the group, or null if it is not the group's. */
    public Comment commentGroup(Context ctx, String sessionKey, String groupId, String weiboId, String content) throws BOSException, RemoteException
    {
        Activity a = Weibo.activity(weiboId);
        User me = Weibo.session(sessionKey);
        return a != null && me != null && groupId.equals(a.getTarget()) && !a.isDirect() ? Weibo.comment(weiboId, null, me, content) : null;
    }

    public boolean addUserToCommunity2(Context ctx, String communityId, String userId) throws BOSException, RemoteException
    {
        return join(Weibo.communities(), communityId, weiboId(ctx, userId));
    }
    /** As addUserToCommunity2; an unbound user first gets an unverified account from their EAS e-mail. */
    public boolean addUserToCommunity3(Context ctx, String communityId, String userId) throws BOSException, RemoteException
    {
        if (weiboId(ctx, userId) == null) {
            bindUnverified(ctx, userId, personOf(ctx, userId), getEmailbyUserId(ctx, userId));
        }
        return addUserToCommunity2(ctx, communityId, userId);
    }
}
