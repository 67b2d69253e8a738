/*
 * Produces a CSV table of per-file statistics for folders of DM library output. The constructor
 * loads a character weight table and opens the report. Each countDir call resets the row buffers
 * and runs countFile on every regular file in the folder. For each file, countFile rebuilds the DM
 * and character maps and appends one value per row. outputReport then writes the folder's block of
 * rows. close must come last; it flushes the writer.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CountDM {

	private BufferedWriter rptwr;

	/**
	 * Per file, each DM string maps to the distinct REP values seen with it; it is replaced at the
	 * start of every countFile call.
	 */
	HashMap<String, HashSet<String>> dmmap;

	/**
	 * Per file, counts every character occurrence across DM fields; the report uses only the
	 * number of distinct keys.
	 */
	HashMap<Character, Integer> charmap;

	HashMap<Character, Integer> charprobmap;
	/**
	 * Sum of all weights in charprobmap, the denominator of sumWeight; a table of a,3 and b,1
	 * gives 4.
	 */
	private int charAllprob = 0;

	/**
	 * Each row buffer collects one comma-terminated value per file of the current folder and is
	 * emptied by newReport.
	 */
	StringBuffer nameRpt = new StringBuffer();

	StringBuffer dmCountRpt = new StringBuffer();

	StringBuffer ddmCountRpt = new StringBuffer();

	StringBuffer ddmrCountRpt = new StringBuffer();

	StringBuffer errorCountRpt = new StringBuffer();
	
	StringBuffer charCountRpt = new StringBuffer();
	
	StringBuffer charExpectRpt = new StringBuffer();



	public CountDM(String rpt, String charProbFile) throws Exception {

		BufferedReader brd = new BufferedReader(new FileReader(charProbFile));
		String strLine;

		charprobmap = new HashMap<Character, Integer>();
		charAllprob = 0;

		System.out.print("Create Char Prob Map...");

		while ((strLine = brd.readLine()) != null) {
			// A line is accepted only as exactly two comma-separated fields whose first is a
			// single character; a non-numeric weight throws NumberFormatException out of the
			// constructor.
			String[] strs = strLine.split("\\,");
			if (strs.length == 2 && strs[0].length() == 1) {
				charprobmap.put(strs[0].charAt(0), Integer.parseInt(strs[1]));
				charAllprob += Integer.parseInt(strs[1]);
			} else {
				System.out
						.println("Init Char Prob Map Error, Wrong Format at :"
								+ strLine);
			}
		}

		brd.close();
		if (charAllprob > 0)
			System.out.println("Done. Total size:" + charprobmap.size()
					+ ", All Prob: 1=" + charAllprob + "/" + charAllprob);
		else
			System.out
					.println("Failed. No any char has counted in the char prob file.");

		rptwr = new BufferedWriter(new FileWriter(rpt));
	}

	public void close() throws Exception {
		// finalize sets the writer to null after closing it, so a second close does nothing, but
		// countDir after close fails on the null writer.
		finalize();
	}

	@Override
	protected void finalize() throws Exception {

		if (rptwr != null) {
			rptwr.flush();
			rptwr.close();
			rptwr = null;
		}

	}

	private void putMap(String[] lineformat) {
		// Records with an empty DM or REP field add nothing to either map, so their characters are
		// not counted.
		if (lineformat[DM_Lib_LineFormat.FM_DM].equals("") || lineformat[DM_Lib_LineFormat.FM_REP].equals(""))
			return;

		if (dmmap.containsKey(lineformat[DM_Lib_LineFormat.FM_DM])) {
			HashSet<String> value = dmmap.get(lineformat[DM_Lib_LineFormat.FM_DM]);
			if (!value.contains(lineformat[DM_Lib_LineFormat.FM_REP])) {
				value.add(lineformat[DM_Lib_LineFormat.FM_REP]);
			}
		} else {
			HashSet<String> value = new HashSet<String>();
			value.add(lineformat[DM_Lib_LineFormat.FM_REP]);
			dmmap.put(lineformat[DM_Lib_LineFormat.FM_DM], value);
		}

		for (int j = 0; j < lineformat[DM_Lib_LineFormat.FM_DM].length(); j++) {
			Character key = lineformat[DM_Lib_LineFormat.FM_DM].charAt(j);
			if (!charmap.containsKey(key)) {
				charmap.put(key, 1);
			} else {
				charmap.put(key, charmap.get(key) + 1);
			}
		}
	}

	private void newReport() {
		nameRpt = new StringBuffer();
		dmCountRpt = new StringBuffer();
		ddmCountRpt = new StringBuffer();
		ddmrCountRpt = new StringBuffer();
		errorCountRpt = new StringBuffer();
		charCountRpt = new StringBuffer();
		charExpectRpt = new StringBuffer();
	}

	private void outputReport(String dirname) throws Exception {
		rptwr.write(dirname);
		rptwr.newLine();
		rptwr.write("name," + nameRpt.toString());
		rptwr.newLine();
		rptwr.write("dm," + dmCountRpt.toString());
		rptwr.newLine();
		rptwr.write("dm kind," + ddmCountRpt.toString());
		rptwr.newLine();
		rptwr.write("dm rep kind," + ddmrCountRpt.toString());
		rptwr.newLine();
		rptwr.write("error format," + errorCountRpt.toString());
		rptwr.newLine();
		rptwr.write("char ," + charCountRpt.toString());
		rptwr.newLine();
		rptwr.write("weighted char ," + charExpectRpt.toString());
		rptwr.newLine();
	}

	/**
	 * The dm kind row is the number of distinct DM strings, while dm rep kind totals the distinct
	 * (DM, REP) pairs; DM "x" seen with REP "p" and "q" plus DM "y" seen with "p" give 2 and 3.
	 */
	private void writeReport(ReadDM_LibOutput reader) {
		System.out.println("Output Report");
		nameRpt.append(reader.getName() + ",");
		dmCountRpt.append(reader.getSetenceCount() + ",");
		ddmCountRpt.append(dmmap.size() + ",");
		int countddmr = 0;
		Collection<HashSet<String>> valueSet = dmmap.values();
		Iterator<HashSet<String>> itr = valueSet.iterator();
		while (itr.hasNext()) {
			countddmr += itr.next().size();
		}
		ddmrCountRpt.append(countddmr + ",");
		errorCountRpt.append(reader.getErrorCount() + ",");
		charCountRpt.append(charmap.size() + ",");
		charExpectRpt.append(sumWeight(charmap) + ",");
	}

	/**
	 * Adds the weight of each distinct character found in the file and divides by the table total;
	 * with weights a,3 b,1 and file characters {a,c}, the result is 3/4 = 0.75. Characters missing
	 * from the table add nothing, and -1 marks an empty or zero-total table.
	 */
	private double sumWeight(HashMap<Character, Integer> charmap) {
		if (charAllprob > 0 && charprobmap.size() > 0) {
			int sum = 0;
			Iterator<Character> itr = charmap.keySet().iterator();
			while (itr.hasNext()) {
				Character key = itr.next();
				if (charprobmap.containsKey(key)) {
					sum += charprobmap.get(key);
				}
			}
			return (double) sum / charAllprob;
		}
		return -1;
	}

	public void countFile(File file) throws Exception {
		System.out.print("Handling " + file.getName() + " ...");
		String strLine;
		BufferedReader brd = new BufferedReader(new FileReader(file));
		dmmap = new HashMap<String, HashSet<String>>();
		charmap = new HashMap<Character, Integer>();
		ReadDM_LibOutput reader = new ReadDM_LibOutput();
		while ((strLine = brd.readLine()) != null) {
			String[] lineformat = reader.getFormatLines(strLine, brd);
			if (lineformat == null)
				break;
			putMap(lineformat);
		}
		brd.close();
		// A file is added to the report only when the reader says it reached the end record;
		// otherwise every row for this folder skips that file.
		if (reader.isEnd()) {
			writeReport(reader);
			System.out.println("Done");
		} else {
			System.out.println("Failure. Cannot Write Report: no end information");
		}
	}

	public boolean countDir(String dirname) throws Exception {
		newReport();

		File dir = new File(dirname);
		if (dir.isDirectory()) {
			System.out.println("Start Handling in " + dirname);
			// listFiles gives no guaranteed order, so the column order of a folder's rows follows
			// whatever the file system returns; subfolders are listed but not counted.
			File[] list = dir.listFiles();
			for (int i = 0; i < list.length; i++) {
				System.out.println(list[i].getName());
				if (list[i].isFile())
					countFile(list[i]);
			}
			outputReport(dirname);
			return true;
		}
		// A path that is not a directory writes nothing to the report.
		return false;
	}

	public static void main(String[] args) {
		if (args.length < 3) {
			System.out
					.println("Usage: [report table(*.csv)] [char prob table(*.csv)] {[dm_lib output]}+ ");
		} else {
			try {
				CountDM countPS = new CountDM(args[0], args[1]);
				try {
					for (int i = 2; i < args.length; i++) {
						countPS.countDir(args[i]);
					}
				} finally {
					// keeps the rows of the folders counted before a failure
					countPS.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
