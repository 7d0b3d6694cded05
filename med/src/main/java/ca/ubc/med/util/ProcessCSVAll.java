package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;
import ca.ubc.med.sql.TableDescription;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Loads a CSV file into a table, row by row. A line whose key value matches an existing row
 * updates that row; any other line inserts a new row.
 */
public class ProcessCSVAll {
    private static boolean debug = false;
    public static void main(String[] args) {
        ProcessCSVAll P = new ProcessCSVAll();

        // A fifth argument of any value turns on debug output.
        if (args.length >= 4) {
            if (args.length > 4) {
                debug=true;
            }
            P.process(args[0], args[1],args[2],args[3]);
        } else {
            System.out.println("Usage: ProcessCSVAll <database> <filename> <tablename> <key> {debug}");
            System.exit(1);
        }
    
    }

    public boolean process(String database, String filename, String tablename, String key) {
        boolean retval = false;
        Connection conn=null;
        int count=0;

        System.out.println("Processing " + filename + " to "+tablename);
        if (debug) System.out.println("Debug on");
        // Open the file; it is closed on every path
        try (FileInputStream fstream = new FileInputStream(filename)) {
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            // Parse the first line, figure out what fields we have
            if ((strLine = br.readLine()) != null)   {
                // Header names lose their quotes and spaces so they can be matched against key
                // without regard to case and used as column labels. If no header matches key,
                // keyindex stays -1.
                StringTokenizer st = new StringTokenizer(strLine, ",");
                int numcolumns = st.countTokens();
                String temp;
                String[] columns=new String[numcolumns];
                int k=0;
                int keyindex=-1;
                while (st.hasMoreTokens()) {
                    temp = st.nextToken();
                    temp=temp.replace("\"", "").replace(" ","");
                    if (temp.equalsIgnoreCase(key)) keyindex=k;
                    columns[k++]=temp;
                }
                System.out.println("Columns: ");
                for (int j=0; j < k; j++) System.out.println(""+j+"  "+columns[j]);
                System.out.println("Key: "+key+" is at index "+keyindex+". numcolumns="+numcolumns);

                // Establish a connection
                try {
                    conn=Jdbc.getConnection(database);
                    conn.setAutoCommit(false);
                } catch (SQLException e) {
                    e.printStackTrace();
                    System.exit(1);
                }
                TableDescription T = new TableDescription(conn);
                T.show(tablename,1);

                // Process Lines
                while ((strLine = br.readLine()) != null) {

                    // Is this an existing entry?
                    boolean newentry=false;
                    // A comma inside quotes does not split, and a limit of -1 keeps trailing empty
                    // fields, so "a,b," gives three values. The values are then cut or padded with
                    // nulls to the header's numcolumns.
                    String[] values = Arrays.copyOf(strLine.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1), numcolumns);
                    if (debug) System.out.println(strLine);
                    // Sanitize values
                    for (k=0; k < numcolumns; k++) {
                        // Empty fields and the text NULL, in any case, become SQL null. Other
                        // values lose their quotes and surrounding whitespace.
                        if (values[k] == null || values[k].length()==0 || values[k].equalsIgnoreCase("NULL")) values[k]=null;
                        if (values[k] != null) values[k] = values[k].replace("\"","").trim();
                    }
                    // The result set is scrollable and updatable, so one query can either update
                    // the found row or insert through the insert row.
                    PreparedStatement stmt = conn.prepareStatement("SELECT "+tablename+".* FROM "+tablename+" where "+key+" = ?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                    stmt.setString(1, values[keyindex]);
                    ResultSet RS = stmt.executeQuery();
                    ResultSetMetaData metadata = RS.getMetaData();
                    if (!RS.next()) {
                        RS.moveToInsertRow();
                        newentry=true;
                    }
                    // k equals numcolumns after the loop above. Each value is written by header
                    // name, but its type is read from result set position j+1, so the header order
                    // has to follow the table's column order. Only CHAR, VARCHAR, INTEGER and
                    // SMALLINT columns are written. A null value in an integer column is written
                    // as NULL.
                    for (int j=0; j < k; j++) {
                        if (metadata.getColumnType(j+1) == Types.CHAR || metadata.getColumnType(j+1) == Types.VARCHAR) {
                            RS.updateString(columns[j],values[j]);
                        } else if ((metadata.getColumnType(j+1) == Types.INTEGER || metadata.getColumnType(j+1) == Types.SMALLINT)) {
                            if (values[j] == null) RS.updateNull(columns[j]);
                            else RS.updateInt(columns[j],Integer.parseInt(values[j]));
                        }
                    }
                    if (newentry) {
                        RS.insertRow();
                    } else {
                        RS.updateRow();
                    }
                    RS.close();
                    stmt.close();
                    count++;
                    if ((count%100) == 0) System.out.println(""+count);
                    // Each row is committed as soon as it is written, so rows before a failing
                    // line stay stored.
                    conn.commit();
                    
                }
                conn.commit();
                retval = true;
            } else {
                System.out.println("File is blank");
                return false;
            }
            in.close();
        }catch (Exception e){
            e.printStackTrace();
            System.err.println("Error: " + e.getMessage());
        } finally {
            if (conn != null) { try { conn.close(); } catch (SQLException sqle) {} }
        }
        System.out.println("Processed "+count+" records.");
        return retval;
    }
}
