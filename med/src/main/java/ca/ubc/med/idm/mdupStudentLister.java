/*
 * Lists students, joining gen_person to mdup_student on personid, whose last name, first name or
 * CWL contains the "search" request parameter, ordered by last name and then first name. Each
 * matched personid goes to an mdupStudentHelper, loaded by class name, which builds the full
 * student on the same pooled "FOM" connection. The list is stored as "ItemList", and failures are
 * rethrown as MVCException.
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

public class mdupStudentLister extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
				throws MVCException
	{
		logger.debug("mdupUserLister");

		//figure out search string
		String temp = request.getParameter("search");
		// "smi" becomes "%smi%" for a contains-match; a missing parameter gives "%%", which
		// matches any non-null value.
		String searchby = "%"+ (temp==null?"":temp) +"%";

      //query to use
		String sql = " SELECT * FROM gen_person join mdup_student on gen_person.personid=mdup_student.personid where lastname like ? or firstname like ?  or cwl like ? order by lastname,firstname ";

		Connection conn = null;
		ItemHelper IH;
		try
		{
			IH =(ItemHelper)Class.forName("ca.ubc.med.idm.data.mdupStudentHelper").newInstance();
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
			IH.setConn(conn);
			IH.setLogger(logger);
			// The plain join is an inner join, so persons without an mdup_student row never
			// appear.
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1,searchby);
			ps.setString(2,searchby);
			ps.setString(3,searchby);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("Adding info for: "+rs.getInt("personid"));
				// Students are keyed by personid, the join column, and the helper loads the full
				// record from it.
				V.add(IH.get(rs.getInt("personid")));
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
					// Close failures are swallowed so they cannot mask an earlier exception.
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
