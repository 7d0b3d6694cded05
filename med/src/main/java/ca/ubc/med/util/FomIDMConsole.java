/*
 * Command-line entry point that picks an action from the first argument, ignoring case. input
 * passes a file name and optional defaults to UpdateStudentsFromCSV.process, add runs AddStudent
 * with five values, and output runs ExportGroupLists. Any other command, or missing arguments,
 * prints the usage text.
 */
package ca.ubc.med.util;

/**
 * Console for generating CSV group import files,
 * and for adding new students to the database.
 *
 */
public class FomIDMConsole {

	
	final static String DEFAULT_GRADYEAR = "2017";
	final static String DEFAULT_SITE = "VFMP";
	final static String DEFAULT_PROG = "MD";
	
    public static void main( String[] args ) {

    	String version = "0.52";
    	
		System.out.println ( "FomIDMConsole " + version + "\n\n" + args.length);
		
		if (args.length < 1){
			help();
			System.exit(0);
		}
		
		if (args[0].equalsIgnoreCase("input")) {
			// we want to import ...
			UpdateStudentsFromCSV U = new UpdateStudentsFromCSV();
			// Missing trailing arguments are filled with defaults from the right: "input f.csv X"
			// calls process(f.csv, X, DEFAULT_SITE, DEFAULT_PROG).
			if (args.length > 4)
				U.process(args[1],args[2],args[3],args[4]);
			else if (args.length > 3)
				U.process(args[1],args[2],args[3], DEFAULT_PROG);
			else if (args.length > 2)
				U.process(args[1],args[2],DEFAULT_SITE, DEFAULT_PROG);
			else if (args.length > 1)
				U.process(args[1],DEFAULT_GRADYEAR,DEFAULT_SITE,DEFAULT_PROG);
			else
				help();
		}
		else if (args[0].equalsIgnoreCase("add")) {
			// we want to add
			AddStudent A = new AddStudent();
			// Six arguments means the command plus studentid, gradyear, site, program and medyear,
			// in that order; any other count prints usage and exits with status 0.
			if (args.length != 6) {
				help();
				System.exit(0);
			}
			 A.process(args[1], args[2], args[3], args[4], args[5]);
		}
		else if (args[0].equalsIgnoreCase("output")) {
			// we want to export ...			 
			ExportGroupLists E = new ExportGroupLists();			  
			E.process();
		}
		else
			help();
		
    }
    
    public static void help() {
		System.out.println("Usage:");
		System.out.println("   FomIDMConsole input <GroupBuilderExportFile> [default-gradyear(2017)] [default-site(VFMP)] [default-prog(MD)]");
		System.out.println("   FomIDMConsole add studentid gradyear site program year (all required)");
		System.out.println("   FomIDMConsole output");
    }
}
