// Stand-in for the host's call context: the caller's EAS user id and JDBC connections to the data
// source named by the system property eas.db.url (default: an in-memory H2 database that runs the
// module's schema on connect).
package com.dornemex.bos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Context
{
    public static final String DEFAULT_DB_URL = "jdbc:h2:mem:eas;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:weibo.sql'";

    private final String userId;

    public Context(String userId)
    {
        this.userId = userId;
    }
    public String getUserId()
    {
        return userId;
    }
    public Connection getConnection() throws SQLException
    {
        return DriverManager.getConnection(System.getProperty("eas.db.url", DEFAULT_DB_URL));
    }
}
