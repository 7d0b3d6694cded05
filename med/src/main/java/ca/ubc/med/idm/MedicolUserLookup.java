package ca.ubc.med.idm;

import ca.ubc.med.idm.data.MedicolUser;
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
 * Loads one Medicol user by the "id" parameter into the "User" request attribute.
 */
public class MedicolUserLookup
	extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		logger.debug("MedicolUserLookup");
		Connection conn = null;

		int id;
		try
		{
			// A missing id also lands here, because Integer.parseInt(null) throws
			// NumberFormatException.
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
			personHelper =(ItemHelper)Class.forName("ca.ubc.med.idm.data.MedicolUserHelper").newInstance();
		}
		catch (Exception e)
		{
			throw new MVCException(e);
		}

 		// Set before any lookup so the page always finds a "User". An id of -1 skips the database
 		// and leaves this empty object in place.
 		MedicolUser U = new MedicolUser();
 		//put empty User object in request so jsp knows everything
		request.setAttribute("User", U);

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
				U = (MedicolUser)(personHelper.get(id));
				// A returned user with id -1 counts as not found.
				if (U.getId() == -1)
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
				// Closes the connection on success and on failure.
				if (conn != null)
				{
					try
					{
						conn.close();
					}
					catch (SQLException e)
					{}
					conn = null;
				}
			}
			//put filled in User object in request so jsp knows everything
			request.setAttribute("User", U);
		}
	}
}
