/*
 * Drives both servlets end to end against the test database. Each test first empties the tables
 * and seeds rows with SQL. It then sends a mocked request through Controller.doPost or
 * Login.doPost. Finally it checks the page reached (the "forwarded" attribute), the request
 * attributes and the table contents. Action names reach their handlers through the application's
 * own properties, and the handlers get connections through the jdbc/FOM binding that TestSupport
 * installs.
 */
package ca.ubc.med.idm;

import static ca.ubc.med.TestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import ca.ubc.med.idm.data.Group;
import ca.ubc.med.idm.data.User;
import ca.ubc.med.idm.data.mdupStudent;
import ca.ubc.med.idm.data.mdupUser;
import ca.ubc.med.mvc.Info;
import ca.ubc.med.mvc.ItemList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;

/**
 * Login and every controller action, as web.xml joins them, against the test database.
 */
public class WebTest {
	/**
	 * A new controller is built in setUp for each test, so the action map is read fresh every
	 * time.
	 */
	private Controller controller;
	/**
	 * One response mock serves every request in a test; only the redirect to the login page is
	 * ever verified on it.
	 */
	private HttpServletResponse response = mock(HttpServletResponse.class);

	@Before
	public void setUp() throws Exception {
		// Every table the tests write to is emptied, because earlier tests leave rows behind.
		// gen_emailtype is left alone because the email tests select type ids from it by name.
		exec("delete from users", "delete from `groups`", "delete from user_group", "delete from medicolusers", "delete from gen_person",
				"delete from mdup_user", "delete from mdup_student", "delete from gen_email", "delete from gen_applicationaccess");
		ServletConfig config = mock(ServletConfig.class);
		when(config.getServletContext()).thenReturn(mock(ServletContext.class));
		controller = new Controller();
		// GenericServlet.init(config) stores the config and calls init(), and
		// SessionController.init runs localInit and then loads the action map.
		controller.init(config);
	}

	/** Runs controller?action=... for a logged-in session. */
	private HttpServletRequest run(String... params) throws Exception {
		// Requests made here always count as logged in, so only the action and its parameters
		// decide the outcome.
		HttpServletRequest req = request(true, params);
		controller.doPost(req, response);
		return req;
	}

	/**
	 * Calls "get" plus the property on each item by reflection; for example, "Lastname" calls
	 * getLastname. The values are joined with commas in list order, so the result also checks
	 * ordering, and an empty list gives "".
	 */
	private static String names(Object itemList, String property) throws Exception {
		List<String> out = new ArrayList<String>();
		for (Object o : ((ItemList) itemList).getItems()) out.add(String.valueOf(o.getClass().getMethod("get" + property).invoke(o)));
		return String.join(",", out);
	}

	private static String message(HttpServletRequest req) {
		// Returns the message that the handler left on the Info the controller put on the request.
		return ((Info) req.getAttribute("Info")).getMessage();
	}

	private static int id(String sql) throws Exception {
		// Parses the single value of a one-column query. When there are no rows, value returns
		// null and parseInt throws NumberFormatException.
		return Integer.parseInt(value(sql));
	}

	// ---- login

	private HttpServletRequest login(String... params) throws Exception {
		// A fresh Login is created and initialized for each call, so login tests do not share a
		// Login instance.
		Login login = new Login();
		login.init();
		// Login requests start without a login record, as a new session would.
		HttpServletRequest req = request(false, params);
		login.doPost(req, response);
		return req;
	}

	private void grant(String cwl, String access) throws Exception {
		// LAST_INSERT_ID() links the access row to the person just inserted, which works because
		// exec runs both statements on one connection.
		exec("insert into gen_person (cwl, lastname) values ('" + cwl + "', 'L')",
				"insert into gen_applicationaccess values (LAST_INSERT_ID(), 'MDUP', '" + access + "')");
	}

