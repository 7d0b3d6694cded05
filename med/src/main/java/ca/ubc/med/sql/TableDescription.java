/*
 * Prints a table to standard output: first each column's number, name and SQL type name, then up
 * to n rows with their values joined by commas.
 */
package ca.ubc.med.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Prints a table's columns in their order, and its first rows.
 */
public class TableDescription {
	private Connection conn;

	public TableDescription(Connection c) {
		conn = c;
	}

	public void show(String tablename, int n) throws SQLException {
		// The table name is joined into the SQL text, because a JDBC placeholder cannot stand for
		// a table name.
		PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + tablename);
		// The driver returns at most n rows; 0 means no limit in JDBC.
		ps.setMaxRows(n);
		ResultSet rs = ps.executeQuery();
		ResultSetMetaData metadata = rs.getMetaData();
		System.out.println("Table: " + tablename);
		for (int i = 1; i <= metadata.getColumnCount(); i++)
			System.out.println("" + i + "  " + metadata.getColumnName(i) + "  " + metadata.getColumnTypeName(i));
		while (rs.next()) {
			String row = "";
			// getString returns null for SQL NULL, which the concatenation prints as "null".
			for (int i = 1; i <= metadata.getColumnCount(); i++) row += (i > 1 ? "," : "") + rs.getString(i);
			System.out.println(row);
		}
		rs.close();
		ps.close();
	}
}
