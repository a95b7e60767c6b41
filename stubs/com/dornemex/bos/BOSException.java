// Stand-in for the application server's (host's) checked exception.
package com.dornemex.bos;

public class BOSException extends Exception
{
    public BOSException(String message)
    {
        super(message);
    }
    public BOSException(Throwable cause)
    {
        super(cause);
    }
}