	@Test
	public void loginStoresRecordAndForwardsToMain() throws Exception {
		grant("ada", "AA");
		// With no forwardto, a successful login forwards to main.jsp and stores a FomInfo under
		// the session id S1.
		HttpServletRequest req = login("userid", "ada");
		assertEquals("main.jsp", req.getAttribute("forwarded"));
		assertEquals("ada", ((FomInfo) req.getSession().getAttribute("S1")).getUserid());
		Info info = (Info) req.getAttribute("Info");
		assertTrue(info.isAdmin() && info.isEdit());
		assertEquals("ada", info.getUsername());
	}

	@Test
	public void loginDerivesFlagsFromAccessCode() throws Exception {
		// Examples of access codes: "AA" gives both flags, "WA" gives edit only, and "aR" gives
		// neither, so a lower-case "a" does not count as "A".
		grant("wa", "WA");
		grant("ar", "aR");
		Info wa = (Info) login("userid", "wa").getAttribute("Info");
		assertFalse(wa.isAdmin());
		assertTrue(wa.isEdit());
		Info ar = (Info) login("userid", "ar").getAttribute("Info");
		assertFalse(ar.isAdmin() || ar.isEdit());
	}

	@Test
	public void simultaneousLoginsKeepTheirOwnUserAndAccess() throws Exception {
		grant("ada", "AA");
		grant("bob", "RR");
		// One Login instance serves both requests, as a servlet does across threads. Its auth is
		// replaced so that the second login runs while the first is inside authenticate.
		Login login = new Login();
		login.init();
		HttpServletRequest ada = request(false, "userid", "ada"), bob = request(false, "userid", "bob");
		Thread other = new Thread(() -> {
			try { login.doPost(bob, response); } catch (Exception e) { throw new RuntimeException(e); }
		});
		// Bob logs in while Ada's sign-in is under way.
		login.auth = new ca.ubc.med.auth.SimpleAuthenticator() {
			public boolean authenticate() {
				// Only the first call sees the thread as NEW, so the second login starts just once
				// and authenticates normally in its own thread. The one-second join limit keeps
				// the test from hanging if that login blocks.
				if (other.getState() == Thread.State.NEW) {
					other.start();
					try { other.join(1000); } catch (InterruptedException e) {}
				}
				return super.authenticate();
			}
		};
		login.doPost(ada, response);
		// An unbounded join waits for the second login to finish before the checks.
		other.join();
		// Each request must end with its own user and flags: the first with admin, and the second,
		// whose code is "RR", without edit.
		assertEquals("ada", ((FomInfo) ada.getSession().getAttribute("S1")).getUserid());
		assertTrue(((Info) ada.getAttribute("Info")).isAdmin());
		assertEquals("bob", ((FomInfo) bob.getSession().getAttribute("S1")).getUserid());
		assertFalse(((Info) bob.getAttribute("Info")).isEdit());
	}

	@Test
	public void loginFollowsForwardtoButNotIntoWebInf() throws Exception {
		grant("ada", "AA");
		// A forwardto path is followed as given, but one naming web-inf, even written in lower
		// case with a backslash, falls back to main.jsp.
		assertEquals("controller?action=userlist", login("userid", "ada", "forwardto", "controller?action=userlist").getAttribute("forwarded"));
		assertEquals("main.jsp", login("userid", "ada", "forwardto", "web-inf\\web.xml").getAttribute("forwarded"));
	}

	@Test
	public void loginRefusesEmptyIdAndUnknownCwl() throws Exception {
		// An empty id fails authentication. "nobody" passes authentication but has no access row,
		// so it is refused and no login record is stored under S1.
		HttpServletRequest req = login("userid", "");
		assertEquals("error.jsp", req.getAttribute("forwarded"));
		assertTrue(((String) req.getAttribute("ErrorMessage")).startsWith("Authentication failed"));
		req = login("userid", "nobody");
		assertEquals("You are not authorized to access this application", req.getAttribute("ErrorMessage"));
		assertNull(req.getSession().getAttribute("S1"));
	}

