/*
 * Runs each CysaDex script through its main. Every script reads and writes the files named by its
 * own static constants, so each test creates its inputs at those paths, checks the files the
 * script leaves behind and never passes arguments.
 */
package CysaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The CysaDex scripts, run through their main with the file names their constants hold.
 */
public class CysaDexScriptsTest {

	@Test
	public void step1ScriptSamplesMatchingSentences() throws Exception {
		new File(CysaDex_Test_Step1.tsInputDir).mkdirs();
		ArrayList<String> lines = new ArrayList<String>();
		// There are 3010 lines holding 度(Nf) and one line that does not. The output keeps exactly
		// 3000 distinct lines, each cut after its comma, so the trailing 冷(VH) is gone.
		for (int i = 0; i < 3010; i++)
			lines.add("第" + i + "(Neu)　度(Nf)　，(COMMACATEGORY)　冷(VH)");
		lines.add("溫度(Na)　很(Dfa)　低(VH)");
		write(CysaDex_Test_Step1.tsInputDir + "/a.tag", "UTF-16LE", lines.toArray(new String[0]));
		CysaDex_Test_Step1.main(new String[0]);
		List<String> out = read(CysaDex_Test_Step1.tsOutputDir + "\\度_Nf.tag", "big5");
		assertEquals(3000, out.size());
		assertEquals(3000, new HashSet<String>(out).size());
		for (String line : out)
			assertTrue(line, line.matches("第\\d+\\(Neu\\)　度\\(Nf\\)　，\\(COMMACATEGORY\\)"));
	}

	@Test
	public void step3ScriptWritesFeatureFilesForEachPattern() throws Exception {
		String dir = CysaDex_Test_Step3.buildDir + "\\";
		// The old feature map is removed first, so the "A0 溫度" check can only pass on ids assigned
		// by this run.
		new File(dir + "featuremap.txt").delete();
		StringBuilder row = new StringBuilder("溫度");
		// Each row is a label followed by one value for each feature of the script.
		for (int i = 0; i < CysaDex_Test_Step3.feature.length; i++)
			row.append(",v" + i);
		for (String sub : list("gigaTrain\\me_Score_Nf_train.csv", "gigaTest\\me_Score_Nf_test.csv", "treebankTest\\me_Score_Nf_test.csv"))
			write(dir + sub, "big5", row.toString(), row.toString().replace("溫度", "次數"));
		CysaDex_Test_Step3.main(new String[0]);

		List<String> bat = read(dir + "a.bat", "big5");
		// The batch file has 52 lines, read here as 13 feature patterns with four commands each.
		assertEquals(13 * 4, bat.size());
		assertEquals("MaxEnt.exe gigaTrain\\NoSense\\0\\me_Score_Nf_train.csv -m gigaTrain\\NoSense\\0\\model_me_Score_Nf_train -i 20 --gis -c 1 -v", bat.get(0));
		// pattern 0 leaves out MeasureP; pattern 12 leaves out P2
		String first = read(dir + "gigaTrain\\NoSense\\0\\me_Score_Nf_train.csv", "big5").get(0);
		assertTrue(first.contains("MeasureS=") && first.contains("P2=") && !first.contains("MeasureP=") && !first.contains("MeasureW="));
		String last = read(dir + "treebankTest\\NoSense\\12\\me_Score_Nf_test.csv", "big5").get(1);
		assertTrue(last.contains("MeasureP=") && !last.contains("P2="));
		assertTrue(read(dir + "featuremap.txt", "big5").contains("A0 溫度"));
	}

	@Test
	public void step3_1ScriptSplitsGoldIntoTestAndTrain() throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		lines.add("正確,答案,f1");
		// The input has a header and 2000 rows alternating between the labels g and c. The two
		// outputs hold 967 + 1000 lines, and their union is also 1967, so no row appears in both.
		for (int i = 0; i < 2000; i++)
			lines.add((i % 2 == 0 ? "g" : "c") + ",溫度,v" + i);
		write(CysaDex_Test_Step3_1.goldFeatFile.getPath(), "big5", lines.toArray(new String[0]));
		CysaDex_Test_Step3_1.main(new String[0]);
		List<String> test = read(CysaDex_Test_Step3_1.testGoldFeatFile, "big5");
		List<String> train = read(CysaDex_Test_Step3_1.trainGoldFeatFile, "big5");
		assertEquals(967, test.size());
		assertEquals(1000, train.size());
		assertTrue(test.get(0).startsWith("溫度,v"));
		HashSet<String> all = new HashSet<String>(test);
		all.addAll(train);
		assertEquals(1967, all.size());
		List<String> cmp = read(CysaDex_Test_Step3_1.rootDirName + "c_rule_Score_Nf_test.csv", "big5");
		// The comparison file carries the same rows as the test file with the two-character label
		// prefix ("g," or "c,") still in front.
		assertEquals(test.get(5), cmp.get(5).substring(2));
		assertTrue(cmp.get(5).matches("[gc],溫度,v\\d+"));
	}

	@Test
	public void step4ScriptJoinsMappedResultsToTheCsv() throws Exception {
		String dir = CysaDex_Test_Step4.buildDir + "\\";
		// The malformed map lines "bad" and "A2 " are given. The results map A1 to 次數 and A0 to
		// 溫度, and the unknown A7 comes out as "null". The fourth CSV row has no result line, so it
		// gets "-".
		write(CysaDex_Test_Step4.featMapFile.getPath(), "big5", "A0 溫度", "A1 次數", "bad", "A2 ");
		write(dir + "gigaTest\\me_Score_Nf_test.csv", "UTF-8", "g,a", "c,b", "g,c", "g,d");
		write(dir + "gigaTest\\allFeatureExceptWmeasureNSense\\me_Score_Nf_test.result", "UTF-8", "A1", "A0", "A7");
		CysaDex_Test_Step4.main(new String[0]);
		assertEquals(list("\"次數\",g,a", "\"溫度\",c,b", "\"null\",g,c", "\"-\",g,d"),
				read(dir + "gigaTest\\allFeatureExceptWmeasureNSense\\new_me_Score_Nf_test.csv", "UTF-8"));
	}

	@Test
	public void levelPatternDemoCountsFourPatterns() throws Exception {
		// stdout captures everything the demo prints; it is expected to list the four one-hot
		// patterns, each with its index.
		String out = stdout(() -> CysaDex.Test.main(new String[0]));
		assertEquals(list("1000\t0", "0100\t1", "0010\t2", "0001\t3"), list(out.trim().split("\\r?\\n")));
		assertFalse(out.contains("does"));
	}
}
