/*
 * Tests the DM library tools on files in the DM library output format. That format is a series of
 * records of sentence, DM, unit and representation, each closed by a flag line that may be empty,
 * followed by a separator line and two report lines. ReadDM_LibOutput is the common reader:
 * getFormatLines consumes one record for each call, returns null at the separator, and only then
 * has the report values. The other tools are run through their main and checked through the files
 * and streams they write.
 */
package PriteLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.write;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The DM library jobs: running the library and MergeDM (stand-ins in stubs/, on the tests' PATH)
 * and the report tools that read their output.
 */
public class DMToolsTest {
	/**
	 * Two sentences give three records here. The middle record's flag line is "1", and the report
	 * gives the line count and the format-error count.
	 */
	static final String[] firstOutput = {"我買了三本書。", "三本", "本", "quantity=三,unit=本", "",
			"他有兩隻貓和三本書。", "兩隻", "隻", "quantity=兩,unit=隻", "1",
			"他有兩隻貓和三本書。", "三本", "本", "quantity=三,unit=本", "",
			"==========", "# of Line :2", "# of Total format error: 1"};
	static final String[] secondOutput = {"十個人。", "十個", "個", "quantity=十,unit=個", "",
			"==========", "# of Line :1", "# of Total format error: 0"};

	/**
	 * Reads a whole DM library output as the tools do; returns the records and the reader.
	 */
	static int readAll(File file, ReadDM_LibOutput reader) throws Exception {
		// Counts the records with a non-empty DM field and stops at the first null from the
		// reader. This leaves the reader holding the report values for the caller to check.
		BufferedReader brd = new BufferedReader(new FileReader(file));
		String strLine;
		int records = 0;
		while ((strLine = brd.readLine()) != null) {
			// getFormatLines takes the first line of a record and reads the rest from the same
			// reader, so both the line and the reader have to be passed.
			String[] lineformat = reader.getFormatLines(strLine, brd);
			if (lineformat == null)
				break;
			if (!lineformat[DM_Lib_LineFormat.FM_DM].equals(""))
				records++;
		}
		brd.close();
		return records;
	}

	@Test
	public void readerReturnsRecordsThenTheReport() throws Exception {
		write("dm_read.txt", "UTF-8", firstOutput);
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		BufferedReader brd = new BufferedReader(new FileReader("dm_read.txt"));
		assertEquals(list("我買了三本書。", "三本", "本", "quantity=三,unit=本"),
				Arrays.asList(reader.getFormatLines(brd.readLine(), brd)));
		// Until the separator has been read, the error count is -1 and the name is null.
		assertEquals(-1, reader.getErrorCount());
		assertNull(reader.getName());
		assertEquals("兩隻", reader.getFormatLines(brd.readLine(), brd)[1]);
		assertEquals("三本", reader.getFormatLines(brd.readLine(), brd)[1]);
		// The fourth call meets the separator and returns null. Only then do the name ("2", the
		// line count), the error count and the three counted sentences become available.
		assertNull(reader.getFormatLines(brd.readLine(), brd));
		brd.close();
		assertEquals("2", reader.getName());
		assertEquals(1, reader.getErrorCount());
		assertEquals(3, reader.getSetenceCount());

		// a record of more than four lines keeps its first four and reading goes on
		write("dm_long.txt", "UTF-8", "句。", "三本", "本", "quantity=三", "多一", "多二", "", "十個人。", "十個", "個", "x", "");
		brd = new BufferedReader(new FileReader("dm_long.txt"));
		reader = new ReadDM_LibOutput();
		assertEquals(list("句。", "三本", "本", "quantity=三"), Arrays.asList(reader.getFormatLines(brd.readLine(), brd)));
		assertEquals("十個", reader.getFormatLines(brd.readLine(), brd)[1]);
		brd.close();
	}

	@Test
	public void runDMLibWritesOneOutputPerFile() throws Exception {
		write("dmlib_in/a.txt", "UTF-8", "我買了三本書和2枝筆。", "今天很好。");
		write("dmlib_in/b.txt", "UTF-8", "十個人剩下三");
		// The empty folder sub sits among the inputs, and the output holds only a.txt and b.txt,
		// so folders are not turned into outputs.
		new File("dmlib_in/sub").mkdirs();
		new File("dmlib_out").mkdirs();
		RunDM_Lib.main(new String[] {"dmlib_in", "dmlib_out"});
		assertEquals(new HashSet<String>(list("a.txt", "b.txt")), new HashSet<String>(Arrays.asList(new File("dmlib_out").list())));
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		assertEquals(2, readAll(new File("dmlib_out/a.txt"), reader));
		assertTrue(reader.isEnd());
		assertEquals("2", reader.getName());
		reader = new ReadDM_LibOutput();
		assertEquals(1, readAll(new File("dmlib_out/b.txt"), reader));
		assertEquals(1, reader.getErrorCount());
	}

	@Test
	public void runMergeDMWritesOneMergedOutputPerEntry() throws Exception {
		write("merge_in/one.txt", "UTF-8", firstOutput);
		write("merge_in/dir/x.txt", "UTF-8", firstOutput);
		write("merge_in/dir/y.txt", "UTF-8", secondOutput);
		// The old output is cleared so that the merged folder file is written afresh.
		PriteLorToolsTest.delete(new File("merge_out"));
		new File("merge_out").mkdirs();
		RunMergeDM.main(new String[] {"merge_in", "merge_out"});
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		// The folder dir is merged into one output file named after it: 3 + 1 records, a name of
		// "3" (2 + 1 lines) and one format error.
		assertEquals(4, readAll(new File("merge_out/dir"), reader));
		assertTrue(reader.isEnd());
		assertEquals("3", reader.getName());
		assertEquals(1, reader.getErrorCount());
		assertEquals(3, readAll(new File("merge_out/one.txt"), new ReadDM_LibOutput()));
	}

	@Test
	public void countCharDMCountsCompoundCharacters() throws Exception {
		write("ccd_in.txt", "UTF-8", firstOutput);
		CountCharDM.main(new String[] {"ccd_in.txt", "ccd_table.csv"});
		// The characters of each DM are counted: 三本 appears twice and 兩隻 once. The table row order
		// is not fixed, so sets are compared.
		assertEquals(new HashSet<String>(list("三,2", "本,2", "兩,1", "隻,1")), new HashSet<String>(read("ccd_table.csv", "UTF-8")));
		// a missing input is reported, not passed over in silence
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// stderr is redirected to a buffer to catch the report of the missing file, and the
		// finally block puts it back so that later tests print normally even if main throws.
		System.setErr(new PrintStream(buf, true));
		try {
			CountCharDM.main(new String[] {"ccd_missing.txt", "ccd_none.csv"});
		} finally {
			System.setErr(err);
		}
		assertTrue(buf.toString(), buf.toString().contains("ccd_missing.txt"));
	}

	@Test
	public void countDMReportsEachFileOfEachFolder() throws Exception {
		write("cdm_dir/a.txt", "UTF-8", firstOutput);
		write("cdm_prob.csv", "UTF-8", "三,3", "個,1", "bad line");
		CountDM.main(new String[] {"cdm_report.csv", "cdm_prob.csv", "cdm_dir"});
		// The report begins with the folder name, followed by one "label,value," row for each
		// measure. The malformed "bad line" in the probability file does not stop the run.
		assertEquals(list("cdm_dir", "name,2,", "dm,3,", "dm kind,2,", "dm rep kind,2,", "error format,1,", "char ,4,",
				"weighted char ,0.75,"), read("cdm_report.csv", "UTF-8"));
	}

	@Test
	public void compareDMListsCompoundsHoldingEachQueriedCharacter() throws Exception {
		write("cmp_dm.txt", "UTF-8", firstOutput);
		write("cmp_query.txt", "UTF-8", "隻", "三本", "無");
		CompareDM.main(new String[] {"cmp_dm.txt", "cmp_query.txt", "cmp_report.txt"});
		// Only the single character 隻 produces a block; the two-character query 三本 and the absent
		// 無 add nothing to the report.
		assertEquals(list("隻,", "兩隻,1,他有兩隻貓和三本書。", ""), read("cmp_report.txt", "UTF-8"));
	}

	@Test
	public void compareDMCharReportsCharacterSetChanges() throws Exception {
		write("cdc/first.txt", "UTF-8", firstOutput);
		write("cdc/second.txt", "UTF-8", secondOutput);
		// The order file pairs each file name with the label shown in the report, and each file
		// after the first is compared against the one before it.
		write("cdc_order.txt", "UTF-8", "first.txt 一月", "second.txt 二月");
		CompareDMChar.main(new String[] {"cdc", "cdc_order.txt", "cdc_report.txt"});
		List<String> report = read("cdc_report.txt", "UTF-8");
		assertEquals("For: 二月", report.get(0));
		assertTrue(report.get(1), report.get(1).startsWith("Sub Set:(4){"));
		assertEquals(new HashSet<String>(list("三", "本", "兩", "隻")), new HashSet<String>(Arrays.asList(
				report.get(1).replaceAll(".*\\{|\\}", "").split(","))));
		// Only the length is checked because the order of characters inside the set is not fixed.
		assertEquals("Add Set:(2){十,個}".length(), report.get(2).length());
		assertEquals(list("二月\t", "2\t"), report.subList(5, 7));
	}
}
