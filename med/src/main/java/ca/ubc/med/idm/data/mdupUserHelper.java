/*
 * Loads and stores one person's record, which is spread over three tables: gen_person holds
 * identity fields, mdup_user holds the profile fields, and gen_email holds the address whose email
 * type is named MDUPUSER. get joins the three tables into one mdupUser. save writes request
 * parameters into each of the three rows in one transaction, updating a row that exists or
 * inserting one that does not, and then returns get for the resulting id. delete removes only the
 * mdup_user row. All three methods use the inherited conn, which must be set first.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

public class mdupUserHelper extends ItemHelper {

	/**
	 * Get method.
	 */
	public Object get(int index) throws MVCException {

		// The email join is inside parentheses, so the type filter applies before the outer join.
		// A person who has only emails of other types still matches, with a null emailaddress.
		String sql = "select * from gen_person left outer join mdup_user on gen_person.personid = mdup_user.personid "	
			+" left outer join (gen_email join gen_emailtype on gen_emailtype.emailtypeid = gen_email.emailtypeid"
			+" and gen_emailtype.name='MDUPUSER') on gen_email.personid = gen_person.personid"
			+" where gen_person.personid = ?";

		// When no person matches, this object is returned as constructed, with no setter called.
		mdupUser U = new mdupUser();

		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setInt(1, index);

			ResultSet rs = ps.executeQuery();

			if (rs.next()) {

				// With select *, personid comes from more than one table, and JDBC returns the
				// first matching column, which is gen_person's.
				U.setPersonid(rs.getInt("personid"));
				U.setPuid(rs.getString("puid"));
				U.setCwl(rs.getString("cwl"));
				U.setFirstname(rs.getString("firstname"));
				U.setLastname(rs.getString("lastname"));
				U.setMiddlename(rs.getString("middlename"));
				U.setLmsusername(rs.getString("lmsusername"));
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
				U.setEmail(rs.getString("emailaddress"));
				U.setActive(rs.getString("active"));
				U.setActivitydate(rs.getTimestamp("activitydate"));
			}
			rs.close();
			ps.close();

			return U;
		} catch (SQLException e) {
			logger.error("Error reading database: " + e.getMessage());
			// This needs logger to have been set through setLogger.
			throw new MVCException(e);
		}

	}

	/**
	 * Save method.
	 */
	public Object save(Object O) throws MVCException {

		boolean exists_person = false;
		boolean exists_mdup = false;
		boolean exists_email = false;		
		// The argument must be the request itself; any other type throws ClassCastException.
		HttpServletRequest request = (HttpServletRequest) O;

		String id = request.getParameter("id");

		int int_index = -1;

		int emailtypeid = 0;
		
		// A missing id leaves int_index at -1, and the first two queries below then hold the text
		// null, which matches no row, so a new person and a new profile are inserted.
		if (id != null) {
			try {
				int_index = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				throw new MVCException("ID  must be supplied.", nfe);
			}
		}

		message = "";

		try {

			// Autocommit is off so that the three row writes commit together below or roll back
			// together in the catch.
			conn.setAutoCommit(false);

			// The result set must be scrollable and updatable for moveToInsertRow, updateRow and
			// insertRow to work.
			Statement st1 = conn.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet RS = st1
					.executeQuery("SELECT gen_person.*  FROM gen_person"
							+ " where personid = " + id);

			Statement st2 = conn.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet RS2 = st2
					.executeQuery("SELECT mdup_user.*  FROM mdup_user"
							+ " where personid = " + id);

			// Only the person's MDUPUSER email is read, so that emails of other types stay.
			PreparedStatement st3 = conn.prepareStatement("SELECT gen_email.*  FROM gen_email"
							+ " where personid = ? and emailtypeid in (select emailtypeid from gen_emailtype where name = ?)",
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			st3.setInt(1, int_index);
			st3.setString(2, "MDUPUSER");
			ResultSet RS3 = st3.executeQuery();

			// Each cursor ends up either on the existing row or on its insert row, so the same
			// update calls below fill both cases.
			exists_person = RS.next();
			exists_mdup = RS2.next();
			exists_email = RS3.next();

			if (!exists_person) {
				RS.moveToInsertRow();
			}
			if (!exists_mdup) {
				RS2.moveToInsertRow();
			}
			if (!exists_email) {
				RS3.moveToInsertRow();
			}

			RS.updateString("puid", request.getParameter("puid"));
			RS.updateString("cwl", request.getParameter("cwl"));
			RS.updateString("firstname", request.getParameter("firstname"));
			RS.updateString("lastname", request.getParameter("lastname"));
			RS.updateString("middlename", request.getParameter("middlename"));
			RS.updateString("lmsusername", request.getParameter("lmsusername"));
			// The activity time is stamped on every save, whether the row is new or updated.
			RS.updateTimestamp("activitydate", new Timestamp(System.currentTimeMillis()));
			
			RS2.updateString("site", request.getParameter("site"));
			RS2.updateString("year1", request.getParameter("year1"));
			RS2.updateString("year2", request.getParameter("year2"));
			RS2.updateString("year3", request.getParameter("year3"));
			RS2.updateString("year4", request.getParameter("year4"));
			RS2.updateString("common", request.getParameter("common"));
			RS2.updateString("position", request.getParameter("position"));
			RS2.updateString("department", request.getParameter("department"));
			RS2.updateString("phone", request.getParameter("phone"));
			RS2.updateString("active", request.getParameter("active"));
			
			RS3.updateString("emailaddress", request.getParameter("email"));
			
			int personid = -1;

			if (exists_person) {
				personid = RS.getInt("personid");
				RS.updateRow();
			} else {
				RS.insertRow();
				ResultSet next_id = st1
						.executeQuery("select LAST_INSERT_ID()");
				next_id.next();
				personid = next_id.getInt(1);
				// The new id replaces int_index so that the final get reads back the inserted
				// person.
				int_index = personid;
			}

			if (exists_mdup) {
				RS2.updateRow();
			} else {
				// A new profile row is linked to the personid from the step above, so the person
				// must be written first.
				RS2.updateInt("personid", personid);
				RS2.insertRow();
			}

			if (exists_email) {
				RS3.updateRow();
			} else {
				
				Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("select emailtypeid from gen_emailtype where name='MDUPUSER'");
				// If no MDUPUSER type exists, getInt on the empty result throws, and the whole
				// save rolls back.
				rs.next();
				emailtypeid = rs.getInt(1);
				rs.close();
				st.close();
				RS3.updateInt("emailtypeid",emailtypeid);
				RS3.updateInt("personid", personid);				
				RS3.insertRow();
			}			
			conn.commit();

			// Close the statement and result objects.
			RS.close();
			st1.close();
			RS2.close();
			st2.close();
			RS3.close();
			st3.close();

		} catch (SQLException e) {
			// A failure during rollback is ignored so that the original exception is the one
			// rethrown.
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}
		return get(int_index);

	}

	/**
	 * Delete method.
	 */
	public void delete(int index) throws MVCException {
		try {

			// Only the profile row is removed; the gen_person and gen_email rows remain.
			PreparedStatement ps = conn
					.prepareStatement("Delete from mdup_user where personid = ?");

			ps.setInt(1, index);
			ps.executeUpdate();
			conn.commit();
			ps.close();
		} catch (SQLException e) {
			throw new MVCException(e);
		}
	}
}
