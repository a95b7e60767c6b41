// Stand-in for the host's wrapper of a RemoteException thrown by a controller.
package com.dornemex.bos.framework.ejb;

import com.dornemex.bos.BOSException;

import java.rmi.RemoteException;

public class EJBRemoteException extends BOSException
{
    public EJBRemoteException(RemoteException cause)
    {
        super(cause);
    }
}
