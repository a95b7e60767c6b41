/*
 * Tests WeiboBizFacade against the Weibo service and the per-test database, as users u1 to u3
 * bound through signUp. The tests cover feeds tied to bills, subscriptions, feed messages and
 * unread counts, timelines, activity streams with comments and mentions, groups and communities.
 * Several assertions rely on call order, because reading a mention or comment timeline clears its
 * unread count. Timelines are compared as strings built by ids.
 */
package com.dornemex.eas.base.weibo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.dornemex.bos.Context;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import weibo4j.Activity;
import weibo4j.Comment;
import weibo4j.Feed;
import weibo4j.Status;
import weibo4j.User;
import weibo4j.Weibo;
import weibo4j.http.ImageItem;

public class WeiboBizFacadeTest extends WeiboTestBase
{
    private final WeiboBizFacade facade = new WeiboBizFacade(ctx);

    /**
     * Joins a Feed's id, or a Status's text for any other item, with single spaces. For example,
     * feeds f3 and g3 give "f3 g3", so both order and content are checked in one assertion. A list
     * item that is neither type fails the cast.
     */
    private String ids(List items)
    {
        StringBuilder ids = new StringBuilder();
        for (Object item : items) {
            ids.append(item instanceof Feed ? ((Feed) item).getId() : ((Status) item).getText()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void billFeeds() throws Exception
    {
        signUp("u1", ann);
        String feed = "f" + run;
        assertTrue(facade.createFeed(feed, "Order", "an order", "u1"));
        // Creating a feed id that already exists returns false.
        assertFalse(facade.createFeed(feed, "Again", "", "u1"));
        assertTrue(facade.feedExist(feed));
        assertTrue(facade.updateFeedDigest(feed));
        assertTrue(facade.updateFeedState(feed, "completed"));
        assertTrue(facade.modifyFeedTitle(feed, "Order 1"));
        Feed f = facade.streamFeedDetail(feed);
        // One updateFeedDigest call leaves the digest at 1.
        assertEquals(asList(1, "completed", "Order 1"), asList(f.getDigest(), f.getState(), f.getTitle()));
        assertFalse(facade.updateFeedDigest("missing" + run));
    }

    @Test
    public void subscriptions() throws Exception
    {
        signUp("u1", ann);
        signUp("u2", bob);
        String feed = "f" + run;
        facade.createFeed(feed, "Order", "", "u1");
        assertFalse(facade.checkSubscribeFeed(feed, "u2"));
        assertTrue(facade.subscribeFeed(feed, "u2"));
        assertTrue(facade.checkSubscribeFeed(feed, "u2"));
        assertTrue(facade.unSubscribeFeed(feed, "u2"));
        assertFalse(facade.checkSubscribeFeed(feed, "u2"));
        // u3 has a database row but was never signed up or bound, so subscribing fails.
        assertFalse(facade.subscribeFeed(feed, "u3"));
    }

    @Test
    public void feedMessages() throws Exception
    {
        signUp("u1", ann);
        signUp("u2", bob);
        String cyKey = signUp("u3", cy), feed = "f" + run;
        facade.createFeed(feed, "Order", "", "u1");
        assertTrue(facade.postMessage(feed, "u1", "u2", "please check"));
        // A message from u1 addressed to u2 gives u2 one unread message in that feed.
        assertEquals(Collections.singletonMap(feed, 1), facade.getFeedUnread(feed, "u2"));
        assertTrue(facade.postMessage(feed, "u2", "", "done"));
        assertEquals(1, facade.getFeedUnread(feed, "u1").get(feed));
        // Once u2 has posted, u2's count is 0 and u1 has the new message unread.
        assertEquals(0, facade.getFeedUnread(feed, "u2").get(feed));
        assertEquals(2, facade.getFeedParticipants(feed, "u2").size());
        // Participants are u1 and u2, and a non-participant such as u3 gets an empty list until
        // added.
        assertTrue(facade.getFeedParticipants(feed, "u3").isEmpty());
        assertTrue(facade.addFeedParticipant("u1", feed, "u3"));
        assertEquals(3, facade.getFeedParticipants(feed, "u3").size());
        assertFalse(facade.postMessage("missing" + run, "u1", "", "lost"));
        // The first doCooperate call creates feed "c"+run. The call with a null file adds no
        // document, so feedRelatedDoc page 1 of size 5 lists only the two files, newest first.
        assertTrue(facade.doCooperate("u3", cyKey, "c" + run, "Coop", "plan", new byte[] {1}, "plan.doc"));
        facade.doCooperate("u3", cyKey, "c" + run, "Coop", "note", null, null);
        facade.doCooperate("u3", cyKey, "c" + run, "Coop", "v2", new byte[] {2}, "v2.doc");
        assertEquals(asList("v2.doc", "plan.doc"), facade.feedRelatedDoc(cyKey, "c" + run, 1, 5));
        assertEquals("Coop", facade.streamFeedDetail("c" + run).getTitle());
    }

    @Test
    public void feedTimelines() throws Exception
    {
        String annKey = signUp("u1", ann);
        signUp("u2", bob);
        String f1 = "f" + run, f2 = "g" + run;
        facade.createFeed(f1, "One", "", "u1");
        facade.createFeed(f2, "Two", "", "u2");
        facade.subscribeFeed(f2, "u1");
        facade.postMessage(f1, "u1", "", "a");
        facade.postMessage(f1, "u1", "", "b");
        facade.postMessage(f2, "u2", "", "c");
        List<Feed> feeds = facade.feedSubscribeTimeline(annKey, 1, 1, 10);
        // Ann sees her own feed f1 and her subscribed feed f2. f2 comes first because its post "c"
        // came last.
        assertEquals(f2 + " " + f1, ids(feeds));
        // f1 carries only its newest status, "b", not "a".
        assertEquals("b", ids(feeds.get(1).getStatuses()));
        assertEquals(f1, ids(facade.feedDynamicTimeline(annKey, 1, 1, 10)));
        // Only f2 counts as unread, because ann wrote every post in f1 herself.
        assertEquals(f2, ids(facade.feedSubscribeTimelineOnlyUnread(annKey, 1, 1, 10, true)));
        String hot = ids(facade.hotStreamFeedsRecently(100));
        // f1, with two posts, ranks above f2, with one. Each test has its own database, so no
        // other run's feeds appear.
        assertTrue(hot, hot.indexOf(f1) < hot.indexOf(f2));
        facade.updateFeedState(f1, "completed");
        assertEquals(f1, ids(facade.feedCompletedTimeline(annKey, 1, 1, 10)));
        assertTrue(facade.feedDynamicTimelineOnlyUnread(annKey, 1, 1, 10, true).isEmpty());
    }

    @Test
    public void streams() throws Exception
    {
        String annKey = signUp("u1", ann), bobKey = signUp("u2", bob), group = "g" + run;
        facade.addGroupMember(group, "u1");
        facade.postTextStreamMessage(annKey, "hi @bob" + run);
        facade.updateGroupStatus(group, "team only");
        new WeiboFacade(ctx).sendDirectMessage("p2", "secret");
        // Bob sees only the public post, not the group status, because he is not a member, nor the
        // direct message.
        assertEquals("hi @bob" + run, ids(facade.streamFeeds(bobKey, 1, 10)));
        assertEquals("team only hi @bob" + run, ids(facade.streamFeeds(annKey, 1, 10)));
        assertEquals("team only", ids(facade.streamTargetTimeline(group, 1, 10)));
        assertEquals("team only hi @bob" + run, ids(facade.streamUserTimeline(1, 10, annKey)));
        // ann's sent timeline counts the post, the group status and the direct message.
        assertEquals(3, facade.streamMySendTimeline(annKey, 1, 10).size());
        assertEquals(1, new WeiboBizFacade(new Context("u2")).streamMentionUnread());
        assertEquals("hi @bob" + run, ids(facade.streamMentionsTimeline(1, 10, bobKey)));
        // Reading the mentions timeline cleared u2's mention count, so the order of these calls
        // matters.
        assertEquals(0, new WeiboBizFacade(new Context("u2")).streamMentionUnread());
        Activity post = (Activity) facade.streamFeeds(bobKey, 1, 10).get(0);
        new WeiboBizFacade(new Context("u2")).postCommentToActivity(post.getId(), null, "seen");
        assertEquals(1, facade.streamCommentUnread());
        assertEquals("seen", ((Comment) facade.streamReplyToMeTimeline(annKey, 1, 10).get(0)).getText());
        // Reading the reply timeline likewise clears ann's comment count.
        assertEquals(0, facade.streamCommentUnread());
        assertEquals(1, facade.streamCommentsTimeline(1, 10, post.getId()).size());
        assertEquals(post, facade.streamActivityDetail(post.getId()));
    }

    @Test
    public void postsAndComments() throws Exception
    {
        String annKey = signUp("u1", ann);
        signUp("u2", bob);
        assertTrue(facade.uploadTextStreamMessage(annKey, "pic", new byte[] {1}, "a.png"));
        assertFalse(facade.postTextStreamMessage("nobody", "lost"));
        // The post is found by ann's session token. Later comments show up on this same object.
        Activity post = Weibo.activities(a -> a.getUser().getToken().equals(annKey)).get(0);
        assertEquals("a.png", post.getFileName());
        WeiboBizFacade bobs = new WeiboBizFacade(new Context("u2"));
        assertTrue(bobs.postCommentToActivity(post.getId(), null, "nice"));
        assertTrue(facade.postCommentToActivity(post.getId(), post.getComments().get(0).getId(), "thanks"));
        // The newest comment comes first, and ann's reply to bob's comment is addressed to bob.
        assertEquals(bob, post.getComments().get(0).getTo().getEmail());
        assertFalse(facade.postCommentToActivity("missing", null, "lost"));
        // Only the author can delete, so bob's attempt fails and ann's succeeds.
        assertFalse(bobs.deleteActivity(post.getId()));
        assertTrue(facade.deleteActivity(post.getId()));
        assertNull(facade.streamActivityDetail(post.getId()));
    }

    @Test
    public void searchUsers() throws Exception
    {
        signUp("u1", ann);
        signUp("u2", bob);
        assertEquals(ann, ((User) facade.searchUsers("ANN" + run + "@").get(0)).getEmail());
        // The match ignores case. cy's e-mail also matches but was never signed up, so the result
        // holds 2.
        assertEquals(2, facade.searchUsers(run + "@x.COM").size());
    }

    @Test
    public void groups() throws Exception
    {
        String annKey = signUp("u1", ann), bobKey = signUp("u2", bob), group = "g" + run;
        signUp("u3", cy);
        assertTrue(facade.addGroupMember(group, "u1"));
        assertTrue(facade.addGroupMember2("u1", annKey, group, "u2,u3", "join us"));
        // Inviting u2 and u3 with a note gives bob one unread message.
        assertEquals(1L, (long) Weibo.unread(Weibo.session(bobKey)).get("messages"));
        assertEquals(asList(group), facade.getJoinedGroups("u1", 1, 10));
        assertEquals(asList(group), facade.getJoinedGroups("u2", 2, 10));
        assertTrue(facade.getJoinedGroups("u2", 1, 10).isEmpty());
        // The group belongs to no community "c"+run, so the filtered list is empty.
        assertTrue(facade.getJoinedGroups2("u2", 0, 10, "c" + run).isEmpty());
        Status status = facade.uploadGroupStatus(group, "pic", new ImageItem("a.png", new byte[] {1}));
        assertEquals("a.png", status.getFileName());
        assertNotNull(facade.uploadGroupStatus4GUI(group, "doc", new byte[] {2}, "b.doc"));
        // u1 is not a member of the other group, so the status fails and the result is null.
        assertNull(facade.updateGroupStatus("other" + run, "not a member"));
        assertEquals("ok", facade.commentGroup(bobKey, group, status.getId(), "ok").getText());
        // A status that is not in the named group cannot be commented on there.
        assertNull(facade.commentGroup(bobKey, "other" + run, status.getId(), "wrong group"));
    }

    @Test
    public void communities() throws Exception
    {
        signUp("u1", ann);
        String community = "c" + run;
        facade.addGroupMember("g" + run, "u1");
        assertTrue(facade.addUserToCommunity2(community, "u1"));
        assertEquals(asList("g" + run), facade.getJoinedGroups2("u1", 0, 10, community));
        // u3 has no account, so addUserToCommunity2 fails. addUserToCommunity3 succeeds by
        // creating an unverified account for u3.
        assertFalse(facade.addUserToCommunity2(community, "u3"));
        assertTrue(facade.addUserToCommunity3(community, "u3"));
        assertFalse(new WeiboFacade(ctx).getWeiboUser("u3").isVerified());
        assertTrue(facade.getJoinedGroups2("u3", 0, 10, community).isEmpty());
    }
}
