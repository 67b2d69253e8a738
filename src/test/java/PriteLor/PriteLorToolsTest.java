/*
 * Runs the remaining PriteLor command-line tools through their main, each on small UTF-8 files in
 * the working directory, and checks the files or standard output they leave. Tools that create an
 * output folder named after their input are run only after delete has cleared that folder, so
 * nothing from an earlier run is counted.
 */
package PriteLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.stdout;
import static testutil.TestIO.write;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The other PriteLor command-line tools, run through their main.
 */
public class PriteLorToolsTest {
	static final String U8 = "UTF-8";

	/**
	 * Deletes a file, or a folder and everything in it, depth first, because a folder can only be
	 * deleted once it is empty; failures are ignored.
	 */
	static void delete(File file) {
		if (file.isDirectory())
			for (File f : file.listFiles())
				delete(f);
		file.delete();
	}

	@Test
	public void accumulateAppendsEveryEarlierFile() throws Exception {
		write("acc0.txt", U8, "a");
		write("acc1.txt", U8, "b");
		write("acc2.txt", U8, "c");
		// The arguments are prefix, suffix and count. Each numbered file gets its own lines
		// followed by those of every earlier file, newest first, so acc2 ends up as c, b, a.
		AccumateFile.main(new String[] {"acc", ".txt", "3"});
		assertEquals(list("a"), read("acc0.txt", U8));
		assertEquals(list("b", "a"), read("acc1.txt", U8));
		assertEquals(list("c", "b", "a"), read("acc2.txt", U8));
	}

	@Test
	public void randomTreebankSelectionsAreIndependentAccumulatingOrDisjoint() throws Exception {
		ArrayList<String> rows = new ArrayList<String>();
		// Only rows of the form "#n:1.0[0] S(...)" are selected. The comment line, row 7 with its
		// trailing text and "not a row" never appear in the output.
		rows.add("%% 註解");
		for (int i = 1; i <= 6; i++)
			rows.add("#" + i + ":1.0[0] S(row" + i + ")");
		rows.add("#7:1.0[0] S() bug");
		rows.add("not a row");
		write("tb.txt", U8, rows.toArray(new String[0]));
		// With -s the row prefix is stripped, and the output names begin with the row count and
		// the mode letter, e.g. "2itbo.txt". The six selected rows keep the order they had in the
		// input.
		RandomSelectTreeBank.main(new String[] {"tb.txt", "tbo.txt", "-s", "-i", "2", "6"});
		assertEquals(2, read("2itbo.txt", U8).size());
		List<String> all = read("6itbo.txt", U8);
		assertEquals(list("S(row1)", "S(row2)", "S(row3)", "S(row4)", "S(row5)", "S(row6)"), all);

		RandomSelectTreeBank.main(new String[] {"tb.txt", "tbo.txt", "-s", "-a", "2", "3"});
		assertTrue(read("6a2tbo.txt", U8).containsAll(read("4a1tbo.txt", U8)));
		assertEquals(all, read("6a2tbo.txt", U8));

		// -d splits the rows into disjoint sets of three, "3d0" and "3d1", which together cover
		// all six rows.
		RandomSelectTreeBank.main(new String[] {"tb.txt", "tbo.txt", "-n", "-d", "3", "2"});
		HashSet<String> both = new HashSet<String>(read("3d0tbo.txt", U8));
		both.addAll(read("3d1tbo.txt", U8));
		assertEquals(6, both.size());

		// -n counts rows as the constructor does, past comments and blank lines; -s keeps a row
		// that is only its prefix as an empty line
		write("tb2.txt", U8, "%% 註解", "   ", "#1:1.0[0] A", "#2:1.0[0]", "x");
		RandomSelectTreeBank.main(new String[] {"tb2.txt", "n.txt", "-n", "-i", "3"});
		assertEquals(list("#1:1.0[0] A", "#2:1.0[0]", "x"), read("3in.txt", U8));
		RandomSelectTreeBank.main(new String[] {"tb2.txt", "s.txt", "-s", "-i", "2"});
		assertEquals(list("A", ""), read("2is.txt", U8));
	}

	@Test
	public void tempRewritesAnswerBlocks() throws Exception {
		// Temp always reads this fixed file name. A block of three lines gets its third line
		// repeated, a block holding 【ANSWER LOST】 has that line and the lines after it blanked,
		// and a block of four lines is copied as it is.
		write("090406_16070iout_new.out", U8, "s1", "d1", "r1", "", "s2", "d2", "【ANSWER LOST】", "", "s3", "d3", "r3", "x3", "");
		Temp.main(new String[0]);
		assertEquals(list("s1", "d1", "r1", "r1", "", "s2", "d2", "", "", "", "s3", "d3", "r3", "x3", ""),
				read("test_gold.out", U8));
	}

	@Test
	public void temp2KeepsSentenceDmAndSecondRepresentation() throws Exception {
		write("t2_in.txt", U8, "s1", "dm1", "rep1", "rep2", "", "s2", "dm2", "a", "b", "");
		Temp2.main(new String[] {"t2_in.txt", "t2_out.txt"});
		// In each record the third line is blanked, the second representation is kept and the
		// first representation is dropped.
		assertEquals(list("s1", "dm1", "", "rep2", "", "s2", "dm2", "", "b", ""), read("t2_out.txt", U8));
	}

