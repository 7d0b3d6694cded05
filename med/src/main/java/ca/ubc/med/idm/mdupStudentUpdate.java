/*
 * Handles a save or delete request for one student. It loads mdupStudentHelper by class name and
 * hands it a connection from JNDI.getConnection with autocommit off. It then either deletes by the
 * id parameter or saves the whole request, and reports the result through info and the log. Any
 * opened connection is closed in finally, and the controller is then pointed at the student list.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.mdupStudent;
import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class mdupStudentUpdate extends HandlerBase{

	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException{
		logger.debug("Medicol User Update");
		Connection conn = null;
		ItemHelper IH;
		try {						
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.mdupStudentHelper")
				.newInstance();
		} catch (Exception e) {
			throw new MVCException(e);
		}		
		
		mdupStudent U = new mdupStudent();
		request.setAttribute("User",U);
		String message = "Updated: ";

		try{
			conn = JNDI.getConnection("FOM");
			if (conn == null)
				throw new MVCException("Could not make database" +
									" connection..");
			conn.setAutoCommit(false);
			IH.setConn(conn);
			IH.setLogger(logger);
			
			String temp = request.getParameter("task");
			if(temp != null && temp.equalsIgnoreCase("delete"))
			{
				temp = request.getParameter("id");
				// A missing or non-numeric id makes parseInt throw NumberFormatException, which
				// passes out of this method as it is.
				IH.delete(Integer.parseInt(temp));
				message = "Deleted: ";
			}
			else{			
				U = (mdupStudent) IH.save(request);
			}
			// After a delete, U is still the blank mdupStudent created above, so the message shows
			// its toString.
			info.setMessage(message + U.toString());
			logger.info(message + U.toString());				
		} catch (MVCException e) {
			throw new MVCException(e);
		} catch (SQLException e) {			
			throw new MVCException(e);
		}finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ignore) {}
					conn = null;
			}
		}
		request.setAttribute("User", U);
		override_dest = "controller?action=mdupstudentlist&search=zzzzz";
	}
	
}
