package ca.ubc.med.mvc;

import ca.ubc.med.idm.Util;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Front controller: runs the handler of controller?action=X for a logged-in session and forwards
 * to its page, X.jsp, or to the handler's override_dest.
 */
public abstract class SessionController extends HttpServlet {
	protected String APPLICATION_NAME;
	// action name to handler class, from APPLICATION_NAME.properties
	private HashMap<String,String> actions;
	private Logger log = Logger.getLogger("FoM-IDM Controller");

	protected abstract void localInit();

	public void init() throws ServletException {
		localInit();
		actions = Util.getProperties(APPLICATION_NAME + ".properties");
		log.info("Starting " + APPLICATION_NAME + " with " + actions.size() + " settings");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		// Login stores its record under the session's own id.
		if(session.getAttribute(session.getId()) == null) {
			response.sendRedirect("login.jsp");
			return;
		}
		String action = request.getParameter("action");
		String handlerClass = (action == null ? null : actions.get(action));
		if(handlerClass == null) {
			Util.showError(request, response, "Unknown action: " + action);
			return;
		}
		HandlerBase handler;
		try {
			handler = (HandlerBase) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ServletException("Handler " + handlerClass + " could not be created", e);
		}
		handler.logger = Logger.getLogger(handlerClass);
		// An Info already on the request (a forward after a save) keeps its message.
		Object info = request.getAttribute("Info");
		handler.info = (info instanceof Info ? (Info) info : new Info());
		try {
			handler.process(getServletContext(), request, response);
		} catch (MVCException e) {
			log.error(action + ": " + e.getMessage());
			Util.showError(request, response, e.getMessage());
			return;
		}
		request.setAttribute("Info", handler.info);
		String dest = (handler.override_dest != null ? handler.override_dest : action + ".jsp");
		request.getRequestDispatcher(dest).forward(request, response);
	}
}
