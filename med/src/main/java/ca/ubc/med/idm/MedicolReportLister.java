/*
 * Builds reports of MEDICOL users from gen_person joined to mdup_user, chosen by the reporttype
 * parameter. The active and instructors reports run one query and publish a single ItemList with a
 * title. The byyear report runs five queries, one per year column plus common, into numbered
 * attributes and switches the view. In every case each matching personid is loaded in full through
 * an mdupUser helper held in IH. That helper shares the request's pooled connection until it is
 * closed at the end.
 */
package ca.ubc.med.idm;

import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.ItemList;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lists all MDUP users in reports that are determined by the param <i>reporttype</i><br>
 * 
 *
 */
public class MedicolReportLister extends HandlerBase {
	
	/**
	 * Shared by process and ReportByYear; process sets it, with its connection and logger, before
	 * either uses it.
	 */
	ItemHelper IH;
	@Override 
	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response) throws MVCException {
		logger.debug("MedicolReportLister");
		String reporttype = request.getParameter("reporttype");
		String reporttitle = "";
		// No reporttype means the active report.
		if (reporttype == null) reporttype = "active";
		final String sql_init = " SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid ";
		String sql_active = " where active = 'Y'";
		String sql_instructors = "  where ((year1 is not null and year1 <> 'A') OR (year2 is not null and year2 <> 'A') OR (year3 is not null and year3 <> 'A') OR (year4 is not null and year4 <> 'A') OR (common is not null and common <> 'A')) and active = 'Y'";
		String orderby = " order by lastname,firstname";

		Connection conn = null;

		
		try {
			IH = (ItemHelper) Class.forName("ca.ubc.med.idm.data.mdupUserHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException("Error creating UserHelper",e);
		}
		
		Vector<Object> V = new Vector<Object>();
		// Cleared only by byyear, whose lists are already on the request. The prepared statement
		// stays null then, so the shared query step below is skipped.
		boolean simple_report = true;		
		try {
			conn = JNDI.getConnection("FOM");
			if(conn == null) throw new MVCException("Error connecting to database.");
			IH.setConn(conn);IH.setLogger(logger);
			PreparedStatement ps = null;
			if(reporttype.equals("active")) {
				ps = conn.prepareStatement(sql_init + sql_active + orderby);
			    reporttitle = "All Active MEDICOL Users";
			} else if(reporttype.equals("instructors")) {
				ps = conn.prepareStatement(sql_init + sql_instructors + orderby);
			    reporttitle = "MEDICOL Users with write access to at least one course.";
			} else if(reporttype.equals("byyear")) {
				ReportByYear(conn,request);
			    reporttitle = "MEDICOL Maintainers by Year.";
			    simple_report = false;
			} else {
				// Any other value stops the request before any list or title is set.
				throw new MVCException("Unknown report type: " + reporttype);
			}
			if(simple_report) {
				ResultSet rs = ps.executeQuery();
				while(rs.next()) V.add(IH.get(rs.getInt("personid")));
				rs.close(); ps.close();
			}
		} catch(MVCException me) {
			throw new MVCException(me);
		} catch (SQLException e) {
			logger.error("Error reading  database:" +e.getMessage());
			throw new MVCException(e);
		} finally {
			if(conn != null) {
				try {conn.close();} catch (SQLException e) {}
				conn = null;
			}
		}
		
		// Set in every case; for byyear it is an empty list next to the numbered lists.
		request.setAttribute("ItemList", new ItemList(V));
		request.setAttribute("ReportTitle", reporttitle);

	}

	private void ReportByYear(Connection conn, HttpServletRequest request) throws MVCException {
		Vector<Object> V = new Vector<Object>();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid  where active = 'Y' and  year1 in ('I','G') order by lastname,firstname");
			V = new Vector<Object>();
			while(rs.next()) V.add(IH.get(rs.getInt("personid")));
			request.setAttribute("ItemList1", new ItemList(V));
			request.setAttribute("ReportTitle1", "Year One");
			
			// Running a new query on the same Statement closes its previous ResultSet, so only the
			// last one is closed explicitly.
			rs = st.executeQuery("SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid  where active = 'Y' and  year2 in ('I','G') order by  lastname,firstname");
			V = new Vector<Object>();
			while(rs.next()) V.add(IH.get(rs.getInt("personid")));
			request.setAttribute("ItemList2", new ItemList(V));
			request.setAttribute("ReportTitle2", "Year Two");
	
			rs = st.executeQuery("SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid  where active = 'Y' and  year3 in ('I','G')  order by  lastname,firstname");
			V = new Vector<Object>();
			while(rs.next()) V.add(IH.get(rs.getInt("personid")));
			request.setAttribute("ItemList3", new ItemList(V));
			request.setAttribute("ReportTitle3", "Year Three");
			
			rs = st.executeQuery("SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid  where active = 'Y' and  year4 in ('I','G')  order by lastname,firstname");
			V = new Vector<Object>();
			while(rs.next()) V.add(IH.get(rs.getInt("personid")));
			request.setAttribute("ItemList4", new ItemList(V));
			request.setAttribute("ReportTitle4", "Year Four");
			
			rs = st.executeQuery("SELECT * FROM gen_person join mdup_user on gen_person.personid=mdup_user.personid  where active = 'Y' and  common in ('I','G')  order by lastname,firstname");
			V = new Vector<Object>();
			while(rs.next()) V.add(IH.get(rs.getInt("personid")));
			request.setAttribute("ItemListC", new ItemList(V));
			request.setAttribute("ReportTitleC", "Common");
			rs.close();
			st.close();
			
			// Sends this report to its own page instead of the handler's normal view.
			override_dest = "medicoluserreport-year.jsp";
		} catch (MVCException me) {
			throw new MVCException(me);
		} catch (SQLException e) {
			logger.error("Error reading  database:" +e.getMessage());
			throw new MVCException(e);
		}
		
	}
}