	// ---- controller rules

	@Test
	public void requestWithoutLoginGoesToLoginPage() throws Exception {
		// Without a login record the controller redirects before it reads the action, so no
		// handler runs and no ItemList appears.
		HttpServletRequest req = request(false, "action", "userlist");
		controller.doPost(req, response);
		verify(response).sendRedirect("login.jsp");
		assertNull(req.getAttribute("ItemList"));
	}

	@Test
	public void unknownActionAndBadIdShowErrorPage() throws Exception {
		HttpServletRequest req = run("action", "nosuch");
		assertEquals("error.jsp", req.getAttribute("forwarded"));
		assertEquals("Unknown action: nosuch", req.getAttribute("ErrorMessage"));
		// A missing id and a non-numeric id both give "User ID must be provided.". A numeric id
		// with no row gives the "does not exist" message, here from the Medicol edit.
		assertEquals("User ID must be provided.", run("action", "useredit").getAttribute("ErrorMessage"));
		assertEquals("User ID must be provided.", run("action", "mdupuseredit", "id", "x").getAttribute("ErrorMessage"));
		assertEquals("ID(999) does not exist.", run("action", "medicoluseredit", "id", "999").getAttribute("ErrorMessage"));
	}

	// ---- users and groups

	@Test
	public void userUpdateInsertsUpdatesAndGoesToList() throws Exception {
		// An id of -1 asks for an insert. After saving, the handler forwards to the list action
		// instead of a page and leaves the saved User on the request.
		HttpServletRequest req = run("action", "userupdate", "id", "-1", "cwl", "jdoe", "lastname", "Doe", "site", "VFMP");
		assertEquals("controller?action=userlist", req.getAttribute("forwarded"));
		assertEquals("Saved: User", message(req));
		// setUp emptied the users table, so the only row is the one just inserted.
		int id = id("select id from users");
		assertEquals(id, ((User) req.getAttribute("User")).getId());
		// The update request carries no site, and afterwards the row's site is null.
		run("action", "userupdate", "id", "" + id, "cwl", "jdoe", "lastname", "Dove");
		assertEquals(Arrays.asList("jdoe|Dove|null"), rows("select cwl, lastname, site from users"));
	}

	@Test
	public void userListSearchesLastName() throws Exception {
		exec("insert into users (cwl, lastname) values ('a', 'Smith'), ('b', 'Jones')");
		// The search matches inside last names: "mit" finds Smith but not Jones.
		HttpServletRequest req = run("action", "userlist", "search", "mit");
		assertEquals("userlist.jsp", req.getAttribute("forwarded"));
		assertEquals("Smith", names(req.getAttribute("ItemList"), "Lastname"));
	}

	@Test
	public void userEditLoadsUser() throws Exception {
		exec("insert into users (cwl, lastname) values ('a', 'Smith')");
		HttpServletRequest req = run("action", "useredit", "id", value("select id from users"));
		assertEquals("useredit.jsp", req.getAttribute("forwarded"));
		assertEquals("a", ((User) req.getAttribute("User")).getCwl());
		// useredit accepts -1 and returns an empty User whose id stays -1.
		assertEquals(-1, ((User) run("action", "useredit", "id", "-1").getAttribute("User")).getId());
	}

	@Test
	public void userEditListsTheUsersGroupsAndTheOthers() throws Exception {
		// user_group rows are (userid, groupid), as the later column checks show; here user 1
		// belongs to group 2 only.
		exec("insert into users (id, lastname) values (1, 'U')", "insert into `groups` (id, name) values (1, 'G1'), (2, 'G2')",
				"insert into user_group values (1, 2)");
		HttpServletRequest req = run("action", "useredit", "id", "1");
		// GroupsYes holds the user's groups and GroupsNo holds every other group.
		assertEquals("G2", names(req.getAttribute("GroupsYes"), "Name"));
		assertEquals("G1", names(req.getAttribute("GroupsNo"), "Name"));
	}

