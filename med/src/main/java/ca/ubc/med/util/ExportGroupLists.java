/*
 * Recomputes each student's MedYear in dbo.MedicolStudents from GradYear, commits that change,
 * then writes CSV group-import files. Each file has the header Group,Name,Username,GroupSet and
 * one line per student, holding a group label and the StudentID. The files are per-year lists for
 * all programs, MED-only lists for years 1 and 2, DMD lists for the first two graduation years,
 * and an alumni list. process returns true only when every file has been written.
 */
package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ExportGroupLists {

	protected Logger log;
	/**
	 * YEARS and YEARS_DESC are parallel. A student whose GradYear equals YEARS[k] is in year k+1
	 * and is labelled YEARS_DESC[k]; for example, YEARS[0] gives MedYear "1" and the group "Year
	 * 1".
	 */
	final static String[] YEARS = { "2017","2016","2015","2014"};
	final static String[] YEARS_DESC = { "Year 1","Year 2","Year 3","Year 4"};
	final static String ALUMNI = "2013";
	
	public boolean process() {
		boolean retval = false;
		Connection conn = null;
	  
		log = Logger.getLogger("ExportGroups");

		PreparedStatement ps = null;
		ResultSet rs = null;
		PrintWriter out = null;

		try {
	    
			conn = Jdbc.getConnection("fomidmdb.properties");
			conn.setAutoCommit(false);
			
			// update MedYear (years of MD students) based on GradYear and Program
			for (int k=0; k<YEARS.length; k++) {
				// MDPHD students are excluded, so their MedYear is left as it was. So is the
				// MedYear of any student whose GradYear is not in YEARS.
				ps = conn.prepareStatement("update dbo.MedicolStudents set MedYear = ? where GradYear = ? and program <> ?");
				ps.setString(1,""+(k+1));
				ps.setString(2,YEARS[k]);
				ps.setString(3,"MDPHD");
				int n = ps.executeUpdate();
				log.info("Med Year: " + (k+1) + ". " + n + " students based on GradYear:  " + YEARS[k]);
			}
			
			// The commit keeps the MedYear changes even if a later export fails.
			conn.commit();

			// Create a csv export file for each year
			for (int k=0; k<YEARS.length; k++) {
				
				int count=0;
	    		// Whitespace is stripped from the label to form the file name, so "Year 1" gives
	    		// Year1GroupImport.csv. The file is created or truncated in the working directory.
	    		out = new PrintWriter(YEARS_DESC[k].replaceAll("\\s", "") + "GroupImport.csv");
	    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
				
	    		ps = conn.prepareStatement
	    		    ("select * from dbo.MedicolStudents where medyear = ?");
	    		ps.setString(1,""+(k+1));

	    		
	    		rs=ps.executeQuery(); 
	    		while(rs.next()){
	    			// Name and GroupSet are written empty, and StudentID goes in the Username
	    			// column.
	    			out.println("\"" + YEARS_DESC[k] + "\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
	    			count++;
	    		}
	    		
	    		out.close();
				log.info("Export file: " + YEARS_DESC[k] + " " + count + " entries.");
			}
			
    		out = new PrintWriter("Year1GroupImport-MED.csv");
    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
			
			int count=0;
    		ps = conn.prepareStatement
    		    ("select * from dbo.MedicolStudents where medyear = ? and program <> ?");
    		ps.setString(1,"1");
    		ps.setString(2,"DMD");
    		
    		rs=ps.executeQuery(); 
    		while(rs.next()){
    			out.println("\"" + YEARS_DESC[0] + "\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
    			count++;
    		}
			out.close();
			log.info("Export file for MED " + YEARS_DESC[0] + " " + count + " entries.");
			
    		out = new PrintWriter("Year2GroupImport-MED.csv");
    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
    		
    		ps = conn.prepareStatement
			    ("select * from dbo.MedicolStudents where medyear = ? and program <> ?");
    		ps.setString(1,"2");
    		ps.setString(2,"DMD");
    			
    		rs=ps.executeQuery(); 
    		
    		count=0;
    		while(rs.next()){
    			out.println("\"" + YEARS_DESC[1] + "\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
    			count++;
    		}
			out.close();

			log.info("Export file for MED " + YEARS_DESC[1] + " " + count + " entries.");
			
    		// Create a separate CSV file for Dentistry (DMD students) for 1st and 2nd years
    		out = new PrintWriter("Year1GroupImport-DMD.csv");
    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
    		
    		// The DMD files select by graduation year rather than MedYear, using YEARS[0] for year
    		// 1 and YEARS[1] for year 2, and they label the group Dentistry.
    		ps = conn.prepareStatement
			    ("select * from dbo.MedicolStudents where gradyear = ? and program = ?");
    		ps.setString(1,YEARS[0]);
    		ps.setString(2,"DMD");
    			
    		rs=ps.executeQuery(); 
    		count=0;
    		while(rs.next()){
    			out.println("\"Dentistry\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
    			count++;
    		}
    		
			out.close();

	    	log.info("Export file for DMD " + YEARS_DESC[0] + " " + count + " entries.");
	    	
    		out = new PrintWriter("Year2GroupImport-DMD.csv");
    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
    		
    		ps = conn.prepareStatement
			    ("select * from dbo.MedicolStudents where gradyear = ? and program = ?");
    		ps.setString(1,YEARS[1]);
    		ps.setString(2,"DMD");
    			
    		rs=ps.executeQuery(); 
    		
    		count=0;
    		while(rs.next()){
    			out.println("\"Dentistry\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
    			count++;
    		}
			out.close();

			log.info("Export file for DMD " + YEARS_DESC[1] + " " + count + " entries.");

			// create file of alumni
    		out = new PrintWriter("StudentAlumni.csv");
    		out.println("\"Group\",\"Name\",\"Username\",\"GroupSet\"");
    		
    		ps = conn.prepareStatement
			    ("select * from dbo.MedicolStudents where gradyear = ?");
    		ps.setString(1,ALUMNI);
    		
    		rs=ps.executeQuery(); 
    		
    		count=0;
    		while(rs.next()){
    			out.println("\"Alumni\",\"\",\"" + rs.getString("StudentID") + "\",\"\"");
    			count++;
    		}
    		out.close();

	    	log.info("Export file for Alumni (GradYear="+ALUMNI+"). " + count + " entries.");
	    	retval = true;
		} 
		catch (SQLException e) {
			// On failure, process returns false, and any files finished before the failure are
			// left in place.
			log.error("Error: " + e.getMessage());
			e.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			log.error("Error: " + fnfe.getMessage());
			fnfe.printStackTrace();
		}
		finally {
			// This closes a writer left open when an exception interrupted a file; closing an
			// already closed PrintWriter does nothing.
			if (out != null) out.close();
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
