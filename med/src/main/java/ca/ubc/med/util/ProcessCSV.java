/*
 * Applies a CSV file as updates to existing rows of a table. The header line names the columns,
 * and the key column identifies the row for each data line. For each line, the matching row is
 * fetched through an updatable result set, and any non-empty value that differs is written. Rows
 * that are not found are reported and never inserted. All changes commit once at the end, and
 * process returns true only after that commit.
 */
package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class ProcessCSV {

    public static void main( String[] args )
    {
    	ProcessCSV P = new ProcessCSV();
    	// With fewer than three arguments, the table defaults to dbo.MedicolStudents and the key
    	// to StudentID; args[0], the file name, is always required.
    	if (args.length >2)
    		P.process(args[0],args[1],args[2]);
    	else
    		P.process(args[0],"dbo.MedicolStudents", "StudentID");
    }

    public boolean process(String filename, String tablename, String key) {
		boolean retval = false;
		Connection conn = null;
		
		// Read in CSV file; the stream is closed on every path
		try (FileInputStream fstream = new FileInputStream(filename)) {
		  
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String strLine;
			
			// get first line

			if ((strLine = br.readLine()) != null)   {
				// # of columns
			  
				StringTokenizer st = new StringTokenizer(strLine,",");
			  
				// StringTokenizer skips empty tokens, so an empty header field does not count as a
				// column, unlike the split used for data lines.
				int numcolumns = st.countTokens();
				String[] columns = new String[numcolumns]; 
			  
				// get column names
			  
				int k = 0;
				int keyindex = -1;
				while (st.hasMoreTokens()) {
					String temp = st.nextToken();
					//remove quotes and white space
					temp = temp.replace("\"","").replace(" ","");
					if (temp.equalsIgnoreCase(key))
						keyindex = k;
					columns[k++] = temp;
				}
			  
				System.out.println("Columns: ");
				for (int j=0; j<k; j++)
					System.out.println(""+j + "  " + columns[j]);

				System.out.println("Key: " + key + " is at index " + keyindex);
			  
				try {
			    
					conn = Jdbc.getConnection("fomidmdb.properties");
					conn.setAutoCommit(false);
				} 
				catch (SQLException e) {
					e.printStackTrace();
					// A connection failure ends the whole JVM rather than returning false.
					System.exit(1);
				}
			  
				while ((strLine = br.readLine()) != null) {
					// get values

					String[] values = new String[numcolumns];
					// split keeps an empty field between two commas, so later values keep their columns
					k = 0;
					// split drops trailing empty fields, so "a,,b," gives three values; slots past
					// the last value stay null and are skipped below.
					for (String temp : strLine.split(",")) {
						//remove quotes
						temp = temp.replace("\"","");
						values[k++] = temp;
					}

					// The table and key names are joined into the SQL text; only the key value is
					// bound.
					PreparedStatement stmt = conn.prepareStatement("SELECT " + tablename + ".* FROM " + tablename 			   
							+ " where " + key + " = ?",
							ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
					stmt.setString(1, values[keyindex]);

					ResultSet RS = stmt.executeQuery();

					if (!RS.next()) {
						System.out.println("Can't find : " + values[keyindex]);
					}
					else {
						// update fields
						boolean changed = false;
						// k is the field count of the current line. Null or empty values are
						// skipped, so blank cells never clear data, and a case-only difference
						// such as abc against ABC changes nothing.
						for (int j=0; j<k; j++)
							if (values[j] != null && values[j].length()>0) {
								// A null database value never equals the CSV value, so it is
								// always overwritten.
								if (!values[j].equalsIgnoreCase(RS.getString(columns[j]))){
									System.out.println("Key=" + values[keyindex] + " Column=" + columns[j] + " Changing " + RS.getString(columns[j]) + " to " + values[j]);
									RS.updateString(columns[j],values[j]);
									changed = true;
								}
							}
						// updateRow runs only when at least one column changed.
						if (changed)
							RS.updateRow();
					}
					RS.close();
					stmt.close();
				}
				conn.commit();
				retval = true;
				in.close();
			}
			else {
				System.out.println("File is blank");
				// A blank file returns false before any connection is opened.
				return false;
			}
		}
		catch (Exception e){
			e.printStackTrace();
			System.err.println("Error: " + e.getMessage());
		}
		finally {
			if (conn != null) { try { conn.close(); } catch (SQLException sqle) {} }
		}

		return retval;
    }
}