	@Test
	public void itemFactoryCreatesUserAndGroupHelpers() {
		assertTrue(ItemFactory.create(ItemFactory.USER) instanceof ca.ubc.med.idm.data.UserHelper);
		assertTrue(ItemFactory.create(ItemFactory.GROUP) instanceof ca.ubc.med.idm.data.GroupHelper);
		// A code the factory does not handle gives null rather than an exception.
		assertNull(ItemFactory.create(3));
	}

	@Test
	public void userGroupUpdateAddsAndDrops() throws Exception {
		exec("insert into users (id, lastname) values (1, 'U')", "insert into `groups` (id, name) values (1, 'G1'), (2, 'G2')");
		// The button parameter decides the task: groupadd adds every groupno value, and groupdrop
		// removes every groupyes value. Both forward back to the user's edit action.
		HttpServletRequest req = run("action", "usergroupupdate", "id", "1", "groupadd", "Add", "groupno", "1", "groupno", "2");
		assertEquals("controller?action=useredit&id=1", req.getAttribute("forwarded"));
		assertEquals(Arrays.asList("1", "2"), rows("select groupid from user_group where userid = 1 order by 1"));
		run("action", "usergroupupdate", "id", "1", "groupdrop", "Drop", "groupyes", "1");
		assertEquals(Arrays.asList("2"), rows("select groupid from user_group"));
	}

	@Test
	public void groupListShowsAllGroups() throws Exception {
		// The groups are inserted as B then A, and the list shows A,B because GroupLister orders
		// by name.
		exec("insert into `groups` (name) values ('B'), ('A')");
		HttpServletRequest req = run("action", "grouplist");
		assertEquals("grouplist.jsp", req.getAttribute("forwarded"));
		assertEquals("A,B", names(req.getAttribute("ItemList"), "Name"));
	}

	@Test
	public void groupEditListsMembersAndOthers() throws Exception {
		// User 1 is in group 1 and user 2 is not, so each user appears in exactly one of the two
		// lists.
		exec("insert into users (id, lastname) values (1, 'In'), (2, 'Out')", "insert into `groups` (id, name) values (1, 'G')",
				"insert into user_group values (1, 1)");
		HttpServletRequest req = run("action", "groupedit", "id", "1");
		assertEquals("G", ((Group) req.getAttribute("Group")).getName());
		assertEquals("In", names(req.getAttribute("UsersYes"), "Lastname"));
		assertEquals("Out", names(req.getAttribute("UsersNo"), "Lastname"));
	}

	@Test
	public void groupUpdateInsertsUpdatesAndGoesToList() throws Exception {
		// Uses the same path as users: -1 inserts, and the id read back updates that row in place,
		// leaving a single row.
		HttpServletRequest req = run("action", "groupupdate", "id", "-1", "name", "New");
		assertEquals("controller?action=grouplist", req.getAttribute("forwarded"));
		assertEquals("New", ((Group) req.getAttribute("Group")).getName());
		run("action", "groupupdate", "id", value("select id from `groups`"), "name", "Renamed");
		assertEquals(Arrays.asList("Renamed"), rows("select name from `groups`"));
	}

	@Test
	public void groupUserUpdateAddsAndDrops() throws Exception {
		exec("insert into users (id, lastname) values (1, 'A'), (2, 'B')", "insert into `groups` (id, name) values (5, 'G')");
		// Adds users 1 and 2 to group 5, then drops user 2, leaving only the row (1, 5).
		HttpServletRequest req = run("action", "groupuserupdate", "id", "5", "useradd", "Add", "userno", "1", "userno", "2");
		assertEquals("controller?action=groupedit&id=5", req.getAttribute("forwarded"));
		run("action", "groupuserupdate", "id", "5", "userdrop", "Drop", "useryes", "2");
		assertEquals(Arrays.asList("1|5"), rows("select * from user_group"));
	}

