/*
 * Session controller whose local setup sets the application name to fomidm.
 */
package ca.ubc.med.idm;

import ca.ubc.med.mvc.SessionController;

public class Controller extends SessionController {

	@Override
	protected void localInit() {
		APPLICATION_NAME = "fomidm";
	}
}
