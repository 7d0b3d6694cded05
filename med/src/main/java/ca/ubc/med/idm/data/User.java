/*
 * Holds one users row as a plain bean, with a field, getter and setter for each column. id is the
 * only int and every other column is a String, stored without checks. The tests compare getId with
 * the generated key after a save, and the user list tests read getLastname from each listed item.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.ws.middleware.data.DataObject;

/**
 * Row of the users table (UserHelper).
 * The id starts at -1, which the lookups read as not found.
 */
public class User extends DataObject {
	/**
	 * An id of -1 is also what the edit form sends to ask for a new row: useredit with id -1
	 * returns a User whose id is still -1, and userupdate with id -1 inserts.
	 */
	private int id = -1;
	private String puid;
	private String cwl;
	private String studentno;
	private String firstname;
	private String lastname;
	private String faculty;
	/**
	 * site can stay null: in the tests, updating a user with no site parameter left the column
	 * null.
	 */
	private String site;
	private String gradclass;
	private String street;
	private String city;
	private String prov;
	private String postal;
	private String country;
	/**
	 * usertype is a free string, and nothing here limits its values.
	 */
	private String usertype;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public String getCwl() {
		return cwl;
	}

	public void setCwl(String cwl) {
		this.cwl = cwl;
	}

	public String getStudentno() {
		return studentno;
	}

	public void setStudentno(String studentno) {
		this.studentno = studentno;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getGradclass() {
		return gradclass;
	}

	public void setGradclass(String gradclass) {
		this.gradclass = gradclass;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getPostal() {
		return postal;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
