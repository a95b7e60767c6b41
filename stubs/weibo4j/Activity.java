// Stand-in for the weibo client library's activity: a status with its target (none for a public post;
// a feed, group or community id; the recipient of a direct message) and its comments.
package weibo4j;

import java.util.ArrayList;
import java.util.List;

public class Activity extends Status
{
    String target;
    boolean direct, mail;
    long time;
    final List<Comment> comments = new ArrayList<>();

    public String getTarget() { return target; }
    public boolean isDirect() { return direct; }
    public boolean isMail() { return mail; }
    public long getTime() { return time; }
    public List<Comment> getComments() { return comments; }
}
