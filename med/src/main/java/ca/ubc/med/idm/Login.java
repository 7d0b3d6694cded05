/*
 * Servlet that logs a user in once per session and forwards to the requested page. On the first
 * request it authenticates through a pluggable Authenticator. It then looks the user up in
 * gen_applicationaccess for application MDUP and stores a FomInfo built from the access code in
 * the session. Later requests reuse that FomInfo. Each request then builds an Info with name,
 * admin and edit flags, sets both on the request, and forwards to main.jsp or the forwardto page.
 */
package ca.ubc.med.idm;

import ca.ubc.med.auth.Authenticator;
import ca.ubc.med.mvc.Info;
import ca.ubc.med.sql.JNDI;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class Login extends HttpServlet {
	Authenticator auth;
	Logger log = Logger.getLogger("FoM-IDM Login");
	private String application_name="MDUP";		// Matched against gen_applicationaccess.application
	private String accesstype;

	public void init() throws ServletException {
		// The authenticator class name comes from the application properties and falls back to
		// SimpleAuthenticator when unset.
		HashMap<String,String> props = Util.getProperties();
		String authClass = props.get("authenticator");
		if(authClass == null) {
			authClass = "ca.ubc.med.auth.SimpleAuthenticator";
		}
		log.info("Starting application: " + application_name + ". Using authenticator:" + authClass);
		try {
			auth = (Authenticator) Class.forName(authClass).newInstance();
		} catch (Exception e) {
			throw new ServletException("Authenticator class could not be initialized",e);
		}
	}
    public void doGet(HttpServletRequest request, HttpServletResponse response)	throws ServletException, IOException {
    	// GET is handled exactly like POST.
    	doPost(request,response);
    	return;
    }
    
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		HttpSession session = request.getSession();
		// The session id itself is the attribute key, so the FomInfo stored below is found again
		// within this session.
		FomInfo userinfo = (FomInfo) session.getAttribute(session.getId());
		Info info = new Info();
		if(userinfo == null) {
			// auth and accesstype are shared by every request of this servlet, so one login at a
			// time uses them.
			synchronized(this) {
				auth.init(request);
				log.debug("New login attempt...");
				// Authenticate...
				if(!auth.authenticate()) {
					Util.showError(request,response,"Authentication failed. You do not have access to this application.");
					return;
				}
				if(!authorize(auth.getUserid()) ) {
					Util.showError(request,response, "You are not authorized to access this application");
					return;
				}
				userinfo = new FomInfo(auth.getUserid(), auth.getUsername(), request);
				userinfo.setAccess(accesstype);
			}
			session.setAttribute(session.getId(), userinfo);
			// Six hours, 21600 seconds, of inactivity before the session expires.
			session.setMaxInactiveInterval(60*60*6);
			log.info("Login for " + userinfo.getUserid());
		} else {
			log.info("User already logged in: " + userinfo.getUserid());
		}
		info.setUsername(userinfo.getUsername());
		// Admin needs admin on both sides: access code AA gives true, AW gives false.
		info.setAdmin(userinfo.isStaffadmin() && userinfo.isStudentadmin());
		// Edit needs write or admin for both staff and students: AW gives true, RA gives false
		// because staff only reads.
		info.setEdit((userinfo.isStaffadmin() || userinfo.isStaffwrite()) && (userinfo.isStudentadmin() || userinfo.isStudentwrite()));
		// embedded?
		String temp = request.getParameter("embedded");
		// Only ever switches embedded on; a later request without the parameter leaves an earlier
		// true in place in the session's FomInfo.
		if(temp != null && temp.equalsIgnoreCase("Y")) {
			userinfo.setEmbedded(true);
		}

		log.debug(info.toString()); log.debug(userinfo.toString());
		request.setAttribute("Info", info);
		request.setAttribute("UserInfo", userinfo);
		
		String dest = "main.jsp";
		temp = request.getParameter("forwardto");
		// The forwardto page is used unless isProtectedPath matches it, in which case main.jsp
		// stays.
		if(temp != null && !isProtectedPath(temp)) dest = temp;
		log.debug("Redirecting to: " + dest);
		log.debug("Full Query String: " + request.getQueryString());
		RequestDispatcher rd = request.getRequestDispatcher(dest);
		if(rd == null) throw new ServletException("RequestDispatcher is null!");
		rd.forward(request,response);

		return;
	}
	private boolean isProtectedPath(String path) {
		int q = path.indexOf('?');
		// The query string is cut off, backslashes become slashes and the text is upper-cased. So
		// web-inf\x.jsp?a=1 is tested as WEB-INF/X.JSP and counted protected.
		String p = (q >= 0 ? path.substring(0, q) : path).replace('\\', '/').toUpperCase();
		return p.contains("WEB-INF") || p.contains("META-INF");
	}
	private boolean authorize(String userid) throws ServletException {
		//Authorize against the gen_applicationaccess table for this application
		boolean retval = false;
		log.debug("Checking if user: " + userid + " has access to: " + application_name);
		Connection conn = null;
		try {
			conn = JNDI.getConnection("FOM");
			if(conn == null) { log.error("Error connecting to database."); throw new ServletException("Error connecting to database."); }
			PreparedStatement ps = conn.prepareStatement("select accesstype from gen_applicationaccess a join gen_person p on a.personid = p.personid where a.application = ? and p.cwl = ?");
			ps.setString(1,application_name); ps.setString(2, userid);
			ResultSet rs = ps.executeQuery();
			// Any matching row grants access. The accesstype from the first row is left in the
			// field for doPost to read while it still holds the lock.
			if(rs.next()) { retval = true; accesstype = rs.getString("accesstype"); }
		} catch (SQLException e) {
			throw new ServletException(e);
		}
		finally {
			if(conn != null) {
				try {conn.close();} catch (SQLException e) {}
				conn = null;
			}			
		}
		return retval;
	}
}
