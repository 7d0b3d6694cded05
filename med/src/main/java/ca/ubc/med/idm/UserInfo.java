/*
 * Holds a signed-in user's ID, name, display date and access flags. setAccess decodes a
 * two-character code into staff and student read, write and admin flags, and then derives the two
 * edit flags from them. Both constructors start with every flag false.
 */
package ca.ubc.med.idm;

import java.sql.Date;

import javax.servlet.http.HttpServletRequest;

public class UserInfo
{
	private 	boolean 						studentadmin;
	private 	boolean						studentwrite;
	private 	boolean						studentread;
	private 	boolean						staffadmin;
	private 	boolean						staffwrite;
	private 	boolean						staffread;
//calculated values
	private	boolean						studentedit;
	private 	boolean						staffedit;
//other Info
	private 	String 						userid;
	private 	String 						username;
	private	Date							displayDate;

	//constructor stuff
	public UserInfo()
	{
		//initialize all access flags to false
		studentadmin=false;
		studentwrite=false;
		studentread=false;
		staffadmin=false;
		staffwrite=false;
		staffread=false;
		studentedit = false;
		staffedit = false;
	}

	public UserInfo(String userid,String username,HttpServletRequest request)
	{
		this.userid=userid;
		this.username=username;
		//initialize all access flags to false
		studentadmin=false;
		studentwrite=false;
		studentread=false;
		staffadmin=false;
		staffwrite=false;
		staffread=false;
		studentedit = false;
		staffedit = false;
		// The display date defaults to the moment of construction, as a java.sql.Date.
		this.displayDate=new Date(System.currentTimeMillis());

	}

	/**
	 * Character 0 sets staff access and character 1 sets student access, ignoring case: "A" sets
	 * admin and write, "W" sets write, "R" sets read, and anything else or a missing character
	 * sets nothing. For example, "aR" gives staffadmin, staffwrite and studentread, so staffedit
	 * is true and studentedit false. Flags are only set here, never cleared, and a null code
	 * throws NullPointerException.
	 */
	public void setAccess(String accesstype)
	{
		String staff;
		if (accesstype.length()>0)
			staff = accesstype.substring(0,1);
		else
			staff = "X";
		String student;
		if (accesstype.length()>1)
			student = accesstype.substring(1,2);
		else
			student = "X";
		if (staff.equalsIgnoreCase("A"))
		{
			staffadmin=true;
			staffwrite=true;
		}
		else if (staff.equalsIgnoreCase("W"))
		{
			staffwrite=true;
		}
		else if (staff.equalsIgnoreCase("R"))
		{
			staffread=true;
		}
		if (student.equalsIgnoreCase("A"))
		{
			studentadmin=true;
			studentwrite=true;
		}
		else if (student.equalsIgnoreCase("W"))
		{
			studentwrite=true;
		}
		else if (student.equalsIgnoreCase("R"))
		{
			studentread=true;
		}
		// Edit rights follow from admin or write, so read-only access leaves them false.
		staffedit = staffadmin || staffwrite;
		studentedit = studentadmin || studentwrite;
	}

	public void setUsername(String u)
	{
		username = u;
	}
	public void setUserid(String u)
	{
		userid = u;
	}

	private boolean setAdmin(String a)
	{
		if (a.equalsIgnoreCase("Y"))
			return true;
		else
			return false;
	}
	public  void setDisplaydate(Date displayDate)
	{
		this.displayDate=displayDate;
	}
	public  Date getDisplayDate()
	{
		return displayDate;
	}

	public String getUserid()
	{
		return userid;
	}
	public String getUsername()
	{
		return username;
	}

	public boolean isStudentadmin()
	{
		return studentadmin;
	}

	public boolean isStudentwrite()
	{
		return studentwrite;
	}


	public boolean isStudentread()
	{
		return studentread;
	}

	public boolean isStaffadmin()
	{
		return staffadmin;
	}

	public boolean isStaffwrite()
	{
		return staffwrite;
	}

	/**
	 * Changes staffwrite alone, and staffedit keeps the value computed by setAccess.
	 */
	public void setStaffwrite(boolean staffwrite)	{	this.staffwrite = staffwrite;	}

	public boolean isStaffread()
	{
		return staffread;
	}

	public boolean isStudentedit()
	{
		return studentedit;
	}

	public boolean isStaffedit()
	{
		return staffedit;
	}

	public void setDisplayDate(Date displayDate)	{	this.displayDate = displayDate;	}

	public String toString()
	{
		String retval="\nUserInfo\n";
		retval+="  Username="+username+"\n";
		// The booleans join as text, for example "truetruefalse" for admin, write and read.
		retval+="  StaffAccess="+staffadmin+staffwrite+staffread+"\n";
		retval+="  StudentAccess="+studentadmin+studentwrite+studentread+"\n";
 		return retval;
	}
}
