/*
 * Tests WeiboFacade against the Weibo service and the per-test database. The tests cover settings,
 * page URLs, account creation, admin and plain binding, lookups between EAS and weibo ids, bill
 * settings, direct messages, statuses and unread counts. Each action runs as the context user u1
 * unless another Context is built.
 */
package com.dornemex.eas.base.weibo;

import static org.junit.Assert.*;

import com.dornemex.bos.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import weibo4j.Activity;
import weibo4j.Weibo;

public class WeiboFacadeTest extends WeiboTestBase
{
    private final WeiboFacade facade = new WeiboFacade(ctx);

    @Test
    public void settings() throws Exception
    {
        String key = signUp("u1", ann);
        WeiboPrepareInfo info = facade.getPrepareInfo();
        assertTrue(facade.isWeiboEnable());
        assertEquals("eas", info.getDomain());
        assertEquals(ann, info.getEmail());
        assertEquals(key, info.getToken());
        assertEquals(ann, facade.getRegisterInfo().getEmail());
        // signUp binds without admin rights, so no admin e-mail is set.
        assertNull(facade.getRegisterInfo().getAdminEmail());
    }

    @Test
    public void pageUrls() throws Exception
    {
        Weibo.signUp(ann, "pw");
        facade.bind(ann, "pw", true, "ECA", "http://w");
        assertEquals("http://w/eas/mentions", facade.getWeiboMentionUrl());
        // Group URLs take the base from the bind and the domain "eas", or the domain passed in.
        assertEquals("http://w/eas/group/g1", facade.getWeiboGroupUrl("g1"));
        assertEquals("http://w/d/group/g1", facade.getWeiboGroupUrl2("g1", "d"));
    }

    @Test
    public void accounts() throws Exception
    {
        assertFalse(facade.isRegistered(ann));
        assertTrue(facade.register(ann, false));
        // Registering an e-mail that already exists returns false.
        assertFalse(facade.register(ann, false));
        assertTrue(facade.isRegistered(ann));
        assertTrue(facade.batchCreateWeiboUser(1));
        List<Map> made = facade.batchCreateWeiboUserAndToken();
        assertEquals(1, made.size());
        // Only u3 is left for this batch, because ann was registered and the earlier batch call
        // already covered one user.
        assertEquals("u3", made.get(0).get("userId"));
        assertEquals(Weibo.userByEmail(cy).getToken(), made.get(0).get("token"));
        assertFalse(facade.getWeiboUser("u3").isVerified());
        // Once every user has an account, the batch returns false, and creating bob's existing
        // e-mail again fails.
        assertFalse(facade.batchCreateWeiboUser(1));
        assertFalse(facade.adminCreateUnverifiedWeiboUser(bob, "p2"));
    }

    @Test
    public void binding() throws Exception
    {
        Weibo.signUp(ann, "pw");
        Weibo.signUp(bob, "pw");
        // A wrong password fails the bind.
        assertFalse(facade.bind(ann, "wrong", true, "ECA", "http://w"));
        assertTrue(facade.bind(ann, "pw", true, "ECA", "http://w"));
        assertEquals(ann, facade.getAdminEmail());
        assertTrue(facade.bindNoPerson(bob, "pw", "u2"));
        Map page = facade.getBindPersonList(1, 5);
        // Two users are bound, ann as admin and bob through bindNoPerson. Bob's row comes first
        // and has no person id.
        assertEquals(2L, page.get("total"));
        Map row = (Map) ((List) page.get("list")).get(0);
        assertEquals("u2", row.get("userId"));
        assertNull(row.get("personId"));
        // deleteBindEamil clears only the admin e-mail.
        assertTrue(facade.deleteBindEamil());
        assertNull(facade.getAdminEmail());
    }

