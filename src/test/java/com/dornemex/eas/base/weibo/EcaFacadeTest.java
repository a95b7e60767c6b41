/*
 * Tests EcaFacade against the Weibo service, using a per-test database from WeiboTestBase. Opening
 * only counts after an admin bind. Login, messages and user search all take the session key that
 * signUp returns, and an unknown key gives an empty map, a null id or an empty list.
 */
package com.dornemex.eas.base.weibo;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import weibo4j.Weibo;

public class EcaFacadeTest extends WeiboTestBase
{
    private final EcaFacade facade = new EcaFacade(ctx);

    @Test
    public void open() throws Exception
    {
        assertFalse(facade.checkIsOpen());
        Weibo.signUp(ann, "pw");
        new WeiboFacade(ctx).bind(ann, "pw", true, "ECA", "http://w");
        assertTrue(facade.checkIsOpen());
        assertEquals(true, facade.getInitConfig().get("enable"));
        assertEquals("default", facade.getInitConfig().get("id"));
    }

    @Test
    public void login() throws Exception
    {
        Map account = facade.login(signUp("u1", ann));
        assertEquals("u1", account.get("userId"));
        // The name is the local part of ann's e-mail, "ann" plus the run number.
        assertEquals("ann" + run, account.get("name"));
        assertTrue(facade.login("unknown").isEmpty());
    }

    @Test
    public void sendMessageAndFile() throws Exception
    {
        String key = signUp("u1", ann);
        String id = facade.sendMessage("crm", "hello", key);
        assertEquals("crm", Weibo.activity(id).getSource());
        assertNull(facade.sendMessage("crm", "lost", "unknown"));
        // sendFile takes no key, so it posts as the context user u1, whose bound e-mail is ann.
        assertEquals(ann, Weibo.activity(facade.sendFile("crm", "pic", new byte[] {1})).getUser().getEmail());
    }

    @Test
    public void searchUser() throws Exception
    {
        String key = signUp("u1", ann);
        // The run number makes the prefix unique, so only ann matches.
        assertEquals(1, facade.searchUser(key, "ann" + run + "@").size());
        assertTrue(facade.searchUser("unknown", "ann").isEmpty());
    }
}
