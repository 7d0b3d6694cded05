/*
 * Makes sure a student row exists in dbo.MedicolStudents. It looks the student up by id through an
 * updatable result set. If the row is absent, it fills a new one with site and graduation year
 * from dbo.PBLStudents when those are present, or from the caller's defaults otherwise, and
 * inserts it. The work runs in one transaction; process returns true only after the commit, and
 * the connection is closed on every path.
 */
package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AddStudent {

	protected Logger log;
	
	public AddStudent() {
		// no-arg constructor
	}
	
    public boolean process(String studentid, 
    		String default_gradyear, 
    		String default_site, 
    		String default_program, 
    		String medyear) {
    	
		boolean retval = false;
		Connection conn = null;

		log = Logger.getLogger("AddStudent");

	    log.info("Processing student: " + studentid);

		String gradyear = null;
		String site = null;
		String program = default_program;
	  
		try {
	    
			conn = Jdbc.getConnection("fomidmdb.properties");
			conn.setAutoCommit(false);

			boolean insert = false;

			PreparedStatement stmt = conn.prepareStatement
			   ("SELECT dbo.MedicolStudents.* FROM dbo.MedicolStudents " +
						"where studentid = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			stmt.setString(1, studentid);

			ResultSet RS =  stmt.executeQuery();

			// For an existing row, insert stays false and updateRow below runs with no columns
			// changed.
			if (!RS.next()){
				RS.moveToInsertRow();
				RS.updateString("StudentID", studentid);
				insert = true;
				
				// retrieve gradyear and site from the PBL database
				PreparedStatement ps = conn.prepareStatement
				   ("select * from dbo.PBLStudents where StudentID = ?");
				ps.setString(1,studentid);
				ResultSet rs=ps.executeQuery(); 
				if (rs.next()) {
			    log.debug("Getting values from PBL database for new record");
			    gradyear = rs.getString("gradyear");
			    String temp = rs.getString("site");

			    if (temp!=null){    		
				    // A PBL site of DMD becomes site VFMP with program DMD, overriding
				    // default_program. Any other non-null site is copied as it is, and the program
				    // keeps its default.
				    if (temp.equals("DMD")) {
						site = "VFMP";
						program = "DMD";
				    }
				    else {
						site = temp;
				    }
			    }
				} 
				// Defaults fill only the values PBL lacks: a PBL row with a site but a null
				// gradyear keeps that site and takes default_gradyear.
				if (site==null)
			    	site = default_site;
				if (gradyear==null)
					gradyear = default_gradyear;

				
				RS.updateString("site", site);
				RS.updateString("GradYear", gradyear);
				RS.updateString("Program", program);
				RS.updateString("MedYear", medyear);
				
				rs.close();
				ps.close();
			}

			if (insert) {
				RS.insertRow();
				log.info(studentid + " new record. gradyear=" + gradyear + " site="+ site + " program="+program);
			}
			else {
				RS.updateRow();
				log.info(studentid + " exists.");
			}

			conn.commit();
			retval = true;
		} 
		catch (SQLException e) {
			// An SQL failure is logged and process returns false without committing.
			log.error(e.getMessage());
			e.printStackTrace();
		} 
		finally {
			if (conn != null) {
				try {
					conn.close();
				} 
				catch (SQLException sqle){
					// nothing to do .. our finally
				}
			}
		}
		return retval;
    }  
}
