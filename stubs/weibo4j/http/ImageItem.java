// Stand-in for the weibo client library's image upload item: a file name and its bytes.
package weibo4j.http;

import java.io.Serializable;

public class ImageItem implements Serializable
{
    private final String name;
    private final byte[] content;

    public ImageItem(String name, byte[] content)
    {
        this.name = name;
        this.content = content;
    }
    public String getName() { return name; }
    public byte[] getContent() { return content; }
}
