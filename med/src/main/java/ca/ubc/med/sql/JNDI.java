package ca.ubc.med.sql;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Connections from the container's data sources.
 */
public final class JNDI {

	/**
	 * The connection from the DataSource java:comp/env/jdbc/<name>, or null when there is none.
	 */
	public static Connection getConnection(String name) {
		try {
			DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/" + name);
			return ds.getConnection();
		} catch (Exception e) {
			Logger.getLogger(JNDI.class).error("No connection for jdbc/" + name + ": " + e.getMessage());
			return null;
		}
	}
}