	// ---- Medicol users

	@Test
	public void medicolUserListSearchesNamesAndCwl() throws Exception {
		// The search "ab" matches the cwl abc and the first name Abby but not the third row, so it
		// covers both columns regardless of letter case.
		exec("insert into medicolusers (cwl, firstname, lastname) values ('abc', 'X', 'Y'), ('q', 'Abby', 'Z'), ('r', 'S', 'T')");
		HttpServletRequest req = run("action", "medicoluserlist", "search", "ab");
		assertEquals("medicoluserlist.jsp", req.getAttribute("forwarded"));
		assertEquals("abc,q", names(req.getAttribute("ItemList"), "Cwl"));
	}

	@Test
	public void medicolUserEditLoadsUser() throws Exception {
		// A timestamp is seeded so that loading the row also reads lastvistaaccess.
		exec("insert into medicolusers (cwl, year1, lastvistaaccess) values ('abc', 'A', '2020-01-02 03:04:05')");
		HttpServletRequest req = run("action", "medicoluseredit", "id", value("select id from medicolusers"));
		assertEquals("medicoluseredit.jsp", req.getAttribute("forwarded"));
		assertEquals("A", ((ca.ubc.med.idm.data.MedicolUser) req.getAttribute("User")).getYear1());
	}

	@Test
	public void medicolUserUpdateSavesAndDeletes() throws Exception {
		HttpServletRequest req = run("action", "medicoluserupdate", "id", "-1", "cwl", "m1", "instrole", "R", "year1", "I");
		// After a save the handler forwards to the list action with search=zzzzz. That list
		// request does not run here, because the dispatchers are mocks.
		assertEquals("controller?action=medicoluserlist&search=zzzzz", req.getAttribute("forwarded"));
		assertEquals(Arrays.asList("m1|R|I"), rows("select cwl, instrole, year1 from medicolusers"));
		assertEquals("m1", ((ca.ubc.med.idm.data.MedicolUser) req.getAttribute("User")).getCwl());
		// task=delete removes the row with the given id and sets the message "Deleted:
		// MedicolUser".
		req = run("action", "medicoluserupdate", "task", "delete", "id", value("select id from medicolusers"));
		assertEquals("Deleted: MedicolUser", message(req));
		assertNull(value("select id from medicolusers"));
	}

	// ---- MDUP users and the reports

	private void mdupUser(int id, String lastname, String year1, String common, String active) throws Exception {
		// Seeds a person and an mdup_user row with the same personid. year2 to year4 are always
		// "A", so only year1, common and active vary between calls.
		exec("insert into gen_person (personid, cwl, lastname) values (" + id + ", 'c" + id + "', '" + lastname + "')",
				"insert into mdup_user (personid, year1, year2, year3, year4, common, active) values (" + id + ", '" + year1 + "', 'A', 'A', 'A', '" + common + "', '" + active + "')");
	}

	@Test
	public void reportsListActiveInstructorsAndMaintainersByYear() throws Exception {
		// Gamma is inactive, Alpha has only "A" codes, and Beta has year1 "I" and common "G". The
		// default report lists both active users; the instructors report lists only Beta.
		mdupUser(1, "Alpha", "A", "A", "Y");
		mdupUser(2, "Beta", "I", "G", "Y");
		mdupUser(3, "Gamma", "G", "A", "N");
		HttpServletRequest req = run("action", "medicoluserreport");
		assertEquals("medicoluserreport.jsp", req.getAttribute("forwarded"));
		assertEquals("Alpha,Beta", names(req.getAttribute("ItemList"), "Lastname"));
		assertEquals("Beta", names(run("action", "medicoluserreport", "reporttype", "instructors").getAttribute("ItemList"), "Lastname"));
		// The by-year report forwards to its own page with one list per year plus ItemListC for
		// common. Beta appears under year 1 and common, while year 2, which is all "A", stays
		// empty.
		req = run("action", "medicoluserreport", "reporttype", "byyear");
		assertEquals("medicoluserreport-year.jsp", req.getAttribute("forwarded"));
		assertEquals("Beta", names(req.getAttribute("ItemList1"), "Lastname"));
		assertEquals("", names(req.getAttribute("ItemList2"), "Lastname"));
		assertEquals("Beta", names(req.getAttribute("ItemListC"), "Lastname"));
		assertEquals("Common", req.getAttribute("ReportTitleC"));
	}

