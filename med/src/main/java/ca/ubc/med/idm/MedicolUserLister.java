/*
 * Lists Medicol users whose last name, first name or CWL contains the "search" request parameter,
 * ordered by last name and then first name. Each matching row's ID goes to a MedicolUserHelper,
 * loaded by class name, which builds the full item on the same pooled "FOM" connection. The list
 * is stored in the request as "ItemList", and any failure is rethrown as MVCException.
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

public class MedicolUserLister extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
				throws MVCException
	{
		logger.debug("MedicolUserLister");

		//figure out search string
		String temp = request.getParameter("search");
		// Wraps the term for a contains-match, so "smi" becomes "%smi%"; a missing parameter gives
		// "%%", which matches every non-null value.
		String searchby = "%"+ (temp==null?"":temp) +"%";

      //query to use
		String sql = " SELECT * FROM medicolusers where lastname like ? or firstname like ?  or cwl like ? order by lastname,firstname ";

		Connection conn = null;
		ItemHelper IH;
		try
		{
			IH =(ItemHelper)Class.forName("ca.ubc.med.idm.data.MedicolUserHelper").newInstance();
		}
		catch ( Exception e )
		{
			throw new MVCException( "Error creating UserHelper",e);
		}
		Vector<Object> V = new Vector<Object>();
		try
		{
			conn = JNDI.getConnection("FOM");
			if (conn == null)
			{
				throw new MVCException("Error connecting to database.");
			}
			// The helper reads through this connection, so it must be set before get() is called
			// in the loop.
			IH.setConn(conn);
			IH.setLogger(logger);
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1,searchby);
			ps.setString(2,searchby);
			ps.setString(3,searchby);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("Adding info for: "+rs.getInt("ID"));
				// Only the ID is taken from the row; the helper loads the full item, which costs
				// one more lookup per match.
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
