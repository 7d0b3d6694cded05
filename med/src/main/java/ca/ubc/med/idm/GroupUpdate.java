/*
 * Saves a group from the submitted form through the group helper, then sends the browser to the
 * group list. The helper reads the request itself and returns the saved Group. The saved Group's
 * text goes into both the user message and the log.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.Group;
import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GroupUpdate extends HandlerBase {

	@Override 
	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException {
		logger.debug("Group Update");
		Connection conn = null;
		ItemHelper IH;
		try {
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.GroupHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException(e);
		}
		Group G = new Group();
		// An empty Group stands in until the save returns the real one, which replaces it below.
		request.setAttribute("Group",G);
		
		try {
			conn = JNDI.getConnection("FOM");
			if(conn == null) throw new MVCException("Could not make database connection..");
			IH.setConn(conn);
			IH.setLogger(logger);
			G = (Group) IH.save(request);
			
			info.setMessage("Saved: " + G.toString());
			logger.info(" Saved : " + G.toString());
		} catch (MVCException e) {
			throw new MVCException(e);
		} finally {
			if(conn != null) {
				try {conn.close();} catch (SQLException e) {}
				conn = null;
			}
		}
		request.setAttribute("Group",G);
	    // Replaces the normal view with the group list action; any exception above skips this.
	    override_dest = "controller?action=grouplist";
		
	}
}
