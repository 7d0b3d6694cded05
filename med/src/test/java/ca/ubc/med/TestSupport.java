/*
 * Gives the tests a real database and mocked servlet objects. The static block makes every new
 * InitialContext use Factory, whose mock Context answers the jdbc/FOM lookup with a MariaDB data
 * source. As a result, JNDI.getConnection works without a container. exec and rows open their own
 * driver connections to seed and check tables. request builds a mocked request whose parameters,
 * attributes, session and dispatchers are kept in plain maps.
 */
package ca.ubc.med;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * The test database (fomidm on localhost, as fomidmdb.properties says), bound as the container's
 * jdbc/FOM, and request mocks.
 */
public class TestSupport {
	public static final String URL = "jdbc:mariadb://localhost:3306/fomidm";

	static {
		// The static block runs when a test first uses TestSupport, which is before the code under
		// test creates an InitialContext.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
	}

	public static class Factory implements InitialContextFactory {
		/**
		 * Each InitialContext gets a fresh mock. Only the exact name java:comp/env/jdbc/FOM is
		 * stubbed; any other lookup returns null from the mock, and JNDI.getConnection then
		 * returns null.
		 */
		public Context getInitialContext(Hashtable<?, ?> env) {
			Context ctx = mock(Context.class);
			try {
				MariaDbDataSource ds = new MariaDbDataSource(URL);
				ds.setUser("fomidm");
				ds.setPassword("fomidm");
				when(ctx.lookup("java:comp/env/jdbc/FOM")).thenReturn(ds);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return ctx;
		}
	}

	public static void exec(String... sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(URL, "fomidm", "fomidm"); Statement st = c.createStatement()) {
			// The statements run in order on one connection in auto-commit mode, so each commits
			// as it runs. A failing statement stops the rest, and the earlier ones stay committed.
			for (String s : sql) st.execute(s);
		}
	}

	/** The rows of a query, each row's columns joined by "|". */
	public static List<String> rows(String sql) throws SQLException {
		List<String> out = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(URL, "fomidm", "fomidm"); ResultSet rs = c.createStatement().executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String row = "";
				// NULL columns print as "null", so a row looks like "jdoe|Dove|null".
				for (int i = 1; i <= n; i++) row += (i > 1 ? "|" : "") + rs.getString(i);
				out.add(row);
			}
		}
		return out;
	}

	public static String value(String sql) throws SQLException {
		List<String> r = rows(sql);
		// Returns null when the query gives no rows; otherwise it returns the first row in the
		// same "|" format, which for a one-column query is the bare value.
		return r.isEmpty() ? null : r.get(0);
	}

	/**
	 * A request with these parameters (name, value, name, value ...; a name may repeat), request
	 * attributes, a session whose login record is present when loggedIn, and dispatchers that
	 * record their path under the attribute "forwarded".
	 */
	public static HttpServletRequest request(boolean loggedIn, String... params) {
		HttpServletRequest req = mock(HttpServletRequest.class);
		Map<String, List<String>> p = new HashMap<String, List<String>>();
		// Parameters are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. A
		// repeated name collects its values in order: getParameter returns the first value and
		// getParameterValues returns all of them.
		for (int i = 0; i < params.length; i += 2) p.computeIfAbsent(params[i], k -> new ArrayList<String>()).add(params[i + 1]);
		Map<String, Object> attrs = new HashMap<String, Object>();
		when(req.getParameter(anyString())).thenAnswer(a -> p.containsKey(a.getArgument(0)) ? p.get(a.getArgument(0)).get(0) : null);
		when(req.getParameterValues(anyString())).thenAnswer(a -> p.containsKey(a.getArgument(0)) ? p.get(a.getArgument(0)).toArray(new String[0]) : null);
		when(req.getAttribute(anyString())).thenAnswer(a -> attrs.get(a.getArgument(0)));
		doAnswer(a -> attrs.put(a.getArgument(0), a.getArgument(1))).when(req).setAttribute(anyString(), any());
		HttpSession session = mock(HttpSession.class);
		Map<String, Object> sattrs = new HashMap<String, Object>();
		// Every session reports the id S1, and the controller looks up the login record under the
		// session id. Putting any object at S1 is therefore enough to count as logged in.
		when(session.getId()).thenReturn("S1");
		when(session.getAttribute(anyString())).thenAnswer(a -> sattrs.get(a.getArgument(0)));
		doAnswer(a -> sattrs.put(a.getArgument(0), a.getArgument(1))).when(session).setAttribute(anyString(), any());
		if (loggedIn) sattrs.put("S1", new Object());
		when(req.getSession()).thenReturn(session);
		// The dispatchers forward nowhere. The mock only records the path, so after a request
		// "forwarded" holds the last page it asked for.
		when(req.getRequestDispatcher(anyString())).thenAnswer(a -> {
			attrs.put("forwarded", a.getArgument(0));
			return mock(RequestDispatcher.class);
		});
		return req;
	}
}
