/*
 * Reads a CSV file of students, whose header must name a studentid column, and adds or updates one
 * dbo.MedicolStudents row for each data line. A new student takes site and gradyear from
 * dbo.PBLStudents when a row is found there, with the default arguments filling whatever is still
 * null. An existing student gets GradYear set from the default gradyear. Auto-commit is off and
 * the only commit follows the last line, so an error partway through skips the commit for the
 * whole file.
 */
package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class UpdateStudentsFromCSV {

    /**
     * Set again at the start of every process call, so the logger exists only once process has
     * run.
     */
    protected Logger log;

    /**
     * Returns true only after every line is handled and committed; returns false for a blank file,
     * a failed header read, or an SQL or IO error during processing.
     */
    public boolean process(String filename, String default_gradyear, String default_site, String default_program) {
        boolean retval = false;
        Connection conn=null;
        // Initialize logger
        log = Logger.getLogger("UpdateStudents");

        log.info("Processing file: "+filename);
        log.info("Default gradyear: "+default_gradyear+"\nDefault Site: "+default_site+
                 "\nDefault Program: "+default_program);

        // Open file
        BufferedReader br=null;
        DataInputStream in=null;
        try {
            // Open the file
            FileInputStream fstream = new FileInputStream(filename);
            // Get the object of DataInputStream
            in = new DataInputStream(fstream);
            br = new BufferedReader(new InputStreamReader(in));
        } catch (Exception e) {
            log.error("Error Opening file:"+e.getMessage());
            e.printStackTrace();
            // A file that cannot be opened stops the JVM with exit status 1.
            System.exit(1);
        }
        String strLine=null;
        // Headers are matched to this name case-insensitively, after quotes and spaces are
        // removed; if no header matches, keyindex stays -1.
        String key = "studentid";

        // Parse the first line, figure out what fields we have
        try {
            if ((strLine = br.readLine()) == null) {
                log.error("File is blank");
                in.close();
                return false;
            }
        }
        catch (IOException e) {
            log.error("Error reading file:"+e.getMessage());
            e.printStackTrace();
            return false;
        }
        // StringTokenizer skips empty tokens, so a header such as "a,,b" counts two columns, while
        // the data lines are cut with split, which keeps the empty middle field.
        StringTokenizer st = new StringTokenizer(strLine, ",");
        int numcolumns = st.countTokens();
        String[] columns=new String[numcolumns];
        int k=0;
        int keyindex=-1;
        
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            temp=temp.replace("\"", "").replace(" ","");
            if (temp.equalsIgnoreCase(key)) keyindex=k;
            columns[k++]=temp;
        }
        log.debug("Columns: ");
        // The column list goes to standard output, not to the log.
        for (int j=0; j < k; j++) System.out.println(""+j+"  "+columns[j]);
        log.debug("Key: "+key+" is at index "+keyindex);

        // Now open connection to database and process!
        try {
            // The database settings come from a fixed properties name rather than from an
            // argument.
            conn=Jdbc.getConnection("fomidmdb.properties");
            conn.setAutoCommit(false);
            
            int newusers=0, existingusers=0;
            // Process Lines
            while ((strLine = br.readLine()) != null) {
                // Is this an existing entry?
                boolean insert=false;
                // The array is sized from the header. split drops trailing empty fields, so a line
                // "1,2," fills only two slots and the rest stay null. A comma inside quotes still
                // splits the field.
                String[] values = new String[numcolumns];
                String site=null;
                String gradyear=null;
                String program="MD";
                if (default_program != null) program = default_program;
            
                // Values from line:
                // split keeps an empty field between two commas, so values keep their columns
                k=0;
                for (String temp : strLine.split(",")) {
                    values[k++] = temp.replace("\"","");
                }
                // The result set is scrollable and updatable, so the same cursor can either update
                // the matching row or insert a new one.
                PreparedStatement stmt = conn.prepareStatement("SELECT dbo.MedicolStudents.* FROM dbo.MedicolStudents where "+key+" = ?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                stmt.setString(1, values[keyindex]);
                ResultSet RS = stmt.executeQuery();
                // No row matches, so a new row is built in the insert row, starting with the key
                // value as StudentID.
                if (!RS.next()) {
                    RS.moveToInsertRow();
                    RS.updateString("StudentID",values[keyindex]);
                    insert=true;
                    // Grab student information from PBL database
                    PreparedStatement ps = conn.prepareStatement("select * from dbo.PBLStudents where StudentID = ?");
                    ps.setString(1,values[keyindex]);
                    ResultSet rs= ps.executeQuery();
                    
                    // Only the first matching dbo.PBLStudents row is used.
                    if (rs.next()) {
                        log.debug("Getting values from PBL database for new record");
                        gradyear=rs.getString("gradyear");
                        String temp=rs.getString("site");
                        if (temp != null) {
                            // A site of "DMD" is stored as site "VFMP" with program "DMD"; any
                            // other non-null site is copied unchanged and the program stays at its
                            // default.
                            if (temp.equals("DMD")) {
                                site="VFMP";
                                program = "DMD";
                            } else  site=temp;
                        }
                    }
                    // The defaults fill only values that the dbo.PBLStudents lookup left null.
                    if (site==null) site=default_site;
                    if (gradyear==null) gradyear=default_gradyear;

                    RS.updateString("site",site);
                    RS.updateString("GradYear",gradyear);
                    RS.updateString("Program",program);
                    rs.close();
                    ps.close();
                } else {
                    // The stored GradYear is kept in gradyear so the log line shows the old value
                    // next to the default.
                    gradyear=RS.getString("GradYear");
                    if (gradyear == null || gradyear != default_gradyear) {
                        RS.updateString("GradYear",default_gradyear);
                    }
                }
                // insertRow writes the new row and updateRow writes the changed one; the counters
                // feed the summary logged at the end.
                if (insert) {
                    RS.insertRow();
                    log.info(values[keyindex]+" new record. gradyear="+gradyear+" site="+site+" program="+program);
                    newusers++;
                } else {
                    RS.updateRow();
                    log.info(values[keyindex]+" exists. Gradyear old/new ("+gradyear+"/"+default_gradyear+")");
                    existingusers++;
                }
                RS.close();
                stmt.close();
            }
            log.info("Finished processing: Existing: "+existingusers+" New: "+newusers);
            // The single commit covers every line in the file.
            conn.commit();
            retval = true;
        } catch (SQLException e) {
            System.err.println("Error: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            System.err.println("Error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null) { try { conn.close(); } catch (SQLException sqle) {} }
            // The input stream is closed here on the paths that reach this try.
            try { in.close(); } catch (IOException ioe) {}
            }
        return retval;
    }
}
