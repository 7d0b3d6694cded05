package ca.ubc.med.mvc;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * ItemHelper2 
 * Handles Item Retrieval.
 */
public abstract class ItemHelper2 {
	public Connection conn;
	public String message = null;
	public String localid = null;
	public HttpServletRequest request;

	protected Logger logger;
	
	// info specific to subclass of itemHelper
	protected Info info;

	/**
	 * Abstract Get method.
	 */
	public abstract Object get(String index) throws MVCException;
	/**
	 * Abstract Get method.
	 */
	public abstract Object get(int index) throws MVCException;
	
	/**
	 * Abstract Save method.
	 */
	public abstract Object save(Object O) throws MVCException;

	/**
	 * Abstract Delete method.
	 */
	public abstract void delete(String index) throws MVCException;
	/**
	 * Abstract Delete method.
	 */
	public abstract void delete(int index) throws MVCException;

	/**
	 * Set connection method.
	 */
	public void setConn(Connection c) {
		this.conn = c;
	}
	/**
	 * Get last message
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * Get last id
	 */
	public String getId() {
		return this.localid;
	}
	/**
	 * Set Request
	 */
	public void setRequest(HttpServletRequest r) {
		this.request = r;
	}
	/**
	 * Set Log4j Logger
	 */
	public void setLogger(Logger l) {
		this.logger = l;
	}
	/**
	 * Set Info
	 */
	public void setInfo(Info i) {
		info = i;
	}
}
