/*
 * Prepares the edit form for one MDUP user. It parses the id parameter and puts a default-filled
 * mdupUser on the request. For any id other than -1, it replaces that user with the person loaded
 * through mdupUserHelper. A loaded person whose year1 is null gets the initNew defaults on top of
 * the loaded fields, along with an info message.
 */
package ca.ubc.med.idm;

import ca.ubc.med.idm.data.mdupUser;
import ca.ubc.med.mvc.HandlerBase;
import ca.ubc.med.mvc.ItemHelper;
import ca.ubc.med.mvc.MVCException;
import ca.ubc.med.sql.JNDI;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class mdupUserLookup extends HandlerBase {

	public void process(ServletContext sc, HttpServletRequest request, HttpServletResponse response)throws MVCException{
		logger.debug("mdupUserLookup");
		logger.debug("Searchby=" + request.getParameter("searchby"));
		request.setAttribute("searchby", request.getParameter("searchby"));
        Connection conn = null;
		int id;
        try {
            // Integer.parseInt also throws NumberFormatException for a missing id, so both cases
            // give the same MVCException.
            id = Integer.parseInt(request.getParameter("id"));
        } catch (NumberFormatException nfe) {
            throw new MVCException("User ID must be provided.", nfe);
        }
        
		ItemHelper personHelper;  
		try {						
			personHelper = (ItemHelper) Class.forName("ca.ubc.med.idm.data.mdupUserHelper").newInstance();
		} catch (Exception e) {
			throw new MVCException(e);
		}		

		mdupUser U = new mdupUser();

		initNew(U);
		request.setAttribute("User", U);
		
		// An id of -1 leaves the default-filled new user on the request.
		if(id!=-1) {
			try {  //open DB
	        	conn = JNDI.getConnection("FOM");
	        	if(conn == null) 
	                throw new MVCException("Error connecting to database.");
	        	        	
	        	personHelper.setConn(conn);
	        	
	        	U = (mdupUser) personHelper.get(id);
	
	         
	            // A personid of -1 is taken to mean that no person was found for this id.
	            if(U.getPersonid()== -1) //did it load a user?
	            	throw new MVCException("ID(" + id + ") does not exist.");
	            
	            // initNew overwrites only the year, common, active and site fields, so the loaded
	            // name and identity fields stay on U.
	            if(U.getYear1() == null){ //did it load a medicol user? if not then load defaults
	            	initNew(U);
	            	info.setMessage("New MEDICOL user. Fill in appropriate areas and click Save. Default access created.");
	            }
	            
            	logger.debug(U.toString());
	        }
	        catch(MVCException e)
	        {
	            throw new MVCException(e);
	        }
	        finally{
	            if(conn != null)
	            {
	                try {
	                    conn.close();
	                }
	                catch(SQLException ignore) { }
	                conn = null;
	            }
	        }		
		
			request.setAttribute("User", U);
		}
	}
    
	/**
	 * Sets the year1 to year4, common, active and site fields to the values a new user starts
	 * with.
	 */
	private void initNew(mdupUser U) {
		//add defaults		
		U.setYear1("A");
		U.setYear2("A");
		U.setYear3("A");
		U.setYear4("A");
		U.setCommon("A");
		U.setActive("Y");
		U.setSite("VFMP");
	}

}
