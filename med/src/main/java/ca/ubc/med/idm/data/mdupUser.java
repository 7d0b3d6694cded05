/*
 * Gathers one user into a single bean: the person columns (cwl and names), the mdup_user access
 * columns (year1 to year4, common and active) and the single address of the MDUPUSER email type.
 * The bean does no lookups of its own, and the helper sets its fields one by one through plain
 * setters. personid is an int, activitydate a Timestamp and every other field a String.
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.ws.middleware.data.DataObject;

import java.sql.Timestamp;

/**
 * An MDUP user: gen_person, its mdup_user access and MDUPUSER email (mdupUserHelper).
 * The personid starts at -1, which the lookups read as not found.
 */
public class mdupUser extends DataObject {
	/**
	 * The gen_person key, which the mdup_user row shares. Removing access by this id deletes the
	 * mdup_user row and keeps the person, so the cwl is still there afterwards.
	 */
	private int personid = -1;
	private String puid;
	private String cwl;
	private String firstname;
	private String lastname;
	private String middlename;
	private String lmsusername;
	/**
	 * When the person has no access row yet, the edit action fills defaults: site "VFMP", year1
	 * "A" and active "Y".
	 */
	private String site;
	/**
	 * year1 to year4 and common each hold a one-letter code. The report tests use "A", "I" and
	 * "G", and a user whose codes are all "A" does not appear in any year list.
	 */
	private String year1;
	private String year2;
	private String year3;
	private String year4;
	private String common;
	private String position;
	private String department;
	private String phone;
	/**
	 * Only the MDUPUSER address goes here. Another address the same person holds, such as an
	 * MDUPSTUD one, stays in its own row and is never shown as this email.
	 */
	private String email;
	/**
	 * active is text, not a boolean; in the report tests only users with "Y" are listed.
	 */
	private String active;
	/**
	 * Null until set, like every other field of this bean.
	 */
	private Timestamp activitydate;

	public int getPersonid() {
		return personid;
	}

	public void setPersonid(int personid) {
		this.personid = personid;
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

	public String getMiddlename() {
		return middlename;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getLmsusername() {
		return lmsusername;
	}

	public void setLmsusername(String lmsusername) {
		this.lmsusername = lmsusername;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getYear1() {
		return year1;
	}

	public void setYear1(String year1) {
		this.year1 = year1;
	}

	public String getYear2() {
		return year2;
	}

	public void setYear2(String year2) {
		this.year2 = year2;
	}

	public String getYear3() {
		return year3;
	}

	public void setYear3(String year3) {
		this.year3 = year3;
	}

	public String getYear4() {
		return year4;
	}

	public void setYear4(String year4) {
		this.year4 = year4;
	}

	public String getCommon() {
		return common;
	}

	public void setCommon(String common) {
		this.common = common;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public Timestamp getActivitydate() {
		return activitydate;
	}

	public void setActivitydate(Timestamp activitydate) {
		this.activitydate = activitydate;
	}
}
