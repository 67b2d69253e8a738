/*
 * Turns a file of blank-line-separated blocks into per-letter files in two passes.
 * ClassifyAmbInfoInFile derives a word from each block, groups blocks by that word and writes a
 * temporary file where each group starts with its word and "---" and ends with a line of '='.
 * ClassifyAmbInfoAdv reads that file back, groups the word groups by the word's last character and
 * writes one file per character. main runs both passes per argument, the second only if a new
 * directory was made.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

public class Temp6 {

	
	public static void ClassifyAmbInfoInFile(String input, String output){
		try {
			BufferedReader brd = new BufferedReader(new FileReader(input));
			HashMap<String, HashSet<ArrayList<String>>> map = new HashMap<String, HashSet<ArrayList<String>>>();
			
			String strLine;
			ArrayList<String> list = new ArrayList<String>();
			while ((strLine = brd.readLine()) != null) {
				// A blank or whitespace-only line closes the block; a last block with no such line
				// after it is dropped, and two blank lines in a row file an empty block under "".
				if(strLine.equals("")||strLine.matches("[\\s ]+"))
				{
					String word = "";
					boolean endword = false;
					for(int i=2;i<list.size();i++)
					{
						String tword = list.get(i).substring(0, list.get(i).indexOf("("));
						if(i >2&&tword.length()<=word.length()&& tword.equals(word.substring(0, tword.length())))
							endword = true;
						if(!endword)
							word += tword;
						System.out.println(endword + " "+word);
					}
					ArrayList<String> value = list;
					// ArrayList compares by content, so identical blocks under one word are kept
					// once.
					if(map.containsKey(word))
					{
						HashSet<ArrayList<String>> set = map.get(word);
						set.add(value);
					}
					else
					{
						HashSet<ArrayList<String>> set = new HashSet<ArrayList<String>>();
						set.add(value);
						map.put(word, set);
					}
					list = new ArrayList<String>();
				}
				else
				{
					list.add(strLine);
				}
				

			}
			brd.close();
			System.out.println(map.size());
			BufferedWriter bwr = new BufferedWriter(new FileWriter(output));
			Iterator<Entry<String, HashSet<ArrayList<String>>>> itr = map.entrySet().iterator();
			while(itr.hasNext())
			{
				Entry<String, HashSet<ArrayList<String>>> entry = itr.next();
				bwr.write(entry.getKey());
				bwr.newLine();
				bwr.write("---");
				bwr.newLine();
				Iterator<ArrayList<String>> vitr = entry.getValue().iterator();
				while(vitr.hasNext())
				{
					Iterator<String> aitr = vitr.next().iterator();
					while(aitr.hasNext())
					{
						bwr.write(aitr.next());
						bwr.newLine();
					}
					bwr.newLine();
				}
				bwr.write("=================");
				bwr.newLine();

			}
			bwr.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void ClassifyAmbInfoAdv(String input, String dirname) {
		try {
			BufferedReader brd = new BufferedReader(new FileReader(input));
			HashMap<String, HashSet<ArrayList<String>>> map = new HashMap<String, HashSet<ArrayList<String>>>();
			int count = 0;
			String strLine;
			ArrayList<String> lines = new ArrayList<String>();
			while ((strLine = brd.readLine()) != null) {
				if(!strLine.matches("=+")) {
					lines.add(strLine);
					System.out.println(count + " " + strLine);
					count++;
				} else {
					System.out.println(count + " " + strLine);
					// The first line of each group is the word header from the first pass, so
					// "abc" sends the group to "c.txt"; the written group still holds the word,
					// "---" and blank lines.
					String key = lines.get(0).substring(lines.get(0).length() - 1);
					HashSet<ArrayList<String>> set;
					if(map.containsKey(key))
						set = map.get(key);
					else
						set = new HashSet<ArrayList<String>>();
					set.add(lines);
					map.put(key, set);
					count = 0;
					lines = new ArrayList<String>();
				}
			}
			brd.close();
			System.out.println(map.size());
			Iterator<Entry<String, HashSet<ArrayList<String>>>> itr = map.entrySet().iterator();
			while(itr.hasNext())
			{
				Entry<String, HashSet<ArrayList<String>>> entry = itr.next();
				BufferedWriter bwr = new BufferedWriter(new FileWriter(dirname + File.separator + entry.getKey() + ".txt"));
				Iterator<ArrayList<String>> titr = entry.getValue().iterator();
				while(titr.hasNext())
				{
					ArrayList<String> strs = titr.next();
					for(int i =0;i<strs.size();i++)
					{
						bwr.write(strs.get(i));
						bwr.newLine();
					}
					bwr.write("=============");
					bwr.newLine();
				}
				bwr.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) {
		for(int i=0;i<args.length;i++) {
			String dirname = args[i].substring(0, args[i].indexOf("."));
			String tempname = dirname+".tmp";
			ClassifyAmbInfoInFile(args[i], tempname);
			
			// The temporary file is written even when mkdir fails, for example when the directory
			// already exists.
			boolean success = (new File(dirname)).mkdir();
			if (success) {
				ClassifyAmbInfoAdv(tempname,dirname);
			} else
				System.err.println("Create Dir " + dirname + " Failure");
		}
		
	}
}
