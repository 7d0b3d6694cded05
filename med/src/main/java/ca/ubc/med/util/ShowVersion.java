/*
 * Reads the named file to its end and builds a version string from its second and third lines: the
 * third line followed by the second line without its first character. For example, a second line
 * "#2" and a third line "v" give "v2". On an IOException the stack trace is printed and the
 * starting text "version: " is returned.
 */
package ca.ubc.med.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ShowVersion {

    public static String show (String application) {
        String thisLine;
        String version="version: ";
        int lineno=0;
        String secondline="", thirdline="";
        
        // The file is closed on every path
        try (FileReader fr = new FileReader(application))
            {
                BufferedReader br = new BufferedReader(fr);

                while ((thisLine = br.readLine()) != null) {
                    switch (lineno) {
                    case 1: secondline=thisLine;
                        break;
                    case 2: thirdline=thisLine;
                        break;
                    }
                    
                    lineno++;
                }
                version=thirdline+secondline.substring(1);               
                br.close();
                fr.close();
            } 
        catch (IOException e) 
            {
                e.printStackTrace();
            }
        return version;
    }
}