    @Test
    public void lookups() throws Exception
    {
        signUp("u2", bob);
        String id = Weibo.userByEmail(bob).getId();
        assertEquals(bob, facade.getEmailbyUserId("u2"));
        assertEquals(bob, new WeiboBizFacade(ctx).getBindEmailByPersonId("p2"));
        assertEquals(id, facade.getLocalWeiboIdByPersonId("p2"));
        assertEquals(id, facade.getWeiboIdbyPersonId("p2"));
        assertEquals(id, facade.getWeiboUser("u2").getId());
        // u3 has no weibo account, so the lookup gives null.
        assertNull(facade.getWeiboIdbyUserId("u3"));
        // The login name comes from the name column that WeiboTestBase writes, user2 for u2.
        assertEquals("user2", facade.getEasLoginName(id));
        assertEquals(bob, facade.getWeiboUserByWeiboId(id).getEmail());
    }

    @Test
    public void billConfig() throws Exception
    {
        WeiboBizFacade biz = new WeiboBizFacade(ctx);
        assertTrue(facade.addBillConfig("AAAA0001", "orders"));
        assertFalse(facade.addBillConfig("AAAA0001", "again"));
        assertTrue(facade.addBillConfig("BBBB0002", "invoices"));
        Map page = facade.getBillConfigListInfo(0, 1);
        assertEquals(2L, page.get("total"));
        // The page holds one row because the second argument, 1, caps its size, while total still
        // counts both rows.
        assertEquals(1, ((List) page.get("list")).size());
        assertTrue(biz.isShowBillWeibo("xyzBBBB0002"));
        // A string ending in a configured id is shown, and one ending in an unconfigured id is
        // not.
        assertFalse(biz.isShowBillWeibo("xyzCCCC0003"));
        for (Object row : (List) facade.getBillConfigListInfo(0, 5).get("list")) {
            assertTrue(facade.deleteBillConfig((String) ((Map) row).get("id")));
        }
        assertFalse(biz.isBosTypeConfiged("AAAA0001"));
    }

    @Test
    public void directMessages() throws Exception
    {
        signUp("u1", ann);
        signUp("u2", bob);
        signUp("u3", cy);
        assertTrue(facade.sendDirectMessage("p2,p3", "hi"));
        // One unknown person, p9, makes the whole send fail.
        assertFalse(facade.sendDirectMessage("p2,p9", "hi"));
        assertTrue(facade.uploadDirectMessage("p2", "file", new byte[] {1}, "a.txt"));
        assertTrue(facade.sendDirectMessageByWeiboId2(Weibo.userByEmail(bob).getId(), "mail", true));
        Activity last = Weibo.activities(a -> a.getUser().getEmail().equals(ann)).get(0);
        assertTrue(last.isMail());
        // Bob's three unread messages are the text, the file and the mail.
        assertEquals(3L, (long) Weibo.unread(Weibo.userByEmail(bob)).get("messages"));
        // No admin is bound, so the admin send fails.
        assertFalse(facade.adminSendDirectMessage("p2", "no admin"));
    }

    @Test
    public void statuses() throws Exception
    {
        signUp("u1", ann);
        assertTrue(facade.updateStatus("hello"));
        assertTrue(facade.updateStatus4Community("team"));
        List<Activity> posts = Weibo.activities(a -> a.getUser().getEmail().equals(ann));
        // Activities come newest first. The community status has target "eas", and the plain
        // status has none.
        assertEquals("eas", posts.get(0).getTarget());
        assertNull(posts.get(1).getTarget());
        assertFalse(new WeiboFacade(new Context("u3")).updateStatus("unbound"));
    }

    @Test
    public void unread() throws Exception
    {
        signUp("u1", ann);
        signUp("u2", bob);
        WeiboFacade bobs = new WeiboFacade(new Context("u2"));
        bobs.updateStatus("hi @ann" + run);
        bobs.sendDirectMessage("p1", "psst");
        Map unread = facade.getUnreadCount();
        assertEquals(1L, unread.get("mentions"));
        assertEquals(1L, unread.get("messages"));
        assertEquals(0L, unread.get("comments"));
        // The map carries no feeds entry at all.
        assertFalse(unread.containsKey("feeds"));
    }
}
