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

/**
 * Loads one mdup student by "id" into the request under the same "User" attribute the user pages
 * use.
 */
public class mdupStudentLookup
	extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		logger.debug("mdupStudentLookup");
		Connection conn = null;

		int id;
		try
		{
			// A missing id also ends here, since parseInt(null) throws NumberFormatException.
			id = Integer.parseInt(request.getParameter("id"));
		}
		catch (NumberFormatException nfe)
		{
			throw new MVCException("User ID must be provided.",nfe);
		}

		ItemHelper personHelper;

		//figure out PersonHelper we should use to get this person
		try
		{
			personHelper =(ItemHelper)Class.forName("ca.ubc.med.idm.data.mdupStudentHelper").newInstance();
		}
		catch (Exception e)
		{
			throw new MVCException(e);
		}

 		mdupStudent U = new mdupStudent();
 		//put empty student object in request so jsp knows everything
		request.setAttribute("User", U);

		// An id of -1 skips the database and leaves the empty student in the request.
		if (id != -1)
		{
			try
			{
				conn = JNDI.getConnection("FOM");
				if (conn == null)
				{
					throw new MVCException("Error connecting to database.");
				}
				personHelper.setConn(conn);
				U = (mdupStudent)(personHelper.get(id));
				// A returned student with personid -1 counts as not found.
				if (U.getPersonid() == -1)
				{
					throw new MVCException("ID("+id+") does not exist.");
				}
				logger.debug(U.toString());
			}
			catch (MVCException e)
			{
				//let upper layer handle this
				throw new MVCException(e);
			}
			finally
			{
				if (conn != null)
				{
					try
					{
						// Closes the connection on success and on failure.
						conn.close();
					}
					catch (SQLException e)
					{}
					conn = null;
				}
			}
			//put filled in student object in request so jsp knows everything
			request.setAttribute("User", U);
		}
	}
}
