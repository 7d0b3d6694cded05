package ca.ubc.med.idm;

import java.sql.Date;

import javax.servlet.http.HttpServletRequest;

public class FomInfo {
	private String userid;
	private String username;
	private boolean studentadmin, studentwrite, studentread;
	private boolean staffadmin, staffwrite, staffread;
	private boolean studentedit, staffedit;
	private boolean embedded;
	private Date displayDate;
	
	public FomInfo() {
		// Every flag starts false, so a user gets no access until setAccess grants it.
		studentadmin = studentwrite = studentread = false;
		staffadmin = staffwrite = staffread = false;
		studentedit = staffedit = false;
		embedded = false;
	}
	
	/**
	 * The embedded flag is true only when the request parameter is "Y" in any letter case. An
	 * absent or other value leaves it false.
	 */
	public FomInfo(String userid, String username, HttpServletRequest request) {
		this.userid = userid;
		this.username = username;
		studentadmin = studentwrite = studentread = false;
		staffadmin = staffwrite = staffread = false;
		studentedit = staffedit = false;
		embedded = false;
		String temp = request.getParameter("embedded");
		if(temp != null && temp.equalsIgnoreCase("Y")) embedded = true;

    	// Defaults the display date to the current time as a java.sql.Date.
    	displayDate = new Date(System.currentTimeMillis());
}
	
	/** Set the user access - coded as [staff][student] where the first char
	 * indicates the access level of staff and the second that of students.
	 * @param accesstype
	 */
	public void setAccess(String accesstype) {
		String staff;
		if(accesstype.length() > 0)
			staff=accesstype.substring(0,1);
		else
			staff = "X";
		String student;
		if(accesstype.length() > 1)
			student = accesstype.substring(1,2);
		else
			student="X";
		// Admin also grants write but not read. Read is set only by "R".
		if(staff.equalsIgnoreCase("A")) {
			staffwrite = staffadmin = true;
		}
		else if(staff.equalsIgnoreCase("W")) { staffwrite = true; }
		else if(staff.equalsIgnoreCase("R")) { staffread = true; }

		if(student.equalsIgnoreCase("A")) {
			studentwrite = studentadmin = true;
		}
		else if(student.equalsIgnoreCase("W")) { studentwrite = true; } 
		else if(student.equalsIgnoreCase("R")) { studentread = true; }

		// The edit flags are derived after both characters are applied, so they reflect admin or
		// write for each side.
		staffedit = staffadmin || staffwrite;
		studentedit = studentadmin || studentwrite;
		
	}
	/**
	 * @param u the username to set
	 */
	public void setUsername(String u) {
		username = u;
	}

	/**
	 * @param u the userid to set
	 */
	public void setUserid(String u) {
		userid = u;
	}

	private boolean setAdmin(String a) {
		if(a.equalsIgnoreCase("Y")) return true;
		return false;
	}

	/**
	 * @param displayDate the displayDate to set
	 */
	public void setDisplaydate(Date displayDate) {
		this.displayDate = displayDate;
	}

	/**
	 * @return the displayDate
	 */
	public Date getDisplayDate() {
		return displayDate;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the embedded
	 */
	public boolean getEmbedded() {
		return embedded;
	}

	/**
	 * @param b the embedded to set
	 */
	public void setEmbedded(boolean b) {
		embedded = b;
	}

	/**
	 * @return the studentadmin
	 */
	public boolean isStudentadmin() {
		return studentadmin;
	}

	/**
	 * @return the studentwrite
	 */
	public boolean isStudentwrite() {
		return studentwrite;
	}

	/**
	 * @return the studentread
	 */
	public boolean isStudentread() {
		return studentread;
	}

	/**
	 * @return the staffadmin
	 */
	public boolean isStaffadmin() {
		return staffadmin;
	}

	/**
	 * @return the staffwrite
	 */
	public boolean isStaffwrite() {
		return staffwrite;
	}

	/**
	 * @param staffwrite the staffwrite to set
	 */
	public void setStaffwrite(boolean staffwrite) {
		this.staffwrite = staffwrite;
	}

	/**
	 * @return the staffread
	 */
	public boolean isStaffread() {
		return staffread;
	}

	/**
	 * @return the studentedit
	 */
	public boolean isStudentedit() {
		return studentedit;
	}

	/**
	 * @return the staffedit
	 */
	public boolean isStaffedit() {
		return staffedit;
	}

	/**
	 * @param displayDate the displayDate to set
	 */
	public void setDisplayDate(Date displayDate) {
		this.displayDate = displayDate;
	}

	@Override
	public String toString() {
		String retval = "\nUserInfo\n";
		retval += "  Username=" + username + "\n";
		// The three booleans are joined without separators, for example "truetruefalse".
		retval += "  StaffAccess=" + staffadmin + staffwrite + staffread + "\n";
		retval += "  StudentAccess=" + studentadmin + studentwrite + studentread + "\n";
		return retval;
	}
}
