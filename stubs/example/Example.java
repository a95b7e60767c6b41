// The start: does the host's part and no more (two EAS users, one of them signed up on the weibo
// stand-in, a Context), then calls a few jobs of the three facades and the XT client against the XT
// stand-in, and prints what comes back.
package example;

import com.dornemex.bos.Context;
import com.dornemex.eas.base.weibo.EcaFacade;
import com.dornemex.eas.base.weibo.WeiboBizFacade;
import com.dornemex.eas.base.weibo.WeiboFacade;
import com.dornemex.mcloud.admin.action.xt.api.XTClient;
import com.dornemex.mcloud.admin.action.xt.base.XTMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;

import net.sf.json.JSONObject;

import weibo4j.Weibo;
import xt.XTServer;

public class Example
{
    static class Text extends XTMessage
    {
        String text;

        public JSONObject encodeBody()
        {
            JSONObject body = new JSONObject();
            body.put("text", text);
            return body;
        }
        public void decodeBody(JSONObject body)
        {
            text = body.getString("text");
        }
        public String getServiceId()
        {
            return "echo";
        }
    }

    public static void main(String[] args) throws Exception
    {
        Context ctx = new Context("u1");
        try (Connection con = ctx.getConnection();
                PreparedStatement ps = con.prepareStatement("INSERT INTO T_PM_User VALUES(?,?,?,?)")) {
            for (String[] user : new String[][] {{"u1", "ann", "p1", "ann@example.com"}, {"u2", "bob", "p2", "bob@example.com"}}) {
                for (int i = 0; i < user.length; i++) {
                    ps.setString(i + 1, user[i]);
                }
                ps.executeUpdate();
            }
        }
        Weibo.signUp("ann@example.com", "secret");

        WeiboFacade weibo = new WeiboFacade(ctx);
        WeiboBizFacade biz = new WeiboBizFacade(ctx);
        EcaFacade eca = new EcaFacade(ctx);
        System.out.println("ann binds as admin: " + weibo.bind("ann@example.com", "secret", true, "ECA", "http://localhost/weibo"));
        System.out.println("accounts made for the unbound: " + weibo.batchCreateWeiboUserAndToken());
        System.out.println("mentions page: " + weibo.getWeiboMentionUrl());
        System.out.println("message to bob: " + weibo.sendDirectMessage("p2", "hello @bob"));
        System.out.println("bill feed made: " + biz.createFeed("bill-1", "Order 1", "an order", "u1")
                + ", posted: " + biz.postMessage("bill-1", "u1", "u2", "please check"));
        System.out.println("bob's feed unread: " + biz.getFeedUnread("bill-1", "u2"));
        System.out.println("bob's unread: " + new WeiboBizFacade(new Context("u2")).userAllUnread());
        String token = weibo.getPrepareInfo().getToken();
        System.out.println("EC application open: " + eca.checkIsOpen() + ", login: " + eca.login(token));

        XTServer server = new XTServer();
        try {
            XTClient client = new XTClient();
            client.setEndPoint(server.getUrl());
            client.setAppID("example");
            Text req = new Text(), resp = new Text();
            req.text = "hello XT";
            client.doHttpRemoter(req, resp);
            System.out.println("XT echo: " + resp.text);
        }
        finally {
            server.stop();
        }
    }
}
