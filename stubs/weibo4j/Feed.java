// Stand-in for the weibo client library's feed (a bill's conversation), as the weibo server stand-in keeps it.
package weibo4j;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Feed implements Serializable
{
    String id, title, summary, state;
    int digest;
    final Set<String> subscribers = new LinkedHashSet<>(), participants = new LinkedHashSet<>();
    /** weibo user id -> unread messages */
    final Map<String, Integer> unread = new HashMap<>();
    List<Activity> statuses = new ArrayList<>();

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getState() { return state; }
    public int getDigest() { return digest; }
    public Set<String> getSubscribers() { return subscribers; }
    public Set<String> getParticipants() { return participants; }
    public int getUnread(String userId) { return unread.getOrDefault(userId, 0); }
    /** Its latest messages, newest first, as the timeline that returned it counted them. */
    public List<Activity> getStatuses() { return statuses; }
    public void setTitle(String title) { this.title = title; }
    public void setState(String state) { this.state = state; }
    public void setDigest(int digest) { this.digest = digest; }
}
