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
 * Saves or deletes one Medicol user depending on the "task" parameter, then sends the browser back
 * to the list.
 */
public class MedicolUserUpdate extends HandlerBase
{
	public void process(ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		//this method handles the saving and deleting of Medicol Users in the persistance layer

		logger.debug("Medicol User Update");
		Connection conn = null;
		ItemHelper IH;

		try
		{
			IH =(ItemHelper)Class.forName("ca.ubc.med.idm.data.MedicolUserHelper").newInstance();
		}
		catch ( Exception e )
		{
			throw new MVCException( e);
		}

		//create empty user so jsp knows everything
		MedicolUser U = new MedicolUser();
		request.setAttribute("User", U );

		//default mssage
		String message = "Updated: ";
		try
		{
			// Connections come from the "FOM" JNDI source.
			conn = JNDI.getConnection("FOM");
			//we should never not have a connection
			if (conn == null)
			{
				throw new MVCException("Could not make database connection..");
			}
			//don't want to autocommit,so we can ROLLBACK in case of error
			conn.setAutoCommit(false);
			IH.setConn(conn);
			IH.setLogger(logger);
			String temp = request.getParameter("task");
			// Only "delete", in any case, deletes. A missing or other task saves the request
			// fields.
			if ((temp != null) && (temp.equalsIgnoreCase("delete")))
			{
				temp = request.getParameter("id");
				// Delete needs a numeric "id". A NumberFormatException here is not one of the
				// caught types, so it passes up unwrapped.
				IH.delete(Integer.parseInt(temp));	
				message="Deleted: ";
			}
			else
			{
				//save it using persondHelper for entire person
				U = (MedicolUser)IH.save(request);
			}
			// After a delete, U is still the empty user created above.
			info.setMessage(message+ U.toString());
			logger.info(message + U.toString());
		}
		//don't want to handle any errors in this layer
		//we'll skip to a display layer to handle error.
		//just case the SQLException to an MVCException
		//and pass it along
		catch (MVCException e)
		{
			throw new MVCException(e);
		}
		catch (SQLException e)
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
					// Returns the connection on every path, whether or not an exception was
					// thrown.
					conn.close();
				}
				catch (SQLException e)
				{}
				conn = null;
			}
		}
		//set this in request so jsp knows everything
		request.setAttribute("User", U);
		//set destination on successful edit to refresh
		//main menu and displau Medicol Users
		override_dest = "controller?action=medicoluserlist&search=zzzzz";

	}
}
