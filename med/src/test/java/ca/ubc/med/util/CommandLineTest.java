/*
 * Tests the command-line tools end to end against the tables dbo.MedicolStudents, dbo.PBLStudents
 * and medicolusers. Each test writes its input as a temporary CSV file, calls a tool's main or
 * process method, then reads rows back through the TestSupport query helpers. Both student tables
 * are emptied before every test, so each test sees only the rows it inserts. Relative paths such
 * as fomidmdb.properties and the group files resolve against the working directory.
 */
package ca.ubc.med.util;

import static ca.ubc.med.TestSupport.*;
import static org.junit.Assert.*;

import ca.ubc.med.idm.ExternalInterface;
import ca.ubc.med.idm.data.mdupUser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The command-line programs, run from the module folder where fomidmdb.properties lies.
 */
public class CommandLineTest {

	@Before
	public void clear() throws Exception {
		// medicolusers is not cleared here, so the test that writes to it deletes its rows first.
		exec("delete from dbo.MedicolStudents", "delete from dbo.PBLStudents");
	}

	/**
	 * Writes each argument as one line of a temporary file that is removed when the JVM exits.
	 * With no arguments the file is empty, which the blank-file test relies on.
	 */
	private static String csv(String... lines) throws Exception {
		File f = File.createTempFile("fomidm", ".csv");
		f.deleteOnExit();
		Files.write(f.toPath(), Arrays.asList(lines));
		return f.getPath();
	}

	private static String student(String id) throws Exception {
		return value("select concat_ws('/', site, GradYear, Program, MedYear) from dbo.MedicolStudents where StudentID = '" + id + "'");
	}

	@Test
	public void inputTakesPblValuesDefaultsAndReplacesGradYear() throws Exception {
		exec("insert into dbo.PBLStudents values ('111', '2018', 'DMD'), ('112', '2019', 'VIMP')",
				"insert into dbo.MedicolStudents values ('333', 'NMP', '2015', 'MD', '3')");
		// With grad year 2016, 111 takes 2018 and DMD from PBLStudents plus the default site VFMP.
		// 112 takes 2019 with VIMP as its site and the default program MD. 222 is in neither table
		// and gets 2016 with both defaults. The existing 333 keeps NMP and MedYear 3 but has its
		// GradYear replaced by 2016.
		FomIDMConsole.main(new String[] { "input", csv("\"StudentID\",\"Name\"", "\"111\",\"A\"", "\"112\",\"B\"", "\"222\",\"C\"", "\"333\",\"D\""), "2016" });
		assertEquals("VFMP/2018/DMD", student("111"));
		assertEquals("VIMP/2019/MD", student("112"));
		assertEquals("VFMP/2016/MD", student("222"));
		assertEquals("NMP/2016/MD/3", student("333"));
	}

	@Test
	public void inputTakesGivenSiteAndProgram() throws Exception {
		// Optional fourth and fifth arguments set site and program. The second call shows that the
		// header may be unquoted, columns may come in any order, a Name may be blank, and a
		// missing program defaults to MD.
		FomIDMConsole.main(new String[] { "input", csv("StudentID", "222"), "2015", "OSITE", "MDPHD" });
		assertEquals("OSITE/2015/MDPHD", student("222"));
		FomIDMConsole.main(new String[] { "input", csv("Name,StudentID", ",223"), "2015", "OSITE" });
		assertEquals("OSITE/2015/MD", student("223"));
	}

	@Test
	public void blankFilesAreRejected() throws Exception {
		String blank = csv();
		// Each processor reports an empty file by returning false.
		assertFalse(new UpdateStudentsFromCSV().process(blank, "2016", "VFMP", "MD"));
		assertFalse(new ProcessCSV().process(blank, "dbo.MedicolStudents", "StudentID"));
		assertFalse(new ProcessCSVAll().process("fomidmdb.properties", blank, "dbo.MedicolStudents", "StudentID"));
	}

	@Test
	public void addTakesPblValuesAndMedYear() throws Exception {
		exec("insert into dbo.PBLStudents values ('111', '2018', 'DMD')");
		// Arguments are id, grad year, site, program and MedYear. For 111, the PBL values 2018 and
		// DMD override the given 2017 and MD, while MedYear 1 is kept.
		FomIDMConsole.main(new String[] { "add", "444", "2017", "VFMP", "MD", "1" });
		FomIDMConsole.main(new String[] { "add", "111", "2017", "VFMP", "MD", "1" });
		assertEquals("VFMP/2017/MD/1", student("444"));
		assertEquals("VFMP/2018/DMD/1", student("111"));
	}

	@Test
	public void outputSetsMedYearAndWritesGroupFiles() throws Exception {
		exec("insert into dbo.MedicolStudents values ('1', 'VFMP', '2017', 'MD', null), ('2', 'VFMP', '2017', 'DMD', null),"
				+ " ('3', 'VFMP', '2016', 'MDPHD', '9'), ('4', 'VFMP', '2013', 'MD', null)");
		String[] files = { "Year1GroupImport.csv", "Year2GroupImport.csv", "Year3GroupImport.csv", "Year4GroupImport.csv", "Year1GroupImport-MED.csv",
				"Year2GroupImport-MED.csv", "Year1GroupImport-DMD.csv", "Year2GroupImport-DMD.csv", "StudentAlumni.csv" };
		try {
			// Students 1 and 2 are expected in the Year 1 file. Student 1 (MD) also goes to the
			// MED file, student 2 (DMD) goes to the DMD file under "Dentistry", and student 4
			// (2013) goes to alumni. Student 3 keeps MedYear 9, and Year 2 holds only the header.
			FomIDMConsole.main(new String[] { "output" });
			assertEquals("VFMP/2016/MDPHD/9", student("3"));
			String header = "\"Group\",\"Name\",\"Username\",\"GroupSet\"";
			assertEquals(Arrays.asList(header, "\"Year 1\",\"\",\"1\",\"\"", "\"Year 1\",\"\",\"2\",\"\""), Files.readAllLines(new File(files[0]).toPath()));
			assertEquals(Arrays.asList(header), Files.readAllLines(new File(files[1]).toPath()));
			assertEquals(Arrays.asList(header, "\"Year 1\",\"\",\"1\",\"\""), Files.readAllLines(new File(files[4]).toPath()));
			assertEquals(Arrays.asList(header, "\"Dentistry\",\"\",\"2\",\"\""), Files.readAllLines(new File(files[6]).toPath()));
			assertEquals(Arrays.asList(header, "\"Alumni\",\"\",\"4\",\"\""), Files.readAllLines(new File(files[8]).toPath()));
		} finally {
			// The group files land in the working directory, so they are removed even when an
			// assertion fails.
			for (String f : files) new File(f).delete();
		}
	}

