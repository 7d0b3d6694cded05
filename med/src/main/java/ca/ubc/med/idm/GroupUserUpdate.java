/*
 * Adds and removes users in one group from a single form post, in one transaction. The useradd and
 * userdrop buttons decide whether the userno ids are added and the useryes ids dropped. The group
 * comes from the id parameter. Afterwards the browser returns to that group's edit page.
 */
package ca.ubc.med.idm;

import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GroupUserUpdate extends HandlerBase {

	@Override 
	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException {
		logger.debug("Group User Update");
		Connection conn = null;
		PreparedStatement ps;
		String submitactionadd = request.getParameter("useradd");
		String submitactiondrop = request.getParameter("userdrop");
		logger.debug("submitaction=" + submitactionadd + "submitaction2=" + submitactiondrop);
		// Parsed outside the try, so a bad id throws NumberFormatException before any connection
		// is opened.
		int groupid = Integer.parseInt(request.getParameter("id"));
		try {
			conn = JNDI.getConnection("FOM");
			if(conn == null) throw new MVCException("Could not make database connection..");
			// With auto-commit off, the inserts and deletes commit together at the end or are
			// rolled back together.
			conn.setAutoCommit(false);
			String[] userids = request.getParameterValues("userno");
			ps = conn.prepareStatement("insert into user_group (userid,groupid) values(?,?)");
			if(submitactionadd != null && userids != null) {	
				for (String userid : userids) {
					ps.setInt(1, Integer.parseInt(userid));
					ps.setInt(2, groupid);
					ps.addBatch();
				}
			}

			userids = request.getParameterValues("useryes");
			if (submitactiondrop != null && userids != null) {
					// The additions are sent before ps is reused for the deletions.
					ps.executeBatch();
					ps.close();
					ps = conn.prepareStatement("delete from user_group where userid = ? and groupid = ?");
					for (String userid : userids) {
						ps.setInt(1, Integer.parseInt(userid));
						ps.setInt(2, groupid);
						ps.addBatch();
					}
				
			}
			// Runs whichever batch is pending: the inserts when no drop was asked, the deletes
			// otherwise. With neither button pressed it runs an empty batch.
			ps.executeBatch();
			ps.close();
			conn.commit();
			logger.info(" Saved : ");
		} catch (MVCException e) {
			throw new MVCException(e);
		} catch (SQLException e) {
			// Undoes any batch already sent, such as inserts that ran before a failing delete
			// batch.
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		} finally {
			if(conn != null) {
				try {conn.close();} catch (SQLException e) {}
				conn = null;
			}
		}
	    override_dest = "controller?action=groupedit&id=" + groupid;
		
	}
}
