/*
 * Saves or deletes one MDUP user record through mdupUserHelper on a connection with autocommit
 * off, then reports the result and sends the controller back to the user list. After a delete it
 * reads the person again by the same id, so the message and the list search have a name to show.
 * Any opened connection is closed in finally.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.mdupUser;
import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class mdupUserUpdate extends HandlerBase{

	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response)throws MVCException{
		logger.debug("Medicol User Update");
		Connection conn = null;
		ItemHelper IH;
		try {						
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.mdupUserHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException(e);
		}		
	
		
		mdupUser U = new mdupUser();
		request.setAttribute("User",U);
		request.setAttribute("searchby", request.getParameter("searchby"));
		String message = "Updated: ";
		
		try{
			conn = JNDI.getConnection("FOM");
			if (conn == null)
				throw new MVCException("Could not make database" +" connection..");
			conn.setAutoCommit(false);
			IH.setConn(conn);
			IH.setLogger(logger);
			
			String temp = request.getParameter("task");
			if(temp != null && temp.equalsIgnoreCase("delete"))
			{
				temp = request.getParameter("id");
				IH.delete(Integer.parseInt(temp));
				message = "Deleted MDUP component: ";
				// This get reuses the connection the delete just committed on, reading by the same
				// parsed id.
				U = (mdupUser) IH.get(Integer.parseInt(temp));
			}
			else{
				U = (mdupUser) IH.save(request);
			}
			info.setMessage(message + U.toString());
			logger.info(message + U.toString());				
		}
		catch(MVCException e)
		{
			throw new MVCException(e);
		}
		catch(SQLException e)
		{			
			throw new MVCException(e);
		}finally {
			if(conn != null)
			{
				try {
					conn.close();
				}
				catch(SQLException ignore) { }
				conn = null;
			}
		}
		request.setAttribute("User", U);	
		String searchby = request.getParameter("searchby");
		// A missing or empty searchby falls back to the user's last name. For example, an empty
		// searchby with last name "O Brien" gives searchby=O+Brien after encoding, and a null last
		// name becomes the text "null".
		if(searchby==null || searchby.length()==0) {
			searchby = U.getLastname();
		}
		override_dest = "controller?action=mdupuserlist&searchby=" + URLEncoder.encode(String.valueOf(searchby), StandardCharsets.UTF_8);
	}	
	
}
