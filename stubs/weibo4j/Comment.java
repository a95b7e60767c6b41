// Stand-in for the weibo client library's comment on an activity.
package weibo4j;

import java.io.Serializable;

public class Comment implements Serializable
{
    String id, text, activityId;
    User user, to;

    public String getId() { return id; }
    public String getText() { return text; }
    public User getUser() { return user; }
    /** The author of the activity or of the comment this one replies to. */
    public User getTo() { return to; }
}
