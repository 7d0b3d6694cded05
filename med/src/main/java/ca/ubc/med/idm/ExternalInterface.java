package ca.ubc.med.idm;

import ca.ubc.med.idm.data.mdupUser;

/**
 * This is a stand alone application, which does not use the web layer.<br>
 * Returns a mdupUser object and course information, currently filled with fixed test values.
 *
 */

public class ExternalInterface {

	/**
	 * Prints the class name, the fixed test user and each course line, so the fixed values can be
	 * checked without the web layer.
	 */
	public static void main(String args[]) {
		ExternalInterface ei = new ExternalInterface();
		System.out.println(ei.getClass().getName());
 
		//Test Username
		mdupUser user = ei.getMdupUser("bob", null);
		System.out.println(user.toString());
		
		String[] crs = ei.getCourseInfo();
		for(int k = 0; k < crs.length; k++)  System.out.println(crs[k]);
	}
	
	/**
	 * Returns the user object for the specified username.
	 * @param lmsusername
	 * @param cwl
	 */
	public  mdupUser getMdupUser(String lmsusername, String cwl) {
		mdupUser U = new mdupUser();

		/*
		// ******************* 
		// TEMPORARY FOR TESTING
		// ******************
		 */
		setTempValues(U);
		return U;
	}

	/**
	 * Always returns five fixed entries, each formatted as "number,code,label".
	 */
	public String[] getCourseInfo() {
		String[] courses = new String[5];

		/*
		 * ******************
		 * Temporary for testing...
		 */
		courses[0] = "1,test.bw.course1,Year 1";
		courses[1] = "2,WS.UBC.FOM.MEDYR2,Year 2";
		courses[2] = "3,WS.UBC.FOM.MEDYR3,Year 3";
		courses[3] = "4,WS.UBC.FOM.MEDYR4,Year 4";
		courses[4] = "5,WS.UBC.FOM.MEDCOM,Common";
		return courses;
	}

	/**
	 * Sets only the access codes for the four years and common. Every other field keeps its
	 * default.
	 */
	private void setTempValues(mdupUser U) {
		// Fixed test values for the year and common access codes.
			U.setYear1("I");
			U.setYear2("A");
			U.setYear3("I");
			U.setYear4("A");
			U.setCommon("A");
	}
}