	@Test
	public void mdupUserListJoinsOrShowsAll() throws Exception {
		mdupUser(1, "Alpha", "A", "A", "Y");
		exec("insert into gen_person (personid, cwl, lastname) values (2, 'x', 'Alps')");
		// Without showall, the list only finds persons who have an mdup_user row, so "Al" matches
		// Alpha but not Alps. With showall, every matching gen_person appears.
		HttpServletRequest req = run("action", "mdupuserlist", "searchby", "Al");
		assertEquals("mdupuserlist.jsp", req.getAttribute("forwarded"));
		assertEquals("Alpha", names(req.getAttribute("ItemList"), "Lastname"));
		assertEquals("Alpha,Alps", names(run("action", "mdupuserlist", "searchby", "Al", "showall", "on").getAttribute("ItemList"), "Lastname"));
	}

	@Test
	public void mdupUserEditGivesDefaultsToPersonWithoutAccess() throws Exception {
		exec("insert into gen_person (personid, cwl, lastname) values (2, 'x', 'Alps')");
		// Person 2 has no mdup_user row, so the edit page gets defaults and a "New MEDICOL user."
		// message, and searchby is passed back on the request.
		HttpServletRequest req = run("action", "mdupuseredit", "id", "2", "searchby", "Al");
		assertEquals("mdupuseredit.jsp", req.getAttribute("forwarded"));
		mdupUser u = (mdupUser) req.getAttribute("User");
		assertEquals("Alps/A/Y/VFMP", u.getLastname() + "/" + u.getYear1() + "/" + u.getActive() + "/" + u.getSite());
		assertTrue(message(req).startsWith("New MEDICOL user."));
		assertEquals("Al", req.getAttribute("searchby"));
	}

	@Test
	public void mdupUserUpdateSavesPersonAccessEmailAndDeletesAccess() throws Exception {
		// Inserting with id -1 creates a gen_person row, an mdup_user row and an MDUPUSER email,
		// then forwards to the list searched by the saved last name.
		HttpServletRequest req = run("action", "mdupuserupdate", "id", "-1", "cwl", "mu", "lastname", "Upton", "year1", "I", "email", "m@x.ca");
		assertEquals("controller?action=mdupuserlist&searchby=Upton", req.getAttribute("forwarded"));
		int id = id("select personid from gen_person");
		assertEquals("I", value("select year1 from mdup_user where personid = " + id));
		assertEquals("m@x.ca|MDUPUSER", value("select emailaddress, name from gen_email join gen_emailtype using (emailtypeid) where personid = " + id));
		// Deleting removes only the mdup_user row; the gen_person row keeps its cwl.
		run("action", "mdupuserupdate", "task", "delete", "id", "" + id, "searchby", "Up");
		assertNull(value("select * from mdup_user"));
		assertEquals("mu", value("select cwl from gen_person"));
	}

