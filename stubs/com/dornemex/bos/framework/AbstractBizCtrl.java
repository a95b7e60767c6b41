// Stand-in for the host's facade base class: holds the caller's Context and creates the controller
// bound to the facade's type code in bizcontrollers.properties of the main code.
package com.dornemex.bos.framework;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSObjectType;

import java.io.InputStream;
import java.util.Properties;

public abstract class AbstractBizCtrl
{
    private final Context ctx;

    public AbstractBizCtrl(Context ctx)
    {
        this.ctx = ctx;
    }
    /** The session's context; here, the user named by the system property eas.user. */
    public AbstractBizCtrl()
    {
        this(new Context(System.getProperty("eas.user")));
    }
    public Context getContext()
    {
        return ctx;
    }
    /** The host records which object serves an interface; nothing in this stand-in looks it up. */
    protected void registerInterface(Class type, Object impl)
    {
    }
    public abstract BOSObjectType getType();

    protected Object getBizController() throws BOSException
    {
        try (InputStream in = AbstractBizCtrl.class.getResourceAsStream("/bizcontrollers.properties")) {
            Properties bindings = new Properties();
            bindings.load(in);
            String name = bindings.getProperty(getType().toString());
            if (name == null) {
                throw new BOSException("no controller bound to type " + getType());
            }
            return Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (BOSException e) {
            throw e;
        }
        catch (Exception e) {
            throw new BOSException(e);
        }
    }
}
