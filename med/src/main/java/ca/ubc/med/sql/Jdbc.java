/*
 * Opens a JDBC connection described by a properties file: it reads the url, driver, user and
 * password keys, loads the driver class by name, and asks DriverManager for a connection. A
 * failure to read the file or to connect is rethrown as SQLException, so callers handle a single
 * exception type.
 */
package ca.ubc.med.sql;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/** 
 * Initialize Database Connection
 */
public final class Jdbc {

	public static Connection getConnection(String database) throws SQLException {

		Connection conn = null;
		Properties props = new Properties();

		try (FileInputStream in = new FileInputStream(database)) {

			props.load(in);

		} 
		catch (Exception E) {
			E.printStackTrace();
			throw new SQLException("Database properties not provided.");
		}
		
		String url = props.getProperty("url");
		String driver = props.getProperty("driver");
		String userName = props.getProperty("user");
		String password = props.getProperty("password");
		try {

			System.out.println("Using driver: " + driver);
			// Loading the class by name lets drivers that register themselves in a static
			// initializer become known to DriverManager.
			Class.forName(driver);
			conn = DriverManager.getConnection(url, userName, password);
			System.out.println("Created Connection for: " + url);

			if (conn != null) {
				System.out.println("Connection Successful!");
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error getConnection() : " + e.getMessage());
			throw new SQLException(e);
		}
		return conn;
	}

}
