package com.dornemex.eas.base.weibo.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.weibo.WeiboPrepareInfo;
import com.dornemex.eas.base.weibo.WeiboRegisterInfo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import weibo4j.User;
import weibo4j.Weibo;

/**
 * The weibo module's logic behind WeiboFacade: settings, accounts, binding, lookups, bill config,
 * messages, statuses and unread counts. Its static helpers (database, config, binding) serve the
 * other controllers too.
 */
public class WeiboFacadeController
{
    private static Object run(Context ctx, String sql, Object[] args) throws BOSException
    {
        try (Connection con = ctx.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            if (!ps.execute()) {
                return ps.getUpdateCount();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            ResultSet rs = ps.getResultSet();
            ResultSetMetaData columns = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int c = 1; c <= columns.getColumnCount(); c++) {
                    row.put(columns.getColumnLabel(c), rs.getObject(c));
                }
                rows.add(row);
            }
            return rows;
        }
        catch (SQLException e) {
            throw new BOSException(e);
        }
    }
    protected static List<Map<String, Object>> query(Context ctx, String sql, Object... args) throws BOSException
    {
        return (List<Map<String, Object>>) run(ctx, sql, args);
    }
    protected static int update(Context ctx, String sql, Object... args) throws BOSException
    {
        return (Integer) run(ctx, sql, args);
    }
    /** The first column of the first row, or null. */
    protected static Object one(Context ctx, String sql, Object... args) throws BOSException
    {
        List<Map<String, Object>> rows = query(ctx, sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }
    /** Map {total, list}: the rows from the 0-based start on, at most size of them. */
    private static Map page(Context ctx, String table, String columns, int start, int size) throws BOSException
    {
        Map result = new HashMap();
        result.put("total", one(ctx, "SELECT COUNT(*) FROM " + table));
        result.put("list", query(ctx, "SELECT " + columns + " FROM " + table + " ORDER BY 1 LIMIT ? OFFSET ?", size, start));
        return result;
    }
    protected static Object config(Context ctx, String column) throws BOSException
    {
        return one(ctx, "SELECT " + column + " FROM T_WB_Config");
    }
    /** A column of the binding whose column by holds value, or null. */
    protected static String bound(Context ctx, String column, String by, String value) throws BOSException
    {
        return (String) one(ctx, "SELECT " + column + " FROM T_WB_Bind WHERE " + by + "=?", value);
    }
    protected static String weiboId(Context ctx, String userId) throws BOSException
    {
        return bound(ctx, "FWeiboID", "FUserID", userId);
    }
    /** The weibo account bound to an EAS user, or null. */
    protected static User account(Context ctx, String userId) throws BOSException
    {
        return Weibo.user(weiboId(ctx, userId));
    }
    protected static User me(Context ctx) throws BOSException
    {
        return account(ctx, ctx.getUserId());
    }
    private static User admin(Context ctx) throws BOSException
    {
        return Weibo.user((String) one(ctx, "SELECT FWeiboID FROM T_WB_Bind WHERE FIsAdmin=TRUE"));
    }
    protected static String personOf(Context ctx, String userId) throws BOSException
    {
        return (String) one(ctx, "SELECT FPersonID FROM T_PM_User WHERE FID=?", userId);
    }
    private static void bindUser(Context ctx, String userId, String personId, User u, boolean admin) throws BOSException
    {
        update(ctx, "DELETE FROM T_WB_Bind WHERE FUserID=?", userId);
        update(ctx, "INSERT INTO T_WB_Bind VALUES(?,?,?,?,?,?)", userId, personId, u.getEmail(), u.getId(), u.getToken(), admin);
    }
    /** Binds the user to the account of the e-mail, made unverified when there is none. */
    protected static User bindUnverified(Context ctx, String userId, String personId, String email) throws BOSException
    {
        User u = Weibo.createUser(email, null, false);
        u = u == null ? Weibo.userByEmail(email) : u;
        bindUser(ctx, userId, personId, u, false);
        return u;
    }
    /** The accounts of comma-separated ids: weibo ids, or EAS ids in the binding's column by. */
    protected static List<User> accounts(Context ctx, String ids, String by) throws BOSException
    {
        List<User> users = new ArrayList<>();
        for (String id : ids.split(",")) {
            users.add(Weibo.user(by == null ? id.trim() : bound(ctx, "FWeiboID", by, id.trim())));
        }
        return users;
    }
    /** Direct messages to each account; false if the sender or a recipient has none. */
    protected static boolean message(User from, List<User> to, String content, String fileName, byte[] file, boolean mail)
    {
        if (from == null || to.contains(null)) {
            return false;
        }
        for (User u : to) {
            Weibo.post(from, u.getId(), true, content, null, fileName, file, mail);
        }
        return true;
    }
    /** A post by the author into target (null: public); false if there is no author. */
    protected static boolean post(User author, String target, String text, String fileName, byte[] file)
    {
        if (author != null) {
            Weibo.post(author, target, false, text, null, fileName, file, false);
        }
        return author != null;
    }
    protected static Map<String, Long> unread(Context ctx) throws BOSException
    {
        User me = me(ctx);
        return me == null ? new HashMap<>() : Weibo.unread(me);
    }

    public boolean isWeiboEnable(Context ctx) throws BOSException, RemoteException
    {
        return Boolean.TRUE.equals(config(ctx, "FEnable"));
    }
    public String getDomain(Context ctx) throws BOSException, RemoteException
    {
        return (String) config(ctx, "FDomain");
    }
    public String getAppKey(Context ctx) throws BOSException, RemoteException
    {
        return (String) config(ctx, "FAppKey");
    }
    public String getAppSecret(Context ctx) throws BOSException, RemoteException
    {
        return (String) config(ctx, "FAppSecret");
    }
    public String getWeiboSystemUrl(Context ctx) throws BOSException, RemoteException
    {
        return (String) config(ctx, "FSystemUrl");
    }
    public WeiboPrepareInfo getPrepareInfo(Context ctx) throws BOSException, RemoteException
    {
        return new WeiboPrepareInfo(getDomain(ctx), getAppKey(ctx), getAppSecret(ctx), getWeiboSystemUrl(ctx),
                bound(ctx, "FEmail", "FUserID", ctx.getUserId()), bound(ctx, "FToken", "FUserID", ctx.getUserId()));
    }
    public WeiboRegisterInfo getRegisterInfo(Context ctx) throws BOSException, RemoteException
    {
        return new WeiboRegisterInfo(getEmailbyUserId(ctx, ctx.getUserId()), getDomain(ctx), getAdminEmail(ctx));
    }

    private String url(Context ctx, String domain, String page) throws BOSException, RemoteException
    {
        return getWeiboSystemUrl(ctx) + "/" + domain + page;
    }
    public String getWeiboMentionUrl(Context ctx) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/mentions");
    }
    public String getWeiboCommentUrl(Context ctx) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/comments");
    }
    public String getWeiboMySendUrl(Context ctx) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/mysend");
    }
    public String getWeiboFocusUrl(Context ctx) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/focus");
    }
    public String getWeiboAllGroupUrl(Context ctx) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/groups");
    }
    public String getWeiboGroupUrl(Context ctx, String groupId) throws BOSException, RemoteException
    {
        return url(ctx, getDomain(ctx), "/group/" + groupId);
    }
    public String getWeiboGroupUrl2(Context ctx, String groupId, String domain) throws BOSException, RemoteException
    {
        return url(ctx, domain, "/group/" + groupId);
    }

    public boolean isRegistered(Context ctx, String email) throws BOSException, RemoteException
    {
        return Weibo.userByEmail(email) != null;
    }
    public boolean register(Context ctx, String email, boolean isAdmin) throws BOSException, RemoteException
    {
        User u = Weibo.createUser(email, null, true);
        if (u != null) {
            bindUser(ctx, ctx.getUserId(), personOf(ctx, ctx.getUserId()), u, isAdmin);
        }
        return u != null;
    }
    public boolean adminCreateUnverifiedWeiboUser(Context ctx, String email, String personId) throws BOSException, RemoteException
    {
        User u = Weibo.createUser(email, null, false);
        if (u != null) {
            bindUser(ctx, (String) one(ctx, "SELECT FID FROM T_PM_User WHERE FPersonID=?", personId), personId, u, false);
        }
        return u != null;
    }
    /** Binds up to size users with an e-mail and no binding to accounts; a Map per user. */
    private List<Map<String, Object>> bindUnbound(Context ctx, int size) throws BOSException
    {
        List<Map<String, Object>> users = query(ctx, "SELECT FID AS \"userId\", FPersonID AS \"personId\", FEmail AS \"email\" FROM T_PM_User"
                + " WHERE FEmail <> '' AND FID NOT IN (SELECT FUserID FROM T_WB_Bind) ORDER BY FID LIMIT ?", size);
        for (Map<String, Object> user : users) {
            User u = bindUnverified(ctx, (String) user.get("userId"), (String) user.remove("personId"), (String) user.get("email"));
            user.put("weiboId", u.getId());
            user.put("token", u.getToken());
        }
        return users;
    }
    public boolean batchCreateWeiboUser(Context ctx, int size) throws BOSException, RemoteException
    {
        return !bindUnbound(ctx, size).isEmpty();
    }
    public List batchCreateWeiboUserAndToken(Context ctx) throws BOSException, RemoteException
    {
        return bindUnbound(ctx, Integer.MAX_VALUE);
    }

    private boolean login(Context ctx, String userId, String personId, String email, String psw, boolean isAdmin) throws BOSException
    {
        User u = Weibo.login(email, psw);
        if (u != null) {
            bindUser(ctx, userId, personId, u, isAdmin);
        }
        return u != null;
    }
    public boolean bind(Context ctx, String email, String psw, boolean isAdmin, String weiboSystemType, String testUrl) throws BOSException, RemoteException
    {
        if (!login(ctx, ctx.getUserId(), personOf(ctx, ctx.getUserId()), email, psw, isAdmin)) {
            return false;
        }
        if (isAdmin) {
            update(ctx, "UPDATE T_WB_Config SET FSystemType=?, FSystemUrl=?", weiboSystemType, testUrl);
        }
        return true;
    }
    public boolean bindNoPerson(Context ctx, String email, String psw, String userId) throws BOSException, RemoteException
    {
        return login(ctx, userId, null, email, psw, false);
    }
    public boolean deleteBindEamil(Context ctx) throws BOSException, RemoteException
    {
        return update(ctx, "DELETE FROM T_WB_Bind WHERE FUserID=?", ctx.getUserId()) > 0;
    }
    public String getAdminEmail(Context ctx) throws BOSException, RemoteException
    {
        return (String) one(ctx, "SELECT FEmail FROM T_WB_Bind WHERE FIsAdmin=TRUE");
    }
    public Map getBindPersonList(Context ctx, int start, int size) throws BOSException, RemoteException
    {
        return page(ctx, "T_WB_Bind", "FUserID AS \"userId\", FPersonID AS \"personId\", FEmail AS \"email\","
                + " FWeiboID AS \"weiboId\", FIsAdmin AS \"isAdmin\"", start, size);
    }

    public String getEmailbyUserId(Context ctx, String userId) throws BOSException, RemoteException
    {
        return (String) one(ctx, "SELECT FEmail FROM T_PM_User WHERE FID=?", userId);
    }
    public String getBindEmailByPersonId(Context ctx, String personId) throws BOSException, RemoteException
    {
        return bound(ctx, "FEmail", "FPersonID", personId);
    }
    public String getLocalWeiboIdByUserId(Context ctx, String userId) throws BOSException, RemoteException
    {
        return weiboId(ctx, userId);
    }
    public String getLocalWeiboIdByPersonId(Context ctx, String personId) throws BOSException, RemoteException
    {
        return bound(ctx, "FWeiboID", "FPersonID", personId);
    }
    private static String serverId(String email)
    {
        User u = Weibo.userByEmail(email);
        return u == null ? null : u.getId();
    }
    public String getWeiboIdbyUserId(Context ctx, String userId) throws BOSException, RemoteException
    {
        return serverId(bound(ctx, "FEmail", "FUserID", userId));
    }
    public String getWeiboIdbyPersonId(Context ctx, String personId) throws BOSException, RemoteException
    {
        return serverId(bound(ctx, "FEmail", "FPersonID", personId));
    }
    public String getEasLoginName(Context ctx, String weiboId) throws BOSException, RemoteException
    {
        return (String) one(ctx, "SELECT u.FNumber FROM T_WB_Bind b JOIN T_PM_User u ON u.FID=b.FUserID WHERE b.FWeiboID=?", weiboId);
    }
    public User getWeiboUser(Context ctx, String userId) throws BOSException, RemoteException
    {
        return account(ctx, userId);
    }
    public User getWeiboUserByWeiboId(Context ctx, String weiboUserId) throws BOSException, RemoteException
    {
        return Weibo.user(weiboUserId);
    }

    public Map getBillConfigListInfo(Context ctx, int start, int size) throws BOSException, RemoteException
    {
        return page(ctx, "T_WB_BillConfig", "FID AS \"id\", FBosType AS \"bosType\", FDesc AS \"desc\"", start, size);
    }
    public boolean addBillConfig(Context ctx, String bosType, String desc) throws BOSException, RemoteException
    {
        return !isBosTypeConfiged(ctx, bosType)
                && update(ctx, "INSERT INTO T_WB_BillConfig VALUES(?,?,?)", UUID.randomUUID().toString(), bosType, desc) > 0;
    }
    public boolean deleteBillConfig(Context ctx, String configId) throws BOSException, RemoteException
    {
        return update(ctx, "DELETE FROM T_WB_BillConfig WHERE FID=?", configId) > 0;
    }
    public boolean isBosTypeConfiged(Context ctx, String billFormBosType) throws BOSException, RemoteException
    {
        return one(ctx, "SELECT FID FROM T_WB_BillConfig WHERE FBosType=?", billFormBosType) != null;
    }
    /** A bill form's id ends with the 8-character code of its BOS type. */
    public boolean isShowBillWeibo(Context ctx, String billFormId) throws BOSException, RemoteException
    {
        return isWeiboEnable(ctx) && isBosTypeConfiged(ctx, billFormId.substring(Math.max(0, billFormId.length() - 8)));
    }

    public boolean sendDirectMessage(Context ctx, String personId, String content) throws BOSException, RemoteException
    {
        return message(me(ctx), accounts(ctx, personId, "FPersonID"), content, null, null, false);
    }
    public boolean uploadDirectMessage(Context ctx, String personIds, String content, byte[] file, String fileName) throws BOSException, RemoteException
    {
        return message(me(ctx), accounts(ctx, personIds, "FPersonID"), content, fileName, file, false);
    }
    public boolean sendDirectMessageNoPerson(Context ctx, String userId, String personId, String content) throws BOSException, RemoteException
    {
        return message(account(ctx, userId), accounts(ctx, personId, "FPersonID"), content, null, null, false);
    }
    public boolean adminSendDirectMessage(Context ctx, String personId, String content) throws BOSException, RemoteException
    {
        return message(admin(ctx), accounts(ctx, personId, "FPersonID"), content, null, null, false);
    }
    public boolean sendDirectMessageByWeiboId(Context ctx, String weiboIds, String content) throws BOSException, RemoteException
    {
        return message(me(ctx), accounts(ctx, weiboIds, null), content, null, null, false);
    }
    public boolean uploadDirectMessageByWeiboId(Context ctx, String weiboIds, String content, byte[] file, String fileName) throws BOSException, RemoteException
    {
        return message(me(ctx), accounts(ctx, weiboIds, null), content, fileName, file, false);
    }
    public boolean sendDirectMessageByWeiboId2(Context ctx, String weiboIds, String content, boolean sendMail) throws BOSException, RemoteException
    {
        return message(me(ctx), accounts(ctx, weiboIds, null), content, null, null, sendMail);
    }

    public boolean updateStatus(Context ctx, String content) throws BOSException, RemoteException
    {
        return post(me(ctx), null, content, null, null);
    }
    public boolean updateStatus4Community(Context ctx, String content) throws BOSException, RemoteException
    {
        return post(me(ctx), getDomain(ctx), content, null, null);
    }

    /** Map {mentions, comments, messages} of the current user. */
    public Map getUnreadCount(Context ctx) throws BOSException, RemoteException
    {
        Map<String, Long> unread = unread(ctx);
        unread.remove("feeds");
        return unread;
    }
}
