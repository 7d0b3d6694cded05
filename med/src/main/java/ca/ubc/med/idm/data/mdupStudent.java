/*
 * Gathers one student into a single bean from three sources: the person columns (cwl and names),
 * the student columns (such as gradyear and program) and two email addresses. The bean does no
 * lookups of its own. Every field has a plain getter and setter, and every value except personid
 * is a String. The helper fills the fields one by one, and the edit page receives the bean as the
 * request attribute "User".
 */
package ca.ubc.med.idm.data;

import ca.ubc.med.ws.middleware.data.DataObject;

/**
 * An MDUP student: gen_person, its mdup_student row and MDUPSTUD/MDUPSTUD2 emails (mdupStudentHelper).
 * The personid starts at -1, which the lookups read as not found.
 */
public class mdupStudent extends DataObject {
	/**
	 * The gen_person key, which the mdup_student row shares, so a single id reaches both rows. The
	 * edit, update and delete actions take this key as their id parameter; deleting student 7, for
	 * example, removes only the mdup_student row with personid 7.
	 */
	private int personid = -1;
	private String puid;
	private String cwl;
	private String firstname;
	private String lastname;
	private String middlename;
	/**
	 * Numbers and years are held as text: a graduation year of 2017 is stored here as the string
	 * "2017".
	 */
	private String studentno;
	private String lmsusername;
	private String site;
	private String gradyear;
	private String program;
	private String medyear;
	/**
	 * active is text, not a boolean, and nothing here limits its values.
	 */
	private String active;
	private String examcode;
	private String gender;
	private String phone;
	private String altphone;
	private String arsserialno;
	private String cpsid;
	private String alc;
	/**
	 * notes is free text with no length limit in this class.
	 */
	private String notes;
	/**
	 * email is filled from the MDUPSTUD address and altemail from the MDUPSTUD2 address. When a
	 * person has one address of each type, the edit page gets them in that order.
	 */
	private String email;
	private String altemail;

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

	public String getStudentno() {
		return studentno;
	}

	public void setStudentno(String studentno) {
		this.studentno = studentno;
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

	public String getGradyear() {
		return gradyear;
	}

	public void setGradyear(String gradyear) {
		this.gradyear = gradyear;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getMedyear() {
		return medyear;
	}

	public void setMedyear(String medyear) {
		this.medyear = medyear;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getExamcode() {
		return examcode;
	}

	public void setExamcode(String examcode) {
		this.examcode = examcode;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAltphone() {
		return altphone;
	}

	public void setAltphone(String altphone) {
		this.altphone = altphone;
	}

	public String getArsserialno() {
		return arsserialno;
	}

	public void setArsserialno(String arsserialno) {
		this.arsserialno = arsserialno;
	}

	public String getCpsid() {
		return cpsid;
	}

	public void setCpsid(String cpsid) {
		this.cpsid = cpsid;
	}

	public String getAlc() {
		return alc;
	}

	public void setAlc(String alc) {
		this.alc = alc;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAltemail() {
		return altemail;
	}

	public void setAltemail(String altemail) {
		this.altemail = altemail;
	}
}
