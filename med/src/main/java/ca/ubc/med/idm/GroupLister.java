/*
 * Builds the data for the group list page. process asks the database for every group id ordered by
 * name, turns each id into a full Group through a GroupHelper on the same connection, and puts the
 * result on the request as an ItemList. The connection is closed whether the reads succeed or
 * fail. Any SQL failure is logged and rethrown as an MVCException for the controller to show.
 */
package ca.ubc.med.idm;

import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.ItemList;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lists all groups, as "ItemList" in the request.
 */
public class GroupLister extends HandlerBase {

	@Override
	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException {
		logger.debug("GroupLister");
		Connection conn = null;
		ItemHelper IH;
		try {
			// The helper is created from its class name; if it cannot be loaded or created, the
			// request ends before any connection is opened.
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.GroupHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException("Error creating GroupHelper", e);
		}
		Vector<Object> V = new Vector<Object>();
		try {
			conn = JNDI.getConnection("FOM");
			// JNDI.getConnection returns null instead of throwing, so this check is what turns a
			// missing data source into an error.
			if(conn == null) throw new MVCException("Error connecting to database.");
			IH.setConn(conn);
			IH.setLogger(logger);
			PreparedStatement ps = conn.prepareStatement("SELECT id FROM `groups` order by name");
			ResultSet rs = ps.executeQuery();
			while(rs.next()) V.add(IH.get(rs.getInt("id")));
			rs.close();
			ps.close();
		} catch (SQLException e) {
			logger.error("Error reading  database:" + e.getMessage());
			throw new MVCException(e);
		} finally {
			if(conn != null) {
				try {conn.close();} catch (SQLException e) {}
				conn = null;
			}
		}
		request.setAttribute("ItemList", new ItemList(V));
	}
}
