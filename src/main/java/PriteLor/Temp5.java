/*
 * Splits a text file into fixed-size records and regroups them by the last character of each
 * record's second line. ClassfyErrorResult fills the shared static map, and saveSingleFile or
 * saveMultiFile then walk it through saveFile, so parsing must run before either save. main makes
 * an output directory named after the input and picks the save mode from an optional "-d" flag.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

public class Temp5 {
	
	/**
	 * Inner TreeMaps keep full second lines sorted, and each set holds whole records; arrays hash
	 * by identity, so two records with equal lines are both kept.
	 */
	public static HashMap<String, TreeMap<String, HashSet<String[]>>> map;


	public static void ClassfyErrorResult(String input, int rowcount){
		try {
			map = new HashMap<String, TreeMap<String, HashSet<String[]>>>();
			BufferedReader brd = new BufferedReader(new FileReader(input));
			int count = 0;
			String strLine;
			String[] lines = new String[rowcount];
			// Reading stops for good at the first line made only of '=', not just at the end of a
			// record.
			while ((strLine = brd.readLine()) != null && (!strLine.matches("=+"))) {
				if (count < rowcount) {
					lines[count] = strLine;
					System.out.println(count + " " + strLine);
					count++;
				} else if (count == rowcount) {
					System.out.println(count + " " + strLine);
					String subkey = lines[1];
					// The outer key is the last character of line 1 and the inner key is the whole
					// line, so "abc7" is filed under "7"; an empty line 1 is filed under "".
					String key = lines[1].substring(Math.max(0, lines[1].length() - 1));
					TreeMap<String, HashSet<String[]>> submap;
					HashSet<String[]> set;
					if(map.containsKey(key))
					{
						submap = map.get(key);
						if(submap.containsKey(subkey))
							set = submap.get(subkey);
						else
							set = new HashSet<String[]>();
					}
					else
					{
						submap = new TreeMap<String, HashSet<String[]>>();
						set = new HashSet<String[]>();
					}
					set.add(lines);
					submap.put(subkey, set);
					map.put(key, submap);
					count = 0;
					// A fresh array is needed because the old one now lives in the set.
					lines = new String[rowcount];
				}
			}
			brd.close();
			System.out.println(map.size());
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Records are written in the TreeMap's sorted order of second lines, one row per line and a
	 * blank row after each record.
	 */
	protected static void saveFile(BufferedWriter bwr,
			Entry<String, TreeMap<String, HashSet<String[]>>> entry) throws Exception {
		System.out.println("Write "+ entry.getKey()+".txt");
		Iterator<Entry<String, HashSet<String[]>>>  titr = entry.getValue().entrySet().iterator();
		while(titr.hasNext())
		{
			Iterator<String[]> aitr = titr.next().getValue().iterator();
			while(aitr.hasNext()) {
				String[] strs = aitr.next();
				for (int i = 0; i < strs.length; i++) {
					System.out.println("Write " + strs[i]);
					bwr.write(strs[i]);
					bwr.newLine();
				}
				bwr.newLine();
			}
		}
	}
	public static void saveMultiFile(String dirname)
	{
		try
		{
			Iterator<Entry<String, TreeMap<String, HashSet<String[]>>>> itr = map.entrySet()
					.iterator();
			while (itr.hasNext()) {
				Entry<String, TreeMap<String, HashSet<String[]>>> entry = itr.next();
				BufferedWriter bwr = new BufferedWriter(new FileWriter(dirname
						+ File.separator + entry.getKey() + ".txt"));
				saveFile(bwr, entry);
				bwr.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * All groups go into one file named after the directory inside it, e.g. "out/out.txt"; group
	 * order follows HashMap iteration and is not fixed.
	 */
	public static void saveSingleFile(String dirname)
	{
		try	{

			BufferedWriter bwr = new BufferedWriter(new FileWriter(dirname
					+ File.separator + new File(dirname).getName() + ".txt"));
			Iterator<Entry<String, TreeMap<String, HashSet<String[]>>>> itr = map
					.entrySet().iterator();
			while (itr.hasNext()) {

				Entry<String, TreeMap<String, HashSet<String[]>>> entry = itr
						.next();
				saveFile(bwr, entry);
			}
			bwr.close();

		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void main(String args[]) {

		// args: 0 filename 1 rowcount 2 [-d]
		String dirname = args[0].substring(0, args[0].indexOf("."));

		boolean success = (new File(dirname)).mkdir();
		if (success) {
			ClassfyErrorResult(args[0], Integer.parseInt(args[1]));
			if (args.length > 2&& args[2].equals("-d")) {
				saveMultiFile(dirname);
			}
			else {
				saveSingleFile(dirname);
			}
		}
		else
			System.err.println("Create Dir "+dirname + " Failure");

	}
}
