package ca.ubc.med.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * Authenticates the user of a login request.
 */
public interface Authenticator {
	public void init(HttpServletRequest request);

	public boolean authenticate();

	public String getUserid();

	public String getUsername();
}
