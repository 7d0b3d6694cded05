package ca.ubc.med.idm;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class Util {

	/**
	 * The application's settings, fomidm.properties on the classpath.
	 */
	public static HashMap<String,String> getProperties() {
		return getProperties("fomidm.properties");
	}

	/**
	 * The entries of a properties file on the classpath; empty when it is missing.
	 */
	public static HashMap<String,String> getProperties(String file) {
		HashMap<String,String> map = new HashMap<String,String>();
		Properties props = new Properties();
		try {
			InputStream in = Util.class.getClassLoader().getResourceAsStream(file);
			if(in != null) { props.load(in); in.close(); }
		} catch (IOException e) {
			Logger.getLogger(Util.class).error("Error reading " + file + ": " + e.getMessage());
		}
		for(String key : props.stringPropertyNames()) map.put(key, props.getProperty(key));
		return map;
	}

	/**
	 * Shows the message on the error page.
	 */
	public static void showError(HttpServletRequest request, HttpServletResponse response, String message) throws ServletException, IOException {
		request.setAttribute("ErrorMessage", message);
		request.getRequestDispatcher("error.jsp").forward(request, response);
	}
}
