/*
 * Reads, writes and deletes rows of the users table through the conn and logger fields inherited
 * from ItemHelper. get copies one row found by id into a User. save writes the request's form
 * fields over the row named by its id parameter, or inserts a new row, then commits and returns
 * the stored row by calling get. delete removes one row and commits.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class UserHelper extends ItemHelper {
	@Override
	public Object get(int index) throws MVCException {
		String sql = "select * from users where id = ?";

		// If no row matches, the User is returned with no setters called, holding its default
		// values, and no exception is raised.
		User U = new User();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setInt(1, index);

			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				U.setId(rs.getInt("id"));
				U.setPuid(rs.getString("puid"));
				U.setCwl(rs.getString("cwl"));
				U.setStudentno(rs.getString("studentno"));
				U.setFirstname(rs.getString("firstname"));
				U.setLastname(rs.getString("lastname"));
				U.setFaculty(rs.getString("faculty"));
				U.setSite(rs.getString("site"));
				U.setGradclass(rs.getString("gradclass"));
				U.setStreet(rs.getString("street"));
				U.setCity(rs.getString("city"));
				U.setProv(rs.getString("prov"));
				U.setPostal(rs.getString("postal"));
				U.setCountry(rs.getString("country"));
				U.setUsertype(rs.getString("usertype"));
			}
			
			rs.close();
			ps.close();
			return U;
		}catch (SQLException e){
			logger.error("Error reading database: " + e.getMessage());
			throw new MVCException(e);
		}
	}

	public Object save(Object O) throws MVCException {
		HttpServletRequest request = (HttpServletRequest) O;
		
		//determine if this is insert or update.
		String id = request.getParameter("id");
		// Stays -1 when the id parameter is absent, so the form is stored as a new row; "0"
		// behaves the same, and a non-numeric id throws.
		int int_index = -1;
		boolean exists = false;
		if (id != null) {
			try {
				int_index = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				throw new MVCException("ID  must be supplied.", nfe);
			}
		}
		if (int_index > 0)
			exists = true;
		
		message = "";
		try {
			conn.setAutoCommit(false);
			// Updatable and scrollable, so the same cursor can update, insert and then move to the
			// new row.
			PreparedStatement st1 = conn.prepareStatement(
					"SELECT users.*  FROM users where id = ?",
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			st1.setInt(1, int_index);
			ResultSet RS = st1.executeQuery();
			if (exists){
				RS.next();
			}
			else{
				RS.moveToInsertRow();
			}
			
			// Every listed column is overwritten from the request, so a parameter missing from the
			// form clears that column on update.
			RS.updateString("puid",request.getParameter("puid"));
			RS.updateString("cwl",request.getParameter("cwl"));
			RS.updateString("studentno",request.getParameter("studentno"));
			RS.updateString("firstname",request.getParameter("firstname"));
			RS.updateString("lastname",request.getParameter("lastname"));
			RS.updateString("faculty",request.getParameter("faculty"));
			RS.updateString("site",request.getParameter("site"));
			RS.updateString("gradclass",request.getParameter("gradclass"));
			RS.updateString("street",request.getParameter("street"));
			RS.updateString("city",request.getParameter("city"));
			RS.updateString("prov",request.getParameter("prov"));
			RS.updateString("postal",request.getParameter("postal"));
			RS.updateString("usertype",request.getParameter("usertype"));

			
			if (exists) {
				RS.updateRow();
			} else {
				RS.insertRow();
				// The inserted row, with its generated id, is the last row of the result set.
				RS.last();
				// The id read back here is what the final get uses to reload the record.
				int_index = RS.getInt("id");
			}
			conn.commit();
			RS.close();
			st1.close();
		} catch (SQLException e) {
			// Any failure rolls back the whole transaction before being rethrown as an
			// MVCException.
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}		
		return get(int_index);
	}

	public void delete(int index) throws MVCException {
		try{
			PreparedStatement ps = conn.prepareStatement("Delete from users where id = ?");
			ps.setInt(1, index);
			ps.executeUpdate();
			// Commits on the caller's connection, so autocommit must already be off for this call
			// to succeed.
			conn.commit();
			ps.close();
		}catch(SQLException e){
			throw new MVCException(e);
		}
	}
}
