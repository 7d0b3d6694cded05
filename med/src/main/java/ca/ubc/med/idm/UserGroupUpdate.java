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

/**
 * Adds or drops group memberships for the user in "id", sent as batched statements on one
 * connection.
 */
public class UserGroupUpdate extends HandlerBase
{
	public void process(ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		//this method adds or drops a user's groups in the persistance layer

		logger.debug("User Group Update");
		Connection conn = null;

		// The pressed button is known only by which of these parameters is present. Their values
		// are never read.
		String submitactionadd = request.getParameter("groupadd");
		String submitactiondrop = request.getParameter("groupdrop");
		logger.debug("submitaction="+submitactionadd+"submitaction2="+submitactiondrop);
		// Parsed before any connection is opened, so a missing or bad id throws
		// NumberFormatException without touching the database.
		int userid = Integer.parseInt(request.getParameter("id"));

		try
		{
			// Autocommit is turned off below, so changes take effect only at the commit that
			// follows executeBatch.
			conn = JNDI.getConnection("FOM");
			//we should never not have a connection
			if (conn == null)
			{
				throw new MVCException("Could not make database connection..");
			}
			//don't want to autocommit,so we can ROLLBACK in case of error
			conn.setAutoCommit(false);

			// "groupno" carries the group ids to insert. Each must parse as an int.
			String[] groups = request.getParameterValues("groupno");
			//add the selected groups
			PreparedStatement ps = conn.prepareStatement("insert into user_group (userid,groupid) values(?,?)");
			// Nothing is batched unless the add button was pressed and at least one group was
			// chosen.
			if (submitactionadd!=null && groups != null)
			for (String s : groups)
			{
				ps.setInt(1,userid);
				ps.setInt(2, Integer.parseInt(s));
				ps.addBatch();
			}
			// "groupyes" carries the group ids to delete when the drop button was pressed.
			groups = request.getParameterValues("groupyes");
			if (submitactiondrop!=null &&groups != null)
			{
				// The additions are sent before ps is reused for the deletions.
				ps.executeBatch();
				ps.close();
				ps = conn.prepareStatement("delete from user_group where userid = ? and groupid = ?");
				for (String s : groups)
				{
					ps.setInt(1,userid);
					ps.setInt(2, Integer.parseInt(s));
					ps.addBatch();
				}
			}

			//execute all these puppies
			ps.executeBatch();
			ps.close();
			//if successsful commit the transaction
			conn.commit();

			logger.info(" Saved : ");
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
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}
		finally
		{
			//make sure connection gets returned to the pool
			if (conn != null)
			{
				try
				{
					// Closes the connection on every path.
					conn.close();
				}
				catch (SQLException e)
				{}
				conn = null;
			}
		}

		//set destination on successful edit to
		//display the user again
		override_dest = "controller?action=useredit&id="+userid;

	}
}
