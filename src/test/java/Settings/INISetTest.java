/*
 * Tests how INISet reads an INI file into an ordered class list, a handler list and one key map
 * for each class, and that save writes a file that loads back to the same values. Indexes into
 * getSetting and getValue follow the class list, with the [MainWS] section at 0.
 */
package Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testutil.TestIO.list;
import static testutil.TestIO.write;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

public class INISetTest {

	@Test
	public void loadsClassesHandlesAndSettingsAsTheViewShowsThem() throws Exception {
		// The comment and blank lines are skipped, and HandlerList is split on runs of spaces. A
		// value is cut at its first "=", so Dict keeps "a=b.txt".
		File file = write("settings.ini", "UTF-8", "; 斷詞設定", "[MainWS]", "HandlerList=Tokenizer  Tagger",
				"Port=1501", "", "[Tok]", "Name=Tokenizer", "Dict=a=b.txt", "[Tagger]", "Model=tag.model");
		INISet ini = new INISet(file);
		assertEquals(list("MainWS", "Tokenizer", "Tagger"), ini.getProcessList());
		assertEquals(list("Tokenizer", "Tagger"), ini.getHandleList());
		HashMap<String, String> expected = new HashMap<String, String>();
		// The section header is stored under the key "Class", while the Name key supplies the
		// entry shown in the class list, so [Tok] shows up there as "Tokenizer".
		expected.put("Class", "Tok");
		expected.put("Name", "Tokenizer");
		expected.put("Dict", "a=b.txt");
		// the view maps a handle to its class by its place in the class list
		assertEquals(expected, ini.getSetting(ini.getProcessList().indexOf("Tokenizer")));
		assertEquals("1501", ini.getValue(0, "Port"));
		// Name is only set in [Tok], so looking it up in section 0 gives null.
		assertNull(ini.getValue(0, "Name"));
	}

	@Test
	public void savedSettingsLoadAsTheyWere() throws Exception {
		INISet ini = new INISet(write("tosave.ini", "UTF-8", "[MainWS]", "HandlerList=Tokenizer Tagger", "Port=1501",
				"[Tok]", "Dict=lex=main.txt", "Name=Tokenizer", "MaxLen=8", "[Tagger]", "Model=tag.model", "[Alone]"));
		// The keyless [Alone] section survives the save and reload. The settings are compared only
		// for the first three classes.
		ini.save(new File("saved.ini"));
		INISet saved = new INISet(new File("saved.ini"));
		assertEquals(list("MainWS", "Tokenizer", "Tagger", "Alone"), saved.getProcessList());
		assertEquals(ini.getProcessList(), saved.getProcessList());
		assertEquals(ini.getHandleList(), saved.getHandleList());
		for (int i = 0; i < 3; i++)
			assertEquals(ini.getSetting(i), saved.getSetting(i));
	}

	@Test
	public void keysOutsideAClassAndHeadersWithoutKeysAreReported() throws Exception {
		// Orphan comes before any header and is dropped. Without a HandlerList the handler list is
		// null, and "not a setting" has no "=" and is ignored.
		INISet ini = new INISet(write("bad.ini", "UTF-8", "Orphan=1", "[Empty]", "[Next]", "Key=v", "not a setting"));
		assertEquals(list("Empty", "Next"), ini.getProcessList());
		assertNull(ini.getHandleList());
		// after a header with no keys the lists are out of step and later keys are dropped
		assertNull(ini.getValue(0, "Key"));
		assertNull(ini.getSetting(1));
		// A file with no sections at all gives a null class list rather than an empty one.
		assertNull(new INISet(write("none.ini", "UTF-8", "; only a comment")).getProcessList());
	}
}
