/*
 * Counts how often each character appears in the DM fields of one DM library output and writes one
 * "char,count" line per character. Those lines have the same shape that the CountDM constructor
 * reads as its character weight table.
 */
package PriteLor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CountCharDM {

	public static void main(String[] args) {
		try {
			// Any argument count other than two, the input then the output file, ends the run
			// without a message.
			if (args.length != 2)
				return;
			else {
				System.out.println("Get Char Map from [" + args[0] + "]:");
				HashMap<Character, Integer> map = CompareDMChar
						.getCharMap(new File(args[0]));
				System.out.println("Done.Total size=" + map.size());
				PrintStream ps = new PrintStream(new FileOutputStream(new File(
						args[1])));
				System.out.println("=======================");
				System.out.println("char type: " + map.size());
				// The total adds up every occurrence, while the "char type" line above it gives
				// the number of distinct characters.
				System.out.println("char : "
						+ CompareDMChar.countMap(map));
				Iterator<Map.Entry<Character, Integer>> itr = map.entrySet()
						.iterator();
				while (itr.hasNext()) {
					Map.Entry<Character, Integer> entry = itr.next();
					ps.println(entry.getKey() + "," + entry.getValue());
				}
				ps.close();
				System.out
						.println("char type distribution: have printed out to the file: "
								+ args[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
