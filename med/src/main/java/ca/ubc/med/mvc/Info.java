/*
 * Carries the per-request message and flags for the pages. After login, the request's Info holds
 * the username and the admin and edit flags, and handlers put their result message here. toString
 * prints all four values on one line.
 */
package ca.ubc.med.mvc;

/**
 * Per-request information for the pages, put on the request as "Info".
 */
public class Info {
	private String message;
	private String username;
	/**
	 * Both flags start false, so an Info that the controller creates for a request without one
	 * grants neither flag.
	 */
	private boolean admin = false;
	private boolean edit = false;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	@Override
	public String toString() {
		return "Info: username=" + username + " admin=" + admin + " edit=" + edit + " message=" + message;
	}
}
