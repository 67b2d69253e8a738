/*
 * Tests the MaxEnt feature tools. MaxEntInputGen writes one line of context features for each
 * chosen word, MaxEntInputCount prints counts of label and context pairs, and GetMaxEntProb scores
 * tagged sentences with models trained in the test through MaxEnt.exe. The first two tools use
 * fixed file names under dir, so the test writes their inputs there.
 */
package StatisticModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.stdout;
import static testutil.TestIO.write;

import java.util.List;

import org.junit.Test;

/**
 * The MaxEnt feature tools. GetMaxEntProb runs MaxEnt.exe, the stand-in in stubs/, which the build
 * puts on the tests' PATH.
 */
public class StatisticModelTest {
	/**
	 * This is the folder whose fixed file names MaxEntInputGen and MaxEntInputCount read and
	 * write.
	 */
	static final String dir = "E:\\JAVA\\StaticModelTool\\StaticModelTool\\MaxEnt\\";
	static final String sentence = "台北(Nc)　市長(Na)　說(VE)　長(VH)　的(DE)";

	@Test
	public void inputGenWritesContextsOfTheChosenWords() throws Exception {
		// The tagged inputs are written in UTF-16 and the feature files are read back as UTF-8.
		write(dir + "test1-1_crf.tag", "UTF-16", sentence);
		write(dir + "test1-1_ca.tag", "UTF-16", "長(VH)　的(DE)", "他(Nh)　很(Dfa)　長(VH)");
		MaxEntInputGen.main(new String[0]);
		// the second token sees the first, the third the two before it
		assertEquals(list("Na Cate-1Cate-2=_NULL_ W-2=_NULL_ Cate-1=Nc W-1=台北 Cate1=VE W1=說 W0=市長 ",
				"VH Cate-1Cate-2=VE_Na W-2=市長 Cate-1=VE W-1=說 Cate1=DE W1=的 W0=長 "), read(dir + "pos_crf_test.txt", "UTF-8"));
		// In the second file the label is the word 長 and its own tag appears as Cate0. Positions
		// past either end of the sentence get _NULL_, and the pair feature joins Cate-1 before
		// Cate-2, as in "Dfa_Nh".
		assertEquals(list("長 Cate-1Cate-2=_NULL_ W-2=_NULL_ Cate-1=_NULL_ W-1=_NULL_ Cate1=DE W1=的 Cate0=VH ",
				"長 Cate-1Cate-2=Dfa_Nh W-2=他 Cate-1=Dfa W-1=很 Cate1=_NULL_ W1=_NULL_ Cate0=VH "),
				read(dir + "ws_ca_test.txt", "UTF-8"));
	}

	@Test
	public void inputCountCountsContextsOfALabel() throws Exception {
		write(dir + "MEM_WS_Training_6s.txt", "UTF-8",
				"台 Cate-1Cate-2=_NULL_ W-2=_NULL_ Cate-1=Cbb W-1=不過 Cate1=Ncd W1=北方 Cate0=Nc",
				"台 壞行", // reported and skipped
				"台 Cate-1Cate-2=_NULL_ W-2=我 Cate-1=Cbb W-1=不過 Cate1=Na W1=方面 Cate0=Nc",
				"方面 Cate-1Cate-2=Cbb_Nc W-2=不過 Cate-1=Nc W-1=台北 Cate1=P W1=對 Cate0=Na");
		String out = stdout(() -> MaxEntInputCount.main(new String[0]));
		// Both good 台 lines have _NULL_ as their pair feature, so that count is 2, but only one
		// has W-2=_NULL_. A pair that never occurs, such as C1=對 where 對 is a W1 value, prints 0.
		assertTrue(out, out.contains("(label=台 | context Cn2n1=_NULL_)\t:Cn2n1 2"));
		assertTrue(out, out.contains("(label=台 | context Wn2=_NULL_)\t:Wn2 1"));
		assertTrue(out, out.contains("(label=台 | context C1=Ncd)\t:C1 1"));
		assertTrue(out, out.contains("(label=台北 | context Cn1=Cbb)\t:Cn1 0"));
		assertTrue(out, out.contains("(label=方面 | context Wn1=台北)\t:Wn1 1"));
		assertTrue(out, out.contains("(label=方面 | context C1=對)\t:C1 0"));
	}

	/**
	 * Runs MaxEnt.exe with the given arguments and merges stderr into stdout. The output is read
	 * to the end so the process cannot stall on a full pipe, and then its exit code must be 0.
	 */
	static void maxEnt(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "MaxEnt.exe";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	@Test
	public void getMaxEntProbWritesALogProbabilityPerLine() throws Exception {
		write("prob_train.tag", "UTF-16", sentence, "市長(Na)　說(VE)　好(VH)", "台北(Nc)　的(DE)　市長(Na)");
		String[] context = {"Cate-1Cate-2", "W-2", "Cate-1", "W-1", "Cate1", "W1"};
		// Two training files are built from the same sentences, one labelled by word (W0) with
		// Cate0 in its context, the other labelled by tag (C0) with W0 in its context, and each is
		// trained into a model file in the working directory.
		MaxEntInput.gen("ws_train.txt", "prob_train.tag", MaxEnt.Context.W0, append(context, "Cate0"), null);
		MaxEntInput.gen("pos_train.txt", "prob_train.tag", MaxEnt.Context.C0, append(context, "W0"), null);
		maxEnt("ws_train.txt", "-m", "model_ws_2", "-i", "20", "--gis", "-c", "1", "-v");
		maxEnt("pos_train.txt", "-m", "model_pos_6", "-i", "20", "--gis", "-c", "1", "-v");

		write("prob_in.txt", "UTF-8", "台北(Nc)　市長(Na)　說(VE)", "", "市長(Na)　好(VH)");
		GetMaxEntProb.main(new String[] {"prob_in.txt", "prob_out.txt"});
		List<String> out = read("prob_out.txt", "UTF-8");
		// Each non-empty input line gives two lines of log probability, a tab and the sentence.
		// The blank input line gives two blank lines at indexes 2 and 3, and index 6 is not
		// checked.
		assertEquals(7, out.size());
		for (int i : new int[] {0, 1, 4, 5}) {
			String[] parts = out.get(i).split("\t");
			double logProb = Double.parseDouble(parts[0]);
			assertTrue(out.get(i), logProb < 0 && logProb > -30);
			assertEquals(i < 2 ? "台北(Nc)　市長(Na)　說(VE)" : "市長(Na)　好(VH)", parts[1]);
		}
		assertEquals(list("", ""), list(out.get(2), out.get(3)));
	}

	static String[] append(String[] a, String last) {
		// Returns a new array one longer than a, with last in the final slot; a itself is left
		// unchanged.
		String[] out = java.util.Arrays.copyOf(a, a.length + 1);
		out[a.length] = last;
		return out;
	}
}