	@Test
	public void processCSVChangesOnlyDifferingFieldsOfKnownRows() throws Exception {
		exec("insert into dbo.MedicolStudents values ('1', 'VFMP', '2017', 'MD', '1')");
		// Only row 1's site changes. The blank GradYear leaves 2017 in place, and the unknown id 9
		// is not inserted. With no table argument, the update goes to dbo.MedicolStudents.
		ProcessCSV.main(new String[] { csv("\"StudentID\",\"site\",\"GradYear\",\"MedYear\"", "\"1\",\"NMP\",\"\",\"1\"", "\"9\",\"X\",\"2000\",\"1\"") });
		assertEquals("NMP/2017/MD/1", student("1"));
		assertNull(student("9"));
		ProcessCSV.main(new String[] { csv("StudentID,site,GradYear,MedYear", "1,VFMP,,2"), "dbo.MedicolStudents" });
		assertEquals("VFMP/2017/MD/2", student("1"));
	}

	@Test
	public void processCSVAllInsertsAndUpdates() throws Exception {
		exec("insert into dbo.MedicolStudents values ('1', 'VFMP', '2017', 'MD', '1')");
		// Row 1 is updated and row 2 is inserted. The text NULL and empty fields become SQL null,
		// and quotes and surrounding spaces are trimmed.
		ProcessCSVAll.main(new String[] { "fomidmdb.properties", csv("StudentID,site,GradYear,Program,MedYear", "1,NMP,2016,MD,NULL", "\"2\", VFMP ,2015,,3") ,
				"dbo.MedicolStudents", "StudentID" });
		assertEquals(Arrays.asList("1|NMP|2016|MD|null", "2|VFMP|2015|null|3"), rows("select * from dbo.MedicolStudents order by 1"));
		// A quoted comma stays inside the value, and missing trailing fields are stored as null.
		ProcessCSVAll.main(new String[] { "fomidmdb.properties", csv("StudentID,site,GradYear,Program,MedYear", "3,\"x,y\",2014"), "dbo.MedicolStudents", "StudentID" });
		assertEquals("3|x,y|2014|null|null", value("select * from dbo.MedicolStudents where StudentID = '3'"));
		exec("delete from medicolusers");
		// With cwl as the key, both rows are inserted, whether their id is the text NULL or empty.
		ProcessCSVAll.main(new String[] { "fomidmdb.properties", csv("id,puid,cwl", "NULL,P1,c1", ",P2,c2"), "medicolusers", "cwl" });
		assertEquals(Arrays.asList("P1|c1", "P2|c2"), rows("select puid, cwl from medicolusers order by 2"));
	}

	@Test
	public void processCSVAllWithoutKeyColumnStoresNothing() throws Exception {
		// The file has no StudentID key column, so no row is stored.
		new ProcessCSVAll().process("fomidmdb.properties", csv("site,GradYear", "NMP,2016"), "dbo.MedicolStudents", "StudentID");
		assertEquals(Arrays.asList(), rows("select * from dbo.MedicolStudents"));
	}

	@Test
	public void writeCSVQuotesTrimsDropsCommasAndBlanksNulls() throws Exception {
		exec("insert into dbo.MedicolStudents values ('1', ' a,b ', 'null', null, '1')");
		File out = File.createTempFile("fomidm", ".csv");
		out.deleteOnExit();
		// Expected output: quoted headers, ' a,b ' trimmed with its comma turned into a space, and
		// both the string 'null' and SQL null written as empty.
		WriteCSV.main(new String[] { "fomidmdb.properties", "dbo.MedicolStudents", out.getPath() });
		assertEquals(Arrays.asList("\"StudentID\",\"site\",\"GradYear\",\"Program\",\"MedYear\"", "\"1\",\"a b\",\"\",\"\",\"1\""), Files.readAllLines(out.toPath()));
	}

	@Test
	public void showVersionJoinsThirdAndSecondLine() throws Exception {
		// The expected text is the third line followed by the second line with its leading '#'
		// removed. A missing file gives only "version: ".
		assertEquals("Build 1.4", ShowVersion.show(csv("x", "#1.4", "Build ")));
		assertEquals("version: ", ShowVersion.show("no-such-file"));
	}

	@Test
	public void externalInterfaceGivesFixedAccessAndCourses() {
		ExternalInterface ei = new ExternalInterface();
		mdupUser u = ei.getMdupUser("bob", null);
		// The four year values and the common value of a user fetched with a null second argument
		// must join to this fixed string.
		assertEquals("IAIAA", u.getYear1() + u.getYear2() + u.getYear3() + u.getYear4() + u.getCommon());
		assertEquals("mdupUser", u.toString());
		assertEquals("5,WS.UBC.FOM.MEDCOM,Common", ei.getCourseInfo()[4]);
	}
}
