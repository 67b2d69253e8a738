/*
 * Scores a test file against a gold file, both made of fixed-size line records. buildMap maps a
 * key, two record lines joined by ':', to the set of whitespace-separated tokens on a value line.
 * testGold reads the test file the same way, writes records with tokens missing from gold to an
 * error file and records with no gold key to a second file, then prints counts, precision and
 * recall. main picks which lines form key and value from a format flag.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TestGold {

	/*
	Sentence -> E_R_9:d_副5 : \"(「運動 VC:靠運動減重 是 SHIte:減 肥 的 DE('沒 D:有 VH:用 VH:處 N=oth:：\")\";",
	DM ->  {{E_01:d_动1=agent:x_也1,役事:{也1=,E_18:d_动2=goal:x_靠1=}}=,agent:(e_01:d_运动段1=哪方面:e_18:d_动方面=),结果:(「运动 VC:靠运动减重 是 SHIte:减肥 的DE')}
	HeadTree ->  [:]起 執行
	Rep ->  "「運動 VC:靠運動減重 是 SHIte:減 肥 的 DE:的 ('沒 D:有 VH:用 VH:處 N=PCA:：")"
	*/
	public static final int _S_Head = 0;
	/**
	 * These constants are line offsets inside a record; _Split is the last offset, so records are
	 * _Split+1 = 5 lines long.
	 */
	public static final int _S_DM = 1;
	public static final int _S_HeadTree = 2;
	public static final int _S_Rep = 3;
	public static final int _S_Split = 4;
	
	public static final int _N_Sentence =0;
	public static final int _N_DM =1;
	public static final int _N_HeadTree =2;
	public static final int _N_Rep =3;
	public static final int _N_Split =4;
	
	public static HashMap<String, HashSet<String>> buildMap(String filename, int prikeyLine, int seckeyLine, int valueLine,int lineSplit)
	{
		HashMap<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();
		try {
			BufferedReader brd = new BufferedReader(new FileReader(filename));
			String strLine = null;
			int count = 0;
			while (true) {
				String prikey = null, seckey = null;
				String[] value = null;
				int i = 0;
				// After a full block the bound stops the loop before another readLine, so strLine
				// holds the block's last line; at end of file it is null and a partial last block
				// is dropped.
				for (; i < lineSplit + 1 && (strLine = brd.readLine()) != null; i++)
				{
					if (i == prikeyLine) {
						prikey = strLine;
					}
					if (i == seckeyLine) {
						seckey = strLine;
					}
					if (i== valueLine) {
						value = strLine.split("[\\s]+");
					}

				}
				count += i;
				// Only reachable when an offset lies outside 0..lineSplit; with main's constants
				// every full block sets all three.
				if(strLine!= null&& (prikey==null||seckey==null||value==null))
				{
					System.out.println("Error at Line "+count+" where "+strLine+","+prikey+","+seckey+","+value);
					break;
				}
				if (strLine == null)
					break;

				if(value.length >1)
				{
					System.out.println("Value to be add of Key \""+prikey+"\" has "+value.length+ " different value");
				}
				String key = prikey+":"+seckey;
				
				// New tokens join the existing set, so one key across records gathers every value
				// seen: "a" then "a b" gives {a, b}.
				if(map.containsKey(key))
				{
					
					for(int j=0;j<value.length;j++)
					{
						Iterator<String> itr = map.get(key).iterator();
						boolean find = false;
						while(itr.hasNext())
						{
							if(itr.next().equals(value[j])){
								find = true;
								break;
							}
						}
						if(!find)
						{
							HashSet<String> set = map.get(key);
							set.add(value[j]);
							System.out.println("Key \""+key+"\" has "+set.size()+
									"th different value:"+value[j]);
							map.put(key, set);
						}
					}
						
				}
				else
				{
					HashSet<String> set = new HashSet<String>();
					for(int j=0;j<value.length;j++)
						set.add(value[j]);
					map.put(key, set);
				}
					
									

			}
			brd.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}
	public static void testGold(
			HashMap<String, HashSet<String>> goldmap,
			String filename, String efilename, String nfilename,
			int prikeyLine, int seckeyLine, int valueLine, int lineSplit) {
		
		try {
			BufferedReader brd = new BufferedReader(new FileReader(filename));
			BufferedWriter errorbwr = new BufferedWriter(new FileWriter(efilename));
			BufferedWriter nonebwr = new BufferedWriter(new FileWriter(nfilename));

			String strLine = null;
			int count = 0;
			int nonecount = 0;
			int errorcount = 0;
			int unicount = 0;
			int disambcount = 0;
			int uerrcount = 0;
			int derrcount = 0;
			int dmcount = 0;
			boolean endText = false;
			while (true) {
				String[] scope = new String[lineSplit + 1];
				String prikey = null, seckey = null;
				String[] value = null;
				int i = 0;
				boolean isUni = true;
				for (; i < lineSplit + 1 && (strLine = brd.readLine()) != null; i++)
				{
					// A line of only '=' ends the whole test, even mid-block.
					if (strLine.matches("=+")) {
						endText = true;
						break;
					}
					scope[i] = strLine;
					if (i == prikeyLine) {
						prikey = strLine;
					}
					if (i == seckeyLine) {
						seckey = strLine;
					}
					if (i == valueLine) {
						value = strLine.split("[\\s]+");
					}
					if(i==2 && scope[i].charAt(0) == '0')
						isUni = false;

				}
				if (endText)
					break;
				count += i;
				if(strLine!= null&& (prikey==null||seckey==null||value==null))
				{
					System.out.println("Error at Line "+count+" where "+strLine+","+prikey+","+seckey+","+value);
					break;
				}
				if (strLine == null)
					break;

				if(value.length >1)
				{
					System.out.println("Value to be add of Key \""+prikey+"\" has "+value.length+ " different value");
				}
				String key = prikey+":"+seckey;
				
				// A record is right only if every token is in its key's gold set; one miss sends
				// it to the error file.
				if (goldmap.containsKey(key)) {
					boolean allfind = true;
					for (int j = 0; j < value.length; j++) {
						Iterator<String> itr = goldmap.get(key).iterator();
						boolean find = false;
						while (itr.hasNext()) {
							if (itr.next().equals(value[j])) {
								find = true;
								break;
							}
						}
						if (!find) {
							allfind = false;
						}
					}
					if(!allfind)
					{
						for(int ix = 0;ix< lineSplit+1;ix++)
						{
							errorbwr.write(scope[ix]);
							errorbwr.newLine();
							// The gold tokens follow the value line, tab-separated, for
							// comparison.
							if(ix == valueLine )
							{
								Iterator<String> itr = goldmap.get(key).iterator();
								while(itr.hasNext())
								{
									errorbwr.write(itr.next()+"\t");
								}
								errorbwr.newLine();
							}
						}
						errorcount++;
						if (isUni) {
							uerrcount++;
						} else {
							derrcount++;
						}
					}
				} else {
					for (int ix = 0; ix < lineSplit + 1; ix++) {
						nonebwr.write(scope[ix] != null ? scope[ix] : "");

						nonebwr.newLine();
					}
					nonecount++;
				}
				dmcount++;
				if (isUni) {
					unicount++;
				} else {
					disambcount++;
				}

			}
			brd.close();
			errorbwr.close();
			nonebwr.close();
			// With 100 records, 10 without gold and 20 wrong, 70 are right: precision 70/90 =
			// 77.8%, recall 70/80 = 87.5%. If no record has gold, precision is 0/0 and prints NaN.
			int rightcount = dmcount - nonecount - errorcount;
			System.out.println("Error :" + errorcount + "\tNo Gold :"
					+ nonecount + "\tTotal :" + dmcount);
			System.out.println("Unique Sense DM->\tError :" + uerrcount
					+ "\tTotal :" + unicount);
			System.out.println("DisAmb Sense DM->\tError :" + derrcount
					+ "\tTotal :" + disambcount);
			System.out.println("Precision: "
					+ (double) rightcount
					/ (dmcount - nonecount) * 100 + "%");
			System.out.println("Recall   : "
					+ (double) rightcount
					/ (dmcount - errorcount) * 100 + "%");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void main(String [] args)
	{
		// Arguments are format flag, test file, gold file, error output and no-gold output; "-s"
		// keys on the DM and HeadTree lines, any other flag on DM and Sentence, with Rep as value
		// in both.
		if(args.length ==5)
		{
			if(args[0].equals("-s"))
			{
				HashMap<String, HashSet<String>> goldmap = buildMap(args[2], _S_DM, _S_HeadTree, _S_Rep, _S_Split);
				
				// An empty gold map skips scoring, since no record could match.
				if(goldmap.size()>0)
					testGold(goldmap, args[1], args[3], args[4], _S_DM, _S_HeadTree, _S_Rep, _S_Split);
				else
					System.out.println("Error Initial gold map");
			}
			else
			{
				HashMap<String, HashSet<String>> goldmap = buildMap(args[2], _N_DM, _N_Sentence, _N_Rep, _N_Split);
				if(goldmap.size()>0)
					testGold(goldmap, args[1], args[3], args[4], _N_DM, _N_Sentence, _N_Rep, _N_Split);
				else
					System.out.println("Error Initial gold map");
			}
		}
		else
		{
			System.out.println("Usage: [type] [test] [gold] [error out] [no answer out]");
			System.out.println("[type]: -s for Compare with sort-by-DM format");
			System.out.println("[type]: -n for Compare with sentence-by-sentence format");
		}
	}
}
