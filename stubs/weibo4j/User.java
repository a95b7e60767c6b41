// Stand-in for the weibo client library's account, as the weibo server stand-in (Weibo) keeps it.
package weibo4j;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable
{
    String id, name, email, token, password;
    boolean verified;
    /** mentions, comments, messages */
    final Map<String, Long> unread = new HashMap<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getToken() { return token; }
    public boolean isVerified() { return verified; }
}
