// Stand-in for the weibo server and its client library (weibo4j): keeps accounts, posts, comments,
// feeds, groups, communities and unread counters in memory, for the controllers of the weibo module.
package weibo4j;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Weibo
{
    private static final Map<String, User> users = new LinkedHashMap<>();
    /** newest first */
    private static final List<Activity> activities = new ArrayList<>();
    private static final Map<String, Feed> feeds = new LinkedHashMap<>();
    private static final Map<String, Set<String>> groups = new LinkedHashMap<>(), communities = new HashMap<>();
    /** newest first */
    private static final List<Comment> comments = new ArrayList<>();
    private static long seq;

    /** The weibo site's own sign-up, with a password. */
    public static User signUp(String email, String password)
    {
        return createUser(email, password, true);
    }
    /** A new account with its session key, or null when the e-mail is taken. */
    public static synchronized User createUser(String email, String password, boolean verified)
    {
        if (userByEmail(email) != null) {
            return null;
        }
        User u = new User();
        u.id = String.valueOf(++seq);
        u.email = email;
        u.name = email.substring(0, email.indexOf('@'));
        u.password = password;
        u.verified = verified;
        u.token = UUID.randomUUID().toString();
        users.put(u.id, u);
        return u;
    }
    public static synchronized User login(String email, String password)
    {
        User u = userByEmail(email);
        return u != null && password != null && password.equals(u.password) ? u : null;
    }
    public static synchronized User user(String id)
    {
        return users.get(id);
    }
    public static synchronized User userByEmail(String email)
    {
        return users(u -> u.email.equalsIgnoreCase(email)).stream().findFirst().orElse(null);
    }
    public static synchronized User session(String key)
    {
        return users(u -> u.token.equals(key)).stream().findFirst().orElse(null);
    }
    /** Accounts whose name or e-mail holds q, case ignored. */
    public static synchronized List<User> search(String q)
    {
        String s = q.toLowerCase();
        return users(u -> u.name.toLowerCase().contains(s) || u.email.toLowerCase().contains(s));
    }
    private static List<User> users(Predicate<User> which)
    {
        return users.values().stream().filter(which).collect(Collectors.toList());
    }

    /** Posts as author into target (null: public); counts the mentions, messages and feed unread it makes. */
    public static synchronized Activity post(User author, String target, boolean direct, String text, String source,
            String fileName, byte[] file, boolean mail)
    {
        Activity a = new Activity();
        a.id = String.valueOf(++seq);
        a.user = author;
        a.target = target;
        a.direct = direct;
        a.text = text;
        a.source = source;
        a.fileName = fileName;
        a.file = file;
        a.mail = mail;
        a.time = System.currentTimeMillis();
        activities.add(0, a);
        mention(text);
        if (direct) {
            count(user(target), "messages");
        }
        Feed f = feeds.get(target);
        if (f != null && !direct) {
            Set<String> members = new LinkedHashSet<>(f.subscribers);
            members.addAll(f.participants);
            members.forEach(id -> f.unread.merge(id, 1, Integer::sum));
            f.unread.put(author.id, 0);
        }
        return a;
    }
    public static synchronized Activity activity(String id)
    {
        return activities(a -> a.id.equals(id)).stream().findFirst().orElse(null);
    }
    /** Newest first. */
    public static synchronized List<Activity> activities(Predicate<Activity> which)
    {
        return activities.stream().filter(which).collect(Collectors.toList());
    }
    /** Newest first. */
    public static synchronized List<Comment> comments(Predicate<Comment> which)
    {
        return comments.stream().filter(which).collect(Collectors.toList());
    }
    /** Only the author deletes. */
    public static synchronized boolean delete(String activityId, User by)
    {
        boolean deleted = activities.removeIf(a -> a.id.equals(activityId) && a.user == by);
        if (deleted) {
            comments.removeIf(c -> c.activityId.equals(activityId));
        }
        return deleted;
    }
    /** A comment on the activity, to its author or to the author of the comment it replies to; null for a missing activity. */
    public static synchronized Comment comment(String activityId, String replyCommentId, User author, String text)
    {
        Activity a = activity(activityId);
        if (a == null) {
            return null;
        }
        Comment c = new Comment();
        c.id = String.valueOf(++seq);
        c.activityId = activityId;
        c.user = author;
        c.text = text;
        c.to = a.comments.stream().filter(r -> r.id.equals(replyCommentId)).map(r -> r.user).findFirst().orElse(a.user);
        a.comments.add(0, c);
        comments.add(0, c);
        mention(text);
        if (c.to != author) {
            count(c.to, "comments");
        }
        return c;
    }
    public static boolean mentions(String text, User u)
    {
        return text != null && text.contains("@" + u.name);
    }
    private static void mention(String text)
    {
        users.values().stream().filter(u -> mentions(text, u)).forEach(u -> count(u, "mentions"));
    }
    private static void count(User u, String counter)
    {
        u.unread.merge(counter, 1L, Long::sum);
    }
    /** mentions, comments, messages and feeds (unread feed messages) of the account. */
    public static synchronized Map<String, Long> unread(User u)
    {
        Map<String, Long> all = new LinkedHashMap<>();
        for (String counter : new String[] {"mentions", "comments", "messages"}) {
            all.put(counter, u.unread.getOrDefault(counter, 0L));
        }
        all.put("feeds", feeds.values().stream().mapToLong(f -> f.getUnread(u.id)).sum());
        return all;
    }
    public static synchronized void markRead(User u, String counter)
    {
        u.unread.remove(counter);
    }

    public static synchronized Feed feed(String id)
    {
        return feeds.get(id);
    }
    /** A feed with the user as subscriber and participant; false when it exists. */
    public static synchronized boolean createFeed(String id, String title, String summary, String userId)
    {
        if (feeds.containsKey(id)) {
            return false;
        }
        Feed f = new Feed();
        f.id = id;
        f.title = title;
        f.summary = summary;
        f.subscribers.add(userId);
        f.participants.add(userId);
        feeds.put(id, f);
        return true;
    }
    /** The feeds, newest activity first, each with its latest weiboCount messages. */
    public static synchronized List<Feed> feeds(Predicate<Feed> which, int weiboCount)
    {
        List<Feed> found = feeds.values().stream().filter(which).collect(Collectors.toList());
        for (Feed f : found) {
            f.statuses = activities(a -> f.id.equals(a.target) && !a.direct);
        }
        found.sort(Comparator.comparing(f -> f.statuses.isEmpty() ? Long.MAX_VALUE : -Long.parseLong(f.statuses.get(0).id)));
        found.forEach(f -> f.statuses = page(f.statuses, 1, weiboCount));
        return found;
    }

    /** group id -> members, its creator first */
    public static Map<String, Set<String>> groups()
    {
        return groups;
    }
    /** community id -> members */
    public static Map<String, Set<String>> communities()
    {
        return communities;
    }

    /** Page page (1-based) of count items. */
    public static <T> List<T> page(List<T> all, int page, int count)
    {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, count))));
    }
}
