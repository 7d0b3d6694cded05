/*
 * Keeps a student as two rows sharing a personid: gen_person holds the name and login fields, and
 * mdup_student holds the program fields. Email addresses live in gen_email rows chosen by email
 * type name. get joins the two tables for one id, then runs two more queries for the primary and
 * the alternate address. save writes both rows from the request in one transaction, inserting the
 * person first so its generated personid can key the student row. delete removes only the student
 * row. All methods use the inherited conn, which the caller must set first.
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

public class mdupStudentHelper extends ItemHelper {
	@Override
	public Object get(int index) throws MVCException {
		
		// Because of the inner join, a person with no mdup_student row yields no match, and the
		// mdupStudent is returned with none of its setters called.
		String sql = "select * from gen_person join mdup_student on gen_person.personid = mdup_student.personid where gen_person.personid = ?";
		mdupStudent U = new mdupStudent();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setInt(1, index);
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()){
				U.setPersonid(rs.getInt("personid"));
				U.setPuid(rs.getString("puid"));
				U.setCwl(rs.getString("cwl"));
				U.setFirstname(rs.getString("firstname"));
				U.setLastname(rs.getString("lastname"));
				U.setMiddlename(rs.getString("middlename"));
				U.setStudentno(rs.getString("studentno"));
				U.setLmsusername(rs.getString("lmsusername"));
				U.setSite(rs.getString("site"));
				U.setGradyear(rs.getString("gradyear"));
				U.setProgram(rs.getString("program"));
				U.setMedyear(rs.getString("medyear"));
				U.setActive(rs.getString("active"));
				U.setExamcode(rs.getString("examcode"));
				U.setGender(rs.getString("gender"));
				U.setPhone(rs.getString("phone"));
				U.setAltphone(rs.getString("altphone"));
				U.setArsserialno(rs.getString("arsserialno"));
				U.setCpsid(rs.getString("cpsid"));
				U.setAlc(rs.getString("alc"));
				U.setNotes(rs.getString("notes"));
				U.setActive(rs.getString("active"));

				//get the primary email from gen_email
				rs.close();
				ps.close();
				ps = conn.prepareStatement("select * from gen_email join gen_emailtype on gen_email.emailtypeid = gen_emailtype.emailtypeid where gen_email.personid = ? and gen_emailtype.name = ?");
				ps.setInt(1,index);
				// This type name picks the primary address; when several gen_email rows match,
				// only the first one returned is used.
				ps.setString(2, "MDUPSTUD");
				rs = ps.executeQuery();
				if (rs.next()){
					U.setEmail(rs.getString("emailaddress"));
				}
				rs.close();
				ps.close();
				ps = conn.prepareStatement("select * from gen_email join gen_emailtype on gen_email.emailtypeid = gen_emailtype.emailtypeid where gen_email.personid = ? and gen_emailtype.name = ?");
				ps.setInt(1,index);
				ps.setString(2, "MDUPSTUD2");
				rs = ps.executeQuery();
				if(rs.next()){
					U.setAltemail(rs.getString("emailaddress"));
				}
			}
				// These close whichever statement is current: the alternate-email query when the
				// person was found, otherwise the join query that matched no row.
				rs.close();
				ps.close();
				return U;
			}
			catch (SQLException e){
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
		if (id != null) {
			try {
				int_index = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				throw new MVCException("ID  must be supplied.", nfe);
			}
		}
		// Only a positive id means both rows already exist; a missing id stays -1, and a
		// non-numeric one throws before any database work.
		if (int_index > 0)
			exists = true;
		
		message = "";
		try {
			conn.setAutoCommit(false);
			PreparedStatement st1 = conn.prepareStatement(
					"SELECT gen_person.*  FROM gen_person where personid = ?",
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			st1.setInt(1, int_index);
			ResultSet RS = st1.executeQuery();
			
			// A second updatable cursor over mdup_student, keyed by the same id, so both tables
			// change within one transaction.
			PreparedStatement st2 = conn.prepareStatement(
					"SELECT mdup_student.*  FROM mdup_student where personid = ?",
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			st2.setInt(1, int_index);
			ResultSet RS2 = st2.executeQuery();
			
			if (exists){
				// For an update both rows must exist, since the writes below go to the rows under
				// the cursors.
				RS.next();
				RS2.next();
			}
			else{
				RS.moveToInsertRow();
				RS2.moveToInsertRow();
			}
			
			//update the person and student information
			RS.updateString("puid",request.getParameter("puid"));
			RS.updateString("cwl",request.getParameter("cwl"));
			RS.updateString("firstname",request.getParameter("firstname"));
			RS.updateString("lastname",request.getParameter("lastname"));
			RS.updateString("middlename",request.getParameter("middlename"));
			RS.updateString("lmsusername",request.getParameter("lmsusername"));
			// activitydate is stamped with the current time on both insert and update.
			RS.updateTimestamp("activitydate", new Timestamp(System.currentTimeMillis()));
			
			RS2.updateString("site",request.getParameter("site"));
			RS2.updateString("studentno",request.getParameter("studentno"));
			RS2.updateString("gradyear",request.getParameter("gradyear"));
			RS2.updateString("medyear", request.getParameter("medyear"));
			RS2.updateString("active", request.getParameter("active"));
			RS2.updateString("program",request.getParameter("program"));
			RS2.updateString("examcode",request.getParameter("examcode"));
			RS2.updateString("gender", request.getParameter("gender"));
			RS2.updateString("phone", request.getParameter("phone"));
			RS2.updateString("altphone", request.getParameter("altphone"));
			RS2.updateString("arsserialno", request.getParameter("arsserialno"));
			RS2.updateString("cpsid", request.getParameter("cpsid"));
			RS2.updateString("alc", request.getParameter("alc"));
			RS2.updateString("notes", request.getParameter("notes"));
			
			if (exists) {
				RS.updateRow();
				RS2.updateRow();
			} else {
				// The person row is inserted first because the student row needs the personid it
				// generates.
				RS.insertRow();
				//get the personid
				Statement st3 = conn.createStatement();
				// The new personid is the id that this connection's insert generated.
				ResultSet next_id = st3.executeQuery("select LAST_INSERT_ID()");
				next_id.next();
				int personid = next_id.getInt(1);
				next_id.close();
				st3.close();
				int_index = personid;
				//set the person id from the gen_person table as the id of the mdup_student table
				RS2.updateInt("personid", personid);
				RS2.insertRow();
			}
			// One commit covers both rows, so a failure on the student insert also undoes the
			// person insert through the rollback below.
			conn.commit();
			RS.close();
			st1.close();
			RS2.close();
			st2.close();
			System.out.println("Save - 6");
		} catch (SQLException e) {
			try { conn.rollback(); } catch (SQLException e2) {}
			throw new MVCException(e);
		}		
		// Reads the student back by the id parsed from the request, or the new personid.
		return get(int_index);
	}

	/**
	 * Removes the mdup_student row of this personid and commits. If no row matches, nothing is thrown.
	 */
	public void delete(int index) throws MVCException {
		try{
			// The gen_person row and its gen_email rows are left in place, so a later get for this
			// id finds no joined row.
			PreparedStatement ps = conn.prepareStatement("Delete from mdup_student where personid = ?");
			ps.setInt(1, index);
			ps.executeUpdate();
			conn.commit();
			ps.close();
		}catch(SQLException e){
			throw new MVCException(e);
		}
	}
}