	@Test
	public void temp3WritesNewLinesOfTheSecondFile() throws Exception {
		write("t3_a.txt", U8, "old", "%% x");
		write("t3_b.txt", U8, "old", "new", "%% comment", "  ", "new");
		Temp3.main(new String[] {"t3_a.txt", "t3_b.txt", "t3_out.txt"});
		// A line of the second file is written when the first file lacks it; comment and blank
		// lines are skipped, and the repeated "new" is written twice.
		assertEquals(list("new", "new"), read("t3_out.txt", U8));
	}

	@Test
	public void temp5GroupsRecordsByTheLastCharacterOfLineOne() throws Exception {
		// Each record is a sentence, a DM and a third line, and the "====" line closes the input.
		String[] records = {"s1", "三本", "-", "s2", "五本", "-", "s3", "十個", "-", "===="};
		write("t5one.x", U8, records);
		delete(new File("t5one"));
		Temp5.main(new String[] {"t5one.x", "2"});
		assertEquals(9, read("t5one/t5one.txt", U8).size());
		write("t5many.x", U8, records);
		delete(new File("t5many"));
		Temp5.main(new String[] {"t5many.x", "2", "-d"});
		// With -d the records go into one file for each last character of the DM, named after that
		// character, and each record's third line becomes blank.
		assertEquals(list("s1", "三本", "", "s2", "五本", ""), read("t5many/本.txt", U8));
		assertEquals(list("s3", "十個", ""), read("t5many/個.txt", U8));
		// an input in a folder writes its single file inside the new folder beside it
		write("t5dir/t5sub.x", U8, records);
		delete(new File("t5dir/t5sub"));
		Temp5.main(new String[] {"t5dir/t5sub.x", "2"});
		assertEquals(9, read("t5dir/t5sub/t5sub.txt", U8).size());
	}

	@Test
	public void temp6GroupsBlocksByWordThenLastCharacter() throws Exception {
		// The blocks have two header lines, then tokens, then a blank line. The file is picked by
		// the last character of the word written first, 三本, even though a third token follows.
		write("t6amb.x", U8, "L0", "L1", "三(Neu)", "本(Nf)", "三(Neu)", "", "M0", "M1", "五(Neu)", "隻(Nf)", "");
		delete(new File("t6amb"));
		Temp6.main(new String[] {"t6amb.x"});
		assertEquals(list("三本", "---", "L0", "L1", "三(Neu)", "本(Nf)", "三(Neu)", "", "============="),
				read("t6amb/本.txt", U8));
		assertEquals("五隻", read("t6amb/隻.txt", U8).get(0));
	}

	@Test
	public void temp7CountsDistinctCharacters() throws Exception {
		write("test_d_char.txt", U8, "三本", "三個");
		write("train_d_char.txt", U8, "aa");
		String out = stdout(() -> Temp7.main(new String[0]));
		// 三本 and 三個 hold three distinct characters (三, 本, 個), and "aa" holds one.
		assertEquals(list("test_d_char.txt 3", "train_d_char.txt 1"), list(out.trim().split("\\r?\\n")));
	}

	@Test
	public void temp8WritesGoldRowsAsCsv() throws Exception {
		write("test10000.gold", U8, "s", "三本", "x", "def:{數量:quantity=3}", "");
		write("train.gold", U8, "s", "兩\"隻", "x", "def:agent=z", "");
		Temp8.main(new String[0]);
		// The field before the quoted definition comes from the definition itself, "數量" from
		// "{數量:" and "agent" from "agent=". The DM is written without quoting.
		assertEquals(list("三本,數量,\"def:{數量:quantity=3}\"", "兩\"隻,agent,\"def:agent=z\""), read("gold_ehownet.csv", U8));
	}

	@Test
	public void testGoldScoresRecordsAgainstGold() throws Exception {
		// The gold file holds two records and the test file holds four, followed by one more
		// record after the "=====" line; the expected total of 4 covers only the records before
		// that line.
		write("tg_gold.txt", U8, "h", "三本", "1本", "quantity=3", "", "h", "五隻", "0隻", "quantity=5 unit=隻", "");
		write("tg_test.txt", U8, "h", "三本", "1本", "quantity=3", "", "h", "五隻", "0隻", "quantity=6", "",
				"h", "十個", "1個", "x", "", "h", "兩個", "1個", "y", "", "=====", "h", "三本", "1本", "z", "");
		String out = stdout(() -> TestGold.main(new String[] {"-s", "tg_test.txt", "tg_gold.txt", "tg_err.txt", "tg_none.txt"}));
		assertTrue(out, out.contains("Error :1\tNo Gold :2\tTotal :4"));
		assertTrue(out, out.contains("DisAmb Sense DM->\tError :1\tTotal :1"));
		assertTrue(out, out.contains("Precision: 50.0%"));
		assertTrue(out, out.contains("Recall   : 33.33333333333333%"));
		// The error file holds the wrong record followed by its gold values joined by tabs. The
		// none file gets the two records without gold, at five lines each, which makes 10 lines.
		assertEquals(list("h", "五隻", "0隻", "quantity=6", "quantity=5\tunit=隻\t", ""), sorted(read("tg_err.txt", U8)));
		assertEquals(10, read("tg_none.txt", U8).size());
	}

	/**
	 * The gold values after the value line come in set order; this puts them in a fixed order.
	 */
	static List<String> sorted(List<String> lines) {
		// The fifth line holds the tab-separated gold values. It is re-joined in sorted order with
		// the trailing tab the tool writes, so the comparison does not depend on set order.
		ArrayList<String> out = new ArrayList<String>(lines);
		String[] gold = out.get(4).split("\t");
		java.util.Arrays.sort(gold);
		out.set(4, String.join("\t", gold) + "\t");
		return out;
	}
}
