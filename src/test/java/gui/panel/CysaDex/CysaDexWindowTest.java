/*
 * Runs the CysaDex jobs in the order the window's panels chain them. Step1 filters tag files into
 * a sample. Step3 splits a generated CSV into test and train parts, trains and tests through
 * MaxEnt.exe, and feeds the result panels. split builds the shared 120-row data and points every
 * part file at one folder for each test. On a platform where a backslash is not a separator, names
 * joined with one are single files, so every read must spell them the same way.
 */
package gui.panel.CysaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.read;
import static testutil.TestIO.write;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import CysaDex.Step1;
import CysaDex.Step3;

/**
 * The CysaDex window's jobs, joined as its panels join them. Step 3 runs MaxEnt.exe, the stand-in
 * in stubs/, which the build puts on the tests' PATH.
 */
public class CysaDexWindowTest {
	/**
	 * Row i takes heads[i % 3] as its HeadW and senses[i % 3] as its answer, so HeadW alone
	 * decides the answer.
	 */
	static final String[] heads = {"溫", "再", "角"};
	static final String[] senses = {"溫度", "次數", "角度"};

	@Test
	public void step1FiltersTagFilesAndWritesASample() throws Exception {
		File in = new File("win_step1_in");
		write(in + "/a.tag", "UTF-16LE", "三十(Neu)　度(Nf)　，(COMMACATEGORY)　熱(VH)", "溫度(Na)　高(VH)");
		write(in + "/sub/b.tag", "UTF-16LE", "再(D)　度(Nfa)　來(VA)", "這(Nep)　度(Nf)");
		write(in + "/c.txt", "UTF-16LE", "五(Neu)　度(Nf)");
		new File("win_step1_out").mkdirs();
		// As the expected lines below show, c.txt is skipped and sub/ is searched. 溫度(Na) is left
		// out, Nfa passes for Nf, and the first line ends after its comma token.
		Step1.runProcess(in, "utf-16le", new File("win_step1_out"), "utf-16le", new String[] {"度", "Nf"}, 3);
		List<String> out = read("win_step1_out\\度_Nf.tag", "UTF-16LE");
		// The lines are compared as sets, so the order in which files and lines are written does
		// not count.
		assertEquals(new HashSet<String>(out), new HashSet<String>(java.util.Arrays.asList(
				"三十(Neu)　度(Nf)　，(COMMACATEGORY)", "再(D)　度(Nfa)　來(VA)", "這(Nep)　度(Nf)")));
		// a missing folder is scanned as an empty one
		assertTrue(Step1.doFilterTagLine(new File("win_step1_missing"), "utf-16le", new String[] {"度", "Nf"}).isEmpty());
	}

	/**
	 * A CSV of 120 rows whose answer follows HeadW, split as the Step 3 panel names the parts.
	 */
	static Step3 split(String dir, int parts) throws Exception {
		// The first column is c on every fourth row (30 of 120) and g elsewhere. PreDetW is quoted
		// because it holds a comma, and it carries i, so no two rows are equal.
		ArrayList<String> rows = new ArrayList<String>();
		rows.add("正確,答案,HeadW,PreDetW");
		for (int i = 0; i < 120; i++)
			rows.add((i % 4 == 0 ? "c" : "g") + "," + senses[i % 3] + "," + heads[i % 3] + ",\"的," + i + "\"");
		write(dir + "/data.csv", "big5", rows.toArray(new String[0]));
		Step3 step3 = new Step3(new File(dir + "/data.csv"), "big5", true, true);
		File[][] out = new File[parts][2], cmp = new File[parts][2], feat = new File[parts][2];
		String[][] enc = new String[parts][2];
		for (int i = 0; i < parts; i++) {
			for (int k = 0; k < 2; k++) {
				String part = (k == 0 ? "test_" : "train_") + i + "_data";
				out[i][k] = new File(dir + "\\" + part + ".csv");
				cmp[i][k] = new File(dir + "\\c_" + part + ".csv");
				feat[i][k] = new File(dir + "\\" + part + ".f");
				enc[i][k] = "big5";
			}
		}
		step3.setPartOutputFile(out, enc);
		step3.setPartCompareFile(cmp, enc);
		step3.setPartFeatureFile(feat, enc);
		step3.setFeatureMapFile(new File(dir + "\\featuremap.txt"));
		return step3;
	}

