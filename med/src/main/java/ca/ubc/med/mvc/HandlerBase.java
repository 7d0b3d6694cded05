package ca.ubc.med.mvc;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Base of the handlers that SessionController runs for an action.
 */
public abstract class HandlerBase {
	protected Logger logger;
	// request information for the pages
	protected Info info;
	// where to go instead of the action's own page
	protected String override_dest = null;

	public abstract void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException;
}
