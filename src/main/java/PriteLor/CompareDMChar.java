/*
 * Measures how the set of characters used in DM fields changes along an ordered series of DM
 * library outputs. main reads an order list of file name and display name pairs. For each file
 * after the first, compareFile sets its characters against the previous file's. It writes which
 * characters were dropped and which were added, then closes with a tab-separated summary of the
 * added counts. getCharMap and countMap give per-character occurrence counts instead of a plain
 * set.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class CompareDMChar {
	
	/**
	 * Returns the number of characters that appear in file2 but not in file1; the dropped set is
	 * only printed.
	 */
	public static int compareFile(PrintStream ps, File file1, File file2) throws Exception{
		HashSet<Character> count1 = getCharSet(file1);
		HashSet<Character> count2 = getCharSet(file2);
		HashSet<Character> count1n2 = new HashSet<Character>(count1);
		count1n2.removeAll(count2);
		ps.print("Sub Set:(" + count1n2.size() + ")");
		printSet(ps,count1n2);
		ps.println();
		HashSet<Character> count2n1 = new HashSet<Character>(count2);
		count2n1.removeAll(count1);
		ps.print("Add Set:(" + count2n1.size() + ")");
		printSet(ps,count2n1);
		ps.println();
		return count2n1.size();
	}
	
	public static HashMap<Character,Integer> getCharMap(File file) throws Exception{
		HashMap<Character,Integer> charset = new HashMap<Character,Integer>();
		String strLine;
		BufferedReader brd = new BufferedReader(new FileReader(file));
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		while ((strLine = brd.readLine()) != null) {
			String[] lineformat = reader.getFormatLines(strLine, brd);
			if (lineformat == null)
				break;
			// Every occurrence is counted, so a DM field "aab" adds 2 to a and 1 to b, and every
			// update is echoed to standard output.
			for (int j = 0; j < lineformat[DM_Lib_LineFormat.FM_DM].length(); j++) {
				Character key = lineformat[DM_Lib_LineFormat.FM_DM].charAt(j); 
				if(!charset.containsKey(key)){
					charset.put(key, 1);
				}else{
					charset.put(key, charset.get(key)+1);
				}
				System.out.println("Set char ["+ key + "]" + charset.get(key));
			}
		}
		brd.close();
		return charset;
	}
	
	public static HashSet<Character> getCharSet(File file) throws Exception{
		HashSet<Character> charset = new HashSet<Character>();
		String strLine;
		BufferedReader brd = new BufferedReader(new FileReader(file));
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		while ((strLine = brd.readLine()) != null) {
			String[] lineformat = reader.getFormatLines(strLine, brd);
			if (lineformat == null)
				break;
			// The set holds each distinct character once, no matter how often it repeats.
			for (int j = 0; j < lineformat[DM_Lib_LineFormat.FM_DM].length(); j++) {
				if(!charset.contains(lineformat[DM_Lib_LineFormat.FM_DM].charAt(j)))
					charset.add(lineformat[DM_Lib_LineFormat.FM_DM].charAt(j));
			}
		}
		brd.close();
		return charset;
	}
	
	
	/**
	 * Adds up the counts, giving the total number of characters seen, not the number of distinct
	 * ones.
	 */
	public static int countMap(HashMap<Character,Integer> charmap){
		int count = 0;
		Iterator<Map.Entry<Character, Integer>> itr = charmap.entrySet().iterator();
		while (itr.hasNext()) {
			count += itr.next().getValue().intValue();
		}
		return count;
	}
	
	/**
	 * Prints the characters as {a,b,c}, with a comma before every element but the first and no
	 * trailing newline, in the set's iteration order.
	 */
	public static void printSet(PrintStream ps, HashSet<Character> charset){
		Iterator<Character> itr = charset.iterator();
		ps.print("{");
		boolean isFirst = true;
		while(itr.hasNext()){
			if(!isFirst)
				ps.print(",");
			ps.print(itr.next());
			isFirst = false;
		}
		ps.print("}");
	}

	public static void main(String[] args) {
		if (args.length != 3) {
			System.out
					.println("Usage: [counted dir] [order info(in dir)] [report file]");
		} else
			try {
				String strLine;
				System.out.print("Load Order List...");
				BufferedReader brd = new BufferedReader(new FileReader(
						new File(args[1])));
				ArrayList<String> fileorderlist = new ArrayList<String>();
				ArrayList<String> nameorderlist = new ArrayList<String>();
				while ((strLine = brd.readLine()) != null) {
					// Each order line must hold at least two whitespace-separated tokens, a file
					// name inside the counted folder and then a display name; a shorter line
					// throws and ends the run through the catch below.
					String[] strs = strLine.split("\\s+");
					fileorderlist.add(strs[0]);
					nameorderlist.add(strs[1]);
				}
				brd.close();
				System.out.println("Done");
				
				System.out.print("Count Char ...");
				File dir = new File(args[0]);
				PrintStream ps = new PrintStream(new FileOutputStream(new File(
						args[2])));
				
				int size = fileorderlist.size();
				if (size > 1) {
					// Index 0 is never filled because the first file has no predecessor, so with
					// three order lines only addSize[1] and addSize[2] are compared and reported.
					int[] addSize = new int[size];
					for (int i = 1; i < size; i++) {
						ps.println("For: " + nameorderlist.get(i));
						addSize[i] = compareFile(ps,new File(dir.toString()
									+ File.separator + fileorderlist.get(i-1)),
									new File(dir.toString() + File.separator + fileorderlist.get(i)));
						ps.println();
					}
					ps.println();
					// The summary is one row of display names followed by one row of added counts,
					// in order-list order; it is written only when the list has at least two
					// entries.
					for(int i=1; i < size; i++){
						ps.print(nameorderlist.get(i) + "\t");
					}
					ps.println();
					for(int i=1; i < size; i++){
						ps.print(addSize[i] + "\t");
					}
					ps.println();
				}
				System.out.println("Done");
				ps.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

}
