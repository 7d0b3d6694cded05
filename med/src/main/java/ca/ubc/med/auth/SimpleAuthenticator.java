package ca.ubc.med.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the campus sign-in service: it takes the user id from the login form's "userid"
 * parameter and checks no password. An empty or missing id fails.
 */
public class SimpleAuthenticator implements Authenticator {
	private String userid;

	public void init(HttpServletRequest request) {
		userid = request.getParameter("userid");
	}

	public boolean authenticate() {
		return userid != null && userid.trim().length() > 0;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return userid;
	}
}
