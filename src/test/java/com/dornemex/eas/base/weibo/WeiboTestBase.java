/*
 * Gives each test a fresh H2 database and e-mails unique to its run, because Weibo accounts
 * persist across tests. Users u1 to u3 with persons p1 to p3 go into T_PM_User before every test.
 * signUp then creates the weibo account for a user and binds it.
 */
package com.dornemex.eas.base.weibo;

import com.dornemex.bos.Context;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Before;

import weibo4j.Weibo;

/** Per test: a new database with EAS users u1..u3 (persons p1..p3), e-mails new to the weibo stand-in. */
public abstract class WeiboTestBase
{
    /**
     * The static counter lives for the whole test JVM, so run numbers never repeat.
     */
    private static int runs;
    protected int run;
    protected final Context ctx = new Context("u1");
    protected String ann, bob, cy;

    @Before
    public void users() throws Exception
    {
        run = ++runs;
        // For example, run 3 turns mem:eas into mem:test3. Context reads the property on every
        // connection, so the rows below and the facades' later queries use the same new database.
        System.setProperty("eas.db.url", Context.DEFAULT_DB_URL.replace("mem:eas", "mem:test" + run));
        ann = "ann" + run + "@x.com";
        bob = "bob" + run + "@x.com";
        cy = "cy" + run + "@x.com";
        String[] emails = {ann, bob, cy};
        // Columns are user id, name, person id and e-mail, for example u2, user2, p2 and bob.
        try (Connection con = ctx.getConnection(); PreparedStatement ps = con.prepareStatement("INSERT INTO T_PM_User VALUES(?,?,?,?)")) {
            for (int i = 1; i <= 3; i++) {
                ps.setString(1, "u" + i);
                ps.setString(2, "user" + i);
                ps.setString(3, "p" + i);
                ps.setString(4, emails[i - 1]);
                ps.executeUpdate();
            }
        }
    }
    /** Signs the e-mail up on the weibo site and binds the user to it; the account's session key. */
    protected String signUp(String userId, String email) throws Exception
    {
        Weibo.signUp(email, "pw");
        // The bind is not an admin bind, so no admin e-mail or base URL is set.
        new WeiboFacade(new Context(userId)).bind(email, "pw", false, null, null);
        return Weibo.userByEmail(email).getToken();
    }
}