	@Test
	public void mdupUserSaveKeepsOtherEmailsAndShowsItsOwn() throws Exception {
		// Person 3 already has an MDUPSTUD address. Saving a user email must add a separate
		// MDUPUSER row, and the edit page must return that address.
		exec("insert into gen_person (personid, cwl, lastname) values (3, 's', 'Stu')",
				"insert into gen_email (personid, emailtypeid, emailaddress) select 3, emailtypeid, 'stud@x.ca' from gen_emailtype where name = 'MDUPSTUD'");
		run("action", "mdupuserupdate", "id", "3", "cwl", "s", "lastname", "Stu", "email", "user@x.ca");
		assertEquals(Arrays.asList("MDUPSTUD|stud@x.ca", "MDUPUSER|user@x.ca"), rows("select name, emailaddress from gen_email join gen_emailtype using (emailtypeid) order by 1"));
		assertEquals("user@x.ca", ((mdupUser) run("action", "mdupuseredit", "id", "3").getAttribute("User")).getEmail());
	}

	// ---- MDUP students

	@Test
	public void mdupStudentUpdateInsertsPersonAndStudent() throws Exception {
		// Inserting a student creates gen_person and mdup_student rows under one personid and puts
		// the student on the request as "User".
		HttpServletRequest req = run("action", "mdupstudentupdate", "id", "-1", "cwl", "st", "lastname", "Dent", "gradyear", "2017", "program", "MD");
		assertEquals("controller?action=mdupstudentlist&search=zzzzz", req.getAttribute("forwarded"));
		int id = id("select personid from gen_person where cwl = 'st'");
		assertEquals(id, ((mdupStudent) req.getAttribute("User")).getPersonid());
		assertEquals("2017|MD", value("select gradyear, program from mdup_student where personid = " + id));
		// Updating by that id changes both tables: the last name in gen_person and gradyear in
		// mdup_student.
		run("action", "mdupstudentupdate", "id", "" + id, "cwl", "st", "lastname", "Dentist", "gradyear", "2018");
		assertEquals("Dentist|2018", value("select lastname, gradyear from gen_person join mdup_student using (personid)"));
	}

	@Test
	public void mdupStudentDeleteRemovesOnlyTheStudent() throws Exception {
		// A medicolusers row with the same number 7 checks that deleting the student leaves a
		// Medicol user with an equal id untouched.
		exec("insert into gen_person (personid, cwl) values (7, 'st')", "insert into mdup_student (personid) values (7)",
				"insert into medicolusers (id, cwl) values (7, 'm')");
		HttpServletRequest req = run("action", "mdupstudentupdate", "task", "delete", "id", "7");
		assertEquals("Deleted: mdupStudent", message(req));
		assertNull(value("select personid from mdup_student"));
		assertEquals("m", value("select cwl from medicolusers where id = 7"));
	}

	@Test
	public void mdupStudentListAndEditReadPersonStudentAndEmails() throws Exception {
		// Person 7 gets one address for each email type whose name starts with MDUPSTUD, each
		// built from its type name. The search "Stu" finds person 7 only.
		exec("insert into gen_person (personid, cwl, firstname, lastname) values (7, 'st', 'Stu', 'Dent'), (8, 'o', 'O', 'Other')",
				"insert into mdup_student (personid, gradyear) values (7, '2017'), (8, '2018')",
				"insert into gen_email (personid, emailtypeid, emailaddress) select 7, emailtypeid, concat(name, '@x.ca') from gen_emailtype where name like 'MDUPSTUD%'");
		HttpServletRequest req = run("action", "mdupstudentlist", "search", "Stu");
		assertEquals("mdupstudentlist.jsp", req.getAttribute("forwarded"));
		assertEquals("Dent", names(req.getAttribute("ItemList"), "Lastname"));
		req = run("action", "mdupstudentedit", "id", "7");
		assertEquals("mdupstudentedit.jsp", req.getAttribute("forwarded"));
		mdupStudent s = (mdupStudent) req.getAttribute("User");
		// The edit page reads gradyear from mdup_student, email from the MDUPSTUD address and
		// altemail from the MDUPSTUD2 address.
		assertEquals("2017 MDUPSTUD@x.ca MDUPSTUD2@x.ca", s.getGradyear() + " " + s.getEmail() + " " + s.getAltemail());
	}
}