	@Test
	public void normalExperimentSplitsThenTrainsAndTestsThroughMaxEnt() throws Exception {
		Step3 step3 = split("win_normal", 1);
		// These calls expect 0 once the split is written and 1 when the sizes ask for more rows
		// than exist (100 + 21 > 120). They expect 2 for three sizes, or for the ten-fold kind on
		// this one-part setup.
		assertEquals(2, step3.doCutDownFeatureSource(new int[] {12}, Step3._Exp_10CV));
		assertEquals(2, step3.doCutDownFeatureSource(new int[] {10, 10, 10}, Step3._Exp_Normal));
		assertEquals(1, step3.doCutDownFeatureSource(new int[] {100, 21}, Step3._Exp_Normal));
		assertEquals(0, step3.doCutDownFeatureSource(new int[] {20, 80}, Step3._Exp_Normal));
		assertEquals(20, read("win_normal\\test_0_data.csv", "big5").size());
		assertEquals(80, read("win_normal\\train_0_data.csv", "big5").size());
		assertTrue(read("win_normal\\c_test_0_data.csv", "big5").get(0).matches("[gc],.*"));

		// Each row is {correct, total} for one part. Since HeadW decides the answer, at most two
		// of the 20 test lines may miss.
		int[][] close = step3.doRunMaxEnt(new boolean[] {true, true}, true);
		assertEquals(20, close[0][1]);
		assertTrue(close[0][0] >= 18);
		// with no feature ticked each test line gets the training part's most frequent answer
		int[][] none = step3.doRunMaxEnt(new boolean[] {false, false}, true);
		// When answers tie for most frequent in training, any of their test counts passes, because
		// the test does not fix which tied answer wins.
		HashMap<String, Integer> trainCount = new HashMap<String, Integer>(), testCount = new HashMap<String, Integer>();
		for (String line : read("win_normal\\train_0_data.csv", "big5"))
			trainCount.merge(line.split(",")[0], 1, Integer::sum);
		for (String line : read("win_normal\\test_0_data.csv", "big5"))
			testCount.merge(line.split(",")[0], 1, Integer::sum);
		int most = java.util.Collections.max(trainCount.values());
		HashSet<Integer> shares = new HashSet<Integer>();
		for (String answer : trainCount.keySet())
			if (trainCount.get(answer) == most)
				shares.add(testCount.getOrDefault(answer, 0));
		assertEquals(20, none[0][1]);
		assertTrue(shares + " " + none[0][0], shares.contains(none[0][0]));
		// Each row holds the answer, HeadW and PreDetW. With only HeadW ticked, the first three
		// rows match their head, and 溫度 with head 角 is predicted as 角度, so 3 of 4 are right.
		write("win_normal/open.csv", "big5", "溫度,溫,的", "次數,再,的", "角度,角,1", "溫度,角,2");
		step3.setOpenTestFile(new File("win_normal/open.csv"), "big5");
		int[][] open = step3.doRunMaxEnt(new boolean[] {true, false}, false);
		assertEquals(4, open[0][1]);
		assertEquals(3, open[0][0]);
	}

	@Test
	public void tenFoldSplitWritesTenPartsOrReportsWhyNot() throws Exception {
		Step3 step3 = split("win_10cv", 10);
		// Ten parts of 13 rows would need 130 rows, which gives 1. Ten parts of 12 use all 120
		// rows.
		assertEquals(1, step3.doCutDownFeatureSource(new int[] {13}, Step3._Exp_10CV));
		assertEquals(0, step3.doCutDownFeatureSource(new int[] {12}, Step3._Exp_10CV));
		HashSet<String> tested = new HashSet<String>();
		for (int i = 0; i < 10; i++) {
			List<String> test = read("win_10cv\\test_" + i + "_data.csv", "big5");
			assertEquals(12, test.size());
			assertEquals(108, read("win_10cv\\train_" + i + "_data.csv", "big5").size());
			tested.addAll(read("win_10cv\\c_test_" + i + "_data.csv", "big5"));
		}
		// Rows differ by their PreDetW, so 120 distinct compare lines mean each row was tested in
		// exactly one fold.
		assertEquals(120, tested.size());
	}

	/**
	 * Searches direct children only and returns the first JTextArea's text, or null when there is
	 * none.
	 */
	static String shown(Component panel) {
		for (Component c : ((java.awt.Container) panel).getComponents())
			if (c instanceof JTextArea)
				return ((JTextArea) c).getText();
		return null;
	}

	@Test
	public void disAmbResultCountsTheGoldColumnOfEachTestPart() throws Exception {
		Step3 step3 = split("win_disamb", 1);
		assertEquals(0, step3.doCutDownFeatureSource(new int[] {40, 40}, Step3._Exp_Normal));
		int good = 0;
		for (String line : read("win_disamb\\c_test_0_data.csv", "big5"))
			good += line.startsWith("g,") ? 1 : 0;
		// For example, 30 g lines out of 40 give 75.0000%. With one part, Avg equals that value
		// and the deviation is 0.
		String percent = new java.text.DecimalFormat("0.0000").format(good * 100.0 / 40);
		assertEquals("0:" + percent + "%\nAvg:" + percent + "%,Std. Div:0.0000\n",
				shown(new ShowCompareResultPanel(null, step3, new File("win_disamb"))));
	}

	@Test
	public void featureExperimentsShowTheirResult() throws Exception {
		Step3 step3 = split("win_feature", 1);
		assertEquals(0, step3.doCutDownFeatureSource(new int[] {20, 80}, Step3._Exp_Normal));
		String trained = shown(new ShowResultPanel(step3, new boolean[] {true, true}, 0, true, true));
		assertTrue(trained, trained.startsWith("In 2 features, selected:\nHeadW PreDetW \n 2 features\n0:"));
		// generalizing drops one feature; the first candidate tried is kept unless another is
		// better in both mean and deviation
		String general = shown(new ShowResultPanel(step3, new boolean[] {true, true}, 1, true, true));
		assertTrue(general, general.startsWith("In 2 features, selected:\nPreDetW \n 1 features\nAvg:"));
		// temp.log is a fixed name in the working folder. Two lines are expected, one for each
		// one-feature candidate (01 or 10), each after two numbers.
		assertEquals(2, read("temp.log", "UTF-8").stream().filter(l -> l.matches("[\\d.]+\t[\\d.]+\t(01|10)( b)?")).count());
	}
}
