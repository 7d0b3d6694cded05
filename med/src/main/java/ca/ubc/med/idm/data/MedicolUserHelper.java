/*
 * Reads, writes and deletes medicolusers rows through the conn, logger and message fields
 * inherited from ItemHelper, so conn must be set before any call. get copies one row found by id
 * into a MedicolUser. save updates the row named by the request's id parameter, or inserts a new
 * one through an updatable result set, then commits and returns the stored row by calling get.
 * save leaves autocommit off on the shared connection.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class MedicolUserHelper extends ItemHelper {
	@Override
	public Object get(int index) throws MVCException {
		String sql = "select * from medicolusers where id = ?";

		// With no row for this id, the MedicolUser comes back with no setters called, so callers
		// see its default values rather than an error.
		MedicolUser U = new MedicolUser();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setInt(1, index);

			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				U.setId(rs.getInt("id"));
				U.setPuid(rs.getString("puid"));
				U.setCwl(rs.getString("cwl"));
				U.setFirstname(rs.getString("firstname"));
				U.setLastname(rs.getString("lastname"));
				U.setSite(rs.getString("site"));
				U.setYear1(rs.getString("year1"));
				U.setYear2(rs.getString("year2"));
				U.setYear3(rs.getString("year3"));
				U.setYear4(rs.getString("year4"));
				U.setCommon(rs.getString("common"));
				U.setSite(rs.getString("site"));
				U.setPosition(rs.getString("position"));
				U.setDepartment(rs.getString("department"));
				U.setPhone(rs.getString("phone"));
				U.setEmail(rs.getString("email"));
				U.setVerified(rs.getString("verified"));
				U.setLastvistaaccess(rs.getTimestamp("lastvistaaccess"));
				U.setTutor(rs.getString("tutor"));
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
		int int_index = -1;
		boolean exists = false;
		// A missing id leaves int_index at -1 and a non-numeric one throws; only a positive number
		// such as "42" marks an update, while "0" makes a new record.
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
			// The scrollable, updatable cursor permits moveToInsertRow, updateRow and last below;
			// for a new record the query runs with -1 and only its insert row is used.
			PreparedStatement st1 = conn.prepareStatement(
					"SELECT medicolusers.*  FROM medicolusers where id = ?",
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			st1.setInt(1, int_index);
			ResultSet RS = st1.executeQuery();
			if (exists){
				// For an update the row with this id must exist, since the column writes below go
				// to the row under the cursor.
				RS.next();
			}
			else{
				RS.moveToInsertRow();
			}
			
			// A parameter absent from the request is written as null, so on an update it clears
			// the stored value of that column.
			RS.updateString("puid",request.getParameter("puid"));
			RS.updateString("cwl",request.getParameter("cwl"));
			RS.updateString("firstname",request.getParameter("firstname"));
			RS.updateString("lastname",request.getParameter("lastname"));
			RS.updateString("site",request.getParameter("site"));
			RS.updateString("year1",request.getParameter("year1"));
			RS.updateString("year2",request.getParameter("year2"));
			RS.updateString("year3",request.getParameter("year3"));
			RS.updateString("year4",request.getParameter("year4"));
			RS.updateString("common",request.getParameter("common"));
			RS.updateString("position",request.getParameter("position"));
			RS.updateString("department",request.getParameter("department"));
			RS.updateString("phone",request.getParameter("phone"));
			RS.updateString("email",request.getParameter("email"));
			RS.updateString("verified",request.getParameter("verified"));
			RS.updateString("instrole",request.getParameter("instrole"));
			RS.updateString("tutor",request.getParameter("tutor"));

			
			if (exists) {
				RS.updateRow();
			} else {
				RS.insertRow();
				// The inserted row, with its generated id, is the last row of the result set.
				RS.last();
				int_index = RS.getInt("id");
			}
			conn.commit();
			RS.close();
			st1.close();
		} catch (SQLException e) {
			// The rollback undoes the partial write; a failure of the rollback itself is ignored,
			// so the original error is the one rethrown.
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}		
		// Reads the row back by the id parsed from the request, or the new row's id.
		return get(int_index);
	}

	public void delete(int index) throws MVCException {
		try{
			PreparedStatement ps = conn.prepareStatement("Delete from medicolusers where id = ?");
			ps.setInt(1, index);
			ps.executeUpdate();
			// commit requires autocommit to be off on conn; an id with no row deletes nothing and
			// raises no error.
			conn.commit();
			ps.close();
		}catch(SQLException e){
			throw new MVCException(e);
		}
	}
}
