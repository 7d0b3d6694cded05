package ca.ubc.med.idm;

import ca.ubc.med.idm.data.User;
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
 * Saves one user from the request fields, then sends the browser to the user list.
 */
public class UserUpdate extends HandlerBase
{
	public void process(ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		//this method handles the saving of Users to the persistance layer

		logger.debug("User Update");
		Connection conn = null;
		ItemHelper IH;

		try
		{
			IH =(ItemHelper)Class.forName("ca.ubc.med.idm.data.UserHelper").newInstance();
		}
		catch ( Exception e )
		{
			throw new MVCException( e);
		}

		//create empty user so jsp knows everything
		User U = new User();
		// Set before saving so the page finds a "User" even if the save throws.
		request.setAttribute("User", U );

		try
		{
			conn = JNDI.getConnection("FOM");
			//we should never not have a connection
			if (conn == null)
			{
				throw new MVCException("Could not make database connection..");
			}

			// The helper saves through this connection. Autocommit is left as the connection
			// provides it.
			IH.setConn(conn);
			IH.setLogger(logger);
			//save it using persondHelper for entire person
			U = (User)IH.save(request);
			// The saved user's toString becomes the message shown to the user and the log line.
			info.setMessage("Saved: "+U.toString());
			logger.info(" Saved : "+U.toString());

		}
		//don't want to handle any errors in this layer
		//we'll skip to a display layer to handle error.
		catch (MVCException e)
		{
			throw new MVCException(e);
		}
		finally
		{
			//make sure connection gets returned to the pool
			if (conn != null)
			{
				try
				{
					// Runs on every path, so the connection is always returned.
					conn.close();
				}
				catch (SQLException e)
				{}
				conn = null;
			}
		}
		//set this in request so jsp knows everything
		request.setAttribute("User", U);
		//set destination on successful edit to
		//display the user list
		override_dest = "controller?action=userlist";

	}
}
