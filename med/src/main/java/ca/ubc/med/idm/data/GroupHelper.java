/*
 * Handles the groups table for the MVC item framework, using the connection, logger and message
 * fields inherited from ItemHelper. The save method takes the HttpServletRequest as its Object and
 * reads its id and name parameters. It writes through an updatable result set, updating the row
 * for a positive id and inserting one otherwise. It then rereads the stored row with get.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads, saves and deletes groups rows by id, using the connection the caller set. Save and delete
 * commit on that connection.
 */
public class GroupHelper extends ItemHelper {
	@Override
	public Object get(int index) throws MVCException {
		// When no row matches, this empty Group is returned rather than null.
		Group G = new Group();
		try {
			PreparedStatement ps = conn.prepareStatement("select * from `groups` where id = ?");
			ps.setInt(1, index);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				G.setId(rs.getInt("id"));
				G.setName(rs.getString("name"));
			}
			rs.close();
			ps.close();
			return G;
		} catch (SQLException e) {
			logger.error("Error reading database: " + e.getMessage());
			throw new MVCException(e);
		}
	}

	public Object save(Object O) throws MVCException {
		HttpServletRequest request = (HttpServletRequest) O;
		String id = request.getParameter("id");
		// A missing id parameter leaves -1, which takes the insert path; for example "7" updates
		// row 7, and "abc" throws.
		int int_index = -1;
		if (id != null) {
			try {
				int_index = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				throw new MVCException("ID  must be supplied.", nfe);
			}
		}
		message = "";
		try {
			// Turning autocommit off makes the update or insert part of the explicit commit, so
			// the rollback below can undo it.
			conn.setAutoCommit(false);
			PreparedStatement st1 = conn.prepareStatement("SELECT `groups`.* FROM `groups` where id = ?",
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			st1.setInt(1, int_index);
			ResultSet RS = st1.executeQuery();
			if (int_index > 0) {
				RS.next();
			} else {
				RS.moveToInsertRow();
			}
			RS.updateString("name", request.getParameter("name"));
			if (int_index > 0) {
				RS.updateRow();
			} else {
				RS.insertRow();
				// The inserted row, with its generated id, is the last row of the result set.
				RS.last();
				int_index = RS.getInt("id");
			}
			conn.commit();
			RS.close();
			st1.close();
		} catch (SQLException e) {
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}
		// Rereading the row gives the caller the stored values, including the generated id of a
		// new row.
		return get(int_index);
	}

	/**
	 * Removes the row with this id and commits.
	 */
	public void delete(int index) throws MVCException {
		try {
			PreparedStatement ps = conn.prepareStatement("Delete from `groups` where id = ?");
			ps.setInt(1, index);
			ps.executeUpdate();
			conn.commit();
			ps.close();
		} catch (SQLException e) {
			throw new MVCException(e);
		}
	}
}
