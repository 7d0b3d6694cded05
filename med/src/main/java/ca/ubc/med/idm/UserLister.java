/*
 * Lists users whose last name contains the "search" request parameter, ordered by the first column
 * of users. For each matching row, a UserHelper loaded by class name builds the full item from its
 * ID on the pooled "FOM" connection. The list goes into the request as "ItemList", the connection
 * is closed on every path, and failures are rethrown as MVCException.
 */
package ca.ubc.med.idm;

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

public class UserLister extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
				throws MVCException
	{
		logger.debug("UserLister");
		System.out.println(this.getClass().getName()+":UserLister");

		//figure out search string
		String temp = request.getParameter("search");
		// "smi" becomes "%smi%", so any last name containing it matches; a missing parameter gives
		// "%%", which matches every non-null last name.
		String searchby = "%"+ (temp==null?"":temp) +"%";
      //query to use
		String sql = " SELECT * FROM users where lastname like ? order by 1 ";

		Connection conn = null;
		ItemHelper IH;
		try
		{
			IH =(ItemHelper)Class.forName("ca.ubc.med.idm.data.UserHelper").newInstance();
		}
		catch ( Exception e )
		{
			throw new MVCException( "Error creating UserHelper",e);
		}
		Vector<Object> V = new Vector<Object>();
		logger.debug("UserLister-2");
		try
		{
			conn = JNDI.getConnection("FOM");
			if (conn == null)
			{
				throw new MVCException("Error connecting to database.");
			}
			logger.debug("UserLister-3xxx");
			// The helper reads through this connection, so it must be set before get() runs in the
			// loop.
			IH.setConn(conn);
			IH.setLogger(logger);
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1,searchby);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("Adding info for: "+rs.getInt("ID"));
				// Only the ID is used from each row, and the helper reloads the full user by it.
				V.add(IH.get(rs.getInt("ID")));
			}
			rs.close();
			ps.close();
		}

		catch( MVCException me)
		{
			throw new MVCException(me);
		}
		catch (SQLException e)
		{
			logger.error("Error reading  database:"+e.getMessage());
			throw new MVCException(e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					// Close errors are ignored so they cannot replace an exception already being
					// thrown.
					conn.close();
				}
				catch (SQLException e)
				{}

				conn = null;
			}
		}
		request.setAttribute("ItemList", new ItemList(V));
	}
}
