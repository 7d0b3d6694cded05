/*
 * Loads one group and splits the users into members and non-members for the group edit view. The
 * id parameter picks the group. An id of -1 means a new group, so only an empty Group is published
 * and no user lists are built. Otherwise one pooled connection serves both helpers and both
 * queries. It is closed before the results are set on the request.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.Group;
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

public class GroupLookup extends HandlerBase {
    
	@Override 
	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException {
		
		Vector<Object> UsersNo = null, UsersYes = null;
		logger.debug("GroupLookup");
		Connection conn = null;
	    int id;
	    
		try {
			// A missing id ends here as well as a non-numeric one, since parseInt throws
			// NumberFormatException for null.
			id = Integer.parseInt(request.getParameter("id"));
		} catch(NumberFormatException nfe) {
			throw new MVCException("User ID must be provided.",nfe);
		}

		ItemHelper personHelper, groupHelper;
		try {
			// The helpers are loaded by class name; any loading or cast failure becomes an
			// MVCException.
			personHelper = (ItemHelper) Class.forName("ca.ubc.med.idm.data.UserHelper").newInstance();
			groupHelper = (ItemHelper) Class.forName("ca.ubc.med.idm.data.GroupHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException(e);
		}
		
		Group G = new Group();
		// Set first so the view has a Group even when id is -1 and nothing else is loaded.
		request.setAttribute("Group",G);
		if(id != -1) {
			
			try {
				conn = JNDI.getConnection("FOM");
				if(conn == null) throw new MVCException("Error connecting to database.");
				UsersNo = new Vector<Object>(); UsersYes = new Vector<Object>();
				
				personHelper.setConn(conn);
				groupHelper.setConn(conn);
				
				G = (Group) groupHelper.get(id);
				// The check treats a returned Group with id -1 as an unknown id.
				if(G.getId() == -1) throw new MVCException("ID(" + id + ") does not exist.");
					// users in group..	
				PreparedStatement ps = conn.prepareStatement("select u.id from user u join user_group ug on u.id = ug.userid where ug.groupid = ?");
				ps.setInt(1, id);
				ResultSet rs = ps.executeQuery();
				while(rs.next()) {
					logger.debug("Adding info for: " + rs.getInt("ID"));
					// Each member id is loaded in full through the user helper on the still-open
					// connection.
					UsersYes.add(personHelper.get(rs.getInt("id")));
				}
					//users not in group
				rs.close();
				ps.close();
				// The complement of the first query: users with no user_group row for this group,
				// so together the two lists cover every user.
				ps = conn.prepareStatement("select id from user where id not in (select userid from user_group where groupid = ?)");
				ps.setInt(1, id);
				rs = ps.executeQuery();
				while(rs.next()) {
					UsersNo.add(personHelper.get(rs.getInt("id")));
				}
				rs.close();
				ps.close();
				logger.debug(G.toString());
			} catch(MVCException e) {
				throw new MVCException(e);
			} catch(SQLException se) {
				throw new MVCException(se);
			} finally {
				if(conn != null) {
					try {conn.close();} catch (SQLException e) {}
					conn = null;
				}
			}
			
			request.setAttribute("Group",G);
			request.setAttribute("UsersYes", new ItemList(UsersYes));
			request.setAttribute("UsersNo", new ItemList(UsersNo));
		}

	}
}
