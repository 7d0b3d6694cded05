/*
 * Loads one user by the "id" request parameter, together with two group lists: the groups the user
 * belongs to and all other groups. An empty User is put in the request first, so an id of -1
 * leaves only that blank user and sets no group lists. Otherwise the user, the memberships and the
 * remaining groups are read on one pooled "FOM" connection, which is closed afterwards.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.User;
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

public class UserLookup
	extends HandlerBase
{

	public void process (ServletContext sc,
									HttpServletRequest request,
									HttpServletResponse response)
			throws MVCException
	{
		Vector<Object> GroupsNo = null;
		Vector<Object>	GroupsYes = null;

		logger.debug("UserLookup");
		Connection conn = null;

		int id;
		try
		{
			// A missing or non-numeric id throws NumberFormatException, which is reported as an
			// MVCException.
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
			personHelper =(ItemHelper)Class.forName("ca.ubc.med.idm.data.UserHelper").newInstance();
		}
		catch (Exception e)
		{
			throw new MVCException(e);
		}

 		User U = new User();
 		//put empty User object in request so jsp knows everything
		request.setAttribute("User", U);

		Vector<Object> V = new Vector<Object>();

		if (id != -1)
		{
			try
			{
				conn = JNDI.getConnection("FOM");
				if (conn == null)
				{
					throw new MVCException("Error connecting to database.");
				}
				GroupsNo = new Vector<Object>();
				GroupsYes = new Vector<Object>();
				personHelper.setConn(conn);
				U = (User)(personHelper.get(id));
				// The helper signals an unknown ID by returning a user whose ID is -1.
				if (U.getId() == -1)
				{
					throw new MVCException("ID("+id+") does not exist.");
				}
				// the user's groups and the other groups, on the same connection
				ItemHelper groupHelper = ItemFactory.create(ItemFactory.GROUP);
				// The group helper shares the same connection, so it must be set before the get()
				// calls below.
				groupHelper.setConn(conn);
				groupHelper.setLogger(logger);
				PreparedStatement ps = conn.prepareStatement("select groupid from user_group where userid = ?");
				ps.setInt(1, id);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					GroupsYes.add(groupHelper.get(rs.getInt("groupid")));
				// Selects the complement of the user's memberships, ordered by name. For example,
				// if user 7 is in groups 2 and 5, GroupsYes holds those two and GroupsNo holds
				// every other group.
				ps = conn.prepareStatement("select id from `groups` where id not in (select groupid from user_group where userid = ?) order by name");
				ps.setInt(1, id);
				rs = ps.executeQuery();
				while (rs.next())
					GroupsNo.add(groupHelper.get(rs.getInt("id")));
				logger.debug(U.toString());
			}
			catch (MVCException e)
			{
				//let upper layer handle this
				throw new MVCException(e);
			}
			catch (SQLException se)
			{
				throw new MVCException(se);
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
			//put filled in User object in request so jsp knows everything
			request.setAttribute("User", U);
			// These are set only after a successful load, because an exception leaves the method
			// before reaching here.
			request.setAttribute("GroupsYes", new ItemList(GroupsYes));
			request.setAttribute("GroupsNo", new ItemList(GroupsNo));

		}
	}
}
