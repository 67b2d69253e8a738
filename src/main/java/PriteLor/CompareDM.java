/*
 * Builds a report that lists, for each single-character query, every DM string containing that
 * character along with the sentences recorded for it. getDMMap reads a DM library output into a
 * map from DM string to its set of sentences. getCharOfDMMap then inverts the keys into a
 * character index. main needs both maps, built in that order, before it scans the query list.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CompareDM {

	/**
	 * Every character of every DM key maps to the set of keys that contain it, so keys "ab" and
	 * "bc" give a:{ab}, b:{ab,bc}, c:{bc}; a key repeating a character is still stored once under
	 * it.
	 */
	public static HashMap<Character, HashSet<String>> getCharOfDMMap(
			HashMap<String, HashSet<String>> dmmap) throws Exception {
		HashMap<Character, HashSet<String>> cdmap = new HashMap<Character, HashSet<String>>();
		Iterator<String> itr = dmmap.keySet().iterator();
		System.out.print("Build CharOfDM Map...");
		while (itr.hasNext()) {
			String key = itr.next();
			for (int i = 0; i < key.length(); i++) {
				Character ch = key.charAt(i);
				if (cdmap.containsKey(ch)) {
					HashSet<String> value = cdmap.get(ch);
					if (!value.contains(key)) {
						value.add(key);
					}
					cdmap.put(ch, value);
				} else {
					HashSet<String> value = new HashSet<String>();
					value.add(key);
					cdmap.put(ch, value);
				}
			}
		}
		System.out.println("Done. Total size:" + cdmap.size());
		return cdmap;
	}

	public static HashMap<String, HashSet<String>> getDMMap(File file)
			throws Exception {
		HashMap<String, HashSet<String>> dmmap = new HashMap<String, HashSet<String>>();
		String strLine;
		BufferedReader brd = new BufferedReader(new FileReader(file));
		HashSet<String> set;
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		System.out.print("Build DM Map...");
		try {
			// Records come from ReadDM_LibOutput, which is handed both the current line and the
			// reader; a null result stops reading even if lines remain.
			while ((strLine = brd.readLine()) != null) {
				String[] lineformat = reader.getFormatLines(strLine, brd);
				if (lineformat == null)
					break;
				String key = lineformat[DM_Lib_LineFormat.FM_DM];
				if (!dmmap.containsKey(key)) {
					set = new HashSet<String>();
				} else {
					set = dmmap.get(key);
				}
				// The same sentence seen twice under one DM is kept once, so the set size counts
				// distinct sentences.
				set.add(lineformat[DM_Lib_LineFormat.FM_SENT]);
				dmmap.put(key, set);
			}
		} finally {
			brd.close();
		}
		System.out.println("Done. Total size:" + dmmap.size());
		return dmmap;
	}

	public static void main(String[] args) {
		try {
			if (args.length != 3)
				System.out
						.println("Usage: [dm lib output file] [query list file] [report file]");
			else {
				HashMap<String, HashSet<String>> dmmap = getDMMap(new File(
						args[0]));
				HashMap<Character, HashSet<String>> charmap = getCharOfDMMap(dmmap);
				String strLine;
				try (BufferedReader brd = new BufferedReader(new FileReader(args[1]));
						PrintStream ps = new PrintStream(new FileOutputStream(new File(
								args[2])))) {
					while ((strLine = brd.readLine()) != null) {
						// Only lines of exactly one character that occur somewhere in a DM key are
						// reported; any other line is skipped silently.
						if (strLine.length() == 1
								&& charmap.containsKey(strLine.charAt(0))) {
							ps.println(strLine + ",");
							HashSet<String> dmkey = charmap.get(strLine.charAt(0));
							Iterator<String> itr = dmkey.iterator();
							while (itr.hasNext()) {
								String strkey = itr.next();
								if (dmmap.containsKey(strkey)) {
									HashSet<String> values = dmmap.get(strkey);
									// Each DM key is written as "key,count,first sentence", with
									// further sentences on their own lines as ",,sentence", and a
									// blank line closes each query block.
									ps.print(strkey + "," + values.size());
									Iterator<String> itrS = values.iterator();
									if (itrS.hasNext())
										ps.println("," + itrS.next());
									while (itrS.hasNext()) {
										ps.println(",," + itrS.next());
									}
									continue;
								}
								// Reached only when a key from the character index has no entry in
								// the DM map.
								System.out.println("Error at key: " + strkey
										+ ", Wrong matched charOfDMMap");
							}
							ps.println();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
