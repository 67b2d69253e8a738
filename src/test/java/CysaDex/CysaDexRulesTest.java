/*
 * JUnit tests that pin the rules the CysaDex jobs rest on: Step1 token parsing, matching and line
 * cutting, TableFileReader CSV fields, ExperimentResult statistics and comparison, and the value
 * ids of MaxEntTool. The file-based cases create their inputs in the working directory with the
 * TestIO write helper and check the output with read.
 */
package CysaDex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.write;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules the CysaDex jobs rest on: tag token parsing and line splitting, CSV quoting,
 * experiment statistics and the MaxEnt value ids.
 */
public class CysaDexRulesTest {

	@Test
	public void tokenParsingSplitsAtTheLastParenthesis() {
		// A token with no tag, or with text after its closing parenthesis, parses to null.
		// MatchToken needs the word to be equal, but the pattern POS only has to begin the token
		// POS: "Nf" matches "Nfa", while "N" fails against "Nf".
		assertArrayEquals(new String[] {"a(b)", "Nf"}, Step1.ParseEachToken("a(b)(Nf)"));
		assertNull(Step1.ParseEachToken("度"));
		assertNull(Step1.ParseEachToken("度(Nf)x"));
		assertNull(Step1.ParseEachToken(""));
		assertTrue(Step1.MatchToken(new String[] {"度", "Nfa"}, new String[] {"度", "Nf"}));
		assertFalse(Step1.MatchToken(new String[] {"度", "N"}, new String[] {"度", "Nf"}));
		assertFalse(Step1.MatchToken(new String[] {"溫度", "Nf"}, new String[] {"度", "Nf"}));
	}

	@Test
	public void linesOfMoreThanFiftyTokensAreDropped() {
		// Fifty tagged tokens sit at the limit. An untagged trailing "不算" is not counted, so the
		// size stays 50, but a 51st tagged token makes ParseToken return null and FilterWSSetence
		// then collects nothing.
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < 50; i++)
			line.append("字(Na)　");
		assertEquals(50, Step1.ParseToken(line.toString() + "不算", 1).size());
		assertNull(Step1.ParseToken(line.toString() + "度(Nf)", 1));
		ArrayList<String> found = new ArrayList<String>();
		assertFalse(Step1.FilterWSSetence(found, line.toString() + "度(Nf)", 1, new String[] {"度", "Nf"}));
		assertTrue(found.isEmpty());
	}

	@Test
	public void linesAreCutAfterEndMarksButNotAtTheLastWord() {
		// Each piece ends at a comma or period category and the next piece keeps the separator in
		// front of it. When the only end mark is the last word, no cut is made and the list is
		// empty.
		assertEquals(list("a(Na) ,(COMMACATEGORY)", " b(Na)　。(PERIODCATEGORY)", " c(Na)"),
				Step1.SplitLineWithEndPOS("a(Na) ,(COMMACATEGORY) b(Na)　。(PERIODCATEGORY) c(Na)"));
		assertTrue(Step1.SplitLineWithEndPOS("a(Na) b(Na) 。(PERIODCATEGORY)").isEmpty());
	}

	@Test
	public void csvFieldsKeepQuotedCommasAndCollapseDoubledQuotes() throws Exception {
		// An unclosed quote drops the rest of the line, an empty field in the middle is kept, and
		// empty fields at the end are lost.
		assertEquals(list("x", "a\"b", "c,d", "e"), TableFileReader.ParseFromCSV("x,\"a\"\"b\",\"c,d\",e"));
		assertEquals(list("x"), TableFileReader.ParseFromCSV("x,\"y,z"));
		assertEquals(list("a", "", "b"), TableFileReader.ParseFromCSV("a,,b,,"));
	}

	@Test
	public void experimentStatisticsAndComparison() {
		ExperimentResult er = new ExperimentResult();
		// Each pair is {correct, total}, so the rates are 70% and 80%. avgNsDiv holds the mean,
		// 75, and the spread, 5, which is sqrt(((70-75)^2 + (80-75)^2) / 2).
		er.setAccuracy(new int[][] {{7, 10}, {8, 10}});
		assertEquals(75.0, er.avgNsDiv[0], 1e-9);
		assertEquals(5.0, er.avgNsDiv[1], 1e-9);
		assertEquals("0:70.0000%\n1:80.0000%\n", er.printAllAccuracys());
		assertEquals("Avg:75.0000%,Std. Div:5.0000\n", er.printStatistic());

		ExperimentResult better = new ExperimentResult();
		better.setAccuracy(new int[][] {{8, 10}, {8, 10}});
		ExperimentResult higherButWider = new ExperimentResult();
		higherButWider.setAccuracy(new int[][] {{6, 10}, {10, 10}});
		// Any result beats null. With the flag true, a mean of 80 spread 20 ({60,100}) does not
		// beat 75 with a spread of 5, although its mean is higher.
		assertTrue(er.betterThan(null, true));
		assertTrue(better.betterThan(er, true));
		assertTrue(better.betterThan(er, false));
		assertFalse(er.betterThan(better, true));
		assertFalse(higherButWider.betterThan(er, true));
	}

	@Test
	public void maxEntToolMapsValuesToIdsAndReloadsItsMap() throws Exception {
		String[] names = {"HeadW", "W1", "P1"};
		// The flags pick the features to write, so W1 is never written. Ids are handed out as A0,
		// A1 and so on, in order of first appearance, label values included.
		MaxEntTool tool = new MaxEntTool(names, new boolean[] {true, false, true});
		write("met_in.csv", "big5", "溫度,熱,x,", "次數,,y,Na");
		tool.CSVToMaxEntFeature(new File("met_out.f"), "big5", new File("met_in.csv"), "big5");
		// unselected W1 is left out, an empty cell becomes _NULL_, a lost trailing cell writes nothing
		assertEquals(list("A0 HeadW=A1 ", "A2 HeadW=A3 P1=A4 "), read("met_out.f", "big5"));

		tool.saveFeatureMap(new File("met_map.txt"), "big5");
		// The reloaded map keeps the old ids and goes on numbering after them: the last id written
		// was A4 (Na), so the unseen "新" gets A5.
		MaxEntTool reloaded = new MaxEntTool(names, new boolean[] {true, true, true});
		reloaded.setMap(new File("met_map.txt"), "big5");
		assertEquals("A3", reloaded.getValueId("_NULL_"));
		assertEquals("A2", reloaded.getValueId("次數"));
		assertEquals("A5", reloaded.getValueId("新"));
	}
}
