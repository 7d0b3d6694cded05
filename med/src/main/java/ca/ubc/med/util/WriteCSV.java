/*
 * Writes every row of a database table to a CSV file. main takes a database, a table, an optional
 * file name and an optional fourth argument that turns debug output on. process runs SELECT * on
 * the table and writes a header of quoted column names, then one line of quoted values per row.
 * Values are trimmed, commas in them become spaces, and a null value or the text "null" becomes an
 * empty field. process returns true only after all rows are written and the file is closed.
 */
package ca.ubc.med.util;

import ca.ubc.med.sql.Jdbc;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class WriteCSV {
    private static boolean debug = false;
    public static void main(String[] args) {
        WriteCSV W = new WriteCSV();

        if (args.length >= 2) {
            String filename=null;
            if (args.length > 2) filename=args[2];
            if (args.length > 3) {
                debug=true;
            }
            System.out.println("WriteCSV - Write a database table to a csv file.");
            W.process(args[0], args[1],filename);
        } else {
            System.out.println("Usage: WriteCSV <database> <tablename> {filename} {debug}");
            System.exit(1);
        }
    
    }

    public boolean process(String database, String tablename, String filename) {
        boolean retval = false;
        Connection conn=null;

        // With no file name the table name is used, so table Students goes to Students.csv.
        if (filename == null) filename=tablename+".csv";

        System.out.println("Processing " + tablename + " to "+filename);
        if (debug) System.out.println("Debug on");
        // The file is closed, with what was written, on every path
        try (BufferedWriter fout = new BufferedWriter(new FileWriter(filename))) {
       
            conn=Jdbc.getConnection(database);
            conn.setAutoCommit(false);
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * from "+tablename);
            ResultSetMetaData metadata = rs.getMetaData();
            int numColumns = metadata.getColumnCount();

            // Write out column names
            String comma="";
            // comma starts empty and becomes "," after the first field, so three columns are
            // written as "a","b","c" with no leading comma.
            for (int i = 1; i <= numColumns; i++) {
                fout.write(comma+"\""+metadata.getColumnName(i)+"\"");
                comma=",";
            }
            fout.newLine();

            
            comma="";
            int count =0;
            String temp=null;
            while (rs.next()) {
                for (int i=1; i <= numColumns; i++) {
                    temp=rs.getString(i);
                    // The value is trimmed before its commas are replaced, so "Smith, J " becomes
                    // "Smith  J" with two spaces.
                    if (temp != null) temp = temp.trim().replace(",", " "); // get rid of commas
                    // This test runs after trimming, so a stored "NULL" or " null " is also
                    // written as an empty field.
                    if (temp == null || temp.equalsIgnoreCase("null")) temp="";
                    fout.write(comma+"\""+temp+"\"");
                    comma=",";
                }
                fout.newLine();
                // The separator is reset so the next row does not start with a comma.
                comma="";
                count++;
            }
            rs.close();
            stmt.close();
            fout.flush();
            fout.close();
            System.out.println("Wrote "+count+" records to "+filename);
            retval = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            System.err.println("Error: " + e.getMessage());
        } finally {
            if (conn != null) { try { conn.close(); } catch (SQLException sqle) {} }
        }
        return retval;
    }
}
