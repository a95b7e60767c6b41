// Stand-in for the host's object type: keeps the type code that binds a facade to its controller.
package com.dornemex.bos.util;

public class BOSObjectType
{
    private final String code;

    public BOSObjectType(String code)
    {
        this.code = code;
    }
    public String toString()
    {
        return code;
    }
}
