// Stand-in for the host's business exception.
package com.dornemex.eas.common;

import com.dornemex.bos.BOSException;

public class EASBizException extends BOSException
{
    public EASBizException(String message)
    {
        super(message);
    }
}
