/*
 * Lists MDUP users whose last name, first name or cwl contains the searchby text, sorted by last
 * then first name. Each matching personid is loaded in full through mdupUserHelper.get. The
 * results go to the view as an ItemList attribute along with the search text. With showall set to
 * "on", the left outer join also lists persons who have no mdup_user row.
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

public class mdupUserLister extends HandlerBase {

	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response)throws MVCException {
		logger.debug("mdupUserLister");
		String searchby = request.getParameter("searchby");
		String showall = request.getParameter("showall");
		logger.debug("showall=" + showall);
		
		// Wraps the text for LIKE, so "smi" becomes "%smi%"; an absent searchby gives "%%", which
		// matches every non-null name.
		String searchstring = "%" + (searchby == null ? "" : searchby)  + "%";
		String sql  = " SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid where lastname like ? or firstname like ?  or cwl like ? order by lastname,firstname ";
		if (showall!=null && showall.equalsIgnoreCase("on")) {
			sql  = " SELECT * FROM gen_person left outer join mdup_user on gen_person.personid=mdup_user.personid where lastname like ? or firstname like ?  or cwl like ? order by lastname,firstname ";
		}
		
		Connection conn = null;
		ItemHelper IH;
		try{
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.mdupUserHelper").newInstance();
		}catch (Exception e){
			throw new MVCException("Error creating UserHelper", e);
		}

		Vector<Object> V = new Vector<Object>();
		try{
			conn = JNDI.getConnection("FOM");
			if (conn == null)throw new MVCException("Error connecting to database.");
			IH.setConn(conn);
			IH.setLogger(logger);

			// The one pattern is bound to all three LIKE placeholders.
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, searchstring);
			ps.setString(2, searchstring);
			ps.setString(3, searchstring);

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {				
				// Each row calls get on the same connection while this result set is still open.
				V.add(IH.get(rs.getInt("personid")));					
			}

			rs.close();
			ps.close();
		}catch (MVCException me) {
			throw new MVCException(me);
		}catch (SQLException e) {
			logger.error("Error reading  database:" + e.getMessage());
			throw new MVCException(e);
		}finally {
			if (conn != null) {
				try{conn.close();} catch (SQLException ignore) {}
				conn = null;
			}
		}
		// These attributes are set only after the query has succeeded.
		request.setAttribute("ItemList", new ItemList(V));
		request.setAttribute("searchby", searchby);

	}
}
