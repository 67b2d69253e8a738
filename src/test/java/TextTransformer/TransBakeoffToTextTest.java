/*
 * Tests the text converters between tagged "word(POS)" text, plain word text, slash-tagged text
 * and sentence XML. Each case writes its input files, runs one converter, and compares the lines
 * read back in the same charset.
 */
package TextTransformer;

import static org.junit.Assert.assertEquals;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.write;

import org.junit.Test;

public class TransBakeoffToTextTest {
	private static final String U8 = "UTF-8";

	@Test
	public void transBakeoffTurnsTagsIntoSpacedWords() throws Exception {
		write("tb_in.tag", "big5", "今天(Nd)　天氣(Na) 很(Dfa)　好(VH)", "", "單獨");
		TransBakeoff.main(new String[] {"big5", "tb_in.tag", "tb_out.txt"});
		// The arguments are charset, input and output. The tags are dropped and every word is
		// followed by a space, so a blank line becomes " " and an untagged word is kept.
		assertEquals(list("今天 天氣 很 好 ", " ", "單獨 "), read("tb_out.txt", "big5"));
	}

	@Test
	public void bakeoffToTagKeepsNumberedLinesOnlyAndBlankLines() throws Exception {
		write("bk_1.txt", U8, "%% 註解", "1. 今天(Nd) 好(VH)", "沒有 編號", "", "   ");
		write("bk_2.txt", U8, "2.", "3.　我(Nh)");
		TransBakeoffToText.bakeofftoTag_M21(new String[] {"bk_1.txt", "bk_2.txt"}, "bk_out.txt", U8);
		// Only lines beginning with a number and a dot are kept, with the number removed and the
		// tokens rejoined with full-width spaces. A blank line stays empty, and a bare "2." gives
		// an empty line.
		assertEquals(list("今天(Nd)　好(VH)　", "", "", "", "我(Nh)　"), read("bk_out.txt", U8));
	}

	@Test
	public void tagToTxtJoinsWordsOneLinePerLine() throws Exception {
		write("tt_in.txt", U8, "今天(Nd)　天氣(Na)", "", "a(b)(Na) 無詞類");
		TransBakeoffToText.tagToTxt_121("tt_in.txt", "tt_out.txt", U8);
		// Only the last tag is removed, so "a(b)(Na)" keeps "a(b)", and the words are joined with
		// no space between them.
		assertEquals(list("今天天氣", "", "a(b)無詞類"), read("tt_out.txt", U8));
	}

	@Test
	public void mergeTextCopiesInputsInOrder() throws Exception {
		write("mg_1.txt", U8, "一", "二");
		write("mg_2.txt", U8, "三");
		TransBakeoffToText.mergeText(new String[] {"mg_1.txt", "mg_2.txt"}, "mg_out.txt", U8);
		assertEquals(list("一", "二", "三"), read("mg_out.txt", U8));
	}

	@Test
	public void slideToTagSplitsAtLastSlashAndDropsBadTokens() throws Exception {
		write("sl_in.txt", U8, "我/Nh 1/2/Neu 壞 尾/", "");
		TransBakeoffToText.slideToTag_121("sl_in.txt", "sl_out.txt", U8);
		// The token is split at its last slash, so "1/2/Neu" becomes 1/2(Neu). "壞" has no slash
		// and "尾/" has an empty tag, and both are dropped.
		assertEquals(list("我(Nh)　1/2(Neu)　", ""), read("sl_out.txt", U8));
	}

	@Test
	public void xmlToTagWritesEachSentenceText() throws Exception {
		write("xm_1.xml", U8, "<doc><sentence>我(Nh)　好(VH)</sentence><p><sentence>他(<b>Nh</b>)</sentence></p></doc>");
		write("xm_2.xml", U8, "<doc><sentence>三(Neu)</sentence></doc>");
		TransBakeoffToText.xmltoTag_M21(new String[] {"xm_1.xml", "xm_2.xml"}, "xm_out.txt", U8);
		// Each sentence element gives one line of its text, including text inside nested tags such
		// as <b>, and files are read in the order given.
		assertEquals(list("我(Nh)　好(VH)", "他(Nh)", "三(Neu)"), read("xm_out.txt", U8));
	}
}
