// Stand-in for the weibo client library's status (a post), as the weibo server stand-in keeps it.
package weibo4j;

import java.io.Serializable;

public class Status implements Serializable
{
    String id, text, source, fileName;
    byte[] file;
    User user;

    public String getId() { return id; }
    public String getText() { return text; }
    public String getSource() { return source; }
    public String getFileName() { return fileName; }
    public User getUser() { return user; }
}
